// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

import java.util.Vector;

/** An action that the host can run when a home is cloned. */
public interface OiilActionCloneCapable
{
  void cloneAction(Vector argvector, Vector acvector) throws OiilActionException;
}
