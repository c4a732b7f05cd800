// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public class OiilLibraryHelper
{
  /** The value stored under name in an argument vector of Object[] {name, value} pairs, or null. */
  public static Object retItem(Vector args, String name)
  {
    for (Object item : args)
    {
      Object[] pair = (Object[])item;
      if (name.equals(pair[0]))
      {
        return pair[1];
      }
    }
    return null;
  }
}
