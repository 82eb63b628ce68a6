/*
 * Groups photos by resolution. An instance is built with a width and height, counts photos and
 * sums their sizes as they are added, and reports the average size. Equality and hashing treat
 * width x height and height x width as one category, so instances can key a hash collection
 * whichever way a photo was taken. Ordering uses photo count instead, so an ascending sort puts
 * the categories with fewer photos first.
 */
package iscon.dev.myandroidphone.model;

import java.util.Date;

public class PhotoCategoryInfo implements Comparable<PhotoCategoryInfo> {
private long avgCameraPictureSize = 0;
private int countOfPhotos = 0;
private long lastPhotoTakenOn = 0;
private int photoHeight = 0;
private int photoWidth = 0;
/**
 * The total is a float even though increaseTotalSize adds ints, so very large totals lose
 * precision in the low digits.
 */
private float totalSizeOfPhotos = 0L;

public PhotoCategoryInfo(int photoWidth, int photoHeight) {
	this.photoWidth = photoWidth;
	this.photoHeight = photoHeight;
}

@Override
public int compareTo(PhotoCategoryInfo photoInfo) {
	// A null argument counts as zero photos, so any category with photos sorts after it.
	final int anotherCountOfPhotos = photoInfo == null ? 0 : photoInfo.getCountOfPhotos();

	// Uses explicit comparisons rather than subtraction, so extreme counts cannot overflow the
	// result.
	if (countOfPhotos > anotherCountOfPhotos) {
		return +1;
	} else if (countOfPhotos < anotherCountOfPhotos) {
		return -1;
	} else {
		return 0;
	}
}

// Matches the same resolution in either orientation
@Override
public boolean equals(Object object) {
	PhotoCategoryInfo photoCategoryInfo = (PhotoCategoryInfo) object;

	// Because && binds tighter than ||, 4000x3000 equals 3000x4000 through the second clause.
	return photoWidth == photoCategoryInfo.getPhotoWidth() && photoHeight == photoCategoryInfo.getPhotoHeight() ||
					photoWidth == photoCategoryInfo.getPhotoHeight() && photoHeight == photoCategoryInfo.getPhotoWidth();
}

/**
 * The float average is truncated toward zero: a total of 7500000 over 3 photos gives 2500000. Zero
 * photos give 0 instead of dividing by zero.
 */
public long getAverageSizePhoto() {
	return countOfPhotos > 0 ? (long) (totalSizeOfPhotos / countOfPhotos) : 0L;
}

public long getAvgCameraPictureSize() {
	return avgCameraPictureSize;
}

public int getCountOfPhotos() {
	return countOfPhotos;
}

public long getLastPhotoTakenOn() {
	return lastPhotoTakenOn;
}

public int getPhotoHeight() {
	return photoHeight;
}

public int getPhotoWidth() {
	return photoWidth;
}

public float getResolutionInMegaPixels() {
	return ((float) photoWidth * photoHeight) / (1000000f);
}

public float getResolutionInPixels() {
	return (float) photoWidth * photoHeight;
}

public String getResolutionInWidthAndHeight() {
	return photoWidth + "x" + photoHeight;
}

@Override
public int hashCode() {
	// The sum of the sides is the same in both orientations, which keeps hashCode consistent with
	// equals: 4000x3000 and 3000x4000 both hash to 7000.
	return (photoWidth + photoHeight);
}

/**
 * Count and total are updated by separate calls, so each photo needs both calls or the average is
 * skewed.
 */
public void increasePhotoCount() {
	this.countOfPhotos++;
}

public void increaseTotalSize(int sizeOfPhoto) {
	this.totalSizeOfPhotos += sizeOfPhoto;
}

public void setAvgCameraPictureSize(long avgCameraPictureSize) {
	this.avgCameraPictureSize = avgCameraPictureSize;
}

public void setCountOfPhotos(int countOfPhotos) {
	this.countOfPhotos = countOfPhotos;
}

public void setLastPhotoTakenOn(long lastPhotoTakenOn) {
	this.lastPhotoTakenOn = lastPhotoTakenOn;
}

public void setPhotoHeight(int photoHeight) {
	this.photoHeight = photoHeight;
}

public void setPhotoWidth(int photoWidth) {
	this.photoWidth = photoWidth;
}

@Override
public String toString() {
	// Date reads lastPhotoTakenOn as milliseconds since the epoch, so an unset value of 0 prints
	// as the epoch.
	return "#### PhotoInfo - " + photoWidth + " x " + photoHeight + " | " + new Date(lastPhotoTakenOn) +
					" | " + totalSizeOfPhotos + " | " + countOfPhotos + " | \n";
}

}
