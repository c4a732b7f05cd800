// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

/** A failed deinstall step: an id and a description for the user, both in the message. */
public class OiilDeinstallException extends Exception
{
  public OiilDeinstallException(String id, String description)
  {
    super(id + ": " + description);
  }
}
