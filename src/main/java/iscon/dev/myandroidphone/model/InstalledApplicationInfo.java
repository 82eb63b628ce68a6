/*
 * Describes one installed app as a row item: its name, package name, main activity class name,
 * installation date, a system-app flag and an Android ResolveInfo. Implementing RowItemInterface
 * lets it sit in collections of that interface type.
 */
package iscon.dev.myandroidphone.model;

import android.content.pm.ResolveInfo;

import iscon.dev.myandroidphone.listeners.RowItemInterface;

public class InstalledApplicationInfo implements RowItemInterface {
private String appMainActivityClassName;
private String appPackageName;
private String applicationName;
/**
 * Stored as a long exactly as given, with no unit conversion here.
 */
private long installationDate;
/**
 * Because the field is named isSystemApp, the getter is isSystemApp() and the setter is
 * setSystemApp(). The setter's parameter shadows the field, which is why it assigns through this.
 */
private boolean isSystemApp;
private ResolveInfo resolveInfo;

public String getAppMainActivityClassName() {
	return appMainActivityClassName;
}

public String getAppPackageName() {
	return appPackageName;
}

public String getApplicationName() {
	return applicationName;
}

public long getInstallationDate() {
	return installationDate;
}

public ResolveInfo getResolveInfo() {
	return resolveInfo;
}

public boolean isSystemApp() {
	return isSystemApp;
}

public void setAppMainActivityClassName(String appMainActivityClassName) {
	this.appMainActivityClassName = appMainActivityClassName;
}

public void setAppPackageName(String appPackageName) {
	this.appPackageName = appPackageName;
}

public void setApplicationName(String applicationName) {
	this.applicationName = applicationName;
}

public void setInstallationDate(long installationDate) {
	this.installationDate = installationDate;
}

/**
 * Keeps the given ResolveInfo reference, so changes made to that object elsewhere show through
 * here.
 */
public void setResolveInfo(ResolveInfo resolveInfo) {
	this.resolveInfo = resolveInfo;
}

public void setSystemApp(boolean isSystemApp) {
	this.isSystemApp = isSystemApp;
}

}
