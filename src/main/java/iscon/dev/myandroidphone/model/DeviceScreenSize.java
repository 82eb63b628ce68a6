/*
 * Screen width and height in pixels, both 0 until set. Nothing here checks for negative values or
 * orientation.
 */
package iscon.dev.myandroidphone.model;

public class DeviceScreenSize {

	private int screenHeightInPixels = 0;
	private int screenWidthInPixels = 0;

	public int getScreenHeightInPixels() {
		return screenHeightInPixels;
	}

	public int getScreenWidthInPixels() {
		return screenWidthInPixels;
	}

	public void setScreenHeightInPixels(int screenHeightInPixels) {
		this.screenHeightInPixels = screenHeightInPixels;
	}

	public void setScreenWidthInPixels(int screenWidthInPixels) {
		this.screenWidthInPixels = screenWidthInPixels;
	}

}
