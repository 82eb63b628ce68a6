/*
 * Shows the device's call log for a chosen time window, split into calls from known contacts in a
 * grid of flippable cells and calls from other numbers in a list. onActivityCreated checks whether
 * the device can make calls and then either wires up the tabs and sections or shows a
 * feature-not-available screen. onStart then checks the call-log permission and, when it is
 * granted, starts a ReadCallLogTask. That task shows the progress sections, runs
 * CallTaskManager.analyzeCallLogs off the UI thread and hands the result to
 * updateCallDetailsContentView. Tab clicks change callTimeWindow and reload, and item clicks keep
 * the grid adapter's flip indices in step.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.adapter.KnownCallsDetailsAdapter;
import iscon.dev.myandroidphone.adapter.UnknownCallsDetailsAdapter;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.manager.CallTaskManager;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.manager.InterApplicationHandler;
import iscon.dev.myandroidphone.manager.PermissionManager;
import iscon.dev.myandroidphone.model.CallContactDetailsData;
import iscon.dev.myandroidphone.model.CallDetailsData;
import iscon.dev.myandroidphone.util.CallTimeWindow;

import java.util.ArrayList;

// =============================================================================
public class CallDetailsFragment extends MasterFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener
// =============================================================================
{
	/**
	 * Returns a new fragment each time with no arguments; all state is set up later in the
	 * lifecycle callbacks.
	 */
	public static CallDetailsFragment getInstance() {
		CallDetailsFragment mCallDetailsFragment = new CallDetailsFragment();
		return mCallDetailsFragment;
	}

	private Activity activity;
	private LinearLayout knownCallNoCallSection;
	private View linLayoutKnownCallsInProgressSection;
	private View linLayoutUnknownCallsInProgressSection;
	private View mainLayoutView;
	private LinearLayout unKnownCallNoCallSection;
	/**
	 * Window loaded on start and after tab clicks; it starts at TODAY for every new instance and
	 * drives both the tab indicator in initTabView and the task argument.
	 */
	private CallTimeWindow callTimeWindow = CallTimeWindow.TODAY;
	private KnownCallsDetailsAdapter callsDetailsGridViewAdapter = null;
	private UnknownCallsDetailsAdapter callsDetailsListViewAdapter = null;
	/**
	 * Set in onActivityCreated and read in onStart, which the fragment lifecycle calls afterwards,
	 * so onStart starts no load on a device without calling.
	 */
	boolean canMakePhoneCalls = false;
	private GridView gridViewCallDetails = null;
	boolean hasCallLogPermission = false;
	boolean hasContactsPermission = false;
	/**
	 * Lists from the last non-null load result; they are kept when a load returns null, see
	 * updateCallDetailsContentView.
	 */
	private ArrayList<CallContactDetailsData> knownContactCallList = null;
	private LinearLayout linearLayoutLastWeekCallTab = null;
	private LinearLayout linearLayoutTodayCallTab = null;
	private LinearLayout linearLayoutYesterdayCallTab = null;
	private ListView listViewCallDetails = null;
	/**
	 * Most recently started task; its status is checked so that a second load is not started while
	 * one is still running.
	 */
	private ReadCallLogTask readCallLogTask = null;
	private RelativeLayout relLayoutKnownCalls = null;
	private RelativeLayout relLayoutUnknownCalls = null;
	private ArrayList<CallContactDetailsData> unknownContactCallList = null;
	private View viewLastWeekTabSelect = null;
	private View viewTodayTabSelect = null;
	private View viewYesterdayTabSelect = null;

	// =========================================================================
	private class ReadCallLogTask extends
			AsyncTask<CallTimeWindow, Long, CallDetailsData>
	// =========================================================================
	{
		/**
		 * Runs on the UI thread through onPostExecute, calls the base AsyncTask's onPostExecute,
		 * then switches the views from progress to results.
		 */
		protected void applyResult(CallDetailsData callDetailsData) {
			super.onPostExecute(callDetailsData);
			updateCallDetailsContentView(callDetailsData);
		}

		/**
		 * Runs on the background thread and uses only the first window argument. Any exception
		 * from the analysis is swallowed and becomes a null result, which
		 * updateCallDetailsContentView treats as a signal to keep the previous lists.
		 */
		protected CallDetailsData loadCallDetails(CallTimeWindow... param) {
			CallDetailsData callDetailsData = null;
			try {
				callDetailsData = CallTaskManager.analyzeCallLogs(param[0]);
			} catch (Exception e) {
				// -----
				// do
				// nothing
				// -----
			}
			return callDetailsData;
		}

		@Override
		protected CallDetailsData doInBackground(CallTimeWindow... param) {
			return loadCallDetails(param);
		}

		@Override
		protected void onPostExecute(CallDetailsData callDetailsData) {
			applyResult(callDetailsData);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so both halves of the screen show
			// progress while the log is read.
			showProgressBarSection();
		}
	}

	/**
	 * Releases the grid adapter's image cache before the adapter is replaced or the fragment is
	 * destroyed; does nothing before the first load has created an adapter.
	 */
	private void cleanKnonwCallsAdapter() {
		if (callsDetailsGridViewAdapter != null)
			callsDetailsGridViewAdapter.cleanImageCache();
	}

	private void handleAsyncTask(Activity activity) {
		// A new task is created each time because an AsyncTask instance can only be executed once.
		// If the previous task is still running, only the progress sections are shown again and
		// that task delivers its own result.
		if ((readCallLogTask != null)
				&& (readCallLogTask.getStatus() == AsyncTask.Status.RUNNING)) {
			showProgressBarSection();
		} else {
			readCallLogTask = new ReadCallLogTask();
			readCallLogTask.execute(callTimeWindow);
		}
	}

	private void hideCallLogPermissionRequiredScreen() {
		LinearLayout linearLayoutPermissionSection = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);
		linearLayoutPermissionSection.setVisibility(View.GONE);
		// Main content is revealed only on a device that can make calls, so otherwise the
		// feature-not-available layout stays as it is.
		if (canMakePhoneCalls) {
			showMainContentSection();
		}
	}

	private void hideMainContentSection() {
		LinearLayout linearLayoutMainContainer = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutCallDataRootContainer);
		linearLayoutMainContainer.setVisibility(View.GONE);
	}

	private void hideTabsSection() {
		LinearLayout linearLayoutTimePeriodSection = (LinearLayout) mainLayoutView
				.findViewById(R.id.tabStructureTimePeriodSection);
		linearLayoutTimePeriodSection.setVisibility(View.GONE);
	}

	private void initCallDetailsContentView() {
		gridViewCallDetails = (GridView) mainLayoutView
				.findViewById(R.id.gridViewCallDetails);

		relLayoutKnownCalls = (RelativeLayout) mainLayoutView
				.findViewById(R.id.relLayoutKnownCalls);
		linLayoutKnownCallsInProgressSection = relLayoutKnownCalls
				.findViewById(R.id.linLayoutKnownCallsInProgressSection);
		knownCallNoCallSection = (LinearLayout) relLayoutKnownCalls
				.findViewById(R.id.knownCallNoCallSection);

		listViewCallDetails = (ListView) mainLayoutView
				.findViewById(R.id.listViewCallDetails);
		// Only the known-calls grid gets an item click listener; the unknown-calls list stays
		// non-clickable.
		listViewCallDetails.setClickable(false);
		relLayoutUnknownCalls = (RelativeLayout) mainLayoutView
				.findViewById(R.id.relLayoutUnknownCalls);
		linLayoutUnknownCallsInProgressSection = relLayoutUnknownCalls
				.findViewById(R.id.linLayoutUnknownCallsInProgressSection);
		unKnownCallNoCallSection = (LinearLayout) relLayoutUnknownCalls
				.findViewById(R.id.unKnownCallNoCallSection);
	}

	private void initTabView() {

		linearLayoutTodayCallTab = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutTodayCallTab);
		linearLayoutYesterdayCallTab = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutYesterdayCallTab);
		linearLayoutLastWeekCallTab = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutLastWeekCallTab);

		linearLayoutTodayCallTab.setOnClickListener(this);
		linearLayoutYesterdayCallTab.setOnClickListener(this);
		linearLayoutLastWeekCallTab.setOnClickListener(this);

		viewTodayTabSelect = mainLayoutView
				.findViewById(R.id.viewTodayTabSelect);
		viewYesterdayTabSelect = mainLayoutView
				.findViewById(R.id.viewYesterdayTabSelect);
		viewLastWeekTabSelect = mainLayoutView
				.findViewById(R.id.viewLastWeekTabSelect);

		// All three indicators are hidden first, so exactly one, the one matching callTimeWindow,
		// is visible afterwards.
		viewTodayTabSelect.setVisibility(View.GONE);
		viewYesterdayTabSelect.setVisibility(View.GONE);
		viewLastWeekTabSelect.setVisibility(View.GONE);

		switch (callTimeWindow) {
		case TODAY:
			viewTodayTabSelect.setVisibility(View.VISIBLE);
			break;
		case YESTERDAY:
			viewYesterdayTabSelect.setVisibility(View.VISIBLE);
			break;
		case LAST_WEEK:
			viewLastWeekTabSelect.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * All three steps look up views in mainLayoutView, so this must run after onActivityCreated
	 * has set it.
	 */
	private void initializeView() {
		initTabView();
		initCallDetailsContentView();
		preparePermissionRequiredSection();
	}

	private void preparePermissionRequiredSection() {
		LinearLayout linearLayoutPermissionSection = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);

		ImageView imageViewPermissionRequiredIcon = (ImageView) linearLayoutPermissionSection
				.findViewById(R.id.imageViewPermissionRequiredIcon);
		imageViewPermissionRequiredIcon.setImageResource(R.drawable.call_logs);

		TextView textViewPermissionRequiredMessage = (TextView) linearLayoutPermissionSection
				.findViewById(R.id.textViewPermissionRequiredMessage);
		textViewPermissionRequiredMessage
				.setText(R.string.message_call_logs_permission_required);
	}

	/**
	 * Used when the device cannot make calls: the tabs and the call data container are hidden, and
	 * the tab views are never looked up or given listeners.
	 */
	private void prepareViewForFeatureNotAvailable() {
		showFeatureNotAvailableSection();
		hideTabsSection();
		hideMainContentSection();
	}

	/**
	 * Unlike handleAsyncTask this does not check for a running task; the guard at the top of
	 * onClick is what keeps loads from overlapping.
	 */
	private void refreshCallDetailView(CallTimeWindow timeWindow) {
		readCallLogTask = new ReadCallLogTask();
		readCallLogTask.execute(timeWindow);
	}

	/**
	 * showNext moves the cell's ViewFlipper to its next child and wraps to the first after the
	 * last, so repeated taps cycle through the cell's faces; the cached activity serves as the
	 * animation context.
	 */
	private void rotateView(View view) {
		ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
		flipper.setInAnimation(activity, R.anim.fade_in);
		flipper.showNext();
	}

	private void setTitle() {
		activity.setTitle(R.string.call_details_title);
	}

	private void showCallLogPermissionRequiredScreen() {
		LinearLayout linearLayoutPermissionSection = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutPermissionSection);
		linearLayoutPermissionSection.setVisibility(View.VISIBLE);
		Button buttonPermissionSettings = (Button) linearLayoutPermissionSection
				.findViewById(R.id.buttonPermissionSettings);
		// The settings button reports its clicks to this fragment's onClick, which opens the
		// system settings.
		buttonPermissionSettings.setOnClickListener(this);
		hideMainContentSection();
	}

	private void showFeatureNotAvailableSection() {
		RelativeLayout relLayCallFeatureNotAvailableSection = (RelativeLayout) mainLayoutView
				.findViewById(R.id.relLayCallFeatureNotAvailableSection);
		relLayCallFeatureNotAvailableSection.setVisibility(View.VISIBLE);
	}

	private void showKnownCalls() {
		linLayoutKnownCallsInProgressSection.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.GONE);
		gridViewCallDetails.setVisibility(View.VISIBLE);
	}

	private void showMainContentSection() {
		LinearLayout linearLayoutMainContainer = (LinearLayout) mainLayoutView
				.findViewById(R.id.linearLayoutCallDataRootContainer);
		linearLayoutMainContainer.setVisibility(View.VISIBLE);
	}

	private void showNoKnownCallsAvailable() {
		linLayoutKnownCallsInProgressSection.setVisibility(View.GONE);
		gridViewCallDetails.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.VISIBLE);
	}

	private void showNoUnKnownCallsAvailable() {
		linLayoutUnknownCallsInProgressSection.setVisibility(View.GONE);
		listViewCallDetails.setVisibility(View.GONE);
		unKnownCallNoCallSection.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts both halves into the loading state at once; the show and showNo methods each undo it
	 * for one half.
	 */
	private void showProgressBarSection() {
		gridViewCallDetails.setVisibility(View.GONE);
		knownCallNoCallSection.setVisibility(View.GONE);
		linLayoutKnownCallsInProgressSection.setVisibility(View.VISIBLE);
		listViewCallDetails.setVisibility(View.GONE);
		unKnownCallNoCallSection.setVisibility(View.GONE);
		linLayoutUnknownCallsInProgressSection.setVisibility(View.VISIBLE);
	}

	private void showUnKnownCalls() {
		linLayoutUnknownCallsInProgressSection.setVisibility(View.GONE);
		unKnownCallNoCallSection.setVisibility(View.GONE);
		listViewCallDetails.setVisibility(View.VISIBLE);
	}

	private void updateCallDetailsContentView(
			CallDetailsData callDetailsData) {
		// A null result leaves the lists from the previous load in place, and those are shown
		// again.
		if (callDetailsData != null) {
			knownContactCallList = callDetailsData
					.getKnownContactCallList();
			unknownContactCallList = callDetailsData
					.getUnknownContactCallList();
		}
		// The old adapter's image cache is released before a new adapter replaces it.
		cleanKnonwCallsAdapter();
		if ((knownContactCallList != null) && (knownContactCallList.size() > 0)) {
			showKnownCalls();
			// A fresh adapter is built for each load, so flip state held by the old adapter is not
			// carried over.
			callsDetailsGridViewAdapter = new KnownCallsDetailsAdapter();
			callsDetailsGridViewAdapter.setCallsInList(knownContactCallList);
			callsDetailsGridViewAdapter.calculateHeightOfCells();

			gridViewCallDetails.setAdapter(callsDetailsGridViewAdapter);
			gridViewCallDetails.setOnItemClickListener(this);
		} else {
			showNoKnownCallsAvailable();
		}
		if ((unknownContactCallList != null)
				&& (unknownContactCallList.size() > 0)) {
			showUnKnownCalls();
			callsDetailsListViewAdapter = new UnknownCallsDetailsAdapter();
			callsDetailsListViewAdapter.setCallsInList(unknownContactCallList);
			listViewCallDetails.setAdapter(callsDetailsListViewAdapter);
		} else {
			showNoUnKnownCallsAvailable();
		}
	}

	/**
	 * This method provides flipped child based on the position of GridView.
	 * 
	 * @param position
	 * @return ViewFlipper
	 */
	public ViewFlipper getFlippedChild(int position) {
		int childCount = gridViewCallDetails.getCount();
		for (int i = 0; i < childCount; i++) {
		}
		// position is passed straight to getChildAt, which indexes the GridView's currently
		// attached child views rather than the adapter's items.
		return (ViewFlipper) gridViewCallDetails.getChildAt(position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity and root view are cached here because the tabs, the task's view updates and
		// the flip animation all use them later.
		this.activity = getActivity();
		mainLayoutView = getView();

		setTitle();

		canMakePhoneCalls = DeviceManager.canDeviceMakePhoneCalls();
		if (canMakePhoneCalls) {
			initializeView();
		} else {
			prepareViewForFeatureNotAvailable();
		}
	}

	@Override
	public void onClick(View view) {
		// While a load is running every click, including tab and settings clicks, is ignored,
		// which keeps the tab indicator in line with the window being loaded.
		if ((readCallLogTask != null)
				&& (readCallLogTask.getStatus() == AsyncTask.Status.RUNNING)) {
			// does nothing
		} else if (view.getId() == R.id.buttonPermissionSettings) {
			// Leaves the tabs as they are; they are not looked up on a device that cannot make
			// calls, and onStart loads again when the user comes back.
			InterApplicationHandler.openSettings(getActivity(), 10);
		} else {
			viewTodayTabSelect.setVisibility(View.GONE);
			viewYesterdayTabSelect.setVisibility(View.GONE);
			viewLastWeekTabSelect.setVisibility(View.GONE);
			// Each case sets all three indicators itself, so the hiding above matters only for ids
			// that match no tab.
			switch (view.getId()) {
			default:
				break;
			case R.id.linearLayoutTodayCallTab:
				viewTodayTabSelect.setVisibility(View.VISIBLE);
				viewYesterdayTabSelect.setVisibility(View.GONE);
				viewLastWeekTabSelect.setVisibility(View.GONE);
				callTimeWindow = CallTimeWindow.TODAY;
				break;
			case R.id.linearLayoutYesterdayCallTab:
				viewTodayTabSelect.setVisibility(View.GONE);
				viewYesterdayTabSelect.setVisibility(View.VISIBLE);
				viewLastWeekTabSelect.setVisibility(View.GONE);
				callTimeWindow = CallTimeWindow.YESTERDAY;
				break;
			case R.id.linearLayoutLastWeekCallTab:
				viewTodayTabSelect.setVisibility(View.GONE);
				viewYesterdayTabSelect.setVisibility(View.GONE);
				viewLastWeekTabSelect.setVisibility(View.VISIBLE);
				callTimeWindow = CallTimeWindow.LAST_WEEK;
				break;
			}
			// Every other accepted click reloads the current window, including unknown ids.
			refreshCallDetailView(callTimeWindow);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view to the container.
		return inflater.inflate(R.layout.call_details_screen, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the grid adapter's image cache when the fragment is destroyed.
		cleanKnonwCallsAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flip state lives in the grid adapter: currentFlip is the cell left flipped by an earlier
		// tap, and prevFlip is that cell when a different one is tapped.
		int prevFlip = -1;
		int currentFlip = -1;
		try {

			currentFlip = callsDetailsGridViewAdapter.getCurrentFlipIndex();
			// Tapping a different cell while another is flipped records the old one as previous.
			// Example: cell 2 is flipped and cell 5 is tapped, so previous becomes 2, cell 5 moves
			// off child 0 and current becomes 5. Tapping cell 5 again records no previous here,
			// and once its flipper is back on child 0 both indices are reset to -1.
			if ((currentFlip != -1) && (currentFlip != position)) {
				prevFlip = currentFlip;
				callsDetailsGridViewAdapter.setPreviousFlipIndex(prevFlip);
			} else {
				prevFlip = -1;
			}
			rotateView(view);

			ViewFlipper flipper = (ViewFlipper) view
					.findViewById(R.id.view_flipper);
			// The displayed child is read after rotating, so it reflects the state the tap
			// produced; any child other than 0 counts as flipped.
			boolean isFlipped = flipper.getDisplayedChild() != 0;

			if (isFlipped) {
				callsDetailsGridViewAdapter.setCurrentFlipIndex(position);
			} else {
				callsDetailsGridViewAdapter.setCurrentFlipIndex(-1);
				callsDetailsGridViewAdapter.setPreviousFlipIndex(-1);
			}
			callsDetailsGridViewAdapter.setCurrentFlipActive(isFlipped);
			callsDetailsGridViewAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Checked on every start, so returning from the settings screen picks up a newly granted
		// permission and loads; only the first entry of each permission array is checked.
		hasCallLogPermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_CALL_LOG[0],
				getActivity());
		hasContactsPermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_CONTACTS[0],getActivity());
		if (hasCallLogPermission) {
			hideCallLogPermissionRequiredScreen();
			if (canMakePhoneCalls) {
				handleAsyncTask(activity);
			}
		} else {
			showCallLogPermissionRequiredScreen();
		}
	}

}
