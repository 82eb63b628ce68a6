package iscon.dev.myandroidphone.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.exception.CameraDirectoryNotAvailableException;
import iscon.dev.myandroidphone.model.DeviceInfo;
import iscon.dev.myandroidphone.model.DeviceScreenSize;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Static helpers that read device, display, locale, telephony and storage facts from the
 * application context.
 */
public class DeviceManager {

    /*********************************************************************************************************************
     * This method is used to get the device information about the manufacturer,
     * model, api version etc.
     *
     * @return Returns the device information
     * ********************************************************************************************************************
     */
    public static DeviceInfo getDeviceInfo() {
        String model = null;
        String manufacturerName = null;
        int apiVersion = 0;
        DeviceInfo deviceInfo = new DeviceInfo();
        // Model and manufacturer come from Build as reported by the platform. The API level is
        // SDK_INT, for example 19 on Android 4.4.
        model = android.os.Build.MODEL;
        manufacturerName = android.os.Build.MANUFACTURER;
        apiVersion = Build.VERSION.SDK_INT;
        deviceInfo.setDeviceManufacturerName(manufacturerName);
        deviceInfo.setDeviceModel(model);
        deviceInfo.setAndroidApiVersion(apiVersion);

        return deviceInfo;
    }

    /*********************************************************************************************************************
     * This method gives the users external sd card directory from where this
     * device stores the pictures taken by camera.
     *
     * @return full path string of photo directory
     * ********************************************************************************************************************
     */
    @SuppressLint("InlinedApi")
    public static String getCameraPhotoLocation() throws CameraDirectoryNotAvailableException {
        // The path starts empty, so a missing DCIM directory is reported through the exception
        // below, never as a null or blank path.
        String path = "";
        File externalPublicDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (externalPublicDir != null) {
            path = externalPublicDir.getAbsolutePath();
        }
        // A blank path is also rejected, so callers always get a usable absolute path or an
        // exception.
        if (path == null || path.trim().equals("")) {
            throw new CameraDirectoryNotAvailableException();
        }
        return path;
    }

    /*****************************************************************************************************************
     * This method gets the size of the screen in pixels that is available to
     * the app, this is sometimes smaller than the physical screen size.
     *
     * @return Returns the available screen size (width and height)
     * ****************************************************************************************************************
     */

    public static DeviceScreenSize getDeviceAvailableScreenSize() {
        WindowManager wm = (WindowManager) MyAndroidApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the area available to the app. This can be smaller than the panel,
        // because system bars may be excluded.
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        DeviceScreenSize screenSize = new DeviceScreenSize();
        screenSize.setScreenHeightInPixels(height);
        screenSize.setScreenWidthInPixels(width);
        return screenSize;
    }

    /*****************************************************************************************************************
     * This method gets the current language code that is set in the system and
     * can get changed by the user.
     *
     * @return Returns languageCode string '' if unable to extract language
     * NULL if unable to obtain local configuration
     ****************************************************************************************************************/
    public static String getCurrentLanguageCodeOnDevice() {
        Resources androidResource = MyAndroidApplication.getAppContext().getResources();
        Configuration configuration = androidResource.getConfiguration();
        // The two failure cases return different values. A null locale gives null, meaning the
        // language is not set. A null language code gives an empty string.
        Locale locale = configuration.locale;
        String language = null;
        /*
         * if locale is set to 'NULL', then returning 'NULL' to consider this
         * case for language as NOT set in config
         */
        if (locale == null) {
            language = null;
        } else {
            language = locale.getLanguage();
            if (language == null) {
                return "";
            }
        }

        return language;
    }

    /*****************************************************************************************************************
     * This method gets the physical size of the screen in pixels.
     *
     * @return Returns the physical screen size (width and height)
     ****************************************************************************************************************/
    @SuppressLint("NewApi")
    public static DeviceScreenSize getDevicePhysicalScreenSize() {
        DeviceScreenSize deviceScreenSize = new DeviceScreenSize();
        int pixelHeight;
        int pixelWidth;

        WindowManager windowManager = (WindowManager) MyAndroidApplication
                .getAppContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();

        // getRealMetrics exists from API 17 and gives the full display size, including system
        // decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
            pixelWidth = metrics.widthPixels;
            pixelHeight = metrics.heightPixels;
        } else {
            display.getMetrics(metrics);
            try {
                // Below API 17, getRawHeight and getRawWidth are looked up by reflection. If
                // either the lookup or the call fails, the app-visible metrics read just above are
                // used instead.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                pixelHeight = (Integer) mGetRawH.invoke(display);
                pixelWidth = (Integer) mGetRawW.invoke(display);
            } catch (Exception ex) {
                pixelWidth = metrics.widthPixels;
                pixelHeight = metrics.heightPixels;
            }
        }

        deviceScreenSize.setScreenWidthInPixels(pixelWidth);
        deviceScreenSize.setScreenHeightInPixels(pixelHeight);

        return deviceScreenSize;
    }

    /*****************************************************************************************************************
     * This method finds out that can the device be used for making phone calls.
     *
     * @return Returns the boolean stating that can device be used for making calls or not
     * ****************************************************************************************************************/
    public static boolean canDeviceMakePhoneCalls() {
        TelephonyManager telephonyManager = (TelephonyManager) MyAndroidApplication
                .getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager counts as unable to call. Otherwise the answer is true for
        // any phone type except PHONE_TYPE_NONE.
        return telephonyManager == null ? false : telephonyManager
                .getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /********************************************************************************************************************
     * This method finds out whether the primary external memory of device
     * either SD card or the non-removable external memory is available or not.
     *
     * @return Returns the boolean stating that external memory available or not
     *******************************************************************************************************************
     */
    @SuppressLint("NewApi")
    public static boolean isExternalMemoryAvailable() {
        boolean result = false;
        String externalStorageState = null;
        int sdkInt;
        boolean externalStorageEmulated = true;
        try {
            sdkInt = android.os.Build.VERSION.SDK_INT;
            externalStorageState = Environment.getExternalStorageState();
            // isExternalStorageEmulated exists only from API 11. From that level on, emulated
            // storage does not count as available, even when it is mounted.
            if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
                // Read-only media counts as available on both branches.
                if (externalStorageState.equals(Environment.MEDIA_MOUNTED)
                        || externalStorageState
                        .equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    externalStorageEmulated = Environment
                            .isExternalStorageEmulated();
                    if (!externalStorageEmulated) {
                        result = true;
                    }
                }
            } else {
                if (externalStorageState.equals(Environment.MEDIA_MOUNTED)
                        || externalStorageState
                        .equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /********************************************************************************************************************
     * This method finds out whether the primary external memory of device
     * is removable or not.
     *
     * @return Returns the boolean stating that external memory is removable or not
     *******************************************************************************************************************
     */
    @SuppressLint("NewApi")
    public static boolean isPrimaryExternalStorageRemovable() {
        boolean result = false;
        try {
            // Any exception leaves the result false, so the storage is then reported as not
            // removable.
            result = Environment.isExternalStorageRemovable();
        } catch (Exception e) {
        }
        return result;
    }
}
