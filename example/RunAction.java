/*
 * Loads the action class named by the first word through its no-argument constructor and runs the
 * operation named by the second word. Each further name=value word is passed as an Object[] {name,
 * value} pair, with remoteNodes split on commas and the INTEGER_ARGS names parsed as integers. A
 * progress listener is appended last, and the description is printed before the call. An action or
 * deinstall exception prints its message and exits with status 1, and usage errors exit with
 * status 2.
 */
import java.util.Arrays;
import java.util.Vector;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionCloneCapable;
import oracle.sysman.oii.oiil.OiilActionClusterOps;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilDeinstallException;

/**
 * Example host: loads an action class by name, as the installer host does, and runs one of its
 * operations with the arguments given as name=value words.
 */
public class RunAction
{
  private static final String USAGE = "usage: RunAction <action class> "
      + "<install|clone|deinstall|clusterInstall|clusterDeinstall> [name=value ...]";

  private static final String[] INTEGER_ARGS = { "retryCount", "waitTime", "access", "serviceType",
                                                 "serviceStartType", "errorControl" };

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println(USAGE);
      System.exit(2);
    }
    OiilAction action = (OiilAction)Class.forName(args[0]).getDeclaredConstructor().newInstance();

    Vector argvector = new Vector();
    for (String word : Arrays.copyOfRange(args, 2, args.length))
    {
      // The split limit of 2 keeps any further = in the value: for example, a=b=c gives name a and
      // value b=c.
      String[] pair = word.split("=", 2);
      if (pair.length < 2)
      {
        System.err.println(USAGE);
        System.exit(2);
      }
      Object value = pair[1];
      if (pair[0].equals("remoteNodes"))
      {
        value = pair[1].split(",");
      }
      else if (Arrays.asList(INTEGER_ARGS).contains(pair[0]))
      {
        // A non-numeric value throws NumberFormatException, which nothing here catches.
        value = Integer.valueOf(pair[1]);
      }
      argvector.add(new Object[] { pair[0], value });
    }
    argvector.add(new Object[] { "ProgressListener", new OiifrProgressActionListener() });
    Vector acvector = new Vector();

    System.out.println(action.getDescription(argvector));
    try
    {
      switch (args[1])
      {
        case "install": action.installAction(argvector, acvector); break;
        // Clone and the cluster operations cast the action, so an action lacking that interface
        // ends with ClassCastException outside the catch.
        case "clone": ((OiilActionCloneCapable)action).cloneAction(argvector, acvector); break;
        case "deinstall": action.deinstallAction(argvector, acvector); break;
        case "clusterInstall": ((OiilActionClusterOps)action).clusterInstallAction(argvector, acvector); break;
        case "clusterDeinstall": ((OiilActionClusterOps)action).clusterDeinstallAction(argvector, acvector); break;
        default:
          System.err.println(USAGE);
          System.exit(2);
      }
    }
    catch (OiilActionException | OiilDeinstallException e)
    {
      System.out.println(e.getMessage());
      System.exit(1);
    }
  }
}
