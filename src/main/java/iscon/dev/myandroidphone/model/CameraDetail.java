package iscon.dev.myandroidphone.model;

import java.util.ArrayList;
import java.util.Collections;

public class CameraDetail {
private String cameraPosition = null;
private ArrayList<CameraResolution> cameraResoutions = null;
/**
 * Defaults to 2, which isCameraDetailAvailable treats as available even with no resolutions.
 */
private int cameraStatus = 2;

public String getCameraPosition() {
	return cameraPosition;
}

public ArrayList<CameraResolution> getCameraResoutions() {
	return cameraResoutions;
}

public int getCameraStatus() {
	return cameraStatus;
}

/**
 * Returns null for a missing or empty list instead of letting Collections.max fail.
 */
public CameraResolution getMaxCameraResolution() {
	return cameraResoutions != null && cameraResoutions.size() > 0 ?
					Collections.max(cameraResoutions) : null;
}

/**
 * Casts to float before multiplying, so the product never wraps as int. For example, 4000 x 3000
 * gives 12.0; no resolution gives 0.
 */
public float getMaxCameraResolutionInMegaPixels() {
	CameraResolution maxCameraResolution = getMaxCameraResolution();
	
	return maxCameraResolution != null ?
					((float) maxCameraResolution.getResolutionWidth() * maxCameraResolution.getResolutionHeight())/(1000000f) :
					0;
}

/**
 * Sorts the stored list in place, ascending by area, so every holder of this list sees the new
 * order. Returns null for a missing or empty list, as getMaxCameraResolution does.
 */
public CameraResolution getSecondMaxCameraResolution() {
	if (cameraResoutions == null || cameraResoutions.isEmpty()) {
		return null;
	}
	Collections.sort(cameraResoutions);
	
	// Falls back to the largest resolution when only one is known
	final int count = cameraResoutions.size();
	// With three resolutions this picks index 1, the second largest.
	return cameraResoutions.get(count >= 2 ? (count - 2) : (count - 1));
}

public boolean isBackCamera() {
	// Compares the exact string, case-sensitively; a null position counts as not back.
	return cameraPosition != null && cameraPosition.equals("CAMERA_POSITION_BACK");
}

public boolean isCameraDetailAvailable() {
	// Status 1 needs at least one resolution, status 2 counts as available
	return cameraStatus == 1 ?
					(cameraResoutions != null && cameraResoutions.size() > 0) :
					(cameraStatus == 2);
}

public void setCameraPosition(String cameraPosition) {
	this.cameraPosition = cameraPosition;
}

public void setCameraResoutions(ArrayList<CameraResolution> cameraResoutions) {
	this.cameraResoutions = cameraResoutions;
}

public void setCameraStatus(int cameraStatus) {
	this.cameraStatus = cameraStatus;
}

@Override
public String toString() {
	String detailCamera = "########## CameraDetail Begin ########## " + "\n";
	detailCamera += "Camera Position: " + cameraPosition + "\n";
	
	if (cameraResoutions != null) {
		for (CameraResolution cameraResolution : cameraResoutions) {
			if (cameraResolution != null) {
				detailCamera += cameraResolution + "\n";
				
			}
		}
	}
	
	detailCamera += "########## CameraDetail End ##########";
	
	return detailCamera;
}
}
