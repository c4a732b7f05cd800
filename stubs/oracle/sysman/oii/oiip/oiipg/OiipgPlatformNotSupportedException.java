// Stand-in for the installer host's library, which no registry serves: only what the actions and the example host call.
package oracle.sysman.oii.oiip.oiipg;

/** The platform has no such operation. */
public class OiipgPlatformNotSupportedException extends Exception
{
}
