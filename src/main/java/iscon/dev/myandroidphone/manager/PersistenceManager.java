/*
 * Saves and reads device facts in the default SharedPreferences: front and back camera status and
 * resolutions, average photo size per category and camera, and a screenshot option keyed by the
 * platform API level. It also works out storage sizes with StatFs. The public
 * persistDeviceCameraInfo queues the status keys and numbered width/height keys on one editor,
 * then commits once. getDeviceCamerasInfoFromPersistentCache reads them back through
 * getDeviceCameraDetailFromCache and prepareCameraResolutions. In the stored status values, 1
 * means resolutions were saved, 3 means none could be saved or read, and -1 is the read default
 * when nothing is stored.
 */
package iscon.dev.myandroidphone.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StatFs;
import android.preference.PreferenceManager;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.model.CameraDetail;
import iscon.dev.myandroidphone.model.CameraResolution;
import iscon.dev.myandroidphone.model.DeviceCameras;
import iscon.dev.myandroidphone.util.AppUtil;

import java.util.ArrayList;

/**
 * This is the class to represent the persistence management of data in the
 * device
 */
public class PersistenceManager {

	/**
	 * Returns 0 for a null path, -1 if StatFs throws, and otherwise available blocks times block
	 * size; for example, 1000 blocks of 4096 bytes gives 4,096,000.
	 */
	public static long getAvailableMemorySize(String path) {
		long size = 0;
		if (path == null) {
			size = 0;
		} else {
			// Preset to -1 so that a StatFs failure can be told apart from the 0 returned for a
			// null path.
			size = -1;
			try {
				StatFs statFs = new StatFs(path);
				long availableBlocks = statFs.getAvailableBlocks();
				long blockSize = statFs.getBlockSize();
				size = availableBlocks * blockSize;
			} catch (Exception e) {
				;
			}
		}
		return size;
	}

	/**
	 * This priovides the average size of the camera photo last time stored
	 * 
	 * @param category
	 * @param frontCam
	 * @return
	 */
	public static long getAverageSizeCameraPhoto(String category, boolean frontCam) {
		long size = 0l;
		String camAvgSizeKey;
		if (frontCam == true) {
			// The category is appended with no separator, so these keys must match the ones built
			// in persistAverageSizeCameraPhoto character for character.
			camAvgSizeKey = "KEY_PHOTO_CATEGORY_FRONT_CAM_AVG_FILE_SIZE" + category;
		} else {
			camAvgSizeKey = "KEY_PHOTO_CATEGORY_BACK_CAM_AVG_FILE_SIZE" + category;
		}
		Context context = MyAndroidApplication.getAppContext();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Gives 0 when no size was stored; the writer never stores a value of 0 or less, so 0
		// always means no data.
		size = pref.getLong(camAvgSizeKey, 0l);
		return size;
	}

	/**
	 * Builds a CameraDetail from the cached status. Only status 1 gets a position and resolutions;
	 * any other status, including -1 for never stored, is returned with only the status set.
	 */
	private static CameraDetail getDeviceCameraDetailFromCache(boolean frontCam, SharedPreferences pref) {
		CameraDetail deviceCameraDetail = null;
		deviceCameraDetail = new CameraDetail();
		try {
			int cameraStatus;
			if (frontCam == true) {
				cameraStatus = pref.getInt("KEY_FRONT_CAMERA_STATUS", -1);
			} else {
				cameraStatus = pref.getInt("KEY_BACK_CAMERA_STATUS", -1);
			}
			deviceCameraDetail.setCameraStatus(cameraStatus);
			if (cameraStatus == 1) {
				deviceCameraDetail = initializeCameraDetail(frontCam, deviceCameraDetail);
				ArrayList<CameraResolution> resolutions = prepareCameraResolutions(frontCam, pref);
				if (resolutions != null && resolutions.size() != 0) {
					deviceCameraDetail.setCameraResoutions(resolutions);
				} else {
					// A status of 1 with no stored resolution count is downgraded to 3, which is
					// the same status the writer uses when no valid resolution exists.
					deviceCameraDetail.setCameraStatus(3);
				}
			}
			return deviceCameraDetail;
		} catch (Exception e) {
			;
		}
		// Reading the cached info failed
		if (deviceCameraDetail != null) {
			// Reached only when the try block threw; the detail is then marked 3 so callers treat
			// the camera as unreadable.
			deviceCameraDetail.setCameraStatus(3);
		}
		return deviceCameraDetail;
	}

	/**
	 * This gets the device camera info persisted last time.
	 * 
	 * @return an instance of <code>DeviceCameras</code> if it is available
	 */
	public static DeviceCameras getDeviceCamerasInfoFromPersistentCache() {
		DeviceCameras deviceCameras = null;
		deviceCameras = new DeviceCameras();
		try {
			Context context = MyAndroidApplication.getAppContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			// The same SharedPreferences instance is passed to both camera reads. On an exception,
			// a DeviceCameras with whatever fields were already set is returned.
			CameraDetail frontCameraDetail = getDeviceCameraDetailFromCache(true, pref);
			if (frontCameraDetail != null) {
				deviceCameras.setFrontCameraDetail(frontCameraDetail);
				deviceCameras.setFrontCameraStatus(frontCameraDetail.getCameraStatus());
			}

			CameraDetail backCameraDetail = getDeviceCameraDetailFromCache(false, pref);
			if (backCameraDetail != null) {
				deviceCameras.setBackCameraDetail(backCameraDetail);
				deviceCameras.setBackCameraStatus(backCameraDetail.getCameraStatus());
			}
		} catch (Exception e) {
			;
		}
		return deviceCameras;
	}

	/**
	 * This provides the device screen shot info if any saved earlier
	 * 
	 * @return
	 */
	public static String getDeviceScreenShotInfo() {
		String result = null;
		try {
			Context context = MyAndroidApplication.getAppContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// Returns null when nothing is stored for the current API level, or if reading throws.
			result = pref.getString(getScreenshotOptionKey(), null);
		} catch (Exception e) {
			;
		}
		return result;
	}

	/**
	 * With API level 23, for example, this gives "KEY_DEVICE_SCREEN_SHOT_OPTION_23". After a
	 * platform upgrade, the value stored under the old level is no longer found.
	 */
	private static String getScreenshotOptionKey() {
		int currentApiVersion = Build.VERSION.SDK_INT;
		String KEY_DEVICE_SCREEN_SHOT_OPTION_PREFIX = "KEY_DEVICE_SCREEN_SHOT_OPTION_";
		return KEY_DEVICE_SCREEN_SHOT_OPTION_PREFIX + currentApiVersion;
	}

	/**
	 * Built with the same API-level suffix as the option key, so the verified flag is tied to the
	 * same platform level as the option.
	 */
	private static String getScreenshotOptionVerifiedKey() {
		int currentApiVersion = Build.VERSION.SDK_INT;
		String KEY_DEVICE_SCREEN_SHOT_VERIFIED_OPTION_PREFIX = "KEY_IS_DEVICE_SCREEN_SHOT_VERIFIED_";
		return KEY_DEVICE_SCREEN_SHOT_VERIFIED_OPTION_PREFIX + currentApiVersion;
	}

	/**
	 * This gets the total size of the storage at the specified path on the device
	 * 
	 * @param path
	 *            internal or external i.e telephone internal memory or external
	 *            storage (SD card)
	 * @return the total size
	 */
	public static long getTotalMemorySize(String path) {
		// Uses the same convention as getAvailableMemorySize (0 for a null path, -1 on failure),
		// but multiplies by the total block count instead of the available blocks.
		long size = 0;
		if (path == null) {
			size = 0;
		} else {
			size = -1;
			try {
				StatFs statFs = new StatFs(path);
				long totalBlocks = statFs.getBlockCount();
				long blockSize = statFs.getBlockSize();
				size = totalBlocks * blockSize;
			} catch (Exception e) {
				;
			}
		}
		return size;
	}

	/**
	 * Sets the position string on the given instance and returns that same instance, not a copy.
	 */
	private static CameraDetail initializeCameraDetail(boolean frontCam, CameraDetail deviceCameraDetail) {
		String cameraPositionValue;
		if (frontCam == true) {
			cameraPositionValue = "CAMERA_POSITION_FRONT";
		} else {
			cameraPositionValue = "CAMERA_POSITION_BACK";
		}
		deviceCameraDetail.setCameraPosition(cameraPositionValue);
		return deviceCameraDetail;
	}

	/**
	 * This verifies whether the camera information is available or not.
	 * 
	 * @return <code>true</code> if camare info is available
	 */
	public static boolean isCameraInfoAvailableFromPersistentCache() {
		boolean result = false;
		try {
			int frontCameraStatus;
			int backCameraStatus;
			Context context = MyAndroidApplication.getAppContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			frontCameraStatus = pref.getInt("KEY_FRONT_CAMERA_STATUS", -1);
			backCameraStatus = pref.getInt("KEY_BACK_CAMERA_STATUS", -1);
			// True only when both statuses are 1 or 2; a missing value (-1) or a 3 for either
			// camera gives false.
			if ((frontCameraStatus == 1 || frontCameraStatus == 2) && (backCameraStatus == 1 || backCameraStatus == 2)) {
				result = true;
			}
		} catch (Exception e) {
			;
		}
		return result;
	}

	public static boolean isScreenshotOptionVerified() {
		boolean isVerified = false;
		Context context = MyAndroidApplication.getAppContext();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// False when no flag was ever stored for the current API level.
		isVerified = pref.getBoolean(getScreenshotOptionVerifiedKey(), false);
		return isVerified;
	}

	/**
	 * This persists the size of each category of photos.
	 * 
	 * @param category
	 * @param frontCam
	 * @param avgSize
	 */
	public static void persistAverageSizeCameraPhoto(String category, boolean frontCam, long avgSize) {
		// Sizes of 0 or less are ignored, which leaves any earlier stored value unchanged.
		if (avgSize > 0) {
			String camAvgSizeKey;
			if (frontCam == true) {
				camAvgSizeKey = "KEY_PHOTO_CATEGORY_FRONT_CAM_AVG_FILE_SIZE" + category;
			} else {
				camAvgSizeKey = "KEY_PHOTO_CATEGORY_BACK_CAM_AVG_FILE_SIZE" + category;
			}
			Context context = MyAndroidApplication.getAppContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong(camAvgSizeKey, avgSize);
			editor.commit();
		}
	}

	/**
	 * This persists the device camera info.
	 * 
	 * @param deviceCameras
	 */
	public static void persistDeviceCameraInfo(DeviceCameras deviceCameras) {
		// The statuses taken from DeviceCameras are written first. The per-camera overload may
		// then put the same status key again on this editor, and the later put wins. For example,
		// a front status of 1 with no valid resolutions is saved as 3. A null argument throws, the
		// exception is swallowed, and nothing is written.
		try {
			Context context = MyAndroidApplication.getAppContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			int frontCameraStatus = deviceCameras.getFrontCameraStatus();
			int backCameraStatus = deviceCameras.getBackCameraStatus();
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("KEY_FRONT_CAMERA_STATUS", frontCameraStatus);
			editor.putInt("KEY_BACK_CAMERA_STATUS", backCameraStatus);
			CameraDetail frontCameraDetail = deviceCameras.getFrontCameraDetail();
			if (frontCameraDetail != null) {
				persistDeviceCameraInfo(true, frontCameraDetail, editor);
			}

			CameraDetail backCameraDetail = deviceCameras.getBackCameraDetail();
			if (backCameraDetail != null) {
				persistDeviceCameraInfo(false, backCameraDetail, editor);
			}

			// A single commit writes the statuses and all resolution keys together.
			editor.commit();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Holds the resolution-count key for whichever camera the overload is writing. It is
	 * reassigned at the start of every call, before it is used.
	 */
	private static String sharePrefKeyNoOfResolutions;

	/**
	 * Acts only when the camera status is 1. It stores each resolution that has a nonzero width
	 * and height under 1-based numbered keys. For example, the list 640x480, 0x0, 1280x720 becomes
	 * entries _1 and _2 with a count of 2. Numbered keys left from an earlier, longer list stay in
	 * place, but readers stop at the count.
	 */
	private static void persistDeviceCameraInfo(boolean frontCam, CameraDetail cameraDetail,
			SharedPreferences.Editor editor) {
		String sharePrefKeyResolutionWidth;
		String sharePrefKeyResolutionHeight;
		String sharePrefKeyCameraStatus;
		int cameraStatus;

		if (frontCam == true) {
			sharePrefKeyNoOfResolutions = "KEY_FRONT_CAMERA_NO_OF_RESOLUTIONS";
			sharePrefKeyResolutionWidth = "KEY_FRONT_CAMERA_WIDTH";
			sharePrefKeyResolutionHeight = "KEY_FRONT_CAMERA_HEIGHT";
			sharePrefKeyCameraStatus = "KEY_FRONT_CAMERA_STATUS";
		} else {
			sharePrefKeyNoOfResolutions = "KEY_BACK_CAMERA_NO_OF_RESOLUTIONS";
			sharePrefKeyResolutionWidth = "KEY_BACK_CAMERA_WIDTH";
			sharePrefKeyResolutionHeight = "KEY_BACK_CAMERA_HEIGHT";
			sharePrefKeyCameraStatus = "KEY_BACK_CAMERA_STATUS";
		}

		cameraStatus = cameraDetail.getCameraStatus();
		if (cameraStatus == 1) {
			ArrayList<CameraResolution> cameraResolutions = cameraDetail.getCameraResoutions();
			boolean hasResolution = false;
			int resolutionWidth = 0;
			int resolutionHeight = 0;
			int totalResolution = 0;
			if (cameraResolutions != null) {
				for (CameraResolution cameraResolution : cameraResolutions) {
					if (cameraResolution != null) {
						resolutionWidth = cameraResolution.getResolutionWidth();
						resolutionHeight = cameraResolution.getResolutionHeight();
					}
					// The null check is repeated so that a null entry is skipped; otherwise it
					// would reuse the width and height left over from the previous element.
					if (cameraResolution != null && resolutionWidth != 0 && resolutionHeight != 0) {
						totalResolution++;
						hasResolution = true;
						editor.putInt(sharePrefKeyResolutionWidth + "_" + totalResolution, resolutionWidth);
						editor.putInt(sharePrefKeyResolutionHeight + "_" + totalResolution, resolutionHeight);
					}
				}
			}
			if (hasResolution) {
				editor.putInt(sharePrefKeyNoOfResolutions, totalResolution);
				editor.putInt(sharePrefKeyCameraStatus, 1);
			} else {
				// With no valid resolution, the count key is not written, so any older count
				// remains. Status 3 stops readers before they look at it.
				editor.putInt(sharePrefKeyCameraStatus, 3);
			}
		}
	}

	/**
	 * This persists the device screen shot info
	 * 
	 * @param result
	 */
	public static void persistDeviceScreenshotOption(String result) {
		try {
			// When AppUtil.containsData rejects the result, nothing is written and any earlier
			// option is kept.
			if (AppUtil.containsData(result)) {
				Context context = MyAndroidApplication.getAppContext();
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(getScreenshotOptionKey(), result);
				editor.commit();
			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Works like the single-argument overload, but in the same commit it also stores the verified
	 * flag under its API-level key.
	 */
	public static void persistDeviceScreenshotOption(String result, boolean isVerified) {
		try {
			if (AppUtil.containsData(result)) {
				Context context = MyAndroidApplication.getAppContext();
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(getScreenshotOptionKey(), result);
				editor.putBoolean(getScreenshotOptionVerifiedKey(), isVerified);
				editor.commit();
			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Reads the count, then width and height keys 1 through count. A missing key reads as 0 and is
	 * still added to the list. An absent or zero count yields an empty list, which the caller
	 * turns into status 3.
	 */
	private static ArrayList<CameraResolution> prepareCameraResolutions(boolean frontCam, SharedPreferences pref) {
		ArrayList<CameraResolution> cameraResolutions = new ArrayList<CameraResolution>();
		// The back-camera keys are the defaults and are replaced only when frontCam is true.
		String sharePrefKeyResolutionWidth = "KEY_BACK_CAMERA_WIDTH";
		String sharePrefKeyResolutionHeight = "KEY_BACK_CAMERA_HEIGHT";
		String sharePrefKeyNoOfResolutions = "KEY_BACK_CAMERA_NO_OF_RESOLUTIONS";

		if (frontCam == true) {
			sharePrefKeyResolutionWidth = "KEY_FRONT_CAMERA_WIDTH";
			sharePrefKeyResolutionHeight = "KEY_FRONT_CAMERA_HEIGHT";
			sharePrefKeyNoOfResolutions = "KEY_FRONT_CAMERA_NO_OF_RESOLUTIONS";
		}

		int noOfResolutions = pref.getInt(sharePrefKeyNoOfResolutions, 0);
		if (noOfResolutions > 0) {
			for (int index = 1; index <= noOfResolutions; index++) {
				try {
					CameraResolution resolution = new CameraResolution();
					int width = pref.getInt(sharePrefKeyResolutionWidth + "_" + index, 0);
					int height = pref.getInt(sharePrefKeyResolutionHeight + "_" + index, 0);
					resolution.setResolutionWidth(width);
					resolution.setResolutionHeight(height);
					cameraResolutions.add(resolution);
				} catch (Exception e) {
					;
				}
			}

		}
		return cameraResolutions;
	}

}
