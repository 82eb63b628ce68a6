package iscon.dev.myandroidphone.application;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the managers and utilities that have no context of their own.
 */
public class MyAndroidApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
