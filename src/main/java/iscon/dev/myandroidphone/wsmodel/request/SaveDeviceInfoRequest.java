/*
 * Request data for saving a device's details: the API level, manufacturer and model that the get
 * request also carries, plus a screenshot option code. MasterRequest already implements
 * Serializable, so naming it again here changes nothing.
 */
package iscon.dev.myandroidphone.wsmodel.request;

import java.io.Serializable;

/**
 * POJO class represent Ws request model
 */
public class SaveDeviceInfoRequest extends MasterRequest implements Serializable {

	/**
	 * Serialized instances only deserialize when this version matches on both sides.
	 */
	private static final long serialVersionUID = 1L;

	/** The android api version */
	int androidApiVersion;
	/** The device manufacturer name */
	String deviceManufacturerName;
	/** The device model */
	String deviceModel;
	/** The screenshot option code */
	String screenshotOptionCode;


	/**
	 * Returns 0 when no version was set, since int fields default to zero.
	 */
	public int getAndroidApiVersion() {
		return androidApiVersion;
	}

	public String getDeviceManufacturerName() {
		return deviceManufacturerName;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * Null until set; the code is stored exactly as given, with no checks.
	 */
	public String getScreenshotOptionCode() {
		return screenshotOptionCode;
	}

	public void setAndroidApiVersion(int androidApiVersion) {
		this.androidApiVersion = androidApiVersion;
	}


	public void setDeviceManufacturerName(String deviceManufacturerName) {
		this.deviceManufacturerName = deviceManufacturerName;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}


	public void setScreenshotOptionCode(String screenshotOptionCode) {
		this.screenshotOptionCode = screenshotOptionCode;
	}




}
