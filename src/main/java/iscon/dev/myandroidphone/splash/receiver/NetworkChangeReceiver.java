package iscon.dev.myandroidphone.splash.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import iscon.dev.myandroidphone.splash.ExitActivity;
import iscon.dev.myandroidphone.splash.MainActivity;
import iscon.dev.myandroidphone.splash.SplashActivity;

/**
 * The Class NetworkChangeReceiver.
 * 
 * This class is used to update the network status shown by the activity that
 * registered it.
 */

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

	/** The context of the activity where we want to display network status. */
	Context contextHost;

	/**
	 * Instantiates a new network change receiver.
	 */
	public NetworkChangeReceiver() {
	}

	/**
	 * Instantiates a new network change receiver.
	 * 
	 * @param context
	 *            the register activity's context
	 */
	public NetworkChangeReceiver(Context context) {
		this.contextHost = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The activity given at construction is updated, not the context passed in here. Only
		// these three activity types react; with the no-argument constructor contextHost stays
		// null and every broadcast is ignored.
		if (contextHost instanceof SplashActivity) {
			((SplashActivity) contextHost).setNetworkdetail();
		} else if (contextHost instanceof ExitActivity) {
			((ExitActivity) contextHost).setNetworkdetail();
		} else if (contextHost instanceof MainActivity) {
			((MainActivity) contextHost).setNetworkdetail();
		}

	}

}
