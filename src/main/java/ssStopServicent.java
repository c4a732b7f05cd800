import java.text.MessageFormat;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionCloneCapable;
import oracle.sysman.oii.oiil.OiilActionClusterOps;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilCommitException;
import oracle.sysman.oii.oiil.OiilDeinstallException;
import oracle.sysman.oii.oiil.OiilLibraryHelper;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiil.OiilUndoException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiip.osd.win32.OiipwClusterWindowsOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixServiceOps;

/***************************************************************************
 FUNCTION                                                                       
  This class is a action used to Stop nt services.
***************************************************************************/
public class ssStopServicent implements OiilAction, OiilActionCloneCapable, OiilActionClusterOps 
{
  /***************************************************************************
  * The getDescription() method returns a description of the action's function. 
  ***************************************************************************/

    public String getDescription(Vector args)
    {
        return "Action to stop nt services";
    }

   /***************************************************************************
    * This method calls the install Action. 
    ***************************************************************************/
    public void cloneAction(Vector argList, Vector resakList) throws OiilActionException
    {
        installAction(argList, resakList);
    }
     
    /**
     * The same flow as the start action with the roles reversed: install stops the service and
     * deinstall starts it again. Progress, platform skipping and error mapping follow the same
     * rules.
     */
    public void installAction(Vector argList, Vector resakList) throws OiilActionException
    {

        String serviceName = (String)retItem(argList, "serviceName");
        Object [] args = new Object [1];
        OiixProgressListener progressListener = (OiixProgressListener)retItem(argList, "ProgressListener");
        if (progressListener != null)
        {
            args[0] = serviceName;
            progressListener.setStatus(MessageFormat.format(OiActionNtServicesRes.getString("S_STOPSERVICE_PROG_MSG"), args));
        }
        
        try
        {
            OiixServiceOps.ntStopService(serviceName);
        }catch(OiipgPlatformNotSupportedException ex)
        {
            // Ignored on platforms without NT services.
        }catch(OiilNativeException ex)
        {
            // The key is built as "Stop" plus the native error string, then "Exception_desc" for
            // the description and "Exception" for the id. Each possible native error therefore
            // needs its own "Stop" resource key.
            String exceptionName = "Stop" + ex.getExceptionString();
            args = new Object [1];
            args[0] = serviceName;         
            String description = MessageFormat.format(OiActionNtServicesRes.getString(exceptionName + "Exception_desc"), args);
            throw new OiilActionException(exceptionName + "Exception", description);
        }
    }


    /**
     * Stops the service on each remote node. A null or empty "remoteNodes" list means this is not
     * a cluster operation, so nothing is done.
     */
    public void clusterInstallAction(Vector argList, Vector resakList) throws OiilActionException
    {
        String rNodes[] = (String[]) retItem(argList,  "remoteNodes");
        if (rNodes == null || rNodes.length == 0) return; // not a cluster install/deinstall

        String serviceName = (String)retItem(argList, "serviceName");        
        // Nodes are joined with "|" and a trailing "|" is added, for example "n1|n2|". The string
        // is used only in the progress message.
        String rNodesStr = OiixFunctionOps.implodeList(rNodes, "|").concat("|");

        try
        {
            // The listener lookup sits inside the try, but only OiipgRemoteOpsException is caught.
            // A failed cast or a missing resource still propagates unchanged.
            OiixProgressListener progressListener = (OiixProgressListener)retItem(argList, "ProgressListener");
            if (progressListener != null)
            {
                Object [] args = new Object [2];
                args[0] = serviceName;
                args[1] = rNodesStr;
                progressListener.setStatus(MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_STOP_SERVICE"), args));
            }

            OiipwClusterWindowsOps.stopServiceOnNodes(serviceName, rNodes);            
        }catch(OiipgRemoteOpsException e)
        {
            throw new OiilActionException("Cluster Exception", e.getErrorMessage());
        }       
        
    }

    /**
     * Undoes the cluster stop by starting the service again on the same remote nodes, so install
     * and deinstall stay symmetric across the cluster.
     */
    public void clusterDeinstallAction(Vector argList, Vector resakList) throws OiilDeinstallException
    {
        String rNodes[] = (String[]) retItem(argList,  "remoteNodes");
        if (rNodes == null || rNodes.length == 0) return; // not a cluster install/deinstall

        String serviceName = (String)retItem(argList, "serviceName");        

        String rNodesStr = OiixFunctionOps.implodeList(rNodes, "|").concat("|");

        try
        {
            OiixProgressListener progressListener = (OiixProgressListener)retItem(argList, "ProgressListener");
            Object [] args = new Object [2];
            args[0] = serviceName;
            args[1] = rNodesStr;
            // Formatted before the listener check, so the "S_CLUSTER_START_SERVICE" resource must
            // exist even when no listener was passed.
            String progressMsg = MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_START_SERVICE"), args);
            if (progressListener != null)
            {
                progressListener.setStatus(progressMsg);
            }

            OiipwClusterWindowsOps.startServiceOnNodes(serviceName, rNodes);            
        }catch(OiipgRemoteOpsException e)
        {
            throw new OiilDeinstallException("Cluster Exception", e.getErrorMessage());
        }
    }

    /**
     * Restarts the service that installAction stopped. Platforms without NT services are ignored,
     * and native errors map to "Start"-prefixed resource keys.
     */
    public void deinstallAction(Vector argList, Vector resakList) throws OiilDeinstallException
    {
        String serviceName = (String)retItem(argList, "serviceName");
        try
        {
            OiixServiceOps.ntStartService(serviceName);
        }catch(OiipgPlatformNotSupportedException ex)
        {
            // Ignored on platforms without NT services.
        }catch(OiilNativeException ex)
        {
            String exceptionName = "Start" + ex.getExceptionString();
            Object [] args = new Object [1];
            args[0] = serviceName;
            String description = MessageFormat.format(OiActionNtServicesRes.getString(exceptionName + "Exception_desc"), args);
            throw new OiilDeinstallException(exceptionName + "Exception", description);
        }
    
    }

    /**
     * There is no saved state to keep, restore or commit; the only reversal is the start in
     * deinstallAction.
     */
    public void saveAndInstallAction(Vector argList, Vector resakList, Vector datastore) throws OiilActionException
    {
        return;
    }
 
    public void saveAndDeinstallAction(Vector argList, Vector resakList, Vector restoreData, Vector datastore) 
            throws OiilDeinstallException
    {
        return;
    }


    public void undoInstallAction(Vector argList, Vector resakList, Vector datastore) throws OiilUndoException
    {
        return;
    }
    
    public void undoDeinstallAction(Vector argList, Vector resakList, Vector restoreData, Vector datastore) 
            throws OiilUndoException
    {
        return; 
    }

    public void commitInstallAction(Vector argList, Vector resakList, Vector restoreData, Vector datastore) 
            throws OiilCommitException
    {
        return; 
    }

    public void commitDeinstallAction(Vector argList, Vector resakList, Vector datastore) throws OiilCommitException
    {
        return; 
    }

    private Object retItem(Vector vec, String key)
    {
        return OiilLibraryHelper.retItem(vec, key);
    }
}
