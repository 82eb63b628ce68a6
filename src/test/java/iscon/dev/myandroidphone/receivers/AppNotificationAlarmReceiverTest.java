/*
 * Tests the weekly alarm that SplashActivity schedules and the notification its broadcast posts.
 * Setup launches SplashActivity and keeps the scheduled alarm. Each test installs apps a given
 * number of days ago, sends the alarm's saved intent directly instead of advancing the clock, and
 * reads the posted notifications. The text names the period the new apps fall in, with the count
 * 1. The weekly test also opens the notification's HomeActivity and checks that the list runs
 * newest first.
 */
package iscon.dev.myandroidphone.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.activity.SplashActivity;
import iscon.dev.myandroidphone.model.InstalledApplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationAlarmReceiverTest {
	/**
	 * One day in milliseconds, used to back-date install times.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private Application app;
	private ShadowPackageManager packageManager;
	private List<ShadowAlarmManager.ScheduledAlarm> alarms;
	private ShadowAlarmManager.ScheduledAlarm alarm;

	/** Starts the app as the launcher does and keeps the alarm SplashActivity schedules. */
	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		packageManager = shadowOf(app.getPackageManager());
		// The app under test is launchable too: a year old, it falls in no period.
		packageManager.getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
				System.currentTimeMillis() - 365 * DAY;
		Robolectric.buildActivity(SplashActivity.class).setup();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// The weekly test asserts this is the only alarm scheduled.
		alarm = alarms.get(0);
	}

	/**
	 * Registers a launchable package installed daysAgo days ago; its label is set on the
	 * ApplicationInfo.
	 */
	private void install(String name, int daysAgo) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = "test." + name;
		packageInfo.firstInstallTime = System.currentTimeMillis() - daysAgo * DAY;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageInfo.packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = name;
		packageManager.installPackage(packageInfo);
		ComponentName activity = new ComponentName(packageInfo.packageName, packageInfo.packageName + ".Main");
		packageManager.addActivityIfNotPresent(activity);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(activity, launcher);
	}

	/** Fires the scheduled alarm's broadcast and returns the notifications posted. */
	private List<Notification> fireAlarm() {
		// Sending the PendingIntent's saved intent runs the receiver now; idling delivers the
		// broadcast before the notifications are read.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Expects exactly one notification whose text is the installation-history string filled with
	 * the period text and the count "1".
	 */
	private void assertNotifies(int period, List<Notification> notifications) {
		assertEquals(1, notifications.size());
		assertEquals(app.getString(R.string.notification_text_for_installation_history, app.getString(period), "1"),
				notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void weeklyAlarmNotifiesNewAppsOfTheLastWeekAndOpensThemNewestFirst() {
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Repeats every 7 days, with a first trigger no earlier than a minute ago and less than a
		// week ahead.
		assertEquals(7 * DAY, alarm.interval);
		assertTrue(alarm.triggerAtTime >= System.currentTimeMillis() - 60000
				&& alarm.triggerAtTime < System.currentTimeMillis() + 7 * DAY);
		// The trigger falls on a Sunday at 11:00.
		assertEquals(Calendar.SUNDAY, trigger.get(Calendar.DAY_OF_WEEK));
		assertEquals(11, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, trigger.get(Calendar.MINUTE));

		// A 2-day-old and a 40-day-old app: the text still names the last 7 days with count 1.
		install("Older", 40);
		install("Recent", 2);
		List<Notification> notifications = fireAlarm();
		assertNotifies(R.string.last_7days, notifications);

		// The content intent may carry several intents; the last one opens HomeActivity.
		Intent[] intents = shadowOf(notifications.get(0).contentIntent).getSavedIntents();
		Intent open = intents[intents.length - 1];
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		// Runs AsyncTask work on the calling thread instead of a background executor, so the list
		// is filled by the time the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) home.findViewById(R.id.listViewApps);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			names.add(((InstalledApplicationInfo) listView.getAdapter().getItem(i)).getApplicationName());
		}
		// Install age orders the list: Recent (2 days), Older (40 days), then this app (a year).
		assertEquals(Arrays.asList("Recent", "Older", app.getString(R.string.app_name)), names);
	}

	@Test
	public void onlyAnAppOfTheLastMonthGivesTheMonthText() {
		// The month reaches 30 days back, so a 40-day-old app would fall in the 3-month period.
		install("Month", 20);
		assertNotifies(R.string.last_month, fireAlarm());
	}

	@Test
	public void oneAppOfTheLastThreeMonthsGivesTheThreeMonthText() {
		// 60 days is beyond the 30-day month but inside the 3-month period.
		install("Quarter", 60);
		assertNotifies(R.string.last_3moths, fireAlarm());
	}

	@Test
	public void noNewAppGivesNoNotification() {
		// Only this app is installed, and it is a year old, so no period has a new app.
		assertTrue(fireAlarm().isEmpty());
	}
}
