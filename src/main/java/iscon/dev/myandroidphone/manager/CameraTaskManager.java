package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.exception.CameraDirectoryNotAvailableException;
import iscon.dev.myandroidphone.model.CameraDetail;
import iscon.dev.myandroidphone.model.CameraResolution;
import iscon.dev.myandroidphone.model.DeviceCameras;
import iscon.dev.myandroidphone.model.PhotoCategoryInfo;
import iscon.dev.myandroidphone.model.PhotoRemaining;
import iscon.dev.myandroidphone.model.PhotoRemainingContainer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This is the central task manager to be used by manager involved in analyzing the remaining photos for device and 
 * fetching the camera information of the connected android device. In order to compute remaining photos, this manager
 * interacts with media content provider to hoock the photos saved on the connected android device. The number of
 * photos remaining are then computed on the basis of average photo size for the given set of camera resolutions.
 * If the persistent cache is filled with the existing average photo size for any of the camera resolution,
 * then it is fetched from cache. Otherwise its computed at runtime and stored in the cache to the used for later usage.
 *
 */
public class CameraTaskManager {

	
	/**
	 * The front camera count is written to this shared static field on every call that produces
	 * one; the back camera count uses a local variable.
	 */
	private static int remainingPhotos;
	
	/**
	 * Calculates the average camera picture size for the given camera resolution
	 *
	 * @param cameraPixels refers to size of camera in megapixels for which average picture size needs to be found.
	 * @return always 0.
	 */
	private static long calculateAverageCameraPictureSize(float cameraPixels) {		 
		return 0;
	}
	
	/**
	 * Gets the device camera info. It first tries to fetch the camera info from the Android Persistent Cache and if 
	 * its not present, it is fetched from the {@link DeviceCameraManager}.
	 *
	 * @return the cameraDetails refer to {@link DeviceCameras} representing the camera related info for
	 * 										  back and front camera of the connect android device.
	 */
	public static DeviceCameras getDeviceCamerasInfo() {
		DeviceCameras cameraDetails = null;
		
		// Fetch the camera info from the persistent cache, if its already stored there.
		boolean existingCameraAvailable = PersistenceManager.isCameraInfoAvailableFromPersistentCache();
		
		// If camera info is available from persistent cache, then load it.
		if(existingCameraAvailable) {
			// The flag and the cached object are both checked: a missing or incomplete cached
			// entry sends the lookup to DeviceCameraManager.
			cameraDetails = 	  PersistenceManager.getDeviceCamerasInfoFromPersistentCache();
		}
		
		// If camera info is not available in persistent cache, then extract it from Device Camera Manager 
		if(!existingCameraAvailable || cameraDetails == null || !cameraDetails.isCameraInfoAvailable()){
			cameraDetails = DeviceCameraManager.getDeviceCamerasInfo();
			// If camera info was received, then store it in the persistent cache for future use.
			if(cameraDetails != null) {
				// A freshly read non-null result replaces whatever was cached, incomplete entries
				// included.
				PersistenceManager.persistDeviceCameraInfo(cameraDetails);
			}
		}
		
		// Return the camera details
		return cameraDetails;
	}
	
	/**
	 * This method figures out the photo category info matching any of the camera resolutions.
	 *
	 * @param cameraResolutions refers to resolution from the camera for which matching photo category info needs to be extracted.
	 * @param photoCategoryInfoList refers to list of photo info categories which is to be matched against the camera
	 * 					resolutions.
	 * @return the List of photo info which match the camera resolutions
	 */
	private static ArrayList<PhotoCategoryInfo> getMatchingPhotoCategoryInfo(ArrayList<CameraResolution> cameraResolutions,
			ArrayList<PhotoCategoryInfo> photoCategoryInfoList) {
		ArrayList<PhotoCategoryInfo> matchingPhotoCategoryInfoList = new ArrayList<PhotoCategoryInfo>();
		
		for(PhotoCategoryInfo currentPhotoCategoryInfo : photoCategoryInfoList) {
			// A camera with no resolution list matches nothing and yields an empty list.
			if((cameraResolutions != null) && (isPhotoResolutionOnCamera(currentPhotoCategoryInfo, cameraResolutions))) {
				matchingPhotoCategoryInfoList.add(currentPhotoCategoryInfo);
			}
		}
		
		return matchingPhotoCategoryInfoList;
	}
	
	/**
	 * This method finds the max photo info from the passed list of photoCategoryInfo
	 *
	 * @param photoCategoryInfoList refers to list of aggregated photo info
	 * @return the refers to {@link PhotoCategoryInfo} for which resolution in pixels is higher than that of all other photos
	 */
	private static PhotoCategoryInfo getMaxPhotoCategoryInfo(ArrayList<PhotoCategoryInfo> photoCategoryInfoList) {
		PhotoCategoryInfo maxPhotoCategoryInfo = null;
		
		if((photoCategoryInfoList != null) && (photoCategoryInfoList.size() > 0)) {
			// Collections.max uses the natural order of PhotoCategoryInfo and throws on an empty
			// list, hence the size check.
			maxPhotoCategoryInfo = Collections.max(photoCategoryInfoList);
		}
		
		return maxPhotoCategoryInfo;
	}

	/**
	 * This method finds the photo info from the passed photoCategoryInfoList for which camera is not available.
	 * The photo will be higher in resolution than that of all the photos 
	 *
	 * @param cameraDetails refers to the camera whose max resolution is compared with the photos.
	 * @param photoCategoryInfoList refers to list of aggregated photo info
	 * @return the refers to {@link PhotoCategoryInfo} for which resolution in pixels is higher than that of all other photos
	 */
	private static PhotoCategoryInfo getMissingPhotoCategoryInfo(CameraDetail cameraDetails,
			ArrayList<PhotoCategoryInfo> photoCategoryInfoList) {
		
		PhotoCategoryInfo maxPhotoCategoryInfo = null;
		
		if((photoCategoryInfoList != null) && (photoCategoryInfoList.size() > 0)) {
			// The result is non-null only when the largest category has more pixels than the
			// camera's largest resolution. cameraDetails must be non-null here.
			maxPhotoCategoryInfo = Collections.max(photoCategoryInfoList);
			float maxPhotoCategoryPixels = maxPhotoCategoryInfo.getResolutionInPixels();
			float maxCameraResInPixels = 0;
			
			// Check if any camera info has been returned for this particular camera.
			CameraResolution  maxCameraResolution = cameraDetails.getMaxCameraResolution();
			
			// A camera without a max resolution counts as 0 pixels, so any positive-sized largest
			// category is returned as the override.
			if(maxCameraResolution != null) {
				maxCameraResInPixels = maxCameraResolution.getResolutionInPixels();
			}
			
			// An equal pixel count means the camera supports it, so there is no override.
			if(maxPhotoCategoryPixels <= maxCameraResInPixels) {
				maxPhotoCategoryInfo = null;
			}
		}
		
		return maxPhotoCategoryInfo;
	}
	
	/**
	 * This method figures out the average size of photo taken for the given camera resolution. 
	 * It first tries to fetch the entry from the preferences and if its not available, then a computation is done.
	 * This entry is also stored in the persistent cache for later usage.
	 *
	 * @param photoCategoryInfo refers to {@link PhotoCategoryInfo} for which average photo size needs to be found.
	 * @param frontCamera represents whether its front camera photo.
	 * @return the refers to average size of photo taken for the passed {@link PhotoCategoryInfo}
	 */
	private static long getPhotoAverageFileSize(PhotoCategoryInfo photoCategoryInfo, boolean frontCamera) {
		
		// 0 means the size is unknown, and callers skip the count in that case.
		long averagePhotoSize = 0;
		
		if(photoCategoryInfo != null) {
			String photoResolution = photoCategoryInfo.getResolutionInWidthAndHeight();
			
			// Fetch the average photo size from persistent cache, if existing.
			averagePhotoSize = PersistenceManager.getAverageSizeCameraPhoto(photoResolution, frontCamera);
			
			// The callers first tries to fetch it from persistent cache and if not available there, then it is calculated
			// by using the local photos and then stored in the persistent cache for the later usage. if that particular photo
			// count is high enough above the threshold level.
			if(averagePhotoSize == 0) {
				// Get the average photo size from the camera resolution
				averagePhotoSize = photoCategoryInfo.getAverageSizePhoto();
				// Check if enough photos were taken and average size is not zero.
				if(photoCategoryInfo.getCountOfPhotos() >= 25
						&& averagePhotoSize > 0) {
					// Store the value in persistent cache.
					PersistenceManager.persistAverageSizeCameraPhoto(photoResolution, frontCamera, averagePhotoSize);
				}
			}
		}
		
		return averagePhotoSize;
	}
	
	/**
	 * This method compares two instances of {@link PhotoCategoryInfo} and returns the one with the max photo count.
	 *
	 * @param photoCategoryInfo1 refers to first {@link PhotoCategoryInfo} to be compaared.
	 * @param photoCategoryInfo2 refers to second {@link PhotoCategoryInfo} to be compaared.
	 * @return the refers to {@link PhotoCategoryInfo} with max photo count.
	 * @see {@link Comparable#compareTo(Object)}
	 */
	private static PhotoCategoryInfo getPhotoCategoryInfoWithHighestPhotoCount(PhotoCategoryInfo photoCategoryInfo1,
			PhotoCategoryInfo photoCategoryInfo2) {

		PhotoCategoryInfo returnedPhotoCategoryInfo = null;
		
		// If both are null, null is returned. If one is null, the other is returned. On a tie the
		// second argument wins, which in the callers is the override category.
		if((photoCategoryInfo1 != null) && (photoCategoryInfo2 != null)) {
			// Check which of the object has higher photo count and return it.
			if(photoCategoryInfo1.compareTo(photoCategoryInfo2) > 0) {
				returnedPhotoCategoryInfo = photoCategoryInfo1;
				
			} else {
				returnedPhotoCategoryInfo = photoCategoryInfo2;
			}
		} else if(photoCategoryInfo1 == null) {
			returnedPhotoCategoryInfo = photoCategoryInfo2;
		} else {
			returnedPhotoCategoryInfo = photoCategoryInfo1;
		}
		
		return returnedPhotoCategoryInfo;
	}
	
	/**
	 * This method calculates the remaining photos for the cameras present on the connected device.
	 *
	 * @param deviceCameras refers to {@link DeviceCameras} encapsulating the camera information of the connected device.
	 * @return {@link PhotoRemainingContainer} host the photo remaining info.
	 */
	public static PhotoRemainingContainer getRemainingPhotos(DeviceCameras deviceCameras) throws CameraDirectoryNotAvailableException {

		PhotoRemainingContainer photoRemainingContainer = new PhotoRemainingContainer();
		
		// The location is read before the null check, so it is read even when deviceCameras is
		// null.
		String cameraPhotoLocation = DeviceManager.getCameraPhotoLocation();

		// Fetch the available memory in connected device.
		long availableMemorySize = PersistenceManager.getAvailableMemorySize(cameraPhotoLocation);
		
		// A null deviceCameras gives an empty container with neither camera count set.
		if(deviceCameras != null) {
			
			// Calculate the photo remaining for cameras.
			ArrayList<PhotoCategoryInfo> photoCategoryInfoList = CameraContentManager.getAggregatedPhotoInfo(cameraPhotoLocation);
			photoRemainingContainer = getRemainingPhotos(deviceCameras, photoCategoryInfoList, availableMemorySize);
		}

		// Return the photo remaining for cameras.
		return photoRemainingContainer;
	}
	
	/**
	 * This method calculates the remaining photos for the cameras present on the connected device.
	 *
	 * @param deviceCameras refers to {@link DeviceCameras} encapsulating the camera information of the connected device.
	 * @param photoCategoryInfoList refers to list of attributes describing the generalized aggregated locally available photos.
	 * @param availableMemorySize refers to memory available on the connected android device.
	 * @return {@link PhotoRemainingContainer} host the photo remaining info.
	 */
	private static PhotoRemainingContainer getRemainingPhotos(DeviceCameras deviceCameras,
			ArrayList<PhotoCategoryInfo> photoCategoryInfoList, long availableMemorySize) {
		PhotoRemainingContainer photoRemainingContainer = new PhotoRemainingContainer();
		
		boolean backCameraPhotoRemaining = false;
		// Status 1 means the camera is available. Any other value skips that camera.
		int cameraStatus = deviceCameras.getBackCameraStatus();
		PhotoCategoryInfo backCameraPhotoCategoryInfo = null;
		PhotoCategoryInfo overrideFrontCameraPhotoCategoryInfo = null;
		
		// Check remaining back camera photos if back camera is available (status 1).
		if(cameraStatus == 1) {
			CameraDetail backCameraDetail = deviceCameras.getBackCameraDetail();
		
			if(backCameraDetail != null) {
				ArrayList<CameraResolution> backCameraResolutions = backCameraDetail.getCameraResoutions();
				
				// Find the photo info in the SD Card which match the available resolution on the back camera
				ArrayList<PhotoCategoryInfo> localBackCameraPhotoCategoryInfoList = getMatchingPhotoCategoryInfo(backCameraResolutions, photoCategoryInfoList);
				PhotoCategoryInfo localBackCameraPhotoCategoryInfo = getMaxPhotoCategoryInfo(localBackCameraPhotoCategoryInfoList);

				PhotoCategoryInfo overrideBackCameraPhotoCategoryInfo = null;
				// Check if list of photos taken are present on SD Card.
				if(photoCategoryInfoList != null && photoCategoryInfoList.size() > 0) {
					// Find the photo info in the SD Card which is higher than that of the back camera resolutions
					overrideBackCameraPhotoCategoryInfo = getMissingPhotoCategoryInfo(backCameraDetail, photoCategoryInfoList);
				}
				
				// Pick the back camera photo category info with the highest photo count of the two.
				backCameraPhotoCategoryInfo = getPhotoCategoryInfoWithHighestPhotoCount(localBackCameraPhotoCategoryInfo, overrideBackCameraPhotoCategoryInfo);

				// Find the average file size for the photo (associated with max resolution) likely to be taken by back camera
				long averageBackCameraPhotoFileSize = 0;
				
				if(backCameraPhotoCategoryInfo != null) {
					averageBackCameraPhotoFileSize = getPhotoAverageFileSize(backCameraPhotoCategoryInfo, false);
				}
				
				// Check photo size == 0 means photo has not been taken. Thus no point working out the remaining photos.					
				if(averageBackCameraPhotoFileSize > 0) {
					// Integer division truncates. For example, 1,000,000,000 free / 2,500,000
					// average gives 400 photos. Both values must use the same unit.
					int backRemainingPhotos = (int) (availableMemorySize/averageBackCameraPhotoFileSize);
					PhotoRemaining backPhotoRemaining = new PhotoRemaining();
					backPhotoRemaining.setCountPhotoRemaining(backRemainingPhotos);
					// This is the chosen category, which may be the override rather than a
					// resolution the camera reports.
					backPhotoRemaining.setCameraPixels(backCameraPhotoCategoryInfo.getResolutionInMegaPixels());
					// Check if the camera resolution has been overridden.
					if(overrideBackCameraPhotoCategoryInfo != null) {
						// Store information about the camera resolution which has been overridden.
						backPhotoRemaining.setOverrideDeviceCameraResolution(true);
						backPhotoRemaining.setOverridenCameraPixels(overrideBackCameraPhotoCategoryInfo.getResolutionInMegaPixels());
					}
					photoRemainingContainer.setBackCameraPhotoRemaining(backPhotoRemaining);
					// This flag is set only when a back camera count was actually produced, and it
					// controls how the front camera picks its category below.
					backCameraPhotoRemaining = true;
				}
			}
		}	
		
		// Check remaining front camera photos if front camera is available
		cameraStatus = deviceCameras.getFrontCameraStatus();
	
		if(cameraStatus == 1) {
				CameraDetail frontCameraDetail = deviceCameras.getFrontCameraDetail();
			
				if(frontCameraDetail != null) {
					ArrayList<CameraResolution> frontCameraResolutions = frontCameraDetail.getCameraResoutions();
				
					// Find the matching photo info for front camera in the sd card
					ArrayList<PhotoCategoryInfo> localFrontCameraPhotoCategoryInfoList = getMatchingPhotoCategoryInfo(frontCameraResolutions, photoCategoryInfoList);
					PhotoCategoryInfo localFrontCameraPhotoCategoryInfo = getMaxPhotoCategoryInfo(localFrontCameraPhotoCategoryInfoList);
				
					// If back camera resolutions are present in the SD Card and back camera is available, the same resolutions
					// present on front camera can be excluded.
					if(backCameraPhotoRemaining) {
						// If the front camera's best category is the one already used for the back
						// camera, the front camera falls back to its second largest. That can be
						// null when only one category matches, and then no front count is
						// produced.
						if(localFrontCameraPhotoCategoryInfo != null && localFrontCameraPhotoCategoryInfo.equals(backCameraPhotoCategoryInfo)) {
							localFrontCameraPhotoCategoryInfo = getSecondMaxPhotoCategoryInfo(localFrontCameraPhotoCategoryInfoList);
						}
						// In case back camera status is 2, back camera photo resolutions are available for front camera in some cases.
					} else if(deviceCameras.getBackCameraStatus() == 2) {
						overrideFrontCameraPhotoCategoryInfo = getMissingPhotoCategoryInfo(frontCameraDetail, photoCategoryInfoList);	
						localFrontCameraPhotoCategoryInfo = getPhotoCategoryInfoWithHighestPhotoCount(localFrontCameraPhotoCategoryInfo, overrideFrontCameraPhotoCategoryInfo);	
					}
					
					// Check if the size of file associated with resolution used for front photo exists.
					// It this does not exist, then it means that front camera or the associated res o giving unexpected results.
					if(localFrontCameraPhotoCategoryInfo != null) {
							
							// Find the average file size for the photo (associated with max resolution) likely to be taken by front camera.
							long averageFrontCameraPhotoFileSize = getPhotoAverageFileSize(localFrontCameraPhotoCategoryInfo, true);
							
							if(averageFrontCameraPhotoFileSize > 0) {
								// This overwrites the static remainingPhotos shared across calls.
								remainingPhotos = (int) (availableMemorySize/averageFrontCameraPhotoFileSize);
								PhotoRemaining frontPhotoRemaining = new PhotoRemaining();
								frontPhotoRemaining.setCountPhotoRemaining(remainingPhotos);
								frontPhotoRemaining.setCameraPixels(localFrontCameraPhotoCategoryInfo.getResolutionInMegaPixels());
								// Check if back camera resolution was fetched from 2nd Camera after backcamera resolution was
								// not validated on 1st one.
								if(overrideFrontCameraPhotoCategoryInfo != null) {
									frontPhotoRemaining.setOverrideDeviceCameraResolution(true);
									frontPhotoRemaining.setOverridenCameraPixels(overrideFrontCameraPhotoCategoryInfo.getResolutionInMegaPixels());
								}
								photoRemainingContainer.setFrontCameraPhotoRemaining(frontPhotoRemaining);
							}
					}
				}
		}

		return photoRemainingContainer;
	}
	
	/**
	 * This method finds the photo info -2nd large  from the passed photoCategoryInfoList
	 *
	 * @param photoCategoryInfoList refers to list of aggregated photo info
	 * @return the refers to the second largest {@link PhotoCategoryInfo} in the sorted list, or null if the list has fewer than 2 entries
	 */
	private static PhotoCategoryInfo getSecondMaxPhotoCategoryInfo(ArrayList<PhotoCategoryInfo> photoCategoryInfoList) {
		PhotoCategoryInfo secondMaxPhotoCategoryInfo = null;
		
		if((photoCategoryInfoList != null) && (photoCategoryInfoList.size() > 1)) {
			// This sorts the caller's list in place, ascending by natural order, so size-2 is the
			// second from the top. For example, [A, B, C] after sorting gives B. Equal-ranked
			// entries can make it rank the same as the maximum.
			Collections.sort(photoCategoryInfoList);
			secondMaxPhotoCategoryInfo = photoCategoryInfoList.get(photoCategoryInfoList.size() - 2);
		}
		
		return secondMaxPhotoCategoryInfo;
	}
	
	/**
	 * This method checks whether the passes {@link PhotoCategoryInfo} matches any of the available camera resolutions in
	 * the passed camera resolution list.
	 *
	 * @param currentPhotoCategoryInfo refers to photo category info to be matched.
	 * @param cameraResolutions refers to camera resolution list to be used for matching the photo category.
	 * @return true if its present else false
	 */
	private static boolean isPhotoResolutionOnCamera(PhotoCategoryInfo currentPhotoCategoryInfo,
			ArrayList<CameraResolution> cameraResolutions) {
		// Check the passed photo category info matches any of the camera resolutions.
		boolean matchExists = false;
		
		// Either orientation matches, so a 2448x3264 photo matches a 3264x2448 resolution. Null
		// resolutions are skipped.
		for(CameraResolution currentCameraResolution : cameraResolutions) {
			if(currentCameraResolution != null
					&& ((currentCameraResolution.getResolutionWidth() == currentPhotoCategoryInfo.getPhotoWidth()
							&& currentCameraResolution.getResolutionHeight() == currentPhotoCategoryInfo.getPhotoHeight())
							|| (currentCameraResolution.getResolutionWidth() == currentPhotoCategoryInfo.getPhotoHeight()
									&& currentCameraResolution.getResolutionHeight() == currentPhotoCategoryInfo.getPhotoWidth()))) {
				matchExists = true;
				break;
			}
		}
		
		return matchExists;
	}
}
