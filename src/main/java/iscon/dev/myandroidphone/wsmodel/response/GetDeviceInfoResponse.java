/*
 * Response data reporting whether a device's screenshot was verified, which screenshot option code
 * applies and a usage count for that option.
 */
package iscon.dev.myandroidphone.wsmodel.response;

public class GetDeviceInfoResponse extends MasterResponse {

	/**
	 * Represents screenshot verification flag.
	 */
	private boolean isScreenshotVerified = false;

	/**
	 * Stays null until a setter supplies a code.
	 */
	private String screenshotOptionCode = null;


	/**
	 * Starts at -1, so a count that was never set differs from any stored count of zero or more.
	 */
	private int screenshotOptionUsageCount = -1;

	public String getScreenshotOptionCode() {
		return screenshotOptionCode;
	}

	public int getScreenshotOptionUsageCount() {
		return screenshotOptionUsageCount;
	}


	public boolean isScreenshotVerified() {
		return isScreenshotVerified;
	}

	public void setScreenshotOptionCode(String screenshotOptionCode) {
		this.screenshotOptionCode = screenshotOptionCode;
	}

	public void setScreenshotOptionUsageCount(int screenshotOptionUsageCount) {
		this.screenshotOptionUsageCount = screenshotOptionUsageCount;
	}


	/**
	 * The getter is isScreenshotVerified, so bean tools see a property named screenshotVerified.
	 */
	public void setScreenshotVerified(boolean isScreenshotVerified) {
		this.isScreenshotVerified = isScreenshotVerified;
	}

}
