/*
 * Shows the device's maker and model, read from android.os.Build, in two text views and sets the
 * activity title once the fragment's activity is created. The maker name is passed through
 * AppUtil.convertFirstCharOfWordsToUpperCase before display. A null from either Build field is
 * shown as an empty string, so setText never receives null.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.util.AppUtil;

public class ManufacturerFragment extends MasterFragment {
	/**
	 * return the Android phone manufacturer name.
	 * 
	 * @return device's manufacturer name.
	 */
	private String getDeviceManufacturerName() {
		return Build.MANUFACTURER;
	}

	/**
	 * return the Android phone model name.
	 * 
	 * @return device's model name.
	 */
	private String getDeviceModelNumber() {
		return Build.MODEL;
	}

	/**
	 * Return the {@link ManufacturerFragment} instance.
	 */
	public static ManufacturerFragment getInstance() {
		ManufacturerFragment manufacturerFragment = new ManufacturerFragment();
		return manufacturerFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		activity.setTitle(R.string.manufacturer_model);

		// getView returns the view inflated in onCreateView, which is why the lookups happen here
		// rather than in onCreate.
		View view = getView();

		TextView textViewManufacturerName = (TextView) view.findViewById(R.id.textViewManufacturerName);
		TextView textViewModelNo = (TextView) view.findViewById(R.id.textViewModelNo);

		String deviceManufacturer = getDeviceManufacturerName();
		// Only a non-null name goes through the word-capitalizing helper; null becomes an empty
		// string instead.
		if (deviceManufacturer != null) {
			deviceManufacturer = AppUtil.convertFirstCharOfWordsToUpperCase(deviceManufacturer);
		} else {
			deviceManufacturer = "";
		}

		// The model is shown as Build reports it, without the capitalizing step applied to the
		// maker.
		String deviceModelNo = getDeviceModelNumber();
		if (deviceModelNo == null) {
			deviceModelNo = "";
		}

		textViewManufacturerName.setText(deviceManufacturer);
		textViewModelNo.setText(deviceModelNo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manufacturer_screen, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
