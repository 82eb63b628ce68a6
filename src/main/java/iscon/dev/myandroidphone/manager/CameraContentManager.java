package iscon.dev.myandroidphone.manager;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.model.PhotoCategoryInfo;
import iscon.dev.myandroidphone.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This manager interacts with Android Camera Content Provider to fetch the list of existing photos taken from
 * camera of the connected android device.
 *
 */
public class CameraContentManager {

		/**
		 * Gets the aggregated photo info for the device camera photos.
		 *
		 * @param cameraPhotoLocation refers to device camera photo location from where photos are hooked
		 * @return the refers to {@link ArrayList} of {@link PhotoCategoryInfo} aggregated on the basis of resolution configurations.
		 */
		public static ArrayList<PhotoCategoryInfo> getAggregatedPhotoInfo(String cameraPhotoLocation) {
			Cursor mediaPhotoCursor = null;
			// Categories are kept in first-seen order. The map holds the same instance as key and
			// value, so a lookup returns the object to update. A lookup only finds it if
			// PhotoCategoryInfo equality covers the width and height passed to its constructor.
			ArrayList<PhotoCategoryInfo> photoCategoryList = new ArrayList<PhotoCategoryInfo>();
			// Map maintaining the list of different photo resolution categories available in the camera folder
			HashMap<PhotoCategoryInfo, PhotoCategoryInfo> photoResAggregationMap = new HashMap<PhotoCategoryInfo, PhotoCategoryInfo>();
			
			// Get the processed location to be matched.
			cameraPhotoLocation += "%";
			// The location is turned into a LIKE prefix, so "/sdcard/DCIM" becomes "/sdcard/DCIM%"
			// and matches every path starting with that text. A null location becomes "null%".
			String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
	
			try {
				// Get all pictures from the camera folder sorted by date
				String query = MediaStore.Images.Media.DATA + " LIKE ? ";
				// Newest first matters because lastPhotoTakenOn is set only when a category is
				// first seen, so it holds the date of that category's newest photo.
				sortOrder = sortOrder + " DESC ";
				String[] matchingArgs = {cameraPhotoLocation};
	
			    Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			    // A null projection returns all columns.
			    mediaPhotoCursor = MyAndroidApplication.getAppContext().getContentResolver().query(media, null, query, matchingArgs, sortOrder);
			    
			    // Check if media cursor is available.
			    if(mediaPhotoCursor != null) {
		            // An empty result leaves the list empty.
		            if (mediaPhotoCursor.moveToFirst()) {
		              	// Get column indexes
		              	int photoSizeIdx = mediaPhotoCursor.getColumnIndex(MediaStore.Images.Media.SIZE);
		            	int photoDateTakenIdx = mediaPhotoCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
		            	int photoWidthIdx = mediaPhotoCursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
		            	int photoHeightIdx = mediaPhotoCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
		            	
		                do {
		            		// Extract photo properties.
		                	Integer photoWidth = mediaPhotoCursor.getInt(photoWidthIdx);
		                	Integer photoHeight = mediaPhotoCursor.getInt(photoHeightIdx);
		                	Integer photoSize = mediaPhotoCursor.getInt(photoSizeIdx);
		                	
		                	// Prepare Photo category info.
		                	PhotoCategoryInfo photoCategoryInfo = new PhotoCategoryInfo(photoWidth, photoHeight);
		                	
		                	// Get the existing or new photo category.
		                	PhotoCategoryInfo existingPhotoCategoryInfo = photoResAggregationMap.get(photoCategoryInfo);

		                	// Add photo widht and height same as that of photo resolution if existing entry is not found.
		                	if(existingPhotoCategoryInfo == null) {
				                photoCategoryInfo.setLastPhotoTakenOn(mediaPhotoCursor.getLong(photoDateTakenIdx));
		                		photoResAggregationMap.put(photoCategoryInfo, photoCategoryInfo);
		                		photoCategoryList.add(photoCategoryInfo);
		                		// A new category falls through to the increments below, so its
		                		// first photo is counted exactly once.
		                		existingPhotoCategoryInfo = photoCategoryInfo;
		                	}
	
		                	// Increased the count of photos within the matching category.
		                	existingPhotoCategoryInfo.increasePhotoCount();
		                	// Update total size of photos of the matching category.
		                	existingPhotoCategoryInfo.increaseTotalSize(photoSize);
		                } while (mediaPhotoCursor.moveToNext());
		            }
			    }
			} catch (Exception exp) {
				// If reading fails partway, the categories gathered so far are still returned.
				exp.printStackTrace();
			} finally {
				AppUtil.closeCursor(mediaPhotoCursor);
			} 
			
			// Return the list of photo category info.
			return photoCategoryList;
		}
}
