/*
 * Collects facts about the device's cameras through the legacy android.hardware.Camera API.
 * getDeviceCamerasInfo walks every camera index and asks getCameraDetail for each one.
 * getCameraDetail reads the facing direction and then calls getCameraResolution, which briefly
 * opens the camera to list its picture sizes. Status values are written in several places, so the
 * last write wins: 3 is set first, then raised to 1 once at least one usable size is found, and
 * reset to 3 if the camera cannot be opened.
 */
package iscon.dev.myandroidphone.manager;

import android.hardware.Camera;

import iscon.dev.myandroidphone.exception.CameraNotAccessibleException;
import iscon.dev.myandroidphone.model.CameraDetail;
import iscon.dev.myandroidphone.model.CameraResolution;
import iscon.dev.myandroidphone.model.DeviceCameras;

import java.util.ArrayList;
import java.util.List;

public class DeviceCameraManager {

	/*************************************************************************************************************************
	 * This method closes the camera
	 * 
	 * 
	 * *************************************************************************************************************************
	 */
	private static void closeCamera(Camera camera) {
		// Errors from release are swallowed so that calling this from a finally block never
		// replaces the exception or result already in flight.
		if (camera != null) {
			try {
				camera.release();
			} catch (Exception e) {
			}
		}

	}

	/*************************************************************************************************************************
	 * This method gets the camera details such as back and front camera status,
	 * allowed resolutions in both cameras
	 * 
	 *@param index
	 *            index of camera
	 * @return return the camera detail of camera.
	 *         *************************************************************************************************************************
	 */
	private static CameraDetail getCameraDetail(int index) {
		CameraDetail cameraDetail = null;
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			// If this call throws, no detail has been created yet, and the outer catch ends up
			// returning null, which the caller skips.
			Camera.getCameraInfo(index, info);
			cameraDetail = new CameraDetail();
			if (info != null) {

				// Only front and back facings get a position; any other facing leaves the position
				// null, so getDeviceCamerasInfo ignores that camera.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraDetail
							.setCameraPosition("CAMERA_POSITION_FRONT");
					cameraDetail
							.setCameraStatus(3);

				} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraDetail
							.setCameraPosition("CAMERA_POSITION_BACK");
					cameraDetail
							.setCameraStatus(3);

				}

				// getCameraResolution may raise the status to 1 as a side effect on this same
				// object.
				try {
					cameraDetail
							.setCameraResoutions(getCameraResolution(
									cameraDetail, index));

				} catch (CameraNotAccessibleException ex) {
					cameraDetail
							.setCameraStatus(3);
				}

			}
		} catch (Exception e) {
			// The detail is already built, so whatever was gathered before the failure is
			// returned.
			if (cameraDetail != null) {
				return cameraDetail;
			} else {
				try {
					cameraDetail
							.setCameraStatus(3);
				} catch (Exception ex) {

				}

			}
		}
		return cameraDetail;
	}

	/*************************************************************************************************************************
	 * This method gets the allowed resolutions of camera
	 * 
	 * @param cameraDetail
	 *            camera detail of camera.
	 * @param index
	 *            index of camera
	 * @return return the resolutions of camera.
	 *         *************************************************************************************************************************
	 */
	private static ArrayList<CameraResolution> getCameraResolution(
			CameraDetail cameraDetail, int index)
			throws CameraNotAccessibleException {
		ArrayList<CameraResolution> resolutionList = null;
		Camera camera = null;
		boolean succeed = false;
		try {
			// An opened camera is held exclusively, so it must be released in the finally block
			// below, or later opens of the same index fail.
			camera = Camera.open(index);
			if (camera != null) {
				Camera.Parameters params = camera.getParameters();
				if (params != null) {
					List<Camera.Size> supportedSizes = params
							.getSupportedPictureSizes();
					int size = 0;
					if (supportedSizes != null) {
						size = supportedSizes.size();
					}
					resolutionList = new ArrayList<CameraResolution>();
					// A failure on one size is caught inside the loop, so only that size is
					// skipped and the rest are still read.
					for (int i = 0; i < size; i++) {
						CameraResolution resolution = null;
						try {
							Camera.Size availableSize = supportedSizes.get(i);
							if (availableSize != null) {
								resolution = new CameraResolution();
								// Sizes with a zero dimension are dropped; for example, 0x480 and
								// 640x480 yield a single 640x480 resolution and set succeed.
								if (availableSize.height != 0
										&& availableSize.width != 0) {
									resolution
											.setResolutionHeight(availableSize.height);
									resolution
											.setResolutionWidth(availableSize.width);
									resolutionList.add(resolution);
									succeed = true;
								}
							}
						} catch (Exception e) {

						}
					}
				}
			} else {
				throw new CameraNotAccessibleException();
			}
		} catch (Exception e) {
			// Every failure reaches the caller as CameraNotAccessibleException, so getCameraDetail
			// needs only one catch for it.
			if (e instanceof CameraNotAccessibleException) {
				throw ((CameraNotAccessibleException) e);
			} else {
				throw new CameraNotAccessibleException(e);
			}
		} finally {
			// Runs on success and on failure alike. The status is raised to 1 only if at least one
			// size was kept, even when an exception is then propagating.
			closeCamera(camera);
			if (succeed) {
				cameraDetail
						.setCameraStatus(1);
			}

		}
		return resolutionList;
	}

	/*************************************************************************************************************************
	 * This method gets the camera detail of both camera
	 * 
	 * @return return the camera.
	 *         *************************************************************************************************************************
	 */
	public static DeviceCameras getDeviceCamerasInfo() {
		DeviceCameras deviceCameras = new DeviceCameras();
		try {
			// If two cameras report the same position, the later index overwrites the earlier one
			// in that slot.
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				CameraDetail cameraDetail = getCameraDetail(i);
				if (cameraDetail != null) {
					String position = cameraDetail.getCameraPosition();
					if (position != null) {
						if (position
								.equals("CAMERA_POSITION_BACK")) {
							deviceCameras.setBackCameraDetail(cameraDetail);
							deviceCameras.setBackCameraStatus(cameraDetail
									.getCameraStatus());
						} else if (position
								.equals("CAMERA_POSITION_FRONT")) {
							deviceCameras.setFrontCameraDetail(cameraDetail);
							deviceCameras.setFrontCameraStatus(cameraDetail
									.getCameraStatus());
						}
					}
				}
			}
		} catch (Exception e) {
			// Details stored before the failure are kept, but both statuses are forced to 3.
			deviceCameras
					.setFrontCameraStatus(3);
			deviceCameras
					.setBackCameraStatus(3);
		}
		return deviceCameras;
	}
}
