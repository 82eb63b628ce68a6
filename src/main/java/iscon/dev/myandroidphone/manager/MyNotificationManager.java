package iscon.dev.myandroidphone.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.activity.SplashActivity;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.receivers.AppNotificationAlarmReceiver;

import java.util.Calendar;

/**
 * Static helpers that schedule, cancel and post this app's notifications. Every method uses the
 * application context, never an activity's.
 */
public class MyNotificationManager {

	/**
	 * This is the common method which is called to clear the scheduled App
	 * Notification Alarm
	 */
	public static void clearAppNotificationAlarm() {
		int length = 0;
		if (AppConstants.NOTIFICATIOHOUR.length == 0) {
			length = 0;
		} else {
			length = AppConstants.NOTIFICATIOHOUR.length;
		}
		Context context = MyAndroidApplication.getAppContext();
		Intent alarmIntent = new Intent(context, AppNotificationAlarmReceiver.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request codes 0 to length-1 must match those given in setAppNotificationAlarm. Extras
		// are not compared when matching a PendingIntent, so this extra-free intent still finds
		// each scheduled alarm.
		for (int i = 0; i < length; i++) {
			int alarmId = i;
			final PendingIntent appNotificationAlarmIntent = PendingIntent.getBroadcast(context, alarmId, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			try {
				alarmManager.cancel(appNotificationAlarmIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows a notification about the installation history.
	 * 
	 * @param total
	 *            total count shown in the notification text
	 * @param period
	 *            the period the apps were installed in, as shown to the user.
	 */
	public static void handleAppInstalledNotification(int total, String period) {
		try {
			Context context = MyAndroidApplication.getAppContext();
			Resources resources = context.getResources();
			// Cutting the time down to int gives each call a new id, so a new notification does
			// not replace an earlier one.
			int notificationId = (int) System.currentTimeMillis();
			NotificationCompat.Builder mBuilder = null;
			mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setSmallIcon(R.drawable.ic_notification_small);
			mBuilder.setContentTitle(context.getString(R.string.app_name));
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			Intent resultIntent = null;
			resultIntent = new Intent(context, HomeActivity.class);
			resultIntent.putExtra("KEY_POSITION", 1);

			/*
			 * This is required so that this resultInntent is identified as
			 * notification intent.
			 */
			resultIntent.putExtra("KEY_IS_NOTIFICATION_SCHEDULED", true);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the parents declared for SplashActivity in the manifest, so Back from
			// HomeActivity goes through that stack.
			stackBuilder.addParentStack(SplashActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// Every such notification shares request code 1. FLAG_UPDATE_CURRENT makes the latest
			// extras apply to all of them.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			// The action and the tap on the body fire the same PendingIntent. Auto-cancel removes
			// the notification once it is tapped.
			mBuilder.addAction(0, context.getString(R.string.search), resultPendingIntent).setAutoCancel(true);

			// The format arguments are the period first, then the total as a string.
			String msg = resources.getString(R.string.notification_text_for_installation_history, period,
					String.valueOf(total));

			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

			// Gets an instance of the NotificationManager service
			NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			/*
			 * fire the notification using the Notification manager
			 */
			mNotifyMgr.notify(notificationId, mBuilder.build());
		} catch (Exception e) {
			;
			e.printStackTrace();
		}
	}

	/**
	 * @return an <code>Calendar</code> instance
	 */
	public static Calendar initializeCalender() {
		return Calendar.getInstance();
	}

	/**
	 * This is the common method which is called to schedule the App
	 * Notification
	 */
	public static void scheduleAppNotification() {
		// Cancels the existing slots first, so that only the current AppConstants schedule stays
		// active.
		MyNotificationManager.clearAppNotificationAlarm();
		MyNotificationManager.setAppNotificationAlarm(AppConstants.NOTIFICATIONDAYS, AppConstants.NOTIFICATIOHOUR,
				AppConstants.NOTIFICATIOMINUTES, AppConstants.NOTIFICATIONTYPE);
	}

	/**
	 * This is the common method which schedules a weekly repeating alarm for
	 * each specified day of week, hour and minute
	 * 
	 * @param daysArray
	 * @param hourArray
	 * @param minuteArray
	 * @param type
	 */
	private static void setAppNotificationAlarm(int[] daysArray, int[] hourArray, int[] minuteArray, int[] type) {
		// Slot i reads daysArray, minuteArray and type at index i. Each must be at least as long
		// as hourArray. If one is shorter, the exception is only logged, and the slots before it
		// stay scheduled.
		try {
			Context context = MyAndroidApplication.getAppContext();
			int length = 0;
			if (hourArray.length == 0) {
				length = 0;
			} else {
				length = hourArray.length;
			}

			for (int i = 0; i < length; i++) {
				Calendar calendar = Calendar.getInstance();
				long currentTime = System.currentTimeMillis();
				calendar.setTimeInMillis(currentTime);
				// This moves within the current week. Seconds and milliseconds are kept from the
				// current time.
				calendar.set(Calendar.DAY_OF_WEEK, daysArray[i]);
				calendar.set(Calendar.HOUR_OF_DAY, hourArray[i]);
				calendar.set(Calendar.MINUTE, minuteArray[i]);
				long dateTime = calendar.getTimeInMillis();

				// If the slot has already passed this week, push it one week ahead. Example: now
				// is Wednesday 10:00 and the target is Monday 09:00, so the alarm goes to next
				// Monday.
				if (dateTime < currentTime) {
					calendar.add(Calendar.DAY_OF_MONTH, 7);
					dateTime = calendar.getTimeInMillis();
				}

				Intent alarmIntent = new Intent(context, AppNotificationAlarmReceiver.class);
				String alarmKey = "KEY_INTENT_NOTIFICATION_TYPE";
				alarmIntent.putExtra(alarmKey, type[i]);
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Request code i ties this alarm to slot i. Scheduling the same slot again
				// replaces it instead of adding another.
				final PendingIntent appTscNotificationAlarmIntent = PendingIntent.getBroadcast(context, i, alarmIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				/*
				 * This keeps alarm running unless cancelled
				 */
				long repeat = AlarmManager.INTERVAL_DAY * 7;

				// 7 * INTERVAL_DAY is 604,800,000 ms. RTC_WAKEUP wakes the device at that
				// wall-clock time.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, dateTime, repeat, appTscNotificationAlarmIntent);
			}
		} catch (Exception e) {
			Log.e("MyAndroid", "There is some problem while setting the alarm for App Notification");
		}
	}

}
