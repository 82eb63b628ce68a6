/*
 * Hosts one feature fragment at a time in R.id.container. onCreate fills the side drawer from
 * BaseActivity.prepareMenuScreenList and, on a fresh start only, shows the feature named by the
 * intent's "KEY_POSITION"; a drawer tap sends the row's item type down the same path. showFeature
 * asks getFeatureFragment for the fragment of a type and swaps it in, so the numbering in the menu
 * list, the switch and the callers must agree. The options menu adds share and rate actions built
 * from the package name.
 */
package iscon.dev.myandroidphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.adapter.ListMenuItemsAdapter;
import iscon.dev.myandroidphone.fragment.APILevelFragment;
import iscon.dev.myandroidphone.fragment.CallDetailsFragment;
import iscon.dev.myandroidphone.fragment.CameraInfoFragment;
import iscon.dev.myandroidphone.fragment.InstalledAppsFragment;
import iscon.dev.myandroidphone.fragment.InternetStatusFragment;
import iscon.dev.myandroidphone.fragment.ManufacturerFragment;
import iscon.dev.myandroidphone.fragment.MemoryFragment;
import iscon.dev.myandroidphone.fragment.RAMSizeFragment;
import iscon.dev.myandroidphone.fragment.ScreenDensityFragment;
import iscon.dev.myandroidphone.fragment.ScreenSizeFragment;
import iscon.dev.myandroidphone.fragment.ScreenshotAllOptionsFragment;
import iscon.dev.myandroidphone.fragment.ScreenshotMyOptionFragment;
import iscon.dev.myandroidphone.manager.PersistenceManager;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

/**
 * Shows the feature given under "KEY_POSITION" (the menu item type, 1 to 11) in R.id.container,
 * with the same feature list in a side drawer.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Kept as a field because the drawer's click listener, created in onCreate, closes it after
     * each pick.
     */
    private DrawerLayout drawerLayout;

    /**
     * The fragment of a menu item type; the screenshot option shows the stored option when there
     * is one.
     */
    private Fragment getFeatureFragment(int position) {
        // Values outside 1 to 10 fall to the default, so 11 and also stray values such as 0 or 12
        // show ManufacturerFragment.
        switch (position) {
            case 1:
                InstalledAppsFragment installedAppsFragment = InstalledAppsFragment.getInstance();
                // An intent carrying "KEY_IS_NOTIFICATION_SCHEDULED" as true marks the fragment as
                // launched from that notification; a missing extra counts as false.
                if (getIntent().getBooleanExtra("KEY_IS_NOTIFICATION_SCHEDULED", false)) {
                    installedAppsFragment.setFragmentLaunchedFromAppInstalledNotification();
                }
                return installedAppsFragment;
            case 2:
                return MemoryFragment.getInstance();
            case 3:
                // Any stored screenshot info selects the single-option page; with none stored the
                // page of all options is shown.
                if (PersistenceManager.getDeviceScreenShotInfo() != null) {
                    return ScreenshotMyOptionFragment.getInstance();
                }
                return ScreenshotAllOptionsFragment.getInstance();
            case 4:
                return CallDetailsFragment.getInstance();
            case 5:
                return CameraInfoFragment.getInstance();
            case 6:
                return InternetStatusFragment.getInstance();
            case 7:
                return ScreenSizeFragment.getInstance();
            case 8:
                return ScreenDensityFragment.getInstance();
            case 9:
                return RAMSizeFragment.getInstance();
            case 10:
                return APILevelFragment.getInstance();
            default:
                return ManufacturerFragment.getInstance();
        }
    }

    private void showFeature(int position) {
        // replace drops whatever fragment the container holds; commit only schedules the
        // transaction, so the new fragment appears once the main looper runs it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, getFeatureFragment(position)).commit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ListView drawerListView = (ListView) findViewById(R.id.listViewDrawer);
        drawerListView.setAdapter(new ListMenuItemsAdapter(this, prepareMenuScreenList()));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // The item type comes from the row view's tag, not from the position, so this
                // depends on the adapter tagging each row with its DeviceSpecsItem; row 5, for
                // example, carries type 6 and shows InternetStatusFragment.
                showFeature(((DeviceSpecsItem) view.getTag()).getItemType());
                drawerLayout.closeDrawers();
            }
        });
        // A re-created activity keeps the fragment it already shows.
        if (savedInstanceState == null) {
            // A launch without the extra opens type 1, the installed-apps feature.
            showFeature(getIntent().getIntExtra("KEY_POSITION", 1));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_item_share:
                // The shared text is the app name followed by the store page address for this
                // package, offered through a chooser titled with the app name.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                return true;
            case R.id.menu_item_rate:
                // The market scheme asks a store app to open this package's page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
