// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiix;

public class OiixFunctionOps
{
  /** The items joined by the separator. */
  public static String implodeList(String[] items, String separator)
  {
    return String.join(separator, items);
  }
}
