/*
 * Shows the device's installed applications in a list that the user can filter by typed text and
 * sort by name or installation date from the options menu. InstalledPackagesAsyncTask loads the
 * list off the UI thread, and its onPostExecute hands the result to the adapter, reveals the list
 * and enables sorting. The fragment retains itself across configuration changes, so the adapter,
 * the task and the sort choice outlive the activity. A recreated view then only reflects the state
 * of the task, and a new load starts only on first creation or after a package is added or
 * removed. Package broadcasts are registered on the application context in onAttach and
 * unregistered in onDetach. A change that arrives while the fragment is stopped is deferred to
 * onStart.
 */
package iscon.dev.myandroidphone.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.adapter.InstalledApplicationsAdapter;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.listeners.RowItemInterface;
import iscon.dev.myandroidphone.manager.MyAppsTaskManager;
import iscon.dev.myandroidphone.model.InstalledApplicationInfo;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.util.MyAppsSortFieldEnum;
import iscon.dev.myandroidphone.util.SortDirectionEnum;

import java.util.List;

public class InstalledAppsFragment extends MasterFragment {
    /**
     * Bundle keys under which onSaveInstanceState stores the getCode() values of the sort field
     * and direction, read back by readDataFromSavedInstance.
     */
    private static final String KEY_CURRENT_SORT_FIELD = "KEY_CURRENT_SORT_FIELD";
    private static final String KEY_CURRENT_SORT_DIRECTION = "KEY_CURRENT_SORT_DIRECTION";
    /**
     * Package add and remove broadcasts carry a package URI, so each filter must declare this
     * scheme or it receives none of them.
     */
    private static final String DATA_SCHEME_PACKAGE = "package";
    private EditText editTextFilter;
    private ListView listViewApps;
    private ProgressBar progressBar;
    private InstalledApplicationsAdapter installedApplicationsAdapter;
    /**
     * The most recently started load. It stays non-null after the first load, and initalizeView
     * uses that to tell a first start from a recreated view.
     */
    private InstalledPackagesAsyncTask installedPackagesAsyncTask;
    /**
     * The sort starts as name ascending. It can be restored from the bundle, forced to newest
     * install first by a launch from the install notification, and changed from the menu.
     */
    private SortDirectionEnum currentSortDirection = SortDirectionEnum.ASCENDING;
    private MyAppsSortFieldEnum currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;
    private NetworkChangeBroadcastReceiver networkChangeBroadcastReceiver;
    private SearchAppsTextWatcher searchAppsTextWatcher = new SearchAppsTextWatcher();
    /**
     * Set through setFragmentLaunchedFromAppInstalledNotification before onActivityCreated runs,
     * and cleared there once it has been applied.
     */
    private boolean isFragmentLaunchedFromAppInstalledNotification = false;
    private MenuItem menuItemSort;
    private MenuItem menuItemSortByInstallationDateAsc;
    private MenuItem menuItemSortByInstallationDateDesc;
    private MenuItem menuItemSortByAlphabeticallyAsc;
    private MenuItem menuItemSortByAlphabeticallyDesc;
    private RelativeLayout relativeLayoutSearchSection;
    private BroadcastReceiver appUninstallBroadcastReceiver;
    /**
     * True only between onStart and onStop. The package receiver refreshes at once only while it
     * is true.
     */
    private boolean isFragmentStarted = false;
    /**
     * Set by the package receiver while the fragment is stopped, then consumed and cleared by
     * onStart.
     */
    private boolean refreshApplicationListing = false;
    /**
     * Written by doInBackground and read by onPostExecute of the same task, which moves the built
     * rows from the worker thread to the UI thread.
     */
    private List<RowItemInterface> rowItemList = null;

    /**
     * cancel(true) also asks the worker to be interrupted. onPostExecute checks isCancelled, so a
     * superseded load never writes into the adapter.
     */
    private void cancelAsyncTask() {
        try {
            if (installedPackagesAsyncTask != null) {
                installedPackagesAsyncTask.cancel(true);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * setShowAsAction is only reached behind the runtime version check below, which the annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void changeMenuSettings(final Menu menu, MenuInflater menuInflater) {
        menuItemSort = menu.findItem(R.id.menu_item_sort);
        menuItemSort.setVisible(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            MenuItem menuItemShare = menu.findItem(R.id.menu_item_share);
            MenuItem menuItemRate = menu.findItem(R.id.menu_item_rate);
            menuItemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menuItemRate.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Runs on every detach, including those caused by configuration changes, so the retained
     * adapter drops whatever cleanAdpater releases before the next activity attaches.
     */
    private void cleanAdapterInstanceOnConfigruationChange() {
        if (installedApplicationsAdapter != null) {
            installedApplicationsAdapter.cleanAdpater();
        }
    }

    /**
     * The menu may not exist yet when a load finishes, hence the null check. onCreateOptionsMenu
     * enables the item again if the task has already finished.
     */
    private void enableSortApplicationsMenu() {
        if (menuItemSort != null) {
            menuItemSort.setEnabled(true);
        }
    }

    public static InstalledAppsFragment getInstance() {
        return new InstalledAppsFragment();
    }

    /**
     * Gives the adapter the full list, then picks what is shown. If the filter box holds text, for
     * example "ma" typed during loading, the filter runs on it so only matches appear. Otherwise
     * the whole list becomes the current list.
     */
    private void handleSearchTextAvailable(List<InstalledApplicationInfo> applicationsList) {
        String filtertext = editTextFilter.getEditableText().toString();
        installedApplicationsAdapter.setApplicationList(applicationsList);

        if (AppUtil.containsData(filtertext)) {
            installedApplicationsAdapter.getFilter().filter(filtertext);
        } else {
            installedApplicationsAdapter.setCurrentApplicationList(applicationsList);
            installedApplicationsAdapter.notifyDataSetChanged();
        }
    }

    private void hideAppListView() {
        listViewApps.setVisibility(View.INVISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void hideSearchSection() {
        relativeLayoutSearchSection.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs when the retained fragment gets a new view. A task that is pending or running will call
     * onPostExecute later, so only the progress bar is shown now. A finished task means the
     * adapter already holds data, so the list is revealed directly.
     */
    private void initalizeOnConfiguraitonChange() {
        AsyncTask.Status taskStatus = installedPackagesAsyncTask.getStatus();

        if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING) {
            //Task is either running in background or is about to run on UI thread.
            showProgressBar();
        } else if (installedApplicationsAdapter != null) {
            hideProgressBar();
            showSearchSection();
            showAppListView();
            installedApplicationsAdapter.notifyDataSetChanged();
            setEmptyTextViewOnListView();
        }
    }

    /**
     * A null task means nothing has been loaded yet. A non-null task means the view is being
     * rebuilt around state that is already held.
     */
    private void initalizeView() {
        if (installedPackagesAsyncTask != null) {
            initalizeOnConfiguraitonChange();
        } else {
            runAsynTaskForApplicationListing();
        }
    }

    /**
     * Order matters: the title gets the total count, the views are made visible, then the data and
     * filter are applied before the empty view is attached. Sorting is enabled last, once the
     * adapter holds the list it would re-sort.
     */
    private void onSearchedAppListObtained(List<InstalledApplicationInfo> applicationsList) {
        setTitleWithAppCount(applicationsList.size());
        hideProgressBar();
        showSearchSection();
        showAppListView();
        handleSearchTextAvailable(applicationsList);
        setEmptyTextViewOnListView();
        enableSortApplicationsMenu();
    }

    /**
     * Hides all four sort items, then shows the two that differ from the current order. For name
     * ascending those are name descending and date descending. For date descending they are name
     * ascending and date ascending. The four items must first be looked up in onCreateOptionsMenu.
     */
    private void prepareSortSubMenu() {
        menuItemSortByAlphabeticallyAsc.setVisible(false);
        menuItemSortByAlphabeticallyDesc.setVisible(false);
        menuItemSortByInstallationDateDesc.setVisible(false);
        menuItemSortByInstallationDateAsc.setVisible(false);

        if (currentSortField == MyAppsSortFieldEnum.APPLICATION_NAME) {
            menuItemSortByInstallationDateDesc.setVisible(true);
            if (currentSortDirection == SortDirectionEnum.ASCENDING) {
                menuItemSortByAlphabeticallyDesc.setVisible(true);
            } else {
                menuItemSortByAlphabeticallyAsc.setVisible(true);
            }
        } else if (currentSortField == MyAppsSortFieldEnum.INSTALLATION_DATE) {
            menuItemSortByAlphabeticallyAsc.setVisible(true);
            if (currentSortDirection == SortDirectionEnum.ASCENDING) {
                menuItemSortByInstallationDateDesc.setVisible(true);
            } else {
                menuItemSortByInstallationDateAsc.setVisible(true);
            }
        }
    }

    /**
     * A missing key reads as 0 from the Bundle. A code matching no constant leaves the field's
     * current value unchanged.
     */
    private void readDataFromSavedInstance(Bundle savedInstanceState) {
        int sortFieldSavedCode = savedInstanceState.getInt(KEY_CURRENT_SORT_FIELD);
        int sortDirectionSavedCode = savedInstanceState.getInt(KEY_CURRENT_SORT_DIRECTION);

        if (sortFieldSavedCode == MyAppsSortFieldEnum.APPLICATION_NAME.getCode()) {
            currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;
        } else if (sortFieldSavedCode == MyAppsSortFieldEnum.INSTALLATION_DATE.getCode()) {
            currentSortField = MyAppsSortFieldEnum.INSTALLATION_DATE;
        }

        if (sortDirectionSavedCode == SortDirectionEnum.ASCENDING.getCode()) {
            currentSortDirection = SortDirectionEnum.ASCENDING;
        } else if (sortDirectionSavedCode == SortDirectionEnum.DESCENDING.getCode()) {
            currentSortDirection = SortDirectionEnum.DESCENDING;
        }
    }

    /**
     * A task that is still pending or running may have read the packages before the change, so it
     * is cancelled and a new one started.
     */
    private void refreshApplicationListing() {
        if (installedPackagesAsyncTask == null) {
            runAsynTaskForApplicationListing();
        } else {
            cancelAsyncTask();
            runAsynTaskForApplicationListing();
        }
    }

    /**
     * One receiver instance is registered twice, once per action. The application context is used
     * because the retained fragment outlives each activity. onDetach must unregister it, since
     * onAttach registers a new instance on each attach.
     */
    private void registerBroadcastForAppInstallUninstall() {
        appUninstallBroadcastReceiver = new AppUninstallBroadcastReceiver();
        Context context = MyAndroidApplication.getAppContext();

        IntentFilter packageRemovedIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packageRemovedIntentFilter.addDataScheme(DATA_SCHEME_PACKAGE);
        context.registerReceiver(appUninstallBroadcastReceiver, packageRemovedIntentFilter);

        IntentFilter packageAddedIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageAddedIntentFilter.addDataScheme(DATA_SCHEME_PACKAGE);
        context.registerReceiver(appUninstallBroadcastReceiver, packageAddedIntentFilter);
    }

    private void registerNetworkReceiver() {
        Context context = MyAndroidApplication.getAppContext();
        networkChangeBroadcastReceiver = new NetworkChangeBroadcastReceiver();
        IntentFilter connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkChangeBroadcastReceiver, connectivityIntentFilter);
    }

    /**
     * The same watcher instance is added each time a view is created. It is removed here so it
     * does not stay on the discarded EditText.
     */
    private void removeTextWatcher() {
        if (editTextFilter != null && searchAppsTextWatcher != null) {
            editTextFilter.removeTextChangedListener(searchAppsTextWatcher);
        }
    }

    /**
     * An AsyncTask can execute only once, so every load builds a new instance and replaces the
     * field.
     */
    private void runAsynTaskForApplicationListing() {
        installedPackagesAsyncTask = new InstalledPackagesAsyncTask();
        installedPackagesAsyncTask.execute();
    }

    /**
     * The empty view is looked up on the current root view, since an earlier view may have been
     * discarded after a configuration change.
     */
    private void setEmptyTextViewOnListView() {
        View rootView = getView();
        TextView emptyTextView = (TextView) rootView.findViewById(R.id.empty);
        listViewApps.setEmptyView(emptyTextView);
    }

    private void setTextWatcher() {
        editTextFilter.addTextChangedListener(searchAppsTextWatcher);
    }

    private void setTitle() {
        getActivity().setTitle(getString(R.string.search));
    }

    /**
     * Example: with 250 apps, the title becomes the search string followed by the count, formatted
     * by AppUtil.numberFormatting, in parentheses.
     */
    private void setTitleWithAppCount(int count) {
        getActivity().setTitle(getString(R.string.search) + " (" + AppUtil.numberFormatting(count) + ")");
    }

    private void showAppListView() {
        listViewApps.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showSearchSection() {
        relativeLayoutSearchSection.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the adapter's full list with the current criteria and rebuilds the row items from it.
     * It then hands the rows and criteria back to the adapter and redraws. The filter is not
     * re-run here.
     */
    private void sortAppsList() {
        List<InstalledApplicationInfo> applicationsList = installedApplicationsAdapter.getOriginalApplicationList();
        MyAppsTaskManager.sortAppList(currentSortField, currentSortDirection, applicationsList);
        List<RowItemInterface> rowItemList = MyAppsTaskManager.prepareInstalledAppsInfoListWithoutNativeAds(applicationsList);
        installedApplicationsAdapter.setRowItemList(rowItemList);
        installedApplicationsAdapter.setCurrentSortCriteria(currentSortField, currentSortDirection);
        installedApplicationsAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the receiver that onAttach registered on the same application context.
     */
    private void unRegisterBroadcastForAppInstallUninstall() {
        if (appUninstallBroadcastReceiver != null) {
            MyAndroidApplication.getAppContext().unregisterReceiver(appUninstallBroadcastReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate, so coming from the install notification overrides any restored sort
        // and shows the newest installs first. Only once: the retained instance runs this again.
        if (isFragmentLaunchedFromAppInstalledNotification) {
            currentSortField = MyAppsSortFieldEnum.INSTALLATION_DATE;
            currentSortDirection = SortDirectionEnum.DESCENDING;
            isFragmentLaunchedFromAppInstalledNotification = false;
        }

        setTitle();
        // Retaining keeps the adapter, the task and the sort fields across configuration changes,
        // which initalizeView relies on.
        setRetainInstance(true);

        View rootView = getView();
        relativeLayoutSearchSection = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSearchSection);
        editTextFilter = (EditText) rootView.findViewById(R.id.editTextFilter);
        ImageButton imageButtonClear = (ImageButton) rootView.findViewById(R.id.imageButtonClearSearch);
        imageButtonClear.setOnClickListener(new InstalledAppsOnClickListener());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        listViewApps = (ListView) rootView.findViewById(R.id.listViewApps);

        // On first creation the adapter starts with no list. On a rebuilt view it gets the new
        // activity's inflater, and the title is restored from the count of the list it already
        // holds, or 0 if that list is null.
        if (installedApplicationsAdapter == null) {
            installedApplicationsAdapter = new InstalledApplicationsAdapter(getActivity().getLayoutInflater(), null);
            installedApplicationsAdapter.setCurrentSortCriteria(currentSortField, currentSortDirection);
        } else {
            installedApplicationsAdapter.setLayoutInflater(getActivity().getLayoutInflater());
            List<InstalledApplicationInfo> applicationList = installedApplicationsAdapter.getOriginalApplicationList();
            int appCount = (applicationList != null) ? applicationList.size() : 0;
            setTitleWithAppCount(appCount);
        }

        listViewApps.setAdapter(installedApplicationsAdapter);
        setHasOptionsMenu(true);
        // Added on each view creation and removed in onDestroyView, so the watcher is attached
        // once per view.
        setTextWatcher();
        initalizeView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregistration in onDetach, so every attach has exactly one registration
        // on the application context.
        registerBroadcastForAppInstallUninstall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation. A retained instance does not run onCreate again on
        // configuration changes, so this restore happens only when the fragment is recreated from
        // scratch.
        if (savedInstanceState != null) {
            readDataFromSavedInstance(savedInstanceState);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        changeMenuSettings(menu, menuInflater);

        // Sorting needs a loaded list, so the item is enabled here only if the load has already
        // finished. Otherwise onSearchedAppListObtained enables it.
        if (installedPackagesAsyncTask != null && installedPackagesAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            enableSortApplicationsMenu();
        }
        // The four sort items are looked up before prepareSortSubMenu, which dereferences each of
        // them.
        menuItemSortByInstallationDateAsc = menu.findItem(R.id.menu_item_sort_date_wise_asc);
        menuItemSortByInstallationDateDesc = menu.findItem(R.id.menu_item_sort_date_wise_desc);
        menuItemSortByAlphabeticallyAsc = menu.findItem(R.id.menu_item_sort_alphabetically_asc);
        menuItemSortByAlphabeticallyDesc = menu.findItem(R.id.menu_item_sort_alphabetically_desc);
        prepareSortSubMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The framework attaches the returned view to the container.
        View rootView = inflater.inflate(R.layout.my_apps_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy of a retained fragment runs only on real removal, so the load is cancelled
        // here rather than on each configuration change.
        cancelAsyncTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is going away, but the fragment may be retained. The watcher is detached now
        // and re-added in onActivityCreated.
        removeTextWatcher();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterBroadcastForAppInstallUninstall();
        cleanAdapterInstanceOnConfigruationChange();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Stays true only for the four sort items. Any other item skips re-sorting and the submenu
        // update.
        boolean isMenuItemSelected = true;
        switch (menuItem.getItemId()) {
            case R.id.menu_item_sort_date_wise_asc:
                currentSortField = MyAppsSortFieldEnum.INSTALLATION_DATE;
                currentSortDirection = SortDirectionEnum.ASCENDING;
                break;

            case R.id.menu_item_sort_date_wise_desc:
                currentSortField = MyAppsSortFieldEnum.INSTALLATION_DATE;
                currentSortDirection = SortDirectionEnum.DESCENDING;
                break;

            case R.id.menu_item_sort_alphabetically_asc:
                currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;
                currentSortDirection = SortDirectionEnum.ASCENDING;
                break;

            case R.id.menu_item_sort_alphabetically_desc:
                currentSortField = MyAppsSortFieldEnum.APPLICATION_NAME;
                currentSortDirection = SortDirectionEnum.DESCENDING;
                break;

            default:
                isMenuItemSelected = false;
                break;
        }

        // Re-sorts first, then refreshes the submenu so it offers the orders that differ from the
        // one just applied.
        if (isMenuItemSelected) {
            sortAppsList();
            prepareSortSubMenu();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores codes rather than enum objects. readDataFromSavedInstance maps them back.
        outState.putInt(KEY_CURRENT_SORT_FIELD, currentSortField.getCode());
        outState.putInt(KEY_CURRENT_SORT_DIRECTION, currentSortDirection.getCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        isFragmentStarted = true;

        // The flag is cleared before refreshing, so a change noted while stopped triggers exactly
        // one reload.
        if(refreshApplicationListing){
            refreshApplicationListing = false;
            refreshApplicationListing();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentStarted = false;
    }

    /**
     * Must be called before onActivityCreated for the notification sort to take effect.
     */
    public void setFragmentLaunchedFromAppInstalledNotification() {
        isFragmentLaunchedFromAppInstalledNotification = true;
    }

    /**
     * On a package add or remove, reloads immediately if the fragment is started. Otherwise it
     * sets the flag that onStart consumes. Intents without extras are ignored.
     */
    private class AppUninstallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    if (InstalledAppsFragment.this != null) {
                        // Refresh now if visible, otherwise defer until the fragment starts again
                        if (InstalledAppsFragment.this.isFragmentStarted) {
                            refreshApplicationListing();
                        } else {
                            refreshApplicationListing = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing the text fires onTextChanged, which filters on the empty string and shows the full
     * list again.
     */
    private class InstalledAppsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.imageButtonClearSearch:
                    editTextFilter.setText("");
                    break;

                default:
                    // Do Nothing;
                    break;
            }
        }
    }

    /**
     * doInBackground reads the sort fields on the worker thread and also builds the row items
     * there. onPreExecute and onPostExecute touch the views on the UI thread.
     */
    private class InstalledPackagesAsyncTask extends AsyncTask<Void, Void, List<InstalledApplicationInfo>> {

        @Override
        protected List<InstalledApplicationInfo> doInBackground(Void... voids) {

            List<InstalledApplicationInfo> applicationsList = MyAppsTaskManager.getInstalledApplications(currentSortField, currentSortDirection);
            rowItemList = MyAppsTaskManager.prepareInstalledAppsInfoListWithoutNativeAds(applicationsList);
            return applicationsList;
        }

        @Override
        protected void onPostExecute(List<InstalledApplicationInfo> applicationsList) {
            // A cancelled task's result is dropped, so a load superseded by
            // refreshApplicationListing cannot overwrite the newer one.
            if (!isCancelled()) {
                super.onPostExecute(applicationsList);

                // A null or empty row list leaves the adapter's previous rows in place. The
                // application list itself is still applied through onSearchedAppListObtained.
                if (rowItemList != null && !(rowItemList.isEmpty())) {
                    installedApplicationsAdapter.setRowItemList(rowItemList);
                }
                onSearchedAppListObtained(applicationsList);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            hideSearchSection();
            hideAppListView();
        }
    }

    /**
     * On a connectivity change with extras, re-sorts the adapter's full list with the current
     * criteria and rebuilds its rows, the same way sortAppsList does.
     */
    private class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String action = intent.getAction();

                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = bundle.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);

                    if (networkInfo != null) {
                        networkInfo.getState();
                    }

                    List<InstalledApplicationInfo> applicationsList = installedApplicationsAdapter.getOriginalApplicationList();
                    MyAppsTaskManager.sortAppList(currentSortField, currentSortDirection, applicationsList);
                    List<RowItemInterface> rowItemList = MyAppsTaskManager.prepareInstalledAppsInfoListWithoutNativeAds(applicationsList);
                    installedApplicationsAdapter.setRowItemList(rowItemList);
                    installedApplicationsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only onTextChanged acts. The other two callbacks are required by TextWatcher and left empty.
     */
    private class SearchAppsTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int prevCharCount, int newlyAddedCharCount) {
            // Filters on every change, a replacement of the same length included. Typing before the
            // first load completes is ignored; handleSearchTextAvailable applies the text afterwards.
            if (AppUtil.isNotEmpty(installedApplicationsAdapter.getOriginalApplicationList())) {
                installedApplicationsAdapter.getFilter().filter(charSequence);
            }
        }
    }
}
