/*
 * Runs the weekly alarm task chosen by the intent's notification type: only
 * NOTIFICATION_TYPE_INSTALLED_APPS triggers the recently installed apps notice, while a missing
 * extra reads as -1 and, like any other type, does nothing.
 */
package iscon.dev.myandroidphone.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.manager.MyAppsTaskManager;

/**
 * Receives the weekly alarms that MyNotificationManager schedules and runs the matching task.
 */
public class AppNotificationAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int notificationType = intent.getIntExtra("KEY_INTENT_NOTIFICATION_TYPE", -1);
		if (notificationType == AppConstants.NOTIFICATION_TYPE_INSTALLED_APPS) {
			MyAppsTaskManager.notifyRecentlyInstalledApps();
		}
	}
}
