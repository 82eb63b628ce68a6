/*
 * Shows the screenshot option code stored in PersistenceManager as an image, along with a button
 * section that opens ScreenshotAllOptionsFragment. The section and a divider are hidden when
 * PersistenceManager reports the option as verified, or when the arguments carry
 * SHOULD_SHOW_MORE_OPTION false. Views are looked up after the activity is created, and then
 * updateView applies the image and the visibility.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.manager.PersistenceManager;
import iscon.dev.myandroidphone.util.AppUtil;

public class ScreenshotMyOptionFragment extends MasterFragment {
	private Activity activity;
	private ImageView imageViewScreenshotOption;
	private RelativeLayout buttonSection;
	private View viewDivider;
	private Button buttonMoreOption;
	private String screenshotOptionCode;

	/**
	 * The option code is read from persistence here, and is not put in the arguments; onCreate
	 * reads it again for a fragment the framework recreates.
	 */
	public static ScreenshotMyOptionFragment getInstance() {
		ScreenshotMyOptionFragment screenshotMyOptionFragment = new ScreenshotMyOptionFragment();
		screenshotMyOptionFragment.screenshotOptionCode = PersistenceManager.getDeviceScreenShotInfo();
		return screenshotMyOptionFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.screen_shot);
		setRetainInstance(true);
		initializeView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With setRetainInstance(true), a retained instance keeps its code and skips this read.
		if (screenshotOptionCode == null) {
			screenshotOptionCode = PersistenceManager.getDeviceScreenShotInfo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.screenshot_my_option_screen, null);
	}

	/**
	 * Listens only for the more-option button. Clicks on any other id are ignored.
	 */
	class ScreenshotMyOptionOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.buttonMoreOption:
				handleShowMoreOption();
				break;
			}
		}
	}

	private void handleShowMoreOption() {
		Fragment fragment = ScreenshotAllOptionsFragment.getInstance();
		launchFragment(fragment);
	}

	private void initializeView() {
		// Looked up through the activity, so these views must already be attached to the
		// activity's hierarchy by onActivityCreated.
		imageViewScreenshotOption = (ImageView) activity.findViewById(R.id.imageViewScreenshotOption);
		buttonSection = (RelativeLayout) activity.findViewById(R.id.buttonSection);
		buttonMoreOption = (Button) activity.findViewById(R.id.buttonMoreOption);
		buttonMoreOption.setOnClickListener(new ScreenshotMyOptionOnClickListener());
		// The divider may be absent from the layout, and updateView null-checks it.
		viewDivider = activity.findViewById(R.id.viewDivider2);
		updateView();
	}

	private void launchFragment(Fragment fragment) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.commit();
	}

	private void updateView() {
		int visibility = View.VISIBLE;
		// The resource name is built from the code. For example, code "x" gives
		// "screenshot_option_x", and a null code gives "screenshot_option_null".
		imageViewScreenshotOption.setImageResource(AppUtil
				.getImageResourceId("screenshot_option_" + screenshotOptionCode));
		// Verification takes precedence. Otherwise the section stays visible unless the arguments
		// explicitly hold false, since a missing bundle or key defaults to true.
		if (PersistenceManager.isScreenshotOptionVerified()) {
			visibility = View.GONE;
		} else {
			Bundle bundle = getArguments();
			if (bundle != null) {
				if (bundle.getBoolean("SHOULD_SHOW_MORE_OPTION", true) == false) {
					visibility = View.GONE;
				}
			}
		}
		buttonSection.setVisibility(visibility);
		if (viewDivider != null) {
			viewDivider.setVisibility(visibility);
		}
	}
}
