/*
 * Pairs the front and back CameraDetail with an int status for each. Availability depends only on
 * the two detail objects, and the status fields, which start at 2, are read by no method here.
 */
package iscon.dev.myandroidphone.model;

public class DeviceCameras {
private CameraDetail backCameraDetail = null;
private int backCameraStatus = 2;
private CameraDetail frontCameraDetail = null;
private int frontCameraStatus = 2;

public CameraDetail getBackCameraDetail() {
	return backCameraDetail;
}

public int getBackCameraStatus() {
	return backCameraStatus;
}

public CameraDetail getFrontCameraDetail() {
	return frontCameraDetail;
}

public int getFrontCameraStatus() {
	return frontCameraStatus;
}

/**
 * Both details must be non-null and each must report its own detail available. With the
 * CameraDetail default status of 2, two non-null details count as available even when they have no
 * resolutions.
 */
public boolean isCameraInfoAvailable() {
	return frontCameraDetail != null &&
					frontCameraDetail.isCameraDetailAvailable() && backCameraDetail != null &&
					backCameraDetail.isCameraDetailAvailable();
}

public void setBackCameraDetail(CameraDetail backCameraDetail) {
	this.backCameraDetail = backCameraDetail;
}

public void setBackCameraStatus(int backCameraStatus) {
	this.backCameraStatus = backCameraStatus;
}

public void setFrontCameraDetail(CameraDetail frontCameraDetail) {
	this.frontCameraDetail = frontCameraDetail;
}

public void setFrontCameraStatus(int frontCameraStatus) {
	this.frontCameraStatus = frontCameraStatus;
}

@Override
public String toString() {
	String detailCameras = "########## DeviceCameras Begin ########## " + "\n";
	// String concatenation prints "null" for a missing detail instead of throwing.
	detailCameras += frontCameraDetail + "\n" + backCameraDetail + "\n";
	detailCameras += "########## DeviceCameras End ########## " + "\n";
	
	return detailCameras;
}

}
