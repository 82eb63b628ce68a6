/*
 * Displays the Android release string and an image chosen by the device's API level. onCreateView
 * inflates the layout, and onActivityCreated, which runs once that view exists, sets the activity
 * title, fills in the version text and picks the icon by switching over Build.VERSION.SDK_INT.
 */
package iscon.dev.myandroidphone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.myandroidphone.R;

// =============================================================================
public class APILevelFragment extends MasterFragment
// =============================================================================
{		
	/**
	 * Creates a fresh fragment with no arguments; nothing is cached, so each call returns a new
	 * instance.
	 */
	public static APILevelFragment getInstance()
	{
		APILevelFragment apiLevelFragment = new APILevelFragment();
		return apiLevelFragment;
	}
	
	ImageView levelIcon;
	int apiLevel;
	
	/**
	 * Returns the user-visible release string, such as "7.1.1", rather than the numeric API level
	 * that chooses the icon.
	 */
	private String getBuildVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied; the
		// framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.device_api_level_screen, null);
		return view;
	}

	/* 
	 * Android version name related to its API level
	 * 16 - Jelly Bean
	 * 17 - Jelly Bean
	 * 18 - Jelly Bean
	 * 19 - Kitkat
	 * 21 - Lollipop
	 * 22 - Lollipop
	 * 23 - Marsh mallow
	 * 24 - Naugat
	 * 25 - Naugat
	 */
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.os_version);

		View view = getView();
		// Updates the Version of Android
		TextView versionTextView = (TextView)view.findViewById(R.id.textViewAPILevelValue);
		versionTextView.setText(getBuildVersion());
		
		// Updates the Icon related to API Level
		levelIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
		apiLevel = android.os.Build.VERSION.SDK_INT;
		// Levels 16 to 25 map to four images, with two or three levels sharing each one. Any other
		// level, for example 20 or 26, sets no image and shows a "Not Found" toast instead.
		switch (apiLevel) {
		
			case Build.VERSION_CODES.JELLY_BEAN:
				levelIcon.setImageResource(R.drawable.jellybean);
				break;
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
				levelIcon.setImageResource(R.drawable.jellybean);
				break;
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
				levelIcon.setImageResource(R.drawable.jellybean);
				break;
			case Build.VERSION_CODES.KITKAT:
				levelIcon.setImageResource(R.drawable.kitkat);
				break;
			case Build.VERSION_CODES.LOLLIPOP:
				levelIcon.setImageResource(R.drawable.lolipop);
				break;
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				levelIcon.setImageResource(R.drawable.lolipop);
				break;
			case Build.VERSION_CODES.M:
				levelIcon.setImageResource(R.drawable.marshmallow);
				break;
			case Build.VERSION_CODES.N:
				levelIcon.setImageResource(R.drawable.naugat);
				break;
			case Build.VERSION_CODES.N_MR1:
				levelIcon.setImageResource(R.drawable.naugat);
				break;
		
			default:
				Toast.makeText(getActivity(), "Not Found", Toast.LENGTH_LONG).show();
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
