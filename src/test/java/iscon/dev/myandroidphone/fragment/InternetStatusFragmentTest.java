/*
 * Tests the internet-status screen of HomeActivity. Each case sets the active network in the
 * shadow ConnectivityManager, opens the activity and renders the visible status views into one
 * string. Images appear as their resource id and texts as they read, each followed by '|'. The
 * first test opens a fresh activity per network; the second pauses and resumes one activity, so
 * the status must be read again on resume.
 */
package iscon.dev.myandroidphone.fragment;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class InternetStatusFragmentTest {
    /**
     * Expected rendering with no active network: the not_available image and the "No Internet"
     * text, with all other views hidden.
     */
    private static final String NONE = "img:" + R.drawable.not_available + "|No Internet|";
    private final Context app = RuntimeEnvironment.getApplication();

    /** A negative type means no active network. */
    private void activeNetwork(int type, int subtype) {
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private ActivityController<HomeActivity> open() {
        // Position 6 opens the internet-status screen.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("KEY_POSITION", 6);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** What the visible views show, top to bottom: the status image's resource or the text. */
    private static String shown(HomeActivity home) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.imageViewInternetStatus, R.id.textViewConnectedTo, R.id.textViewWiFiText,
                R.id.textViewWiFiName, R.id.textViewMobileNetworkText}) {
            View view = home.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                // An image is identified by the drawable resource id it was created from.
                shown.append(view instanceof TextView ? ((TextView) view).getText()
                        : "img:" + shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()).append('|');
            }
        }
        return shown.toString();
    }

    @Test
    public void showsWifiNameMobileNetworkClassOrNoInternet() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        // The SSID set here is what the WiFi case expects to appear as the network name.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Each pair is (network type, mobile subtype), matched by index with expected: HSPAP and
        // EVDO_B give 3G, LTE gives 4G, EDGE gives 2G, NR gives 5G, UNKNOWN gives the unknown text
        // and -1 gives no internet.
        int[][] networks = {{TYPE_WIFI, 0}, {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP},
                {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}, {-1, 0}, {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_B}, {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN},
                {TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR}};
        String[] expected = {"img:" + R.drawable.internet_wifi + "|Connected to|WiFi network|HomeNet|",
                "Connected to|3G|", "Connected to|4G|", NONE, "Connected to|2G|", "Connected to|3G|",
                "Connected to|Mobile network type unknown|", "Connected to|5G|"};
        for (int i = 0; i < networks.length; i++) {
            activeNetwork(networks[i][0], networks[i][1]);
            // The message names the failing case's index.
            assertEquals("network " + i, expected[i], shown(open().get()));
        }
    }

    @Test
    public void resumeShowsTheNetworkOfThatMoment() {
        // The activity starts with no network, so each resumed state differs from the one before.
        activeNetwork(-1, 0);
        ActivityController<HomeActivity> controller = open();
        int[][] networks = {{TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}, {TYPE_WIFI, 0}};
        String[] expected = {"Connected to|4G|", "img:" + R.drawable.internet_wifi + "|Connected to|WiFi network|"};
        for (int i = 0; i < networks.length; i++) {
            controller.pause();
            // The network changes only while the activity is paused.
            activeNetwork(networks[i][0], networks[i][1]);
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Only a prefix is compared, so the views after it, such as the WiFi name, are left
            // unchecked.
            assertEquals(expected[i], shown(controller.get()).substring(0, expected[i].length()));
        }
    }
}
