/*
 * Tests the call details screen of HomeActivity against a fake call log held in memory. setUp
 * registers CallLogProvider under the call log authority and makes AsyncTasks run on the calling
 * thread. Each test then fills the provider's rows, opens the screen with or without the call log
 * permissions, and drains the main looper before it reads views. Known callers appear as grid
 * tiles and unknown numbers as list rows, one set for each time tab. Other tests cover a screen
 * with no calls, a denied permission and a device that cannot place calls.
 */
package iscon.dev.myandroidphone.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CallDetailsFragmentTest {

	/** The call log: answers the code's BETWEEN query on DATE, newest first. */
	public static class CallLogProvider extends ContentProvider {
		/**
		 * Rows follow the cursor's column order: cached name, number, date in epoch millis, call
		 * type, duration in seconds. The test fills them before opening the screen; a new provider
		 * is set up for each test.
		 */
		final List<Object[]> rows = new ArrayList<>();

		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Calls.CACHED_NAME, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.DURATION});
			List<Object[]> hits = new ArrayList<>();
			for (Object[] row : rows) {
				// Both bounds are inclusive and arrive as decimal millisecond strings. Fewer than
				// two args, or non-numeric ones, make this query throw instead of returning an
				// empty cursor.
				if ((Long) row[2] >= Long.parseLong(args[0]) && (Long) row[2] <= Long.parseLong(args[1])) hits.add(row);
			}
			// Sorting by date, largest first, fixes the row order the assertions depend on. In the
			// last-week tab the call from six days ago comes after today's unknown call.
			hits.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
			for (Object[] row : hits) cursor.addRow(row);
			return cursor;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private CallLogProvider callLog;

	@Before
	public void setUp() {
		// With AsyncTasks running inline, the call log is loaded before setup() returns, so no
		// test has to wait for a background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The returned instance is the one the screen queries, so rows added to callLog.rows are
		// what the screen sees.
		callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
	}

	/**
	 * Local time on the day daysAgo before today, with seconds and millis zeroed; at(1, 9, 0) is
	 * yesterday at 09:00:00.000 in the default time zone.
	 */
	private static long at(int daysAgo, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Null CACHED_NAME marks an unknown caller. Today has two known calls from one contact and one
	 * unknown call; yesterday has one missed known call; six days ago has one missed unknown call.
	 */
	private void fillCallLog() {
		callLog.rows.add(new Object[] {"Alice Smith", "+15550001111", at(0, 9, 0), Calls.INCOMING_TYPE, 30L});
		callLog.rows.add(new Object[] {"Alice Smith", "+15550001111", at(0, 11, 0), Calls.OUTGOING_TYPE, 60L});
		callLog.rows.add(new Object[] {"Bob", "5550002222", at(1, 9, 0), Calls.MISSED_TYPE, 0L});
		callLog.rows.add(new Object[] {null, "5559990000", at(0, 10, 5), Calls.INCOMING_TYPE, 75L});
		callLog.rows.add(new Object[] {null, "5558880000", at(6, 12, 0), Calls.MISSED_TYPE, 0L});
	}

	/**
	 * When grantCallLog is false nothing is granted, so the screen takes its permission path.
	 * KEY_POSITION 4 selects the call details screen, and idling the looper runs the work posted
	 * during setup.
	 */
	private Activity openCallDetails(boolean grantCallLog) {
		if (grantCallLog) shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
		Intent intent = new Intent(app, HomeActivity.class).putExtra("KEY_POSITION", 4);
		Activity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click lets the handler's posted updates reach the grid and list before the
	 * assertions.
	 */
	private void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsShowKnownTilesAndUnknownRowsOfTheirWindow() {
		fillCallLog();
		Activity activity = openCallDetails(true);
		GridView grid = activity.findViewById(R.id.gridViewCallDetails);
		ListView list = activity.findViewById(R.id.listViewCallDetails);

		// Today: the incoming and outgoing calls from the same contact merge into one tile with a
		// count of 2. The single unknown call becomes the only list row.
		assertEquals(1, grid.getChildCount());
		assertEquals("Alice Smith", text(grid.getChildAt(0), R.id.contact_name_known));
		assertEquals("2", text(grid.getChildAt(0), R.id.total_call_count));
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("5559990000", text(row, R.id.contact_number_unknown));
		assertEquals("10:05 AM", text(row, R.id.call_time_unknown));
		// 75 seconds is split into whole minutes and the remaining seconds: 1 min 15 sec.
		assertEquals("1 min 15 sec", text(row, R.id.call_duration_unknown));
		assertEquals(R.drawable.received_call,
				shadowOf(((ImageView) row.findViewById(R.id.call_type_unknown)).getDrawable()).getCreatedFromResId());

		// Yesterday holds only the missed call from Bob. With no unknown calls the list is hidden
		// and the no-call section shows in its place.
		tap(activity, R.id.linearLayoutYesterdayCallTab);
		assertEquals(1, grid.getChildCount());
		assertEquals("Bob", text(grid.getChildAt(0), R.id.contact_name_known));
		assertEquals("1", text(grid.getChildAt(0), R.id.total_call_count));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.unKnownCallNoCallSection).getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		// The last-week window covers all five calls: two known contacts as tiles and two unknown
		// numbers as rows, with the older one second.
		tap(activity, R.id.linearLayoutLastWeekCallTab);
		assertEquals(2, grid.getChildCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getChildCount());
		assertEquals("5558880000", text(list.getChildAt(1), R.id.contact_number_unknown));
	}

	@Test
	public void tapFlipsTileToItsCountsAndSecondTapTurnsItBack() {
		fillCallLog();
		Activity activity = openCallDetails(true);
		GridView grid = activity.findViewById(R.id.gridViewCallDetails);

		// A first click flips the tile to its back child, which holds the per-type counts. That
		// gives 1 incoming and 1 outgoing, each with a trailing space, and an empty missed count
		// because there are no missed calls.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ViewFlipper tile = (ViewFlipper) grid.getChildAt(0);
		assertEquals(1, tile.getDisplayedChild());
		assertEquals("1 ", text(tile, R.id.textViewIncomingCallCount));
		assertEquals("1 ", text(tile, R.id.textViewOutgoingCallCount));
		assertEquals("", text(tile, R.id.textViewMissedCallCount));

		// The tile is fetched again after the click rather than reused, and a second click returns
		// the flipper to child 0.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewFlipper) grid.getChildAt(0)).getDisplayedChild());
	}

	@Test
	public void noCallsInWindowShowsBothNoCallSections() {
		// The provider has no rows, so every query returns an empty cursor.
		Activity activity = openCallDetails(true);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.knownCallNoCallSection).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.unKnownCallNoCallSection).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.gridViewCallDetails).getVisibility());
	}

	@Test
	public void withoutCallLogPermissionSettingsButtonOpensAppSettings() {
		// Without the permissions the permission section replaces the call data container. Its
		// button starts the app's own details page in system settings with request code 10.
		Activity activity = openCallDetails(false);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutPermissionSection).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutCallDataRootContainer).getVisibility());
		tap(activity, R.id.buttonPermissionSettings);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
		assertEquals(Uri.parse("package:" + app.getPackageName()), started.intent.getData());
		assertEquals(10, started.requestCode);
	}

	@Test
	public void deviceThatCannotCallShowsNotAvailableSection() {
		// PHONE_TYPE_NONE makes the device count as unable to place calls.
		shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		Activity activity = openCallDetails(true);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.relLayCallFeatureNotAvailableSection).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tabStructureTimePeriodSection).getVisibility());
	}

	@Test
	public void deviceThatCannotCallOpensSettingsFromThePermissionSection() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		// Even on a device that cannot call, a missing permission still shows the permission
		// section, and its button still starts settings with request code 10.
		Activity activity = openCallDetails(false);

		tap(activity, R.id.buttonPermissionSettings);
		assertEquals(10, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}
}
