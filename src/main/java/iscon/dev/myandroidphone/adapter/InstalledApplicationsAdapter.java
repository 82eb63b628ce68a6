/*
 * Backs a list of installed applications, mixing app rows and ad rows held in rowItemList. Rows
 * appear only after rowItemList is set, either through setRowItemList or when a filter pass
 * publishes its results. A filter pass takes originalApplicationList, narrows it by the search
 * text, sorts it by the stored sort field and direction, and rebuilds rowItemList from it. Tapping
 * an app row launches that app and tapping its delete icon opens the system uninstall screen,
 * except on this app's own row, which gets neither action.
 */
package iscon.dev.myandroidphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.listeners.RowItemInterface;
import iscon.dev.myandroidphone.manager.MyAppsTaskManager;
import iscon.dev.myandroidphone.model.InstalledApplicationInfo;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.util.MyAppsSortFieldEnum;
import iscon.dev.myandroidphone.util.SortDirectionEnum;

import java.util.List;

public class InstalledApplicationsAdapter extends BaseAdapter implements Filterable {

	/**
	 * View type ids returned by getItemViewType; getViewTypeCount returns 2, so the ids must stay
	 * 0 and 1.
	 */
	private final int AD_VIEW = 0;

	private final int APP_INFO_VIEW = 1;

	/**
	 * Sort criteria read by each filter pass; changing them through setCurrentSortCriteria has no
	 * visible effect until the next filter runs.
	 */
	private SortDirectionEnum currentSortDirection = SortDirectionEnum.ASCENDING;

	private MyAppsSortFieldEnum currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;

	// Layout Inflater
	private LayoutInflater layoutInflater = null;

	/**
	 * Package name of this app, compared in isOtherApp to withhold the launch and uninstall
	 * actions from its own row.
	 */
	private String myAndroidAppPackageName = null;

	PackageManager pm = null;

	/**
	 * Rows actually displayed; getCount, getItem and getItemViewType all index into this list, and
	 * while it is null the list shows zero rows.
	 */
	private List<RowItemInterface> rowItemList = null;

	private List<InstalledApplicationInfo> currentApplicationList;

	/**
	 * Unfiltered source list that every filter pass starts from; the constructor points both this
	 * and currentApplicationList at the same list object.
	 */
	private List<InstalledApplicationInfo> originalApplicationList;

	public InstalledApplicationsAdapter(LayoutInflater layoutinflater,
			List<InstalledApplicationInfo> applicationList) {
		Context context = MyAndroidApplication.getAppContext();
		pm = context.getPackageManager();
		this.layoutInflater = layoutinflater;
		this.currentApplicationList = applicationList;
		this.originalApplicationList = applicationList;
		myAndroidAppPackageName = context.getPackageName();
	}

	/**
	 * Reads the app back from the view tag, which the delete icon's click listener sets just
	 * before calling here; system apps get a toast instead of an uninstall request.
	 */
	private void handleUninstallApp(View view) {
		InstalledApplicationInfo currentObj = (InstalledApplicationInfo) view
				.getTag();

		// System applications cannot be uninstalled
		if (currentObj.isSystemApp()) {
			// Application is a system application
			showUninstallAppMessage();
		} else {
			startUninstallApp(currentObj.getAppPackageName());
		}
	}

	/**
	 * Returns false only for this app's own package name; a null or any other name gives true, so
	 * that row gets launch and delete actions.
	 */
	private boolean isOtherApp(String packageName) {
		boolean retVal = true;

		if (packageName != null && packageName.equals(myAndroidAppPackageName)) {
			retVal = false;
		}
		return retVal;
	}

	private void launchApplication(View view) {
		InstalledApplicationInfo currentApplicationObj = (InstalledApplicationInfo) view
				.getTag();
		String packageName = currentApplicationObj.getAppPackageName();
		String className = currentApplicationObj.getAppMainActivityClassName();

		// Targets the app's main activity by explicit package and class name rather than resolving
		// a launcher intent.
		Intent launchIntent = new Intent();
		launchIntent.setClassName(packageName, className);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an Activity.
		launchIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		Context context = MyAndroidApplication.getAppContext();

		// A start failure, such as the target activity no longer existing, is printed and
		// swallowed, so the tap does nothing.
		try {
			context.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View prepareAdViewRow(View convertView, int position,
			LinearLayout adLayout) {
		Context context = MyAndroidApplication.getAppContext();
		return convertView;
	}

	private View prepareAppInfoViewRow(View convertView, int position) {
		final InstalledApplicationInfo appInfo = (InstalledApplicationInfo) getItem(position);
		if (appInfo != null) {
			ImageView imageViewIcon = (ImageView) convertView
					.findViewById(R.id.imageViewAPKIcon);
			// BitmapDrawable icons are unwrapped to their bitmap and others are set as drawables;
			// when loadIcon returns null the image view keeps whatever it showed before.
			Drawable drawable = appInfo.getResolveInfo().loadIcon(pm);
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					imageViewIcon.setImageBitmap(((BitmapDrawable) drawable)
							.getBitmap());
				} else {
					imageViewIcon.setImageDrawable(drawable);
				}
			}

			RelativeLayout mainLayout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayoutAppListItemContainer);
			// Check whether the app is this app or not. If the current app is
			// an other app then we will start the application on click.
			boolean isOtherApp = isOtherApp(appInfo.getAppPackageName());
			// Listeners are reassigned on every bind because row views are recycled; clearing it
			// on this app's row stops a recycled row's old listener from launching another app.
			if (isOtherApp) {
				mainLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View destView) {
						// Storing the app on the clicked view hands it to launchApplication, which
						// reads it back from the tag.
						destView.setTag(appInfo);
						launchApplication(destView);
					}
				});
			} else {
				mainLayout.setOnClickListener(null);
			}

			TextView appName = (TextView) convertView
					.findViewById(R.id.appname);
			String appNameText = appInfo.getApplicationName();
			// A null name leaves the text view unchanged; otherwise surrounding whitespace is
			// trimmed before display.
			if (appNameText != null) {
				appNameText = appNameText.trim();
				appName.setText(appNameText);
			}

			TextView textViewInstallationDate = (TextView) convertView
					.findViewById(R.id.textViewInstallationDate);
			// The pattern gives the day without padding, the short month name and a two-digit
			// year.
			String installationDate = AppUtil.getFormattedDate(
					appInfo.getInstallationDate(), "d MMM yy");
			textViewInstallationDate.setText(installationDate);

			ImageView imageViewDelete = (ImageView) convertView
					.findViewById(R.id.imageViewDelete);

			if (isOtherApp) {
				imageViewDelete.setVisibility(View.VISIBLE);
				imageViewDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View destView) {
						destView.setTag(appInfo);
						handleUninstallApp(destView);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the icon's space in the row layout.
				imageViewDelete.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private void showUninstallAppMessage() {
		Context context = MyAndroidApplication.getAppContext();
		String toastMessage = context.getString(R.string.popup_message_cannot_uninstall);
		Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
	}

	private void startUninstallApp(String pkg) {
		Context context = MyAndroidApplication.getAppContext();

		// ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
		// that package, started as a new task because the context is the application context.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
				+ pkg));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		if (intent != null) {
			// start the uninstall screen
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Use this method to specifically clear the inflater.
	 */
	public void cleanAdpater() {
		// After this, getView cannot inflate new rows until setLayoutInflater supplies an inflater
		// again.
		layoutInflater = null;
	}

	@Override
	public int getCount() {
		int retVal = 0;
		if (rowItemList != null) {
			retVal = rowItemList.size();
		}
		return retVal;
	}

	public List<InstalledApplicationInfo> getCurrentApplicationList() {
		return currentApplicationList;
	}

	@Override
	public Filter getFilter() {
		return new AppsFilter();
	}

	@Override
	public Object getItem(int position) {
		Object retVal = null;
		if (rowItemList != null) {
			retVal = rowItemList.get(position);
		}
		return retVal;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever a filter pass reorders or narrows the rows.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Get the type of view we are going to return
		int retVal = 0;
		// Anything in the row list that is not an InstalledApplicationInfo is treated as an ad
		// row.
		RowItemInterface rowItem = rowItemList.get(position);
		if (rowItem instanceof InstalledApplicationInfo) {
			retVal = APP_INFO_VIEW;
		} else {
			retVal = AD_VIEW;
		}
		return retVal;
	}

	public List<InstalledApplicationInfo> getOriginalApplicationList() {
		return originalApplicationList;
	}

	public List<RowItemInterface> getRowItemList() {
		return rowItemList;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retVal = convertView;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case APP_INFO_VIEW:
			// ListView recycles views per view type, so a view passed in here was already inflated
			// from the app row layout.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.my_apps_list_item,
						null);
			}
			retVal = prepareAppInfoViewRow(convertView, position);
			break;

		case AD_VIEW:
			// An ad row is built only when first inflated; a recycled ad row is returned as it is.
			if (convertView == null) {
				retVal = layoutInflater.inflate(R.layout.ad_view, null);

				LinearLayout adLayout = (LinearLayout) retVal
						.findViewById(R.id.adContainer);
				retVal = prepareAdViewRow(retVal, position, adLayout);
			}
			break;
		}

		return retVal;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void notifyAdapter() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the unfiltered source list; the displayed rows change after the next filter
	 * pass.
	 */
	public void setApplicationList(List<InstalledApplicationInfo> applicationList) {
		this.originalApplicationList = applicationList;
	}

	public void setCurrentApplicationList(
			List<InstalledApplicationInfo> currentApplicationList) {
		this.currentApplicationList = currentApplicationList;
	}

	public void setCurrentSortCriteria(MyAppsSortFieldEnum field,
			SortDirectionEnum direction) {
		currentSortField = field;
		currentSortDirection = direction;
	}

	public void setLayoutInflater(LayoutInflater layoutinflater) {
		this.layoutInflater = layoutinflater;
	}

	public void setRowItemList(List<RowItemInterface> rowItemList) {
		this.rowItemList = rowItemList;
	}

	/**
	 * performFiltering runs on a background thread and publishResults on the UI thread, so
	 * rowItemList is only replaced on the UI thread.
	 */
	private class AppsFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// When no source list was set, results stay empty and publishResults leaves the rows
			// unchanged.
			if (originalApplicationList != null) {
				List<InstalledApplicationInfo> tmpCurrentApplicationList = null;

				// Filter list only when search term is not null or empty
				if ((constraint == null) || constraint.toString().equals("")) {
					tmpCurrentApplicationList = originalApplicationList;
				} else {
					tmpCurrentApplicationList = MyAppsTaskManager
							.filterAppList(originalApplicationList,
									constraint.toString());
				}

				// Sort List Based on the sort criteria
				MyAppsTaskManager.sortAppList(currentSortField,
						currentSortDirection, tmpCurrentApplicationList);

				// Set the Filtered result to return back.
				results.values = tmpCurrentApplicationList;

				results.count = tmpCurrentApplicationList.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (results != null && results.values != null) {
				Object resultValue = results.values;
				if (resultValue instanceof List) {
					List<InstalledApplicationInfo> tmpCurrentApplicationList = (List<InstalledApplicationInfo>) results.values;
					// Rebuilds the display rows from the filtered list; notifyDataSetChanged then
					// makes the list re-query getCount and getView.
					rowItemList = MyAppsTaskManager
							.prepareInstalledAppsInfoListWithoutNativeAds(tmpCurrentApplicationList);
					notifyDataSetChanged();
				}
			}
		}

	}
}
