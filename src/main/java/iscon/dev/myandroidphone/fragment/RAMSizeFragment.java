/*
 * Shows the device's total RAM, read from the first line of /proc/meminfo, as whole megabytes
 * below 1024 MB or as decimal gigabytes otherwise. getRAMSize parses the value and, through
 * getExactSize, sets the unit field that onActivityCreated reads afterwards.
 */
package iscon.dev.myandroidphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.util.AppUtil;

import java.io.RandomAccessFile;
import java.util.Locale;

public class RAMSizeFragment extends MasterFragment {

	/**
	 * Set as a side effect of getExactSize, so it is only valid after getRAMSize has run.
	 */
	private String ramSizeUnit;

	public static RAMSizeFragment getInstance() {
		return new RAMSizeFragment();
	}

	private String getExactSize(float ramSize) {

		int ramSizeValue;
		String ramSizeinString;

		// ramSize is in MB. Example: 3783 is at least 1024, so it becomes about 3.69 with unit GB;
		// 512 stays 512 with unit MB.
		if (ramSize < 1024) {
			ramSizeValue = (int) ramSize;
			ramSizeUnit = getString(R.string.mb);
			ramSizeinString = AppUtil.toLocaleBasedNumberConversion(ramSizeValue);
		} else {
			ramSize = ramSize / 1024;
			ramSizeUnit = getString(R.string.gb);
			ramSizeinString = AppUtil.toLocaleBasedDecimalFormat(ramSize);
		}

		return ramSizeinString;

	}

	private String getRAMSize() {

		int ramSize = 0;

		RandomAccessFile reader = null;
		try {

			reader = new RandomAccessFile("/proc/meminfo", "r");

			if (reader != null) {
				// Only the first line is read and every non-digit is removed before parsing, so a
				// line such as MemTotal: 3874512 kB yields 3874512, a kB count.
				ramSize = Integer.parseInt(reader.readLine().replaceAll("[\\D]", ""));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening the file failed, reader is null and the exception raised here is
				// caught and printed.
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Integer division turns kB into whole MB before the float conversion, e.g. 3874512
		// becomes 3783; on any failure ramSize stays 0, giving 0 MB.
		return getExactSize(ramSize / 1024);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.title_ram);
		View view = getView();

		TextView textViewRamSizeValue = (TextView) view.findViewById(R.id.textViewRAMSizeValue);
		TextView textViewRamSizeUnit = (TextView) view.findViewById(R.id.textViewRAMSizeUnit);
		
		// The language part of the locale string is compared with en: English shows value and unit
		// in one view, other languages use separate views. In both branches getRAMSize runs before
		// ramSizeUnit is read, which the unit depends on.
		if (AppUtil.getApplicationLocale().toString().split("_")[0].equals(Locale.ENGLISH.toString())) {
			textViewRamSizeValue.setText(getRAMSize() + " " + ramSizeUnit);
		} else {
			textViewRamSizeValue.setText(getRAMSize());
			textViewRamSizeUnit.setText(ramSizeUnit);
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.device_ram_size_screen, null);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
	}
}
