/*
 * Per-camera figures for a count of remaining photos: the camera's pixels, the count, and an
 * optional override of the pixel value.
 */
package iscon.dev.myandroidphone.model;

public class PhotoRemaining {
private float cameraPixels;
/**
 * Starts at -1 rather than 0, so an unset count can be told apart from a computed count of zero.
 */
private int countPhotoRemaining = -1;
/**
 * The flag and the overridden value are independent fields. No getter picks between cameraPixels
 * and the override, so readers must check the flag themselves.
 */
private boolean overrideDeviceCameraResolution = false;
private float overridenCameraPixels = 0;

public float getCameraPixels() {
	return cameraPixels;
}

public int getCountPhotoRemaining() {
	return countPhotoRemaining;
}

public float getOverridenCameraPixels() {
	return overridenCameraPixels;
}

public boolean isOverrideDeviceCameraResolution() {
	return overrideDeviceCameraResolution;
}

public void setCameraPixels(float cameraPixels) {
	this.cameraPixels = cameraPixels;
}

public void setCountPhotoRemaining(int countPhotoRemaining) {
	this.countPhotoRemaining = countPhotoRemaining;
}

public void setOverrideDeviceCameraResolution(boolean overrideDeviceCameraResolution) {
	this.overrideDeviceCameraResolution = overrideDeviceCameraResolution;
}

public void setOverridenCameraPixels(float overridenCameraPixels) {
	this.overridenCameraPixels = overridenCameraPixels;
}
}
