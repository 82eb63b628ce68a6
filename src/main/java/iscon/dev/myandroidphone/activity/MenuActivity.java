/*
 * Shows the app's menu list and, when a row is tapped, checks the runtime permissions that row's
 * feature needs before opening HomeActivity with the row's item type. A tap stores the row's
 * DeviceSpecsItem in the shared item field. checkForUserPermission then picks a chain: type 4
 * needs call log then contacts, type 5 needs camera then external storage, and any other type
 * opens at once. Each missing permission is requested with its own request code, and
 * onRequestPermissionsResult routes the answer back into the chain, which either continues or
 * opens the feature anyway. The screen also loads a Facebook interstitial, shown after each
 * feature launch and reloaded after each dismissal, and a Google native content ad placed in a
 * frame.
 */
package iscon.dev.myandroidphone.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.adapter.MenuScreenListAdapter;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.manager.PermissionManager;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity {
    ImageView drawerMenuImage;
    /**
     * Results of the latest permission checks or grants, overwritten each time a chain runs.
     */
    private boolean hasCameraPermission = false;
    private boolean hasReadCallLogPermisson = false;
    private boolean hasReadContactsPermission = false;
    private boolean hasReadExternalStoragePermission = false;
    /**
     * The row last tapped; result handlers and the rationale dialog read it and skip launching
     * while it is still null, for example when a result arrives before any tap.
     */
    private DeviceSpecsItem item;
    private InterstitialAd interstitialAd;
    /**
     * Carried across activity recreation through onSaveInstanceState and onRestoreInstanceState.
     */
    private int interstitialAdCounter = 0;

    /**
     * getActionBar exists only from API 11, and the runtime SDK check below guards that call.
     */
    @SuppressLint({"NewApi"})
    private void changeTitleBarAppearance() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Drawable colorDrawable = getResources().getDrawable(R.drawable.blue_color_action_bar);
        TextView textView;
        // From API 11 the action bar gets the blue background, and the method returns whether or
        // not an action bar exists; only older releases reach the title-view branch.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(colorDrawable);
                return;
            }
            return;
        }
        // On older releases the window's title TextView is looked up and its parent view is
        // coloured instead, if both are found.
        textView = (TextView) getWindow().findViewById(android.R.id.title);
        if (textView != null) {
            ViewParent parent = textView.getParent();
            if (parent != null && (parent instanceof View)) {
                ((View) parent).setBackgroundResource(R.drawable.blue_color_action_bar);
            }
        }
    }

    private void checkForUserPermission() {
        // Item type 4 goes through the call-log chain and type 5 through the camera chain; every
        // other type launches without any permission check.
        switch (this.item.getItemType()) {
            case 4:
                handleCallHistoryFeaturePermission();
                return;
            case 5:
                handleCameraFeaturePermission();
                return;
            default:
                startHomeActivity(this.item);
                return;
        }
    }

    /**
     * Both call log and contacts must be granted before the feature opens; the call log is checked
     * first, so contacts is only checked once call log is held.
     */
    private void handleCallHistoryFeaturePermission() {
        this.hasReadCallLogPermisson = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_CALL_LOG[0], this);
        if (this.hasReadCallLogPermisson) {
            this.hasReadContactsPermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_CONTACTS[0], this);
            if (this.hasReadContactsPermission) {
                startHomeActivity(this.item);
                return;
            } else {
                handleReadContactsPermission();
                return;
            }
        }
        handleReadCallLogPermission();
    }

    /**
     * Same two-step pattern as the call-log chain: camera first, then external storage, and the
     * feature opens only when both are held.
     */
    private void handleCameraFeaturePermission() {
        String permission = AppConstants.PERMISSION_CAMERA[0];
        this.hasCameraPermission = PermissionManager.checkPermissionstatus(permission, this);
        if (this.hasCameraPermission) {
            this.hasReadExternalStoragePermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_EXTERNAL_STORAGE[0], this);
            if (this.hasReadExternalStoragePermission) {
                startHomeActivity(this.item);
            } else {
                handleReadExternalStoragePermission();
            }
        } else {
            handleCameraPermission();
        }
    }

    private void handleCameraPermission() {
        // Request code 1003 routes the answer to handleCameraPermissionResult in
        // onRequestPermissionsResult.
        PermissionManager.handleRequestForPermission(this, AppConstants.PERMISSION_CAMERA, 1003);
    }

    /**
     * On denial the feature still opens without the permission. On grant the check runs again, so
     * the storage permission is requested next if it is still missing.
     */
    private void handleCameraPermissionResult(String permissionName, int grantResultValue) {
        if (this.item != null) {
            if (grantResultValue == PackageManager.PERMISSION_DENIED) {
                startHomeActivity(this.item);
            } else {
                checkForUserPermission();
            }
        }
    }

    private void handleReadCallLogPermission() {
        // Request code 1001 routes the answer to handleReadCallLogPermissionResult.
        PermissionManager.handleRequestForPermission(this, AppConstants.PERMISSION_READ_CALL_LOG, 1001);
    }

    /**
     * A denial still opens the feature; a grant reruns checkForUserPermission, which for type 4
     * now finds the call log granted and moves on to contacts.
     */
    private void handleReadCallLogPermissionResult(String permissionName, int grantResultValue) {
        if (this.item != null) {
            if (grantResultValue == PackageManager.PERMISSION_DENIED) {
                startHomeActivity(this.item);
            } else {
                this.hasReadCallLogPermisson = true;
                checkForUserPermission();
            }
        }
    }

    private void handleReadContactsPermission() {
        // Request code 1002 routes the answer to handleReadContactsPermissionResult.
        PermissionManager.handleRequestForPermission(this, AppConstants.PERMISSION_READ_CONTACTS, 1002);
    }

    /**
     * On denial, a rationale dialog offering to ask again appears only when the system reports
     * that a rationale should be shown; otherwise the feature opens without the permission. A
     * grant opens the feature directly without another check.
     */
    private void handleReadContactsPermissionResult(String permissionName, int grantResultValue) {
        if (this.item != null) {
            if (grantResultValue == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                    showReadContactsPermissionRationaleDialog();
                    return;
                } else {
                    startHomeActivity(this.item);
                    return;
                }
            }
            this.hasReadContactsPermission = true;
            startHomeActivity(this.item);
        }
    }

    private void handleReadExternalStoragePermission() {
        // Request code 1004 routes the answer to handleReadExternalStoragePermissionResult.
        PermissionManager.handleRequestForPermission(this, AppConstants.PERMISSION_READ_EXTERNAL_STORAGE, 1004);
    }

    /**
     * Storage is the last step of the camera chain, so grant and denial alike open the feature.
     */
    private void handleReadExternalStoragePermissionResult(String permissionName, int grantResultValue) {
        if (this.item != null) {
            startHomeActivity(this.item);
        }
    }

    /**
     * Creates the interstitial with the placement id from resources; the listener only logs load
     * errors and reacts to dismissal.
     */
    private void initFBInterstitial(Context mContext) {
        this.interstitialAd = new InterstitialAd(this, mContext.getResources().getString(R.string.fb_inter));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "" + adError.getErrorMessage());
            }

            public void onInterstitialDismissed(Ad ad) {
                // Loading a fresh ad after each dismissal gives the next feature launch a chance
                // to show one.
                MenuActivity.this.loadFBInterstitial();
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Does nothing if initFBInterstitial has not created the ad yet.
     */
    private void loadFBInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd();
        }
    }

    /**
     * Each asset view is registered with the ad view first, because the getters below return what
     * these setters stored. The text fields and the first image are filled in, and setNativeAd is
     * called last so the filled views are tied to the ad. Every listed id is expected in the
     * inflated layout.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown; an empty list leaves the image view unchanged.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE rather than GONE, so the logo keeps its space when absent.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeContentAd);
    }

    private void showGOOGLEAdvance() {
        // The loader requests content ads only, using the native-advanced unit id from resources.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            public void onContentAdLoaded(NativeContentAd contentAd) {
                FrameLayout frameLayout = (FrameLayout) MenuActivity.this.findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) MenuActivity.this.getLayoutInflater().inflate(R.layout.ad_content, null);
                MenuActivity.this.populateContentAdView(contentAd, adView);
                // Clearing the frame first keeps only the latest ad in the placeholder if the
                // callback fires again.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video in the native ad starts with sound on.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build());
        builder.withAdListener(new AdListener() {
            // A failed load is only logged, so the placeholder frame stays as it was.
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdDebug", "Failed to load native ad:: " + errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showReadContactsPermissionRationaleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.message_contacts_permission_required));
        // The positive button asks for contacts again, which leads back to
        // handleReadContactsPermissionResult and can show this dialog again after another denial.
        builder.setPositiveButton(getString(R.string.okgohead), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MenuActivity.this.handleReadContactsPermission();
            }
        });
        // The negative button opens the feature without the contacts permission.
        builder.setNegativeButton(getString(R.string.notnow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (MenuActivity.this.item != null) {
                    MenuActivity.this.startHomeActivity(MenuActivity.this.item);
                }
            }
        });
        builder.show();
    }

    private void startHomeActivity(DeviceSpecsItem item) {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity receives the item type under KEY_POSITION, not the list position.
        intent.putExtra("KEY_POSITION", item.getItemType());
        startActivity(intent);
        // The interstitial is shown right after HomeActivity starts, only if one has finished
        // loading; nothing here triggers a load.
        showFBInterstitial();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_screen);
        changeTitleBarAppearance();
        // The interstitial must be created before loadFBInterstitial, whose null guard would
        // otherwise skip the load.
        initFBInterstitial(this);
        loadFBInterstitial();
        showGOOGLEAdvance();
        drawerMenuImage = (ImageView) findViewById(R.id.ivdrawermenu);
        drawerMenuImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The drawer icon simply closes this screen.
                MenuActivity.this.finish();
            }
        });

        ListView menuScreenListView = (ListView) findViewById(R.id.listViewMenu);
        // Rows come from prepareMenuScreenList, and the adapter is expected to tag each row view
        // with its DeviceSpecsItem for OnItemClick.
        menuScreenListView.setAdapter(new MenuScreenListAdapter(this, prepareMenuScreenList()));
        menuScreenListView.setOnItemClickListener(new OnItemClick());
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.interstitialAd != null) {
            // Releases the interstitial when the activity is destroyed.
            this.interstitialAd.destroy();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runtime permission requests exist only from API 23, so results on older releases are
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only the first permission and the first grant result are used; empty arrays, as
            // delivered when a request is interrupted, end here without any action.
            if (permissions != null && permissions.length != 0) {
                if (grantResults != null && grantResults.length != 0) {
                    String permissionName = permissions[0];
                    int grantResultValue = grantResults[0];
                    switch (requestCode) {
                        case 1003:
                            handleCameraPermissionResult(permissionName, grantResultValue);
                            return;
                        case 1001:
                            handleReadCallLogPermissionResult(permissionName, grantResultValue);
                            return;
                        case 1002:
                            handleReadContactsPermissionResult(permissionName, grantResultValue);
                            return;
                        case 1004:
                            handleReadExternalStoragePermissionResult(permissionName, grantResultValue);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when the key is absent.
        this.interstitialAdCounter = savedInstanceState.getInt("interstitialAdCounter");
    }

    public void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("KEY_IS_ANIMATION_DONE", true);
        // The counter is saved before the superclass call so it is in the bundle that the system
        // keeps.
        outState.putInt("interstitialAdCounter", this.interstitialAdCounter);
        super.onSaveInstanceState(outState);
    }

    public void showFBInterstitial() {
        // show is called only when an ad has finished loading; otherwise no ad appears.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    private class OnItemClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int clickedItemPosition, long rowId) {
            // The item is taken from the clicked view's tag and stored before the check, because
            // the asynchronous permission results read it later.
            MenuActivity.this.item = (DeviceSpecsItem) view.getTag();
            MenuActivity.this.checkForUserPermission();
        }
    }
}
