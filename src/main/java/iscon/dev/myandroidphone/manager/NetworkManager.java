package iscon.dev.myandroidphone.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import iscon.dev.myandroidphone.application.MyAndroidApplication;

/**
 * This class is the common class which may serve as the utility to provide the
 * info about the network connectivity
 */
public class NetworkManager {

    /**
     * This method provide a <code>boolean</code> denoting whether the device is
     * in connected state or not.
     * 
     * @return Whether the network is available or not
     */
    public static boolean isNetworkAvailable() {
	boolean availability = false;
	Context context = MyAndroidApplication.getAppContext();
	ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connec.getActiveNetworkInfo();
	// False when there is no active network, and also while it is only connecting.
	if (networkInfo != null && networkInfo.isConnected()) {
	    availability = true;
	}
	return availability;
    }
}
