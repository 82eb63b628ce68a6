/*
 * Serializable holder of a single screenshot option code string.
 */
package iscon.dev.myandroidphone.model;

import java.io.Serializable;

public class Screenshot extends BaseModel implements Serializable {
private static final long serialVersionUID = 1L;
/**
 * Starts as an empty string, and resetScreenshotOption returns it to that value; the setter can
 * still store null.
 */
private String screenshotOptionCode = "";

public String getScreenshotOptionCode() {
	return screenshotOptionCode;
}

public void resetScreenshotOption() {
	screenshotOptionCode = "";
}

public void setScreenshotOptionCode(String screenshotOptionCode) {
	this.screenshotOptionCode = screenshotOptionCode;
}
}
