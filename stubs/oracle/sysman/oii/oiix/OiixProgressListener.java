// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiix;

/** Receives the status lines that an action posts. */
public interface OiixProgressListener
{
  void setStatus(String status);
}
