import java.text.MessageFormat;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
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
  This class is a action used to Start nt services.
***************************************************************************/
public class ssStartServicent implements OiilAction, OiilActionCloneCapable, OiilActionClusterOps 
{
  /***************************************************************************
  * The getDescription() method returns a description of the action's function. 
  ***************************************************************************/

    public String getDescription(Vector args)
    {
        return "Action to start nt services";
    }

   /***************************************************************************
    * This method calls the install Action. 
    ***************************************************************************/
    public void cloneAction(Vector argList, Vector resakList) throws OiilActionException
    {
        installAction(argList, resakList);
    }
     
    /**
     * Starts the named service on the local node, posting a progress status first when a listener
     * is supplied. Platforms without NT services are skipped silently; any native failure becomes
     * an OiilActionException.
     */
    public void installAction(Vector argList, Vector resakList) throws OiilActionException
    {

        String serviceName = (String)retItem(argList, "serviceName");
        OiixProgressListener progressListener = (OiixProgressListener)retItem(argList, "ProgressListener");
        Object [] args = new Object [1];
        if (progressListener != null)
        {
            args[0] = serviceName;
            progressListener.setStatus(MessageFormat.format(OiActionNtServicesRes.getString("S_STARTSERVICE_PROG_MSG"), args));
        }
        
        try
        {
            OiixServiceOps.ntStartService(serviceName);
        }catch(OiipgPlatformNotSupportedException ex)
        {
            // Ignored on platforms without NT services.
        }catch(OiilNativeException ex)
        {
            // The native error string is prefixed with "Start" and then suffixed with "Exception"
            // or "Exception_desc", so every error string the native layer can return needs a
            // matching "Start...Exception_desc" resource key.
            String exceptionName = "Start" + ex.getExceptionString();
            args = new Object [1];
            args[0] = serviceName;         
            String description = MessageFormat.format(OiActionNtServicesRes.getString(exceptionName + "Exception_desc"), args);
            throw new OiilActionException(exceptionName + "Exception", description);
        }
    }


    /**
     * Starts the service on every remote node listed under "remoteNodes". A null or empty list
     * means this is not a cluster operation, so the method returns before reading anything else.
     */
    public void clusterInstallAction(Vector argList, Vector resakList) throws OiilActionException
    {

        String rNodes[] = (String[]) retItem(argList,  "remoteNodes");
        if (rNodes == null || rNodes.length == 0) return; // not a cluster install/deinstall
                                                    
        String serviceName = (String)retItem(argList, "serviceName");        
        OiixProgressListener progressListener = (OiixProgressListener)retItem(argList, "ProgressListener");
        // Node names are joined with "|" and one trailing "|" is added, so nodes "a" and "b"
        // become "a|b|". This string only feeds the progress message; the call below gets the
        // array itself.
        String rNodesStr = OiixFunctionOps.implodeList(rNodes, "|").concat("|");
        Object [] args = new Object[2];
        if(progressListener != null)
        {
            args[0] = serviceName;
            args[1] = rNodesStr;
            progressListener.setStatus(MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_START_SERVICE"), args));
        }

        try
        {
            OiipwClusterWindowsOps.startServiceOnNodes(serviceName, rNodes);
        }catch(OiipgRemoteOpsException e)
        {
            // Remote failures are reported under the fixed id "Cluster Exception" using the remote
            // error message, not through the per-error resource lookup used for local failures.
            throw new OiilActionException("Cluster Exception", e.getErrorMessage());
        }       
        
    }

    /**
     * Reverses the cluster start by stopping the service on each remote node. It has the same
     * early return as clusterInstallAction for a null or empty node list.
     */
    public void clusterDeinstallAction(Vector argList, Vector resakList) throws OiilDeinstallException
    {
        String rNodes[] = (String[]) retItem(argList,  "remoteNodes");
        if (rNodes == null || rNodes.length == 0) return; // not a cluster install/deinstall
                                                   
        String serviceName = (String)retItem(argList, "serviceName");        
        
        String rNodesStr = OiixFunctionOps.implodeList(rNodes, "|").concat("|");
        try
        {
            // The listener is cast to OiifrProgressActionListener here, while the other methods
            // cast it to OiixProgressListener. Whatever object the caller passes must satisfy this
            // narrower cast.
            OiifrProgressActionListener progressListener = (OiifrProgressActionListener)retItem(argList, "ProgressListener");
            Object [] args = new Object [2];
            args[0] = serviceName;
            args[1] = rNodesStr;
            // The message is formatted whether or not a listener is present, so a missing
            // "S_CLUSTER_STOP_SERVICE" resource affects deinstall even when there is no listener.
            String progressMsg = MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_STOP_SERVICE"), args);
            if(progressListener != null)
            {
                progressListener.setStatus(progressMsg);
            }

            OiipwClusterWindowsOps.stopServiceOnNodes(serviceName, rNodes);            
        }catch(OiipgRemoteOpsException ex)
        {
            throw new OiilDeinstallException("Cluster Exception", ex.getErrorMessage());
        }
    }

    /**
     * Reverses installAction by stopping the service locally. It posts no progress status, and
     * native errors use "Stop"-prefixed resource keys.
     */
    public void deinstallAction(Vector argList, Vector resakList) throws OiilDeinstallException
    {
        String serviceName = (String)retItem(argList, "serviceName");
        try
        {
            OiixServiceOps.ntStopService(serviceName);
        }catch(OiipgPlatformNotSupportedException ex)
        {
            // Ignored on platforms without NT services.
        }catch(OiilNativeException ex)
        {
            String exceptionName = "Stop" + ex.getExceptionString();
            Object [] args = new Object [1];
            args[0] = serviceName;
            String description = MessageFormat.format(OiActionNtServicesRes.getString(exceptionName + "Exception_desc"), args);
            throw new OiilDeinstallException(exceptionName + "Exception", description);
        }
    
    }

    /**
     * Saving, undo and commit do nothing for this action; the only reversal is the stop in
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

    /**
     * Looks up the value stored under the key in the action's argument vector through the library
     * helper.
     */
    private Object retItem(Vector vec, String key)
    {
        return OiilLibraryHelper.retItem(vec, key);
    }
}
