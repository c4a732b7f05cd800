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
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixServiceOps;

/**
 * Installer action that creates a Windows service with full control over access, type, start type,
 * error control, dependencies and account. Creation is retried up to retryCount times, waiting
 * waitTime milliseconds between tries.
 */
public class ssCreateServiceAdvancednt
     implements OiilAction, OiilActionCloneCapable, OiilActionClusterOps {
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


// creates the service, retrying on failure
  public void installAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
            
  // retrieve some arguments 
   String execName             = (String)retItem(argvector, "execName");
   String serviceName          = (String)retItem(argvector, "serviceName"); 
   String displayName          = (String)retItem(argvector, "displayName"); 
   
  
   Integer  retryCount;
   Integer  waitTime;
   // A value of the wrong type makes the Integer cast throw, and the catch then falls back to the
   // same defaults as a missing value: 3 tries, 1000 ms apart.
   try
   {
      retryCount  = (Integer)retItem(argvector, "retryCount"); 
      waitTime    = (Integer)retItem(argvector, "waitTime");
      if(retryCount == null) retryCount = new Integer(3);
      if(waitTime == null)   waitTime = new Integer(1000);
   }
   catch(Exception ex)
   {
      retryCount  = new Integer(3);
      waitTime    = new Integer(1000);
   }
   
   if (displayName == null)
   {
     // With no display name given, the service shows under its own service name.
     displayName = serviceName;
   }
   
   Integer accessObj          = (Integer)retItem(argvector, "access"); 
   Integer serviceTypeObj     = (Integer)retItem(argvector, "serviceType"); 
   Integer serviceStartTypeObj= (Integer)retItem(argvector, "serviceStartType"); 
   Integer errorControlObj    = (Integer)retItem(argvector, "errorControl"); 
   String dependencyNames     = (String)retItem(argvector, "dependencyNames"); 
   String startName           = (String)retItem(argvector, "startName"); 
   String password            = (String)retItem(argvector, "password"); 
   
   // A missing numeric argument is passed to the native call as 0 rather than being rejected.
   int access               = (accessObj == null) ? 0 : accessObj.intValue();
   int serviceType          = (serviceTypeObj == null) ? 0 : serviceTypeObj.intValue();
   int serviceStartType     = (serviceStartTypeObj == null) ? 0 : serviceStartTypeObj.intValue();
   int errorControl         = (errorControlObj == null) ? 0 : errorControlObj.intValue();
   OiixProgressListener progressListener = 
                        (OiixProgressListener)retItem(argvector, "ProgressListener"); 
   
   // create the service
   if (progressListener != null)
   {
     String[] messageArgs = new String[1];

     messageArgs[0] = serviceName;
     String statusMessage = 
        MessageFormat.format(OiActionNtServicesRes.getString("S_CREATESERVICE_PROG_MSG"), messageArgs);

     progressListener.setStatus(statusMessage);
   }
   
   
   // Tries run from 1 to retryCount inclusive. A retryCount of 0 or less runs no try at all and
   // returns without creating the service or reporting an error.
   for (int i = 1; i <= retryCount.intValue() ; i++)
   {
     try 
     {
        OiixServiceOps.ntCreateServiceAdvanced(execName, serviceName, access, serviceType, 
                                       serviceStartType, errorControl, dependencyNames, 
                                       startName, password, displayName);
         // Success leaves the loop at once, so no wait follows the last good try.
         break;
     }
     catch(OiipgPlatformNotSupportedException  unsupExp )
     {
           // An unsupported platform is not counted as a failure. The loop waits and tries again,
           // and after the last try it ends quietly with no exception.
           try {
              Thread.sleep( waitTime.intValue() );
           }
           catch(InterruptedException ie) {
           // An interrupt cancels the tries left: the interrupt status is kept and the loop ends
           // quietly, as after the last try.
           Thread.currentThread().interrupt();
           break;
           }
     }
     catch(OiilNativeException nativeExp)
     {
        // Only the last failed try is reported, or one made once the thread is interrupted.
        // Earlier native failures are waited out and retried.
        if( i == retryCount.intValue() || Thread.currentThread().isInterrupted() )
        {
          // The native error string picks the resource key. For example, a string "Foo" gives the
          // keys "CreateFooException_desc" and "CreateFooException", so each such string needs a
          // matching resource entry.
          String exceptionName = "Create"+nativeExp.getExceptionString();
          // generate an descriptive exception message
          String expDesc = MessageFormat.format
                        (OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), 
                         new String[] {serviceName });
          throw new OiilActionException(exceptionName + "Exception", expDesc);
        }
        else
        {
           try {
              Thread.sleep( waitTime.intValue() );
           }
           catch(InterruptedException ie) {
           // The interrupt status is kept, so the next failed try is reported at once.
           Thread.currentThread().interrupt();
           }
        }
     }             
   }
  }
  
  /**
   * Cluster form of installAction: creates the same service on every remote node in one native
   * call, with the same defaults and retry rules. An empty or missing node list returns without
   * doing anything.
   */
  public void clusterInstallAction(Vector argvector, Vector acvector)
        throws OiilActionException
  {
   // get the cluster nodes for this action
   String remoteNodes[] = (String[])retItem(argvector, "remoteNodes");
   
   // do we have any nodes?
   if ((remoteNodes == null) || (remoteNodes.length <= 0))
   {
     // nothing to do - we shouldn't get here if no nodes
     return;
   }
        
   // retrieve a concatenated list of nodes
   final String nodeList = OiixFunctionOps.implodeList(remoteNodes, "|").concat("|");
   
            
   // retrieve some arguments 
   String execName             = (String)retItem(argvector, "execName");
   String serviceName          = (String)retItem(argvector, "serviceName"); 
   String displayName          = (String)retItem(argvector, "displayName"); 
   
  
   Integer  retryCount;
   Integer  waitTime;
   try
   {
      retryCount  = (Integer)retItem(argvector, "retryCount"); 
      waitTime    = (Integer)retItem(argvector, "waitTime");
      if(retryCount == null) retryCount = new Integer(3);
      if(waitTime == null)   waitTime = new Integer(1000);
   }
   catch(Exception ex)
   {
      retryCount  = new Integer(3);
      waitTime    = new Integer(1000);
   }
 
   if (displayName == null)
   {
     displayName = serviceName;
   }

   Integer accessObj          = (Integer)retItem(argvector, "access"); 
   Integer serviceTypeObj     = (Integer)retItem(argvector, "serviceType"); 
   Integer serviceStartTypeObj= (Integer)retItem(argvector, "serviceStartType"); 
   Integer errorControlObj    = (Integer)retItem(argvector, "errorControl"); 
   String dependencyNames     = (String)retItem(argvector, "dependencyNames"); 
   String startName           = (String)retItem(argvector, "startName"); 
   String password            = (String)retItem(argvector, "password"); 
   
   int access               = (accessObj == null) ? 0 : accessObj.intValue();
   int serviceType          = (serviceTypeObj == null) ? 0 : serviceTypeObj.intValue();
   int serviceStartType     = (serviceStartTypeObj == null) ? 0 : serviceStartTypeObj.intValue();
   int errorControl         = (errorControlObj == null) ? 0 : errorControlObj.intValue();
   OiifrProgressActionListener progressListener = 
           (OiifrProgressActionListener)retItem(argvector, "ProgressListener"); 
   
   // create the service
   Object[] messageArgs = new Object[] { serviceName, nodeList };
   // The message is built even with no listener because it takes both the service name and the
   // node list.
   String statusMessage = 
      MessageFormat.format(OiActionNtServicesRes.getString("S_CLUSTER_CREATE_SERVICE"), messageArgs);
   
   if (progressListener != null)
   {
     progressListener.setStatus(statusMessage);
   }

   for (int i = 1; i <= retryCount.intValue() ; i++)
   {
     try 
     {
        // The same call as the local install, with the node list as an extra last argument.
        OiixServiceOps.ntCreateServiceAdvanced(execName, serviceName, access, serviceType, 
                                       serviceStartType, errorControl, dependencyNames, 
                                       startName, password, displayName, nodeList);
         break;
     }
     catch(OiipgPlatformNotSupportedException  unsupExp )
     {
           try {
              Thread.sleep( waitTime.intValue() );
           }
           catch(InterruptedException ie) {
           Thread.currentThread().interrupt();
           break;
           }
     }
     catch(OiilNativeException nativeExp)
     {
        if( i == retryCount.intValue() || Thread.currentThread().isInterrupted() )
        {
          String exceptionName = "Create"+nativeExp.getExceptionString();
          // generate an descriptive exception message
          String expDesc = MessageFormat.format
                        (OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), 
                         new String[] {serviceName });
          throw new OiilActionException(exceptionName + "Exception", expDesc);
        }
        else
        {
           try {
              Thread.sleep( waitTime.intValue() );
           }
           catch(InterruptedException ie) {
           Thread.currentThread().interrupt();
           }
        }
     }             
   }
  }
  
  /**
   * Deletes the service on every remote node in one call. Unlike the install, there is no retry,
   * and an unsupported platform is ignored.
   */
  public void clusterDeinstallAction(Vector argvector, 
                                     Vector acvector) 
                                     throws OiilDeinstallException
  {
   // get the cluster nodes for this action
   String remoteNodes[] = (String[])retItem(argvector, "remoteNodes");
   
   // do we have any nodes?
   if ((remoteNodes == null) || (remoteNodes.length <= 0))
   {
     // nothing to do - we shouldn't get here if no nodes
     return;
   }
        
   // retrieve a concatenated list of nodes
   final String nodeList = OiixFunctionOps.implodeList(remoteNodes, "|").concat("|");
  
   String serviceName = (String)retItem(argvector, "serviceName"); 
      
   try
   {
     // render a status message
     OiifrProgressActionListener progressListener = 
        (OiifrProgressActionListener)retItem(argvector, "ProgressListener"); 
   
     Object[] messageArgs = new Object[] { serviceName, nodeList };
     String statusMessage = MessageFormat.format(
        OiActionNtServicesRes.getString("S_CLUSTER_DELETE_SERVICE"), messageArgs);
   
     if (progressListener != null)
     {
        progressListener.setStatus(statusMessage);
     }
       
     OiixServiceOps.ntDeleteService(serviceName, nodeList);
   } 
   catch (OiipgPlatformNotSupportedException unsupExp)
   {
   } 
   catch (OiilNativeException nativeExp)
   {
     String exceptionName = "Delete" + nativeExp.getExceptionString();     
     String expDesc = MessageFormat.format(OiActionNtServicesRes.getString(exceptionName+"Exception_desc"), new String[]{serviceName});
     // The native error string picks the resource key, as in the install: "Delete" + error string
     // + "Exception".
     throw new OiilDeinstallException(exceptionName + "Exception", expDesc);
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
             throws OiilUndoException
             {
    }
  public void undoDeinstallAction(Vector argvector, Vector acvector, 
                                  Vector restoreData, Vector datastore) 
              throws OiilUndoException
  {
  }

// stub commit
  public void commitInstallAction(Vector argvector, 
                                  Vector acvector, Vector restoreData, Vector datastore)
                throws OiilCommitException
  { 
  }
  public void commitDeinstallAction(Vector argvector, 
                                    Vector acvector, Vector datastore)
                 throws OiilCommitException
   {
  }

// utility methods

  private Object retItem (Vector vec, String key) {
    return ( OiilLibraryHelper.retItem(vec, key) );
  }

}
