// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

import java.util.Vector;

/** An action that the host can run on the remote nodes of a cluster. */
public interface OiilActionClusterOps
{
  void clusterInstallAction(Vector argvector, Vector acvector) throws OiilActionException;

  void clusterDeinstallAction(Vector argvector, Vector acvector) throws OiilDeinstallException;
}
