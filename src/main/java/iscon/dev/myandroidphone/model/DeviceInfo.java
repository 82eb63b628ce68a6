/*
 * Serializable record of a device's manufacturer name, model and Android API level.
 */
package iscon.dev.myandroidphone.model;

import java.io.Serializable;

public class DeviceInfo extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, unlike the other fields, so code in the same package can read or write it
	 * directly.
	 */
	int androidApiVersion = 0;
	private String deviceManufacturerName = null;
	private String deviceModel = null;

	public int getAndroidApiVersion() {
		return androidApiVersion;
	}

	public String getDeviceManufacturerName() {
		// A null field is replaced with an empty string before trimming, so this getter never
		// returns null. The stored value keeps any surrounding whitespace; only the returned copy
		// is trimmed.
		deviceManufacturerName = deviceManufacturerName != null ? deviceManufacturerName : "";

		return deviceManufacturerName.trim();
	}

	public String getDeviceModel() {
		deviceModel = deviceModel != null ? deviceModel : "";

		return deviceModel.trim();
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
}
