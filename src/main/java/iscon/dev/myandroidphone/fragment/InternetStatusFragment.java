/*
 * Shows the device's current internet connection on a screen: none, Wi-Fi with its network name,
 * or a mobile generation label. onActivityCreated keeps the activity and looks up the views. Each
 * onResume first makes every view visible and then calls showNetworkStatus, which reads the active
 * network from ConnectivityManager and hands off to one display helper. Those helpers hide views
 * or set text and images but never make a view visible, so the reset in onResume is what lets a
 * later check show views an earlier one hid. The view fields stay null until onActivityCreated has
 * run, so showNetworkStatus must come after it.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.util.AppUtil;

public class InternetStatusFragment extends MasterFragment {
	private ImageView imageViewInternetStatus;
	private TextView textViewWiFiName, textViewMobileNetworkText, textViewWiFiText, textViewConnectedTo;
	/**
	 * Set in onActivityCreated; used as the Context in onResume and for resources in the
	 * unknown-type case.
	 */
	private Activity activity;

	/**
	 * Sorts the mobile subtype into 2G, 3G, 4G or 5G text. UNKNOWN and any subtype not listed
	 * here get the unknown-type message; there is a connection, as showNetworkStatus checked.
	 */
	private void checkMobilTypeConnection(NetworkInfo info) {
		int networkSubType = info.getSubtype();

		// For example, NETWORK_TYPE_LTE reaches the 4G case and shows the _4g string; IWLAN is
		// grouped with it here.
		switch (networkSubType) {
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			internetConnectionMobile(R.string._2g);
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			internetConnectionMobile(R.string._3g);
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			internetConnectionMobile(R.string._4g);
			break;
		case TelephonyManager.NETWORK_TYPE_NR:
			internetConnectionMobile(R.string._5g);
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			internetConnectionMobileNetworkUnknown(R.string.mobile_network_type_unknown);
			break;
		}
	}

	/**
	 * Returns the {@link InternetStatusFragment} instance.
	 */
	public static InternetStatusFragment getInstance() {
		InternetStatusFragment internetStatusFragment = new InternetStatusFragment();
		return internetStatusFragment;
	}

	private void internetConnectionMobile(int resIdNetworkClass) {
		textViewMobileNetworkText.setText(getString(resIdNetworkClass));
		// The image and both Wi-Fi text views are hidden, leaving the mobile text and the
		// connected-to label that resetVisibility made visible.
		imageViewInternetStatus.setVisibility(View.GONE);

		textViewWiFiName.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	/**
	 * Same as the mobile case, except the text size is first set from the dimension resource, so
	 * the longer unknown-type message uses its own size. getDimension gives pixels.
	 */
	private void internetConnectionMobileNetworkUnknown(int resIdNetworkClass) {
		textViewMobileNetworkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_mobile_network_unknown));
		textViewMobileNetworkText.setText(getString(resIdNetworkClass));
		imageViewInternetStatus.setVisibility(View.GONE);
		textViewWiFiName.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	private void internetConnectionWiFi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so the quote
		// character is what gets removed before display.
		String ssid = AppUtil.removePrefixSuffix(wifiManager.getConnectionInfo().getSSID(), "\"");

		// Only the mobile text is hidden; the Wi-Fi name and label stay visible and the image
		// switches to the Wi-Fi drawable.
		textViewMobileNetworkText.setVisibility(View.GONE);
		textViewWiFiName.setText(ssid);
		imageViewInternetStatus.setImageResource(R.drawable.internet_wifi);
	}

	/**
	 * perform the required task when no Internet connection is available.
	 */
	private void noInternetConnection() {
		imageViewInternetStatus.setImageResource(R.drawable.not_available);
		// The Wi-Fi name view carries the no-internet message, so it is the one text view left
		// visible below.
		textViewWiFiName.setText(R.string.no_internet);

		textViewMobileNetworkText.setVisibility(View.GONE);
		textViewConnectedTo.setVisibility(View.GONE);
		textViewWiFiText.setVisibility(View.GONE);
	}

	/**
	 * reset the views' visibility.
	 */
	private void resetVisibility() {
		imageViewInternetStatus.setVisibility(View.VISIBLE);
		textViewMobileNetworkText.setVisibility(View.VISIBLE);
		textViewConnectedTo.setVisibility(View.VISIBLE);
		textViewWiFiName.setVisibility(View.VISIBLE);
		textViewWiFiText.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks if an Internet connection is available, if it is WiFi it checks
	 * to which network it is connected to, otherwise it checks the mobile
	 * network type.
	 */
	public void showNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// A null result means no default network is active, which is shown as no internet.
		if (networkInfo == null) {
			noInternetConnection();
			return;
		}

		// Every type other than TYPE_WIFI goes to the subtype switch, which shows a mobile
		// generation or the unknown-type message.
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			internetConnectionWiFi(context);
		} else {
			checkMobilTypeConnection(networkInfo);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Kept in a field because onResume and the unknown-type helper use it later.
		activity = getActivity();
		activity.setTitle(R.string.internet_status);

		View view = getView();
		imageViewInternetStatus = (ImageView) view.findViewById(R.id.imageViewInternetStatus);
		textViewWiFiName = (TextView) view.findViewById(R.id.textViewWiFiName);
		textViewMobileNetworkText = (TextView) view.findViewById(R.id.textViewMobileNetworkText);
		textViewWiFiText = (TextView) view.findViewById(R.id.textViewWiFiText);
		textViewConnectedTo = (TextView) view.findViewById(R.id.textViewConnectedTo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is returned without a parent; the fragment framework adds it to the container,
		// and getView later returns it.
		View view = inflater.inflate(R.layout.internet_status_screen, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset must come first, since the helper that showNetworkStatus picks only hides the
		// views it does not use.
		resetVisibility();
		showNetworkStatus(activity);
	}
}
