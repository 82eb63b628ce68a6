/*
 * Width and height of a camera resolution, ordered by pixel area so that Collections.max and
 * Collections.sort in CameraDetail choose by area.
 */
package iscon.dev.myandroidphone.model;

public class CameraResolution implements Comparable<CameraResolution> {
private int resolutionHeight = 0;
private int resolutionWidth = 0;

@Override
public int compareTo(CameraResolution cameraResolution) {
	// Orders by the difference in area: 1920x1080 against 1280x720 gives 2073600 - 921600 =
	// 1152000, which is positive. Two shapes with equal area compare as 0, and the int products
	// can overflow for very large sizes.
	return resolutionHeight * resolutionWidth - cameraResolution.resolutionHeight * cameraResolution.resolutionWidth;
}

public int getResolutionHeight() {
	return resolutionHeight;
}

/**
 * The cast to float comes before the multiply, so the product cannot overflow int; 4000x3000 gives
 * 12.0.
 */
public float getResolutionInMegaPixels() {
	return ((float) resolutionWidth * resolutionHeight)/(1000000f);
}

public float getResolutionInPixels() {
	return (float) resolutionWidth * resolutionHeight;
}

public int getResolutionWidth() {
	return resolutionWidth;
}
	
public void setResolutionHeight(int resolutionHeight) {
	this.resolutionHeight = resolutionHeight;
}

public void setResolutionWidth(int resolutionWidth) {
	this.resolutionWidth = resolutionWidth;
}

@Override
public String toString() {
	return "CameraResolution: " + "Width x Height = " + resolutionWidth + " x " + resolutionHeight;
}

}
