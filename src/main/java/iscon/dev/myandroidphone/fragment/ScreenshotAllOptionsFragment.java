/*
 * Lets the user page through screenshot options in a ViewPager filled by ScreenshotFragmentAdapter
 * and pick one. The next and previous arrows and the No button move the pager. Yes saves the
 * option code of the current page, sends it with the device info to DeviceInfoIntentService as a
 * SAVE task, and replaces this fragment with ScreenshotMyOptionFragment. A button press sets
 * isbuttonPressed. The CustomScroller, put into the pager by reflection, reads that flag once to
 * stretch that scroll to 2000 ms. Each page selection updates the arrows, and No on the last
 * option opens a dialog that can restart from the first page.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.adapter.ScreenshotFragmentAdapter;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.manager.PersistenceManager;
import iscon.dev.myandroidphone.model.DeviceInfo;
import iscon.dev.myandroidphone.model.DeviceScreenshot;
import iscon.dev.myandroidphone.model.Screenshot;
import iscon.dev.myandroidphone.service.DeviceInfoIntentService;
import iscon.dev.myandroidphone.util.AppUIUtil;

import java.lang.reflect.Field;

public class ScreenshotAllOptionsFragment extends MasterFragment {
	private Activity activity;
	private PagerAdapter adapter;
	private Button buttonYes;
	private Button buttonNo;
	private ImageView imageViewPrevious;
	private ImageView imageViewNext;
	private RelativeLayout relativeLayoutScreenshotImage;
	private ViewPager viewPager;
	private Resources resources;
	private AlertDialog alertDialogNoMoreOption;
	private CustomScroller scroller;
	private ScreenshotPageChangeListener screenshotPageChangeListener;
	private ButtonClickListerner buttonClickListener;
	/**
	 * Set to true by handleMoreOption and handleNo just before setCurrentItem. CustomScroller
	 * reads it and resets it. Swipes and the dialog's retry never set it.
	 */
	private boolean isbuttonPressed;

	/**
	 * A single instance serves both arrows and both buttons, dispatching on the clicked view's id.
	 */
	private class ButtonClickListerner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// The arrows are looked up in the activity's view hierarchy, not this fragment's, but
			// still route here.
			case R.id.imageViewNext:
				handleMoreOption(1);
				break;
			case R.id.imageViewPrevious:
				handleMoreOption(-1);
				break;
			case R.id.buttonYes:
				handleYes();
				break;
			case R.id.buttonNo:
				handleNo();
				break;
			}
		}
	}

	private class ScreenshotPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setNextPreviousVisibility();
		}
	}

	/** Scroller that slows page changes triggered by the buttons down to 2000 ms. */
	private class CustomScroller extends Scroller {

		public CustomScroller(Context context) {
			super(context);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Only the duration-taking overload checks the flag. A button-driven page change runs
			// for 2000 ms instead of the duration the ViewPager computed.
			if (isbuttonPressed) {
				super.startScroll(startX, startY, dx, dy, 2000);
			} else {
				super.startScroll(startX, startY, dx, dy, duration);
			}
			// Cleared after every scroll that reaches this overload, so only the first scroll
			// after a press is slowed.
			isbuttonPressed = false;
		}
	}

	public static ScreenshotAllOptionsFragment getInstance() {
		return new ScreenshotAllOptionsFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.screen_shot);
		// Keeps this instance across activity recreation. initializeView then runs again on the
		// new view, since getView is non-null by this callback.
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
	}

	/** The dialog belongs to the activity's window, which goes with the view. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (alertDialogNoMoreOption != null) {
			alertDialogNoMoreOption.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		return inflater.inflate(R.layout.screenshot_all_options_screen, null);
	}

	/**
	 * The increment is +1 for next and -1 for previous. setNextPreviousVisibility hides the arrow
	 * that would step outside the first page or index 3.
	 */
	private void handleMoreOption(int increment) {
		isbuttonPressed = true;
		viewPager.setCurrentItem(viewPager.getCurrentItem() + increment, true);
	}

	private void handleNo() {
		// For example, with four codes in SCREENSHOT_OPTIONS_STACK, No on pages 0 to 2 advances
		// one page, and No on page 3 opens the dialog instead.
		if (viewPager.getCurrentItem() != (AppConstants.SCREENSHOT_OPTIONS_STACK.length - 1)) {
			isbuttonPressed = true;
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		} else {
			// Kept in a field so onDestroyView can dismiss it.
			alertDialogNoMoreOption = showNoMoreOptionsDialog();
		}
	}

	private void handleYes() {
		// saving user choice for device screenshot
		String toastMsg = activity.getString(R.string.toast_message_screenshot_option_great);
		AppUIUtil.showToastNotification(activity, toastMsg, null);

		// The pager position is used directly as an index into SCREENSHOT_OPTIONS_STACK. This is
		// the same index ScreenshotOptionFragment uses to choose the image for that page.
		String screenshotOptionCode = AppConstants.SCREENSHOT_OPTIONS_STACK[viewPager.getCurrentItem()];
		// Persisted before the fragment switch, because ScreenshotMyOptionFragment.getInstance
		// reads the code back from PersistenceManager.
		PersistenceManager.persistDeviceScreenshotOption(screenshotOptionCode);
		DeviceScreenshot deviceScreenshot = prepareDeviceScreenshot(screenshotOptionCode);
		Intent intent = new Intent(activity, DeviceInfoIntentService.class);
		intent.putExtra("INTENT_KEY_DEVICE_SCREENSHOT", deviceScreenshot);
		// The service receives both the DeviceScreenshot payload and the task name as string-keyed
		// extras.
		intent.putExtra("INTENT_SERVICE_TASK", "SAVE");
		activity.startService(intent);
		launchScreenshotMyOptionFragment();
	}

	private void initializeView() {
		View view = getView();
		buttonClickListener = new ButtonClickListerner();
		screenshotPageChangeListener = new ScreenshotPageChangeListener();
		// Pages are managed by the FragmentManager this fragment belongs to, not a child manager.
		adapter = new ScreenshotFragmentAdapter(getFragmentManager());
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(screenshotPageChangeListener);
		// If the reflection fails, the default scroller stays, and button presses scroll with the
		// normal duration.
		useCustomScroller();
		imageViewNext = (ImageView) activity.findViewById(R.id.imageViewNext);
		imageViewPrevious = (ImageView) activity.findViewById(R.id.imageViewPrevious);
		imageViewNext.setOnClickListener(buttonClickListener);
		imageViewPrevious.setOnClickListener(buttonClickListener);
		// Sets the arrows for the page shown at start, because no page-selected event fires for
		// it.
		setNextPreviousVisibility();

		buttonYes = (Button) view.findViewById(R.id.buttonYes);
		buttonNo = (Button) view.findViewById(R.id.buttonNo);
		relativeLayoutScreenshotImage = (RelativeLayout) view.findViewById(R.id.relativeLayoutScreenshotImage);
		this.resources = getActivity().getResources();
		// Sizes the image container to the intrinsic pixel height of one option drawable, so the
		// pager area matches the option images.
		Drawable drawable = this.resources.getDrawable(R.drawable.screenshot_option_home_vol_down);
		ViewGroup.LayoutParams layoutParameters = relativeLayoutScreenshotImage.getLayoutParams();
		layoutParameters.height = drawable.getIntrinsicHeight();
		relativeLayoutScreenshotImage.setLayoutParams(layoutParameters);
		buttonYes.setOnClickListener(buttonClickListener);
		buttonNo.setOnClickListener(buttonClickListener);
	}

	private void launchScreenshotMyOptionFragment() {
		Fragment fragement = ScreenshotMyOptionFragment.getInstance();
		Bundle args = new Bundle();
		// False hides the more-option button section on the next screen, because an option was
		// just chosen.
		args.putBoolean("SHOULD_SHOW_MORE_OPTION", false);
		fragement.setArguments(args);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragement);
		transaction.commit();
	}

	/**
	 * Combines the current DeviceInfo from DeviceManager with a Screenshot that carries only the
	 * option code.
	 */
	private DeviceScreenshot prepareDeviceScreenshot(String screenshotOptionCode) {
		DeviceInfo deviceInfo = DeviceManager.getDeviceInfo();

		DeviceScreenshot deviceScreenshot = new DeviceScreenshot();
		deviceScreenshot.setDeviceInfo(deviceInfo);

		Screenshot deviceScreenshotObj = new Screenshot();
		deviceScreenshotObj.setScreenshotOptionCode(screenshotOptionCode);
		deviceScreenshot.setScreenshot(deviceScreenshotObj);
		return deviceScreenshot;
	}

	private void setNextPreviousVisibility() {
		// Page 0 hides previous, and index 3 hides next. Every other index shows both arrows.
		if (viewPager.getCurrentItem() == 0) {
			imageViewPrevious.setVisibility(View.INVISIBLE);
			imageViewNext.setVisibility(View.VISIBLE);
		} else if (viewPager.getCurrentItem() == 3) {
			imageViewNext.setVisibility(View.INVISIBLE);
			imageViewPrevious.setVisibility(View.VISIBLE);
		} else {
			imageViewNext.setVisibility(View.VISIBLE);
			imageViewPrevious.setVisibility(View.VISIBLE);
		}
	}

	private AlertDialog showNoMoreOptionsDialog() {
		String title = getString(R.string.dialog_title_screenshot_no_more_suggestion);
		String message = getString(R.string.dialog_message_screenshot_try_again);
		String positiveButtonText = getString(R.string.button_text_retry_now);
		String negativeButtonText = getString(android.R.string.cancel);
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				dialog.dismiss();
				// Returns to the first page without setting isbuttonPressed, so this jump uses the
				// pager's normal scroll duration.
				viewPager.setCurrentItem(0);
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				dialog.dismiss(); 
			}
		});
		// Back presses and outside touches do not close the dialog; only its two buttons do.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** Swaps the ViewPager's private scroller for a CustomScroller via reflection. */
	private void useCustomScroller() {
		try {
			// Reads the private mScroller field of the support ViewPager. Any exception, such as a
			// missing field or refused access, is printed and ignored.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			this.scroller = new CustomScroller(activity);
			field.set(viewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
