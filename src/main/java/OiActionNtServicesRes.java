import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Progress messages and error descriptions of the nt service actions. The error keys are the verb
 * of the failed call, the native error string and "Exception_desc"; {0} is the service and, in
 * the cluster messages, {1} the node list.
 */
public class OiActionNtServicesRes
{
  private static final Object[][] contents = {
    { "S_CREATESERVICE_PROG_MSG", "Creating service {0}" },
    { "S_DELETESERVICE_PROG_MSG", "Deleting service {0}" },
    { "S_STARTSERVICE_PROG_MSG", "Starting service {0}" },
    { "S_STOPSERVICE_PROG_MSG", "Stopping service {0}" },
    { "S_CLUSTER_CREATE_SERVICE", "Creating service {0} on nodes {1}" },
    { "S_CLUSTER_DELETE_SERVICE", "Deleting service {0} on nodes {1}" },
    { "S_CLUSTER_START_SERVICE", "Starting service {0} on nodes {1}" },
    { "S_CLUSTER_STOP_SERVICE", "Stopping service {0} on nodes {1}" },
    { "CreateServiceExistsException_desc", "The service {0} could not be created because it already exists." },
    { "DeleteServiceDoesNotExistException_desc", "The service {0} could not be deleted because it does not exist." },
    { "StartServiceDoesNotExistException_desc", "The service {0} could not be started because it does not exist." },
    { "StartServiceAlreadyRunningException_desc", "The service {0} could not be started because it is already running." },
    { "StopServiceDoesNotExistException_desc", "The service {0} could not be stopped because it does not exist." },
    { "StopServiceNotActiveException_desc", "The service {0} could not be stopped because it is not running." },
  };

  // ResourceBundle.getString is an instance method, so the bundle is held here rather than extended.
  private static final ResourceBundle bundle = new ListResourceBundle()
  {
    protected Object[][] getContents()
    {
      return contents;
    }
  };

  public static String getString(String key)
  {
    return bundle.getString(key);
  }
}
