/*
 * Request data holding a device's Android API level, manufacturer name and model, made
 * serializable through its MasterRequest parent.
 */
package iscon.dev.myandroidphone.wsmodel.request;

/**
 * POJO class represent Ws request model
 */
public class GetDeviceInfoRequest extends MasterRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields have package access, so classes in this package can read or set them without
	 * the accessors; the int stays 0 until set.
	 */
	int androidApiVersion;

	String deviceManufacturerName;

	String deviceModel;

	/**
	 * Static accessor for the serialization version constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getAndroidApiVersion() {
		return androidApiVersion;
	}

	public String getDeviceManufacturerName() {
		return deviceManufacturerName;
	}

	public String getDeviceModel() {
		return deviceModel;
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
