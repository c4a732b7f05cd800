// Stand-in for the installer host's service calls and for the Windows service manager, which these
// machines lack. The service table is kept in files: one properties file per machine in the folder
// that the system property services.dir names (default: services/ under the working directory),
// local.properties for the local machine and <node>.properties for each node, read at each call.
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;

/**
 * Creates, deletes, starts and stops services. Without a node list a call acts on the local
 * machine; with one ("n1|n2|") on each node in it. A failure throws OiilNativeException with one
 * of the error strings ServiceExists, ServiceDoesNotExist, ServiceAlreadyRunning and
 * ServiceNotActive.
 */
public class OiixServiceOps
{
  private static final String[] FIELDS = { "exec", "displayName", "state", "access", "serviceType",
                                           "startType", "errorControl", "dependencies", "account" };

  public static void ntCreateService(String exec, String name)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    create(null, name, "exec", exec, "displayName", name);
  }

  public static void ntCreateServiceAdvanced(String exec, String name, int access, int serviceType,
                                             int startType, int errorControl, String dependencies,
                                             String startName, String password, String displayName)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    ntCreateServiceAdvanced(exec, name, access, serviceType, startType, errorControl, dependencies,
                            startName, password, displayName, null);
  }

  // The password is taken and not written.
  public static void ntCreateServiceAdvanced(String exec, String name, int access, int serviceType,
                                             int startType, int errorControl, String dependencies,
                                             String startName, String password, String displayName,
                                             String nodeList)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    create(nodeList, name, "exec", exec, "displayName", displayName,
           "access", String.valueOf(access), "serviceType", String.valueOf(serviceType),
           "startType", String.valueOf(startType), "errorControl", String.valueOf(errorControl),
           "dependencies", dependencies, "account", startName);
  }

  public static void ntDeleteService(String name)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    ntDeleteService(name, null);
  }

  public static void ntDeleteService(String name, String nodeList)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    change(nodeList, table ->
    {
      stateOf(table, name);
      for (String field : FIELDS)
      {
        table.remove(name + "." + field);
      }
    });
  }

  public static void ntStartService(String name)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    ntStartService(name, null);
  }

  public static void ntStartService(String name, String nodeList)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    setState(nodeList, name, "stopped", "running", "ServiceAlreadyRunning");
  }

  public static void ntStopService(String name)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    ntStopService(name, null);
  }

  public static void ntStopService(String name, String nodeList)
        throws OiipgPlatformNotSupportedException, OiilNativeException
  {
    setState(nodeList, name, "running", "stopped", "ServiceNotActive");
  }

  // fields holds name, value pairs; a null value is left out
  private static void create(String nodeList, String name, String... fields) throws OiilNativeException
  {
    change(nodeList, table ->
    {
      if (table.containsKey(name + ".state"))
      {
        throw new OiilNativeException("ServiceExists");
      }
      table.setProperty(name + ".state", "stopped");
      for (int i = 0; i < fields.length; i += 2)
      {
        if (fields[i + 1] != null)
        {
          table.setProperty(name + "." + fields[i], fields[i + 1]);
        }
      }
    });
  }

  private static void setState(String nodeList, String name, String from, String to, String error)
        throws OiilNativeException
  {
    change(nodeList, table ->
    {
      if (!stateOf(table, name).equals(from))
      {
        throw new OiilNativeException(error);
      }
      table.setProperty(name + ".state", to);
    });
  }

  private static String stateOf(Properties table, String name) throws OiilNativeException
  {
    String state = table.getProperty(name + ".state");
    if (state == null)
    {
      throw new OiilNativeException("ServiceDoesNotExist");
    }
    return state;
  }

  private interface Change
  {
    void apply(Properties table) throws OiilNativeException;
  }

  // applies the change to the table of each machine in turn; the first failure stops the rest
  private static void change(String nodeList, Change change) throws OiilNativeException
  {
    String[] machines = (nodeList == null) ? new String[] { "local" } : nodeList.split("\\|");
    for (String machine : machines)
    {
      Path file = Paths.get(System.getProperty("services.dir", "services"), machine + ".properties");
      Properties table = new Properties();
      try
      {
        if (Files.exists(file))
        {
          try (Reader in = Files.newBufferedReader(file))
          {
            table.load(in);
          }
        }
        change.apply(table);
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (Writer out = Files.newBufferedWriter(file))
        {
          table.store(out, null);
        }
      }
      catch (IOException e)
      {
        throw new UncheckedIOException(e);
      }
    }
  }
}
