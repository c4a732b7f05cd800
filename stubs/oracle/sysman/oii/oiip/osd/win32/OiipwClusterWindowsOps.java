// Stand-in for the installer host's cluster calls on Windows: each operation runs on every node
// through the service stand-in OiixServiceOps, on that node's service table.
package oracle.sysman.oii.oiip.osd.win32;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixServiceOps;

/** Service operations on the nodes of a cluster; a failure names the node, the service and the error. */
public class OiipwClusterWindowsOps
{
  public static void createServiceOnNodes(String exec, String name, int startType, String[] nodes)
        throws OiipgRemoteOpsException
  {
    onNodes(name, nodes, node -> OiixServiceOps.ntCreateServiceAdvanced(exec, name, 0, 0, startType, 0,
                                                                         null, null, null, name, node));
  }

  public static void deleteServiceOnNodes(String name, String[] nodes) throws OiipgRemoteOpsException
  {
    onNodes(name, nodes, node -> OiixServiceOps.ntDeleteService(name, node));
  }

  public static void startServiceOnNodes(String name, String[] nodes) throws OiipgRemoteOpsException
  {
    onNodes(name, nodes, node -> OiixServiceOps.ntStartService(name, node));
  }

  public static void stopServiceOnNodes(String name, String[] nodes) throws OiipgRemoteOpsException
  {
    onNodes(name, nodes, node -> OiixServiceOps.ntStopService(name, node));
  }

  private interface NodeCall
  {
    void run(String node) throws OiipgPlatformNotSupportedException, OiilNativeException;
  }

  private static void onNodes(String name, String[] nodes, NodeCall call) throws OiipgRemoteOpsException
  {
    for (String node : nodes)
    {
      try
      {
        call.run(node);
      }
      catch (OiipgPlatformNotSupportedException | OiilNativeException e)
      {
        throw new OiipgRemoteOpsException("Node " + node + ", service " + name + ": " + e.getMessage());
      }
    }
  }
}
