// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

/** A failed service call, carrying the error string that names the failure. */
public class OiilNativeException extends Exception
{
  public OiilNativeException(String exceptionString)
  {
    super(exceptionString);
  }

  public String getExceptionString()
  {
    return getMessage();
  }
}
