// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

/** A failed commit step. */
public class OiilCommitException extends Exception
{
}
