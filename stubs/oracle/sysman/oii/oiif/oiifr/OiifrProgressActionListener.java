// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiif.oiifr;

import oracle.sysman.oii.oiix.OiixProgressListener;

/** The host's progress listener: prints each status line. */
public class OiifrProgressActionListener implements OiixProgressListener
{
  public void setStatus(String status)
  {
    System.out.println(status);
  }
}
