package iscon.dev.myandroidphone.util;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Small helpers shared by the screens for progress bars and toasts.
 */
public class AppUIUtil {

	public static void showProgressBar(ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public static void hideProgressBar(ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the message in a toast; a null duration means Toast.LENGTH_SHORT.
	 */
	public static void showToastNotification(Context context, String message, Integer duration) {
		Toast.makeText(context, message, duration != null ? duration : Toast.LENGTH_SHORT).show();
	}
}
