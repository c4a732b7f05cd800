// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

import java.util.Vector;

/** An installer action as the host calls it. */
public interface OiilAction
{
  String getDescription(Vector argvector);

  void installAction(Vector argvector, Vector acvector) throws OiilActionException;

  void deinstallAction(Vector argvector, Vector acvector) throws OiilDeinstallException;
}
