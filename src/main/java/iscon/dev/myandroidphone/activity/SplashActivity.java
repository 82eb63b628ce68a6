/*
 * Shows a splash logo sized to the screen, schedules an app notification and starts
 * DeviceInfoIntentService with a GET task, then opens MenuActivity after one second. The delay
 * runs only while the screen is in the foreground: onResume posts the launch and onPause cancels
 * it, so leaving and returning restarts the full second. The launch finishes the splash, so going
 * back does not return to it.
 */
package iscon.dev.myandroidphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.manager.MyNotificationManager;
import iscon.dev.myandroidphone.service.DeviceInfoIntentService;

public class SplashActivity extends Activity {
    private Handler handler;
    private ImageView imageViewSplash;
    /**
     * A single runnable instance lets removeCallbacks in onPause match the one posted in onResume.
     */
    private Runnable launchActivityRunnable = new ActivityRunnable();

    private class ActivityRunnable implements Runnable {
        public void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MenuActivity.class));
            SplashActivity.this.finish();
            // Called after startActivity and finish so the forward slide animations replace the
            // default transition.
            SplashActivity.this.overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        }
    }

    private void scheduleAppNotification() {
        MyNotificationManager.scheduleAppNotification();
    }

    private void setSplashImageDimensions() {
        int inAppLogoDimension;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);

        // The logo is a square of 70% of the shorter screen side.
        if (display.widthPixels < display.heightPixels) {
            // For example, a 1080x1920 portrait screen gives a 756 by 756 pixel logo.
            inAppLogoDimension = (int) (display.widthPixels * 0.7);
        } else {
            inAppLogoDimension = (int) (display.heightPixels * 0.7);
        }
        ViewGroup.LayoutParams layoutParams = this.imageViewSplash.getLayoutParams();
        layoutParams.width = inAppLogoDimension;
        layoutParams.height = inAppLogoDimension;
        this.imageViewSplash.setLayoutParams(layoutParams);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        this.imageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
        setSplashImageDimensions();
        // Created here because onResume, which follows onCreate, posts to it.
        this.handler = new Handler();
        scheduleAppNotification();
        // The service is started on each onCreate, including after recreation.
        Intent intent = new Intent(this, DeviceInfoIntentService.class);
        intent.putExtra("INTENT_SERVICE_TASK", "GET");
        startService(intent);
    }

    protected void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.launchActivityRunnable);
    }

    protected void onResume() {
        super.onResume();
        this.handler.postDelayed(this.launchActivityRunnable, 1000);
    }
}
