/*
 * Robolectric tests for the installed-apps screen. Each test first registers three launchable apps
 * in the shadow package manager, with different install times and one system flag. It then opens
 * HomeActivity on the list and waits until the list becomes visible. Assertions read the adapter's
 * items through shown(), which drops this app's own entry. The tests cover sort order, the title
 * count, filtering, the sort menu, reloading after a package-removed broadcast, and the row tap
 * and delete actions.
 */
package iscon.dev.myandroidphone.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.model.InstalledApplicationInfo;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Alphabetical order of the three test labels; newestFirst below orders them by
     * firstInstallTime (Notes 3000000000000, Clock 2000000000000, Atlas 1000000000000).
     */
    private final List<String> byName = Arrays.asList("Atlas Maps", "Clock Pro", "Notes Keeper");
    private final List<String> newestFirst = Arrays.asList("Notes Keeper", "Clock Pro", "Atlas Maps");
    private HomeActivity home;
    private ListView list;

    /**
     * Registers a package whose main activity has a MAIN/LAUNCHER filter and the given label, so
     * the app appears in a launcher-activity query under that name with the given install time and
     * flags.
     */
    private void install(String pkg, String label, long installedAt, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installedAt;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The label is set on the activity's info, the one addActivityIfNotPresent returns, so the
        // displayed names match it.
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Polls up to 500 times, about 5 seconds with the 10 ms sleeps, idling the main looper each
     * turn so posted results get delivered; the final assert fails the test if the condition never
     * held.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The test's apps in list order (this app is listed too). */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((InstalledApplicationInfo) list.getAdapter().getItem(i)).getApplicationName());
        }
        // The title count still includes this app, which is why the title shows 4 while shown()
        // returns three names.
        names.remove("My Android Phone");
        return names;
    }

    private void click(int row, int viewId) {
        // A null convertView makes the adapter build a fresh row, so the click reaches that row's
        // own listener for the given child view.
        list.getAdapter().getView(row, null, list).findViewById(viewId).performClick();
    }

    @Before
    public void openInstalledApps() throws InterruptedException {
        install("com.example.notes", "Notes Keeper", 3000000000000L, 0);
        install("com.example.atlas", "Atlas Maps", 1000000000000L, 0);
        // Clock Pro is the only system app, which the delete test relies on to get the toast.
        install("com.example.clock", "Clock Pro", 2000000000000L, ApplicationInfo.FLAG_SYSTEM);
        // The position extra picks which screen HomeActivity opens; 1 is the one holding
        // listViewApps.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("KEY_POSITION", 1);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        list = (ListView) home.findViewById(R.id.listViewApps);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsAppsByNameWithCountInTitleAndEnablesSort() {
        assertEquals(byName, shown());
        // Four means the three test apps plus this app.
        assertEquals("Installed Apps (4)", home.getTitle().toString());
        MenuItem sort = shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_sort);
        assertTrue(sort.isVisible() && sort.isEnabled());
    }

    @Test
    public void filterNarrowsClearRestoresAndNoMatchShowsEmptyView() throws InterruptedException {
        EditText filter = (EditText) home.findViewById(R.id.editTextFilter);
        // "MA" matches only "Atlas Maps", so matching ignores case ("Maps" has "Ma").
        filter.setText("MA");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Atlas Maps"), shown());
        filter.setText("CL");
        waitUntil(() -> shown().equals(Arrays.asList("Clock Pro")));
        home.findViewById(R.id.imageButtonClearSearch).performClick();
        // Clearing the filter brings back all four rows, this app included.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        filter.setText("zzz");
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void sortMenuOrdersByDateAndByName() {
        // Ascending date happens to equal alphabetical order, and descending name equals
        // newest-first, so two expected lists cover all four menu items.
        int[] items = {R.id.menu_item_sort_date_wise_desc, R.id.menu_item_sort_date_wise_asc,
                R.id.menu_item_sort_alphabetically_desc, R.id.menu_item_sort_alphabetically_asc};
        List<List<String>> orders = Arrays.asList(newestFirst, byName, newestFirst, byName);
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(orders.get(i), shown());
        }
    }

    @Test
    public void appRemovedBetweenListingAndLookupDoesNotStopTheReload() throws InterruptedException {
        // Resolves as a launcher activity but is never installed, so looking up its package fails
        // while the list is being built.
        ResolveInfo gone = new ResolveInfo();
        gone.activityInfo = new ActivityInfo();
        gone.activityInfo.packageName = "com.example.gone";
        gone.activityInfo.name = "com.example.gone.Main";
        gone.activityInfo.applicationInfo = new ApplicationInfo();
        gone.nonLocalizedLabel = "Gone";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), gone);
        // The removal broadcast starts a reload of the list.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))
                .putExtra(Intent.EXTRA_UID, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the broadcast the list is hidden while the reload runs.
        assertEquals(View.INVISIBLE, list.getVisibility());
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // containsAll only requires the test apps to still be listed after the failed lookup.
        assertTrue(shown().containsAll(byName));
    }

    @Test
    public void tapLaunchesDeleteUninstallsSystemAppGetsToast() {
        // Rows by name: Atlas Maps, Clock Pro (system), My Android Phone, Notes Keeper.
        click(3, R.id.relativeLayoutAppListItemContainer);
        // Row 3 is Notes Keeper; tapping the row starts its launcher activity.
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
        // Deleting a normal app (row 0, Atlas Maps) starts ACTION_DELETE with a package: URI.
        click(0, R.id.imageViewDelete);
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.atlas"), delete.getData());
        // Row 1 is the system app Clock Pro, so a toast appears instead of an uninstall intent.
        click(1, R.id.imageViewDelete);
        assertEquals("System apps cannot be uninstalled", ShadowToast.getTextOfLatestToast());
    }
}
