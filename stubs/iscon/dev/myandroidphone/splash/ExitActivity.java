// Stand-in for the ad module's ExitActivity promotion screen, which this app does not have:
// a plain activity (not in the manifest) whose network-status update does nothing.
package iscon.dev.myandroidphone.splash;

import android.app.Activity;

public class ExitActivity extends Activity {
    /** Stand-in: the real screen refreshed its network status here; this one shows nothing. */
    public void setNetworkdetail() {
    }
}
