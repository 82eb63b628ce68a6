/*
 * Robolectric tests of HomeActivity's routing from "KEY_POSITION" to fragment and title, drawer
 * picks, recreation, the share and rate actions, and MenuActivity's path into it, including the
 * call-details permission requests. start launches with a position and idles the main looper so
 * the fragment commit has run; tap clicks a menu row and returns the activity intent that
 * followed, and answer delivers a permission result to the menu. The menu field is set only by the
 * test that uses those helpers.
 */
package iscon.dev.myandroidphone.activity;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.fragment.*;
import iscon.dev.myandroidphone.manager.PersistenceManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MenuActivity menu;

    private ActivityController<HomeActivity> start(int position) {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("KEY_POSITION", position);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Intent tap(int index) {
        ListView list = (ListView) menu.findViewById(R.id.listViewMenu);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        return opened();
    }

    /**
     * Intents without a component, the permission request screens, are skipped by recursing; null
     * means nothing else was started.
     */
    private Intent opened() { // skips the permission requests' intents
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null || intent.getComponent() != null ? intent : opened();
    }

    /**
     * Results follow PackageManager: 0 is granted, -1 is denied.
     */
    private void answer(int requestCode, String permission, int result) {
        menu.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    @Test
    public void eachPositionShowsItsFragmentAndTitle() {
        Class<?>[] fragments = {InstalledAppsFragment.class, MemoryFragment.class, ScreenshotAllOptionsFragment.class,
                CallDetailsFragment.class, CameraInfoFragment.class, InternetStatusFragment.class, ScreenSizeFragment.class,
                ScreenDensityFragment.class, RAMSizeFragment.class, APILevelFragment.class, ManufacturerFragment.class};
        String[] titles = {"Installed Apps", "Memory", "Screenshot Option", "Call Details", "Camera Info",
                "Internet Status", "Screen Size", "Screen Density", "RAM Size", "OS Version", "Manufacturer and Model"};
        for (int position = 1; position <= 11; position++) {
            HomeActivity home = start(position).get();
            // Titles are compared as prefixes, so a title may carry more text after the feature
            // name.
            assertEquals(fragments[position - 1], shown(home).getClass());
            assertTrue(home.getTitle().toString().startsWith(titles[position - 1]));
        }
        // Stored after the loop, so position 3 in the loop above meets the page of all options;
        // once stored, it shows the single-option page.
        PersistenceManager.persistDeviceScreenshotOption("power_home");
        assertEquals(ScreenshotMyOptionFragment.class, shown(start(3).get()).getClass());
    }

    @Test
    public void drawerPickReplacesFeatureAndRecreationKeepsIt() {
        ActivityController<HomeActivity> controller = start(2);
        HomeActivity home = controller.get();
        ListView list = (ListView) home.findViewById(R.id.listViewDrawer);
        // Drawer row 5 carries item type 6, the internet status feature; idling runs the replace
        // transaction.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InternetStatusFragment.class, shown(home).getClass());
        assertEquals("Internet Status", home.getTitle().toString());

        // The recreated activity gets a saved state, so it keeps the drawer's pick instead of
        // reopening position 2 from its intent.
        home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InternetStatusFragment.class, shown(home).getClass());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        ShadowActivity home = shadowOf(start(2).get());
        // The sort item exists in home_menu but stays hidden on this screen.
        assertFalse(home.getOptionsMenu().findItem(R.id.menu_item_sort).isVisible());
        home.clickMenuItem(R.id.menu_item_share);
        Intent chooser = home.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Android Phone https://play.google.com/store/apps/details?id=iscon.dev.myandroidphone",
                share.getStringExtra(Intent.EXTRA_TEXT));
        home.clickMenuItem(R.id.menu_item_rate);
        Intent rate = home.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=iscon.dev.myandroidphone", rate.getDataString());
    }

    @Test
    public void menuTapOpensFeatureAskingCallDetailsPermissionsAndCloseIconFinishes() {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Row index 6 sends KEY_POSITION 7, screen size, which asks for no permission.
        Intent intent = tap(6);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("KEY_POSITION", 0));

        // Call details: call log denied opens it at once.
        assertNull(tap(3));
        assertEquals(READ_CALL_LOG, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        answer(1001, READ_CALL_LOG, -1);
        assertEquals(4, opened().getIntExtra("KEY_POSITION", 0));

        // Call log granted, contacts denied: the rationale's "Not now" opens it.
        assertNull(tap(3));
        // With call log granted the menu moves on to READ_CONTACTS under code 1002, still without
        // opening the feature.
        shadowOf(app).grantPermissions(READ_CALL_LOG);
        answer(1001, READ_CALL_LOG, 0);
        assertEquals(READ_CONTACTS, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(opened());
        // With a rationale due, the contacts denial shows an alert dialog and opens nothing until
        // a button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        answer(1002, READ_CONTACTS, -1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(opened());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling after the click lets the started intent appear; it carries position 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, opened().getIntExtra("KEY_POSITION", 0));

        // The menu's ivdrawermenu icon finishes the activity.
        menu.findViewById(R.id.ivdrawermenu).performClick();
        assertTrue(menu.isFinishing());
    }
}
