/*
 * Tracks use of a screenshot option through its Screenshot, a verified flag and a usage counter.
 */
package iscon.dev.myandroidphone.model;

public class ScreenshotUsage extends BaseModel {
private boolean isScreenshotVerified = false;
private Screenshot screenshot = null;
/**
 * Defaults to -1, so an unset counter can be told apart from zero uses; the verified flag starts
 * false and the screenshot starts null.
 */
private int usageCounter = -1;

public Screenshot getScreenshot() {
	return screenshot;
}

public int getUsageCounter() {
	return usageCounter;
}

public boolean isScreenshotVerified() {
	return isScreenshotVerified;
}

public void setScreenshot(Screenshot screenshot) {
	this.screenshot = screenshot;
}

public void setScreenshotVerified(boolean isScreenshotVerified) {
	this.isScreenshotVerified = isScreenshotVerified;
}

public void setUsageCounter(int usageCounter) {
	this.usageCounter = usageCounter;
}
}
