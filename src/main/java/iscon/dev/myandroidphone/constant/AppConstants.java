package iscon.dev.myandroidphone.constant;

import android.Manifest;

import java.util.Calendar;

/**
 * Constants shared by the screens, the managers and the notification schedule.
 */
public class AppConstants {

	/** Runtime permissions, each requested on its own. */
	public static final String[] PERMISSION_READ_CALL_LOG = {Manifest.permission.READ_CALL_LOG};
	public static final String[] PERMISSION_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};
	public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
	public static final String[] PERMISSION_READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

	/** Languages the app formats numbers and durations for; Arabic runs right to left. */
	public static final String[] supportedLangs = {"en", "ar"};

	/** The screenshot option codes, one page each; drawable "screenshot_option_" + code. */
	public static final String[] SCREENSHOT_OPTIONS_STACK = {"power_vol_down", "home_vol_down", "power_home",
			"power_vol_up"};

	/** Type of the installed-apps notification, sent with its alarm. */
	public static final int NOTIFICATION_TYPE_INSTALLED_APPS = 1;

	/** One weekly slot for each index: day of week, hour, minute and notification type. */
	public static final int[] NOTIFICATIONDAYS = {Calendar.SUNDAY};
	public static final int[] NOTIFICATIOHOUR = {11};
	public static final int[] NOTIFICATIOMINUTES = {0};
	public static final int[] NOTIFICATIONTYPE = {NOTIFICATION_TYPE_INSTALLED_APPS};

	private static final long ONE_DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	/** The time that far before now, in milliseconds. */
	public static final long DATE_BEFORE_7DAYS = System.currentTimeMillis() - 7 * ONE_DAY_IN_MILLIS;
	public static final long DATE_BEFORE_1MONTH = System.currentTimeMillis() - 30 * ONE_DAY_IN_MILLIS;
	public static final long DATE_BEFORE_3MONTHS = System.currentTimeMillis() - 90 * ONE_DAY_IN_MILLIS;
}
