package iscon.dev.myandroidphone.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.listeners.RowItemInterface;
import iscon.dev.myandroidphone.model.InstalledApplicationInfo;
import iscon.dev.myandroidphone.util.AppInstallationDateComparator;
import iscon.dev.myandroidphone.util.AppNameComparator;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.util.MyAppsSortFieldEnum;
import iscon.dev.myandroidphone.util.SortDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that list, filter, sort and count the installed launchable apps.
 */
public class MyAppsTaskManager {

	/************************************************************************************************************************************************************
	 * This method filters the app list on the basis of given filter query
	 * 
	 * @param appList
	 *            it is the list from which we have to apply filter
	 * @param filterQuery
	 *            it is the string containing query by which we filter the app
	 *            list
	 * @return list of objects of type InstallAppInfo
	 ***********************************************************************************************************************************************************/
	public static List<InstalledApplicationInfo> filterAppList(List<InstalledApplicationInfo> appList, String filterQuery) {
		String title = null;
		List<InstalledApplicationInfo> filteredList = new ArrayList<InstalledApplicationInfo>();

		// A null list or a null query gives an empty list, never null.
		if (appList != null && filterQuery != null) {
			// Matching ignores case, using the application locale on both sides. An empty query
			// matches every app that has a name.
			filterQuery = filterQuery.toLowerCase(AppUtil.getApplicationLocale());

			for (InstalledApplicationInfo app : appList) {
				title = app.getApplicationName();

				// Apps with a null name never match.
				if (title != null) {
					/** Compare each installed application with given filter query */
					if (title.toLowerCase(AppUtil.getApplicationLocale()).contains(filterQuery)) {
						filteredList.add(app);
					}
				}
			}
		}

		return filteredList;
	}

	/************************************************************************************************************************************************************
	 * This method returns the number of App installed after the provided date
	 * in milliseconds.
	 * 
	 * @param installInfoList
	 *            : reference of the list from where we have to count the apps
	 * @param providedDateInMilliSeconds
	 *            : date in long format that marked the border to include the
	 *            app or not
	 * @return : number of installed application after the provided date
	 *         milliseconds in install info list
	 ***********************************************************************************************************************************************************/
	private static int getAppCount(List<InstalledApplicationInfo> installInfoList, Long providedDateInMilliSeconds) {
		// The list must be sorted newest first. Counting stops at the first app installed before
		// the limit, and an app installed exactly at the limit is counted.
		int newApps = 0;
		long appInstallMilliSeconds = 0;
		/** list is expected to be sorted in descending order */
		for (InstalledApplicationInfo installedApplicationInfo : installInfoList) {
			appInstallMilliSeconds = installedApplicationInfo.getInstallationDate();
			if (appInstallMilliSeconds >= providedDateInMilliSeconds) {
				/*
				 * since sorted in descending order so if one app olddest than
				 * providedDate so remaining app will also be olddest
				 */
				++newApps;
			} else
				break;
		}
		return newApps;
	}

	/****************************************************************************************************************************************************************
	 * This method take resolveInfo object as parameter and packageManager
	 * object and return the first installation time of the app in milliseconds
	 * 
	 * @param resolveInfo
	 *            : resolveInfo object of an installed app
	 * @param packageManager
	 *            : packageManager object
	 * @return value that contain date that when this apps installed on device
	 ***************************************************************************************************************************************************************/
	private static long getAppInstallationDateInMilliseconds(ResolveInfo resolveInfo, PackageManager packageManager) {
		// Reads firstInstallTime from the PackageInfo of the activity's package, or 0 for a package
		// removed since it was listed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (packageInfo != null) ? packageInfo.firstInstallTime : 0;
	}

	/****************************************************************************************************************************************************************
	 * This method checks how many apps are installed on device in the last 7
	 * days, the last month or the last 3 months and shows a notification for
	 * the first of these periods that has newly installed apps
	 ****************************************************************************************************************************************************************/
	public static void notifyRecentlyInstalledApps() {
		List<InstalledApplicationInfo> installedApplicationInfoList = null;
		int newInstalledApps = 0;

		/** get application context */
		Context context = MyAndroidApplication.getAppContext();

		// The list is sorted newest first before counting, because getAppCount depends on that
		// order.
		installedApplicationInfoList  = getInstalledApplications();

		sortAppList(MyAppsSortFieldEnum.INSTALLATION_DATE, SortDirectionEnum.DESCENDING, installedApplicationInfoList);

		// The periods are tried from shortest to longest. Only the first period that has new apps
		// gets a notification, labelled with its own string.
		newInstalledApps = getAppCount(installedApplicationInfoList, AppConstants.DATE_BEFORE_7DAYS);
		if (newInstalledApps < 1) {
			newInstalledApps = getAppCount(installedApplicationInfoList, AppConstants.DATE_BEFORE_1MONTH);
			if (newInstalledApps < 1) {
				newInstalledApps = getAppCount(installedApplicationInfoList, AppConstants.DATE_BEFORE_3MONTHS);
				if(newInstalledApps >= 1) {
					MyNotificationManager.handleAppInstalledNotification(newInstalledApps, context.getString(R.string.last_3moths));
				}
			} else {
				MyNotificationManager.handleAppInstalledNotification(newInstalledApps, context.getString(R.string.last_month));
			}
		} else {
			MyNotificationManager.handleAppInstalledNotification(newInstalledApps, context.getString(R.string.last_7days));
		}
	}

	/*****************************************************************************************************************************************************************
	 * This method collects all installed launchable apps and returns them as a
	 * list containing app name, app package name, class name and installation
	 * date
	 *****************************************************************************************************************************************************************/
	private static ArrayList<InstalledApplicationInfo> getInstalledApplications() {
		ArrayList<ResolveInfo> installedAppsList = null;
		ArrayList<InstalledApplicationInfo> installedApps = null;
		ActivityInfo activityInfo = null;
		PackageManager packageManager = null;
		/** attribute of InstallAppInfo class */
		String appPackageName = null;
		String appMainActivityClassName = null;
		String applicationName = null;
		long applicationInstallationDate = 0;
		boolean isSystemApp = true;
		InstalledApplicationInfo installedApplicationInfo = null;

		/**
		 * get all installed applications that is accessible by ACTION_MAIN and
		 * CATEGORY_LAUNCHER (referred as resolveInfoList)
		 */
		installedAppsList = (ArrayList<ResolveInfo>) InstalledApplicationManager.getInstalledApplications();
		// Each entry keeps its ResolveInfo alongside the fields read from it.
		installedApps = new ArrayList<InstalledApplicationInfo>();

		/** get application context */
		Context context = MyAndroidApplication.getAppContext();
		packageManager = context.getPackageManager();

		installedApplicationInfo = null;
		for (ResolveInfo resolveInfo : installedAppsList) {
			/** This return the application name */
			applicationName = getVisibleAppName(resolveInfo, packageManager);

			/** get application install date */
			applicationInstallationDate = getAppInstallationDateInMilliseconds(resolveInfo, packageManager);

			activityInfo = resolveInfo.activityInfo;
			isSystemApp = isSystemApp(activityInfo);

			appPackageName = activityInfo.packageName;
			appMainActivityClassName = activityInfo.name;

			installedApplicationInfo = new InstalledApplicationInfo();
			installedApplicationInfo.setAppPackageName(appPackageName);
			installedApplicationInfo.setAppMainActivityClassName(appMainActivityClassName);
			installedApplicationInfo.setApplicationName(applicationName);
			installedApplicationInfo.setInstallationDate(applicationInstallationDate);
			installedApplicationInfo.setSystemApp(isSystemApp);
			installedApplicationInfo.setResolveInfo(resolveInfo);

			installedApps.add(installedApplicationInfo);
		}
		return installedApps;
	}

	/*****************************************************************************************************************************************************************
	 * Method that returns the installed applications sorted by the given field
	 * and direction.
	 * 
	 * @param fieldName
	 *            field on which the list is sorted
	 * @param direction
	 *            ascending or descending order
	 * @return sorted list of installed applications
	 *****************************************************************************************************************************************************************/
	public static ArrayList<InstalledApplicationInfo> getInstalledApplications(MyAppsSortFieldEnum fieldName, SortDirectionEnum direction) {
		// Builds a fresh list on every call and sorts it in place before returning it.
		ArrayList<InstalledApplicationInfo> installedApplicationList = null;
		installedApplicationList = getInstalledApplications();
		sortAppList(fieldName, direction, installedApplicationList);
		return installedApplicationList;
	}

	/*****************************************************************************************************************************************************************
	 * This method take resolveInfo object and applicationPackageManager object
	 * and return the visible name of apps i.e., app name displayed on device
	 * when it scroll down menu
	 * 
	 * @param resolveInfo
	 *            : it contain all information about currently installed apps on
	 *            device
	 * @param packageManager
	 *            : packageManager object
	 * @return the visible name of apps i.e., app name displayed on device or
	 *         empty string if it can not be obtained
	 *******************************************************************************************************************************************************************/
	private static String getVisibleAppName(ResolveInfo resolveInfo, PackageManager packageManager) {
		ActivityInfo activityInfo;
		String visibleAppName = null;
		CharSequence appName;
		activityInfo = resolveInfo.activityInfo;

		// The activity label is tried first, then the ResolveInfo label. If neither gives a name,
		// the result is an empty string, so the name is never null.
		if (activityInfo != null) {
			appName = activityInfo.loadLabel(packageManager);
			if (appName != null) {
				visibleAppName = appName.toString();
			}
		}

		if (visibleAppName == null) {
			appName = resolveInfo.loadLabel(packageManager);
			if (appName != null) {
				visibleAppName = appName.toString();
			}
		}

		if (visibleAppName == null) {
			visibleAppName = "";
		}
		return visibleAppName;
	}

	/******************************************************************************************************************************************************
	 * This method gets the activityInfo object and check that app is system app
	 * or not
	 * 
	 * @param activityInfo
	 *            : activityInfo object containing all information of a
	 *            specified app
	 * @return true otherwise false depending on whether the app is system app
	 *         or not
	 ******************************************************************************************************************************************************/
	private static boolean isSystemApp(ActivityInfo activityInfo) {
		boolean isSystemApp = true;
		// The app counts as a system app exactly when the FLAG_SYSTEM bit is set in its
		// application flags.
		if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
			isSystemApp = true;
		} else {
			isSystemApp = false;
		}
		return isSystemApp;
	}

	/****************************************************************************************************************************************
	 * This method prepare a list from imported list containing native ads in
	 * it
	 * 
	 * @param importedAppList
	 *            : list that is to be imported to add native ads in it
	 * @return list with native ads in it
	 ****************************************************************************************************************************************/
	public static List<RowItemInterface> prepareInstalledAppsInfoListWithNativeAds(List<InstalledApplicationInfo> importedAppList) {
		// A null input gives null, not an empty list.
		List<RowItemInterface> exportedAppList = null;
		int noOfAdditions = 0;

		if (importedAppList == null) {

			exportedAppList = null;
		} else {

			exportedAppList = new ArrayList<RowItemInterface>();
			for (InstalledApplicationInfo appInfo : importedAppList) {
				exportedAppList.add(appInfo);
				// A single null row is added after the third app, and never again. A list with
				// fewer than three apps gets no ad row. For example, five apps give six rows, with
				// the null at position 3.
				if (++noOfAdditions == 3) {
					/** Adding null app so that adapter can show an ad */
					exportedAppList.add(null);
				}
			}
		}

		return exportedAppList;
	}

	/****************************************************************************************************************************************
	 * This method prepare a list from imported list without native ads in it
	 * 
	 * @param importedAppList
	 *            : list that is to be imported
	 * @return list without native ads in it
	 ****************************************************************************************************************************************/
	public static List<RowItemInterface> prepareInstalledAppsInfoListWithoutNativeAds(List<InstalledApplicationInfo> importedAppList) {

		// This copies the rows in the same order. A null input gives null.
		List<RowItemInterface> exportedAppList = null;

		if (importedAppList == null) {
			exportedAppList = null;
		} else {
			exportedAppList = new ArrayList<RowItemInterface>();
			for (InstalledApplicationInfo appInfo : importedAppList) {
				exportedAppList.add(appInfo);
			}
		}

		return exportedAppList;
	}

	/***************************************************************************************************************************************
	 * This method sorts the app list on the basis of given orders and order by
	 * 
	 * @param orderBy
	 *            it is the field on which we will apply sorting
	 * @param orderIn
	 *            it tells ascending or descending order
	 * @param appList
	 *            it is the list which is to be sorted
	 ***************************************************************************************************************************************/
	public static void sortAppList(MyAppsSortFieldEnum orderBy, SortDirectionEnum orderIn, List<InstalledApplicationInfo> appList) {
		// Sorts the given list in place. A null argument, or a field other than name or
		// installation date, leaves the order unchanged.
		if (appList != null && orderBy != null && orderIn != null) {
			if (orderBy.compareTo(MyAppsSortFieldEnum.APPLICATION_NAME) == 0) {
				Collections.sort(appList, new AppNameComparator(orderIn));
			} else if (orderBy.compareTo(MyAppsSortFieldEnum.INSTALLATION_DATE) == 0) {
				Collections.sort(appList, new AppInstallationDateComparator(orderIn));
			}
		}

	}
}
