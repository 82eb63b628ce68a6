/*
 * Pairs a PhotoRemaining for the back camera with one for the front. Both start null and are set
 * separately, so either may be missing when read.
 */
package iscon.dev.myandroidphone.model;

public class PhotoRemainingContainer {
private PhotoRemaining backCameraPhotoRemaining;
private PhotoRemaining frontCameraPhotoRemaining;

public PhotoRemaining getBackCameraPhotoRemaining() {
	return backCameraPhotoRemaining;
}

public PhotoRemaining getFrontCameraPhotoRemaining() {
	return frontCameraPhotoRemaining;
}

public void setBackCameraPhotoRemaining(PhotoRemaining backCameraPhotoRemaining) {
	this.backCameraPhotoRemaining = backCameraPhotoRemaining;
}

public void setFrontCameraPhotoRemaining(PhotoRemaining frontCameraPhotoRemaining) {
	this.frontCameraPhotoRemaining = frontCameraPhotoRemaining;
}
}
