/*
 * Robolectric tests of the launch path: SplashActivity starts MenuActivity after about one second
 * and finishes, the menu lists the eleven features in order with types 1 to 11, and pausing the
 * splash cancels the pending start. The after helper advances the main looper's clock and returns
 * the next started activity, null when none.
 */
package iscon.dev.myandroidphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import iscon.dev.myandroidphone.activity.MenuActivity;
import iscon.dev.myandroidphone.activity.SplashActivity;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Index i must name the menu row whose item type is i + 1.
     */
    private static final String[] FEATURES = {"Installed Apps", "Memory", "Screenshot Option", "Call Details",
            "Camera Info", "Internet Status", "Screen Size", "Screen Density", "RAM", "OS Version", "Manufacturer"};

    private static Intent after(long millis, SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensMenuListingTheElevenFeaturesAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing at 900 ms but a start by 1100 ms places the splash delay between those two
        // times.
        assertNull(after(900, splash));
        Intent menuIntent = after(200, splash);
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.listViewMenu);
        assertEquals(FEATURES.length, list.getAdapter().getCount());
        for (int i = 0; i < FEATURES.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(FEATURES[i], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
            assertEquals(i + 1, ((DeviceSpecsItem) row.getTag()).getItemType());
        }
    }

    @Test
    public void leavingSplashEarlyCancelsLaunchAndComingBackRestartsTheDelay() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(after(500, controller.get()));
        // While paused for 2000 ms nothing starts; after resuming, the full delay runs again, 900
        // ms without a start, not just the 500 ms left over.
        controller.pause();
        assertNull(after(2000, controller.get()));
        controller.resume();
        assertNull(after(900, controller.get()));
        assertEquals(MenuActivity.class.getName(), after(200, controller.get()).getComponent().getClassName());
    }
}
