/*
 * Renders one page of the option pager. It reads its position from its arguments and shows the
 * image named after the SCREENSHOT_OPTIONS_STACK code at that index. It also shows a 1-based
 * number as text, converted to locale digits when AppUtil supports the default language.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.util.AppUtil;

import java.util.Locale;

public class ScreenshotOptionFragment extends Fragment {
	private Activity activity;
	private ImageView imageViewScreenshotImage;
	private TextView textViewOption;

	/**
	 * The position goes into the arguments, so a fragment the framework recreates with the
	 * no-argument constructor still knows its page.
	 */
	public static Fragment getInstance(int position) {
		Fragment fragment = new ScreenshotOptionFragment();
		Bundle args = new Bundle();
		args.putInt("SCREENSHOT_FRAGMENT_POSITION", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.screenshot_option_screen_section, null);
	}

	private void initializeView() {
		View view = getView();
		imageViewScreenshotImage = (ImageView) view.findViewById(R.id.imageViewScreenshotImage);
		textViewOption = (TextView) view.findViewById(R.id.textViewOption);
		// If the key is absent, getInt returns 0, which shows the first option.
		int position = getArguments().getInt("SCREENSHOT_FRAGMENT_POSITION");
		prepareScreenshotOptionView(position);
	}

	private void prepareScreenshotOptionView(int position) {
		String screenshotOption;
		// For example, position 0 gives label number 1, and the array index used is again 0 (1 -
		// 1).
		int imageSequenceNumber = position + 1;

		imageViewScreenshotImage
				.setImageResource(AppUtil.getImageResourceId("screenshot_option_"
						+ AppConstants.SCREENSHOT_OPTIONS_STACK[imageSequenceNumber - 1]));

		// For unsupported languages, the label is the plain String.valueOf of the number, such as
		// "2" for position 1.
		screenshotOption = AppUtil.isSupportedLanguage(Locale.getDefault())
				? AppUtil.toLocaleBasedNumberConversion(imageSequenceNumber)
						: String.valueOf(imageSequenceNumber);
				textViewOption.setText(screenshotOption);
	}

}
