// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiip.oiipg;

/** A failed call on a remote node. */
public class OiipgRemoteOpsException extends Exception
{
  public OiipgRemoteOpsException(String errorMessage)
  {
    super(errorMessage);
  }

  public String getErrorMessage()
  {
    return getMessage();
  }
}
