package iscon.dev.myandroidphone.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * This is the common class which handle the permission behavior
 */
public class PermissionManager {

	/**
	 * This method handles the situation whenever there is a need for specified
	 * permission
	 * 
	 * @param activity
	 * @param neededPermissions
	 * @param requestCode
	 */
	public static void handleRequestForPermission(Activity activity, String neededPermissions[], int requestCode) {
		// The result arrives in the activity's onRequestPermissionsResult under requestCode.
		PermissionManager.requestForPermission(activity, requestCode, neededPermissions);
	}

	/**
	 * This method requests the user to grant the specified permissions.
	 * 
	 * @param activity
	 * @param requestCode
	 * @param permissionsRequired
	 */
	private static void requestForPermission(Activity activity, int requestCode, String permissionsRequired[]) {
		ActivityCompat.requestPermissions(activity, permissionsRequired, requestCode);
	}

	/**
	 * This method verifies the status of permission
	 * 
	 * @param permissionName
	 * @param context
	 * @return
	 */
	public static boolean checkPermissionstatus(String permissionName, Context context) {
		boolean status = true;
		int permissionStatus = ContextCompat.checkSelfPermission(context, permissionName);
		// Any value other than PERMISSION_DENIED, such as PERMISSION_GRANTED, counts as true.
		if (permissionStatus == PackageManager.PERMISSION_DENIED) {
			status = false;
		} else {
			status = true;
		}
		return status;
	}

}
