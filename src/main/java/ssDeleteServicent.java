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

/**
 * Action whose install step deletes a service, so that the removal happens when the product is
 * installed. Deinstall does nothing.
 */
public class ssDeleteServicent
     implements OiilAction, OiilActionCloneCapable, OiilActionClusterOps {
// returns a fixed description for the action

  public String getDescription(Vector argvector)
  {
   return "Action to delete nt services";
  }
   
// a clone performs a plain install
  public void cloneAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
   // A clone repeats the install, which here means deleting the service.
   installAction(argvector, acvector);
  }


// deletes the service on the local machine
  public void installAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
   String serviceName = (String)retItem(argvector, "serviceName"); 

   // delete the service
   OiixProgressListener progressListener = 
                        (OiixProgressListener)retItem(argvector, "ProgressListener"); 
   
   if (progressListener != null)
   {
     String[] messageArgs = new String[1];

     messageArgs[0] = serviceName;
     String statusMessage = 
        MessageFormat.format(OiActionNtServicesRes.getString("S_DELETESERVICE_PROG_MSG"), messageArgs);

     progressListener.setStatus(statusMessage);
   }

   try
   {
     OiixServiceOps.ntDeleteService(serviceName);
   }
   catch(OiipgPlatformNotSupportedException  unsupExp )
   {
     // platform not supported: nothing is done
   }
   catch (OiilNativeException nativeExp) 
   { 
     // Resource keys follow the pattern "Delete" + native error string + "Exception", plus "_desc"
     // for the description.
     String exceptionName= "Delete"+nativeExp.getExceptionString();
     String expDesc = MessageFormat.format
                 (OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), 
                   new String[] {serviceName });

     throw new OiilActionException(exceptionName + "Exception", expDesc);
   }             
  }
  
  /**
   * Deletes the service on each remote node. An empty or missing node list returns without doing
   * anything.
   */
  public void clusterInstallAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
    // get the cluster nodes for this action
    final String remoteNodes[] = (String[])retItem(argvector, "remoteNodes");
   
    // do we have any nodes?
    if ((remoteNodes == null) || (remoteNodes.length <= 0))
    {
      // nothing to do - we shouldn't get here if no nodes
      return;
    }
        
    // retrieve a concatenated list of nodes
    final String nodeList = OiixFunctionOps.implodeList(remoteNodes, "|").concat("|");
    
    String serviceName = (String)retItem(argvector, "serviceName"); 

    
    // delete the service
    OiixProgressListener progressListener = 
                         (OiixProgressListener)retItem(argvector, "ProgressListener"); 
   
    if (progressListener != null)
    {
      String[] messageArgs = new String[] { serviceName, nodeList };
      String statusMessage = 
         MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_DELETE_SERVICE"), messageArgs);
      progressListener.setStatus(statusMessage);
    }

    try
    {
      OiipwClusterWindowsOps.deleteServiceOnNodes(serviceName, remoteNodes);
    }
    catch (final OiipgRemoteOpsException except)
    {
      // throw a descriptive exception message
      throw new OiilActionException("Cluster Exception", except.getErrorMessage());
    }  
  }

  /**
   * Cluster deinstall is a no-op, the same as the local deinstall.
   */
  public void clusterDeinstallAction(Vector argvector, Vector acvector) 
                                     throws OiilDeinstallException
  {
  }
// deinstall does nothing for this action
  public void deinstallAction(Vector argvector, Vector acvector)
               throws OiilDeinstallException
  {

  }

// stub saveAndInstall & saveAndDeinstall
  public void saveAndInstallAction(Vector argvector,  
                                  Vector acvector, Vector datastore)
        throws OiilActionException
  {  
  }

  public void saveAndDeinstallAction(Vector argvector, 
                                    Vector acvector,  Vector restoreData, Vector datastore) 
             throws OiilDeinstallException
  { 
  }

// stub undo
  public void undoInstallAction(Vector argvector, Vector acvector, Vector datastore)
             throws OiilUndoException {  }
  public void undoDeinstallAction(Vector argvector, Vector acvector, 
                                  Vector restoreData, Vector datastore) 
              throws OiilUndoException  {  }

// stub commit
  public void commitInstallAction(Vector argvector, 
                                  Vector acvector, Vector restoreData, Vector datastore)
                throws OiilCommitException  { }
  public void commitDeinstallAction(Vector argvector, 
                                    Vector acvector, Vector datastore)
                 throws OiilCommitException  { }

// utility methods

  private Object retItem (Vector vec, String key) {
    return ( OiilLibraryHelper.retItem(vec, key) );
  }

}
