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
 * Simple create action: only the executable and service name are passed, with no retries. Cluster
 * install and deinstall go through the Windows cluster helpers rather than the native service
 * calls.
 */
public class ssCreateServicent
     implements OiilAction,OiilActionCloneCapable, OiilActionClusterOps {
// returns a fixed description for the action

  public String getDescription(Vector argvector)
  {
   return "Action to create nt services";
  }
   
// a clone performs a plain install
  public void cloneAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
   installAction(argvector, acvector);
  }


// creates the service on the local machine
  public void installAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
            
   // retrieve some arguments 
   String execName = (String)retItem(argvector, "execName");
   String serviceName = (String)retItem(argvector, "serviceName"); 

   // create the service
   
   OiixProgressListener progressListener = 
                        (OiixProgressListener)retItem(argvector, "ProgressListener"); 
   
   // A status is only reported when a listener is supplied. A missing listener is not an error.
   if (progressListener != null)
   {
     String[] messageArgs = new String[1];

     messageArgs[0] = serviceName;
     String statusMessage = 
        MessageFormat.format(OiActionNtServicesRes.getString("S_CREATESERVICE_PROG_MSG"), messageArgs);

     progressListener.setStatus(statusMessage);
   }

   try 
   {
      OiixServiceOps.ntCreateService(execName, serviceName);    
   } 
   catch (OiipgPlatformNotSupportedException  unsupExp )
   {
                // platform not supported: nothing is done
   } 
   catch (OiilNativeException nativeExp) 
   { 
      // The resource keys are built from the native error string, for example
      // "CreateFooException_desc" for "Foo". An error string with no matching entry cannot produce
      // its description.
      String exceptionName= "Create"+nativeExp.getExceptionString();

      // generate an descriptive exception message
      String expDesc = MessageFormat.format
               (OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), 
                new String[] {serviceName });
                                
       throw new OiilActionException(exceptionName + "Exception", expDesc);
   }             
  }
  
  
  /**
   * Creates the service on each remote node. An empty or missing node list returns without doing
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
            
    // retrieve some arguments 
    String execName = (String)retItem(argvector, "execName");
    String serviceName = (String)retItem(argvector, "serviceName"); 

    
    // create the service
    OiixProgressListener progressListener = 
                         (OiixProgressListener)retItem(argvector, "ProgressListener"); 
   
    if (progressListener != null)
    {
      String[] messageArgs = new String[] { serviceName, nodeList };
      String statusMessage = 
         MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_CREATE_SERVICE"), messageArgs);
      progressListener.setStatus(statusMessage);
    }

    try 
    {
      // Any remote failure is reported under the fixed key "Cluster Exception" with the remote
      // error text.
      OiipwClusterWindowsOps.createServiceOnNodes(execName, serviceName, 1, remoteNodes);
    } 
    catch (final OiipgRemoteOpsException except)
    {
      // throw a descriptive exception message
      throw new OiilActionException("Cluster Exception", except.getErrorMessage());
    }    
  }
  
  /**
   * Removes the service from each remote node. An empty or missing list returns at once.
   */
  public void clusterDeinstallAction(Vector argvector, 
                                     Vector acvector) 
                                     throws OiilDeinstallException
  {
   // get the cluster nodes for this action
   final String remoteNodes[] = (String[])retItem(argvector, "remoteNodes");
   
   // do we have any nodes?
   if ((remoteNodes == null) || (remoteNodes.length <= 0))
   {
     // nothing to do - we shouldn't get here if no nodes
     return;
   }
        
   String serviceName = (String)retItem(argvector, "serviceName"); 
      
   try 
   {
   
     OiipwClusterWindowsOps.deleteServiceOnNodes(serviceName, remoteNodes);
   } 
   catch (final OiipgRemoteOpsException except)
   {
     // throw a descriptive exception message
     throw new OiilDeinstallException("Cluster Exception", except.getErrorMessage());
   }  
  }

// implements a deinstall for the action  
  public void deinstallAction(Vector argvector, Vector acvector)
               throws OiilDeinstallException
  {

   String serviceName = (String)retItem(argvector, "serviceName"); 
   
   try
   {
     OiixServiceOps.ntDeleteService(serviceName);
   }
   catch(OiipgPlatformNotSupportedException  unsupExp )
   {
   }
   catch (OiilNativeException nativeExp) 
   { 
     String exceptionName= "Delete"+nativeExp.getExceptionString();
     String expDesc = MessageFormat.format
                 (OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), 
                   new String[] {serviceName});
  
     throw new OiilDeinstallException(exceptionName + "Exception", expDesc);
   }  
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
