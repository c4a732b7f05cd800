/*
 * Drives the five service actions through install, clone, deinstall and both cluster operations,
 * as the host calls them, and checks the resulting service tables and the status lines each run
 * posts. Each test points the system property services.dir at a fresh temporary folder, so every
 * machine's table is the file <machine>.properties there, written by the service calls and read
 * back by table(). args() builds each argument vector with a listener that appends to statuses,
 * which the tests compare at the end. The setup helpers call the service operations directly to
 * put a service in place before an action runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiil.OiilActionClusterOps;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilDeinstallException;
import oracle.sysman.oii.oiip.osd.win32.OiipwClusterWindowsOps;
import oracle.sysman.oii.oiix.OiixServiceOps;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

/** The five actions called as the host calls them, on a service table in a temporary folder. */
public class ServiceActionsTest
{
  /**
   * Cluster tests pass these two nodes; the expected status text shows them as n1|n2|, and each
   * node gets its own table file, n1.properties and n2.properties.
   */
  private static final String[] NODES = { "n1", "n2" };

  /**
   * TemporaryFolder makes a new empty folder before each test and deletes it after, so no table
   * survives from one test to the next.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit 4 makes a new instance for each test method, so this list starts empty in each test and
   * holds only that test's statuses, in posting order.
   */
  private final List<String> statuses = new ArrayList<>();

  @Before
  public void useTemporaryTable()
  {
    // The service calls read this property each time they open a table, so setting it here, before
    // any action runs, sends every table file into the temporary folder.
    System.setProperty("services.dir", folder.getRoot().getPath());
  }

  @After
  public void clearTable()
  {
    // Cleared so that code run after this test falls back to the default services folder instead
    // of a deleted temporary one.
    System.clearProperty("services.dir");
  }

  // --- one test a job

  @Test
  public void createInstallCloneAndDeinstall() throws Exception
  {
    ssCreateServicent action = new ssCreateServicent();
    action.installAction(args("serviceName", "Svc", "execName", "svc.exe"), new Vector());
    assertEquals("svc.exe", table("local").getProperty("Svc.exec"));
    assertState("stopped", "local");
    // Deinstall of the create action removes the service and posts no status, so the two status
    // lines come from install and clone only.
    action.deinstallAction(args("serviceName", "Svc"), new Vector());
    assertTrue(table("local").isEmpty());
    // Clone succeeds only because the deinstall above left the local table empty; creating a
    // service that already exists fails with ServiceExists.
    action.cloneAction(args("serviceName", "Svc", "execName", "svc.exe"), new Vector());
    assertState("stopped", "local");
    assertEquals(Arrays.asList("Creating service Svc", "Creating service Svc"), statuses);
  }

  @Test
  public void createClusterInstallAndDeinstall() throws Exception
  {
    ssCreateServicent action = new ssCreateServicent();
    action.clusterInstallAction(args("serviceName", "Svc", "execName", "svc.exe", "remoteNodes", NODES), new Vector());
    assertEquals("svc.exe", table("n2").getProperty("Svc.exec"));
    assertState("stopped", NODES);
    action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertTrue(table("n1").isEmpty() && table("n2").isEmpty());
    // Only one status line is expected: the cluster deinstall of this action posts none, unlike
    // the advanced action's cluster deinstall below.
    assertEquals(Arrays.asList("Creating service Svc on nodes n1|n2|"), statuses);
  }

  @Test
  public void deleteOnInstallAndNothingOnDeinstall() throws Exception
  {
    createEverywhere();
    ssDeleteServicent action = new ssDeleteServicent();
    // Deinstall of the delete action changes nothing on the local machine or the nodes and posts
    // no status; the assertState that follows finds all three services still stopped.
    action.deinstallAction(args("serviceName", "Svc"), new Vector());
    action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertState("stopped", "local", "n1", "n2");
    action.installAction(args("serviceName", "Svc"), new Vector());
    assertTrue(table("local").isEmpty());
    action.clusterInstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertTrue(table("n1").isEmpty() && table("n2").isEmpty());
    assertEquals(Arrays.asList("Deleting service Svc", "Deleting service Svc on nodes n1|n2|"), statuses);
  }

  @Test
  public void startOnInstallAndStopOnDeinstall() throws Exception
  {
    createEverywhere();
    ssStartServicent action = new ssStartServicent();
    action.installAction(args("serviceName", "Svc"), new Vector());
    assertState("running", "local");
    action.clusterInstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertState("running", NODES);
    // The local deinstall stops the service without a status line, while the cluster deinstall
    // posts one, which is why statuses holds three lines, not four.
    action.deinstallAction(args("serviceName", "Svc"), new Vector());
    assertState("stopped", "local");
    action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertState("stopped", NODES);
    assertEquals(Arrays.asList("Starting service Svc", "Starting service Svc on nodes n1|n2|",
                               "Stopping service Svc on nodes n1|n2|"), statuses);
  }

  @Test
  public void stopOnInstallAndStartOnDeinstall() throws Exception
  {
    createEverywhere();
    // Both services must be running before the stop action's install, since stopping a stopped
    // service fails with ServiceNotActive.
    OiixServiceOps.ntStartService("Svc");
    OiipwClusterWindowsOps.startServiceOnNodes("Svc", NODES);
    ssStopServicent action = new ssStopServicent();
    action.installAction(args("serviceName", "Svc"), new Vector());
    assertState("stopped", "local");
    action.clusterInstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertState("stopped", NODES);
    action.deinstallAction(args("serviceName", "Svc"), new Vector());
    assertState("running", "local");
    action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertState("running", NODES);
    assertEquals(Arrays.asList("Stopping service Svc", "Stopping service Svc on nodes n1|n2|",
                               "Starting service Svc on nodes n1|n2|"), statuses);
  }

  @Test
  public void advancedInstallKeepsEverySettingAndDeinstallDeletes() throws Exception
  {
    ssCreateServiceAdvancednt action = new ssCreateServiceAdvancednt();
    action.installAction(args("serviceName", "Svc", "execName", "svc.exe", "displayName", "My Service",
                              "access", 983551, "serviceType", 16, "serviceStartType", 2, "errorControl", 1,
                              "dependencyNames", "Tcpip", "startName", "me", "password", "secret"), new Vector());
    // Properties.equals compares every entry, so this also shows that the password is not written
    // and that nothing beyond these keys is stored.
    assertEquals(settings("My Service", "983551", "16", "2", "1", "Svc.dependencies", "Tcpip", "Svc.account", "me"),
                 table("local"));
    action.deinstallAction(args("serviceName", "Svc"), new Vector());
    assertTrue(table("local").isEmpty());
    assertEquals(Arrays.asList("Creating service Svc"), statuses);
  }

  // also the defaults: the display name falls back to the service name, missing numbers pass as 0
  @Test
  public void advancedClusterInstallAndDeinstall() throws Exception
  {
    ssCreateServiceAdvancednt action = new ssCreateServiceAdvancednt();
    action.clusterInstallAction(args("serviceName", "Svc", "execName", "svc.exe", "remoteNodes", NODES), new Vector());
    assertEquals(settings("Svc", "0", "0", "0", "0"), table("n1"));
    assertEquals(settings("Svc", "0", "0", "0", "0"), table("n2"));
    action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", NODES), new Vector());
    assertTrue(table("n1").isEmpty() && table("n2").isEmpty());
    // Unlike the local advanced deinstall, which posts nothing, the cluster deinstall posts a
    // Deleting status.
    assertEquals(Arrays.asList("Creating service Svc on nodes n1|n2|", "Deleting service Svc on nodes n1|n2|"),
                 statuses);
  }

  // --- rules and error paths

  @Test
  public void failedServiceCallsReportVerbErrorAndBundleText() throws Exception
  {
    Vector svc = args("serviceName", "Svc", "execName", "svc.exe");
    Vector onNodes = args("serviceName", "Svc", "remoteNodes", NODES);
    // The id is the verb of the failed call joined to the native error string: Delete plus
    // ServiceDoesNotExist gives DeleteServiceDoesNotExistException. Install-side failures throw
    // OiilActionException and deinstall-side ones OiilDeinstallException.
    assertFails(OiilActionException.class, "DeleteServiceDoesNotExistException",
                () -> new ssDeleteServicent().installAction(svc, new Vector()));
    // Deinstall of the create action deletes, so a service that was never created fails with the
    // delete id.
    assertFails(OiilDeinstallException.class, "DeleteServiceDoesNotExistException",
                () -> new ssCreateServicent().deinstallAction(svc, new Vector()));
    assertFails(OiilDeinstallException.class, "DeleteServiceDoesNotExistException",
                () -> new ssCreateServiceAdvancednt().clusterDeinstallAction(onNodes, new Vector()));
    // The start action undoes by stopping and the stop action by starting, so their deinstall
    // failures carry the opposite verb.
    assertFails(OiilDeinstallException.class, "StopServiceDoesNotExistException",
                () -> new ssStartServicent().deinstallAction(svc, new Vector()));
    assertFails(OiilDeinstallException.class, "StartServiceDoesNotExistException",
                () -> new ssStopServicent().deinstallAction(svc, new Vector()));

    // From here the local Svc exists and is stopped, so each following call fails on the state
    // that the call before it left.
    new ssCreateServicent().installAction(svc, new Vector());
    assertFails(OiilActionException.class, "CreateServiceExistsException",
                () -> new ssCreateServicent().installAction(svc, new Vector()));
    assertFails(OiilActionException.class, "StopServiceNotActiveException",
                () -> new ssStopServicent().installAction(svc, new Vector()));
    new ssStartServicent().installAction(svc, new Vector());
    assertFails(OiilActionException.class, "StartServiceAlreadyRunningException",
                () -> new ssStartServicent().installAction(svc, new Vector()));
  }

  @Test
  public void failedNodeCallsReportClusterException() throws Exception
  {
    // Svc exists only on n2 beforehand, so the cluster install creates it on n1 first and then
    // fails at n2. n1 keeps its new stopped Svc, because each node's table is written before the
    // next is tried.
    OiipwClusterWindowsOps.createServiceOnNodes("svc.exe", "Svc", 1, new String[] { "n2" });
    Vector onNodes = args("serviceName", "Svc", "execName", "svc.exe", "remoteNodes", NODES);
    assertEquals("Cluster Exception: Node n2, service Svc: ServiceExists",
                 assertThrows(OiilActionException.class,
                              () -> new ssCreateServicent().clusterInstallAction(onNodes, new Vector())).getMessage());
    // This failure relies on that leftover: stopping n1's stopped Svc fails with ServiceNotActive
    // at n1, and n2 is never reached. The message carries the cluster prefix and the node error,
    // not a bundle description.
    assertEquals("Cluster Exception: Node n1, service Svc: ServiceNotActive",
                 assertThrows(OiilDeinstallException.class,
                              () -> new ssStartServicent().clusterDeinstallAction(onNodes, new Vector())).getMessage());
  }

  // no try at all for a retryCount of 0; the defaults of the local create; one failure for all tries
  @Test
  public void advancedCreateTriesAndDefaults() throws Exception
  {
    ssCreateServiceAdvancednt action = new ssCreateServiceAdvancednt();
    // A retryCount of 0 makes no create call at all and throws nothing, so the table stays empty.
    action.installAction(args("serviceName", "Svc", "execName", "svc.exe", "retryCount", 0), new Vector());
    assertTrue(table("local").isEmpty());
    action.installAction(args("serviceName", "Svc", "execName", "svc.exe"), new Vector());
    assertEquals(settings("Svc", "0", "0", "0", "0"), table("local"));
    // The service made by the previous install makes every try fail with ServiceExists.
    assertFails(OiilActionException.class, "CreateServiceExistsException",
                () -> action.installAction(args("serviceName", "Svc", "execName", "svc.exe",
                                                "retryCount", 2, "waitTime", 0), new Vector()));
  }

  @Test
  public void clusterActionsWithoutNodesTouchNoNode() throws Exception
  {
    OiilActionClusterOps[] actions = { new ssCreateServicent(), new ssDeleteServicent(), new ssStartServicent(),
                                       new ssStopServicent(), new ssCreateServiceAdvancednt() };
    for (OiilActionClusterOps action : actions)
    {
      for (String[] nodes : new String[][] { null, {} })
      {
        action.clusterInstallAction(args("serviceName", "Svc", "execName", "svc.exe", "remoteNodes", nodes), new Vector());
        action.clusterDeinstallAction(args("serviceName", "Svc", "remoteNodes", nodes), new Vector());
      }
    }
    // No file in the folder means none of the twenty calls (five actions, two node arrays, install
    // and deinstall) wrote any table, local or node.
    assertEquals(0, folder.getRoot().list().length);
    assertTrue(statuses.isEmpty());
  }

  // --- helpers

  // the argument vector as the host builds it, with a listener that records each status
  private Vector args(Object... pairs)
  {
    Vector argvector = new Vector();
    // pairs alternates name and value; an odd count throws ArrayIndexOutOfBoundsException at
    // pairs[i + 1].
    for (int i = 0; i < pairs.length; i += 2)
    {
      argvector.add(new Object[] { pairs[i], pairs[i + 1] });
    }
    // The listener goes last, as in the host's vector; its setStatus records the line instead of
    // printing it.
    argvector.add(new Object[] { "ProgressListener", new OiifrProgressActionListener()
    {
      public void setStatus(String status)
      {
        statuses.add(status);
      }
    } });
    return argvector;
  }

  private void createEverywhere() throws Exception
  {
    // Creates a stopped Svc locally and on both nodes, the starting state of the delete, start and
    // stop tests.
    OiixServiceOps.ntCreateService("svc.exe", "Svc");
    OiipwClusterWindowsOps.createServiceOnNodes("svc.exe", "Svc", 1, NODES);
  }

  private Properties table(String machine) throws IOException
  {
    Properties table = new Properties();
    File file = new File(folder.getRoot(), machine + ".properties");
    // A machine with no file yet reads as an empty table, so isEmpty holds both before a create
    // and after a delete removes every field.
    if (file.exists())
    {
      try (Reader in = new FileReader(file))
      {
        table.load(in);
      }
    }
    return table;
  }

  private void assertState(String state, String... machines) throws IOException
  {
    for (String machine : machines)
    {
      // The machine name is the assertion message, so a failure names which table was wrong.
      assertEquals(machine, state, table(machine).getProperty("Svc.state"));
    }
  }

  // the table of one machine holding a stopped Svc that the advanced create made, plus any more entries
  private static Properties settings(String displayName, String access, String serviceType, String startType,
                                     String errorControl, String... more)
  {
    Properties table = new Properties();
    table.setProperty("Svc.exec", "svc.exe");
    table.setProperty("Svc.state", "stopped");
    table.setProperty("Svc.displayName", displayName);
    table.setProperty("Svc.access", access);
    table.setProperty("Svc.serviceType", serviceType);
    table.setProperty("Svc.startType", startType);
    table.setProperty("Svc.errorControl", errorControl);
    // more adds name, value pairs on top of the seven keys every advanced create writes, such as
    // Svc.dependencies and Svc.account.
    for (int i = 0; i < more.length; i += 2)
    {
      table.setProperty(more[i], more[i + 1]);
    }
    return table;
  }

  // the exception's id, then the bundle's description naming the service
  private static void assertFails(Class<? extends Exception> type, String id, ThrowingRunnable call)
  {
    // assertThrows fails the test if nothing is thrown or an exception of another type is thrown.
    String message = assertThrows(type, call).getMessage();
    // The message is the id, then ": ", then the bundle description with {0} filled as Svc. For
    // example, "DeleteServiceDoesNotExistException: The service Svc could not be deleted because
    // it does not exist." matches.
    assertTrue(message, message.startsWith(id + ": The service Svc could not be "));
  }
}
