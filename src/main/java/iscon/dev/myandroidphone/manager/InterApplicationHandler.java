package iscon.dev.myandroidphone.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens screens of other applications, such as the system settings.
 */
public class InterApplicationHandler {

	/**
	 * Opens this app's page in the system settings; the result comes back under requestCode.
	 */
	public static void openSettings(Activity activity, int requestCode) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, requestCode);
	}
}
