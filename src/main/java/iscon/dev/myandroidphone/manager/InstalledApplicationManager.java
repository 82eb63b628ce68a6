package iscon.dev.myandroidphone.manager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import iscon.dev.myandroidphone.application.MyAndroidApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed applications from the PackageManager.
 */
public class InstalledApplicationManager {

	/**
	 * @return the launchable activities (ACTION_MAIN with CATEGORY_LAUNCHER) of the installed apps
	 */
	public static List<ResolveInfo> getInstalledApplications() {
		PackageManager packageManager = MyAndroidApplication.getAppContext().getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return new ArrayList<ResolveInfo>(packageManager.queryIntentActivities(launcherIntent, 0));
	}
}
