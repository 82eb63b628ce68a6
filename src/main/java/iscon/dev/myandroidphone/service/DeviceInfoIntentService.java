package iscon.dev.myandroidphone.service;

import android.app.IntentService;
import android.content.Intent;

import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.exception.MyAndroidServiceException;
import iscon.dev.myandroidphone.manager.DeviceInfoManager;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.model.DeviceScreenshot;
import iscon.dev.myandroidphone.util.AppLog;

/**
 * Runs the device-info web service tasks off the main thread: "SAVE" sends the chosen screenshot
 * option, "GET" fetches the option known for this device model.
 */
public class DeviceInfoIntentService extends IntentService {

	private static final String TAG = "DeviceInfoIntentService";

	public DeviceInfoIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String task = intent.getStringExtra("INTENT_SERVICE_TASK");
		try {
			if ("SAVE".equals(task)) {
				DeviceInfoManager.saveDeviceInfo(
						(DeviceScreenshot) intent.getSerializableExtra("INTENT_KEY_DEVICE_SCREENSHOT"));
			} else if ("GET".equals(task)) {
				DeviceInfoManager.getDeviceInfo(DeviceManager.getDeviceInfo());
			}
		} catch (AppException e) {
			AppLog.e(TAG, e.getErrorCode() + " " + e.getErrorMessage(), e);
		} catch (Exception e) {
			// checkError raises MyAndroidServiceException without a throws clause.
			if (!(e instanceof MyAndroidServiceException)) {
				throw (RuntimeException) e;
			}
			AppLog.e(TAG, "Service error " + ((MyAndroidServiceException) e).getErrorCode(), e);
		}
	}
}
