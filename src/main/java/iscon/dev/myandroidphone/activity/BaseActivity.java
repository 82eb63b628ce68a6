/*
 * Builds the feature entries for the app's menus. Each entry pairs a localized title with an icon
 * and a numeric type code. prepareMenuScreenList creates every entry through prepareMenuObject.
 * Because it reads strings through getString, call it only once the activity has its context, for
 * example from onCreate.
 */
package iscon.dev.myandroidphone.activity;

import android.support.v4.app.FragmentActivity;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

import java.util.ArrayList;

/**
 * Parent of the app's activities; holds the feature list that the menu and the drawer show.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Sets the three fields of a new item and passes the resource id and type through unchecked.
     */
    private static DeviceSpecsItem prepareMenuObject(String featureName, int resId, int featureType) {
        DeviceSpecsItem item = new DeviceSpecsItem();
        item.setDisplayText(featureName);
        item.setDrawableId(resId);
        item.setItemType(featureType);
        return item;
    }

    /**
     * Returns a new list on each call, so a caller may change it freely; its eleven entries keep
     * the order added, with type codes running from 1 (search) to 11 (manufacturer).
     */
    protected ArrayList<DeviceSpecsItem> prepareMenuScreenList() {
        ArrayList<DeviceSpecsItem> list = new ArrayList();
        list.add(prepareMenuObject(getString(R.string.search), R.drawable.icon_app_search, 1));
        list.add(prepareMenuObject(getString(R.string.memory), R.drawable.icon_memory, 2));
        list.add(prepareMenuObject(getString(R.string.screen_shot), R.drawable.icon_screenshot, 3));
        list.add(prepareMenuObject(getString(R.string.call_details_title), R.drawable.icon_call_log, 4));
        list.add(prepareMenuObject(getString(R.string.camera_info), R.drawable.icon_camera, 5));
        list.add(prepareMenuObject(getString(R.string.internet_status), R.drawable.icon_network, 6));
        list.add(prepareMenuObject(getString(R.string.screen_size), R.drawable.icon_screen_size, 7));
        list.add(prepareMenuObject(getString(R.string.screen_density), R.drawable.icon_density, 8));
        list.add(prepareMenuObject(getString(R.string.ram), R.drawable.icon_ram, 9));
        list.add(prepareMenuObject(getString(R.string.os_version), R.drawable.icon_android_version, 10));
        list.add(prepareMenuObject(getString(R.string.manufacturer_title), R.drawable.icon_manufacturer_model, 11));
        return list;
    }
}
