/*
 * Builds the camera information screen, which shows a resolution and a remaining-photo count for
 * the front and back cameras. onStart checks the camera and storage permissions. When the camera
 * permission is granted, a background task loads the camera details, and its result decides for
 * each camera whether the resolution or a not-available message is shown. With the storage
 * permission also granted, a second background task counts the remaining photos while a
 * photo-stack animation plays for each available camera. Whichever finishes last, the count task
 * or that camera's animation, shows the count; the animation-done flags and the task status
 * coordinate this. onStop cancels both tasks and resets the flags, counts and views so the next
 * onStart rebuilds the screen from scratch.
 */
package iscon.dev.myandroidphone.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.anim.RotationWithTranslateAnimation;
import iscon.dev.myandroidphone.constant.AppConstants;
import iscon.dev.myandroidphone.exception.CameraDirectoryNotAvailableException;
import iscon.dev.myandroidphone.manager.CameraTaskManager;
import iscon.dev.myandroidphone.manager.InterApplicationHandler;
import iscon.dev.myandroidphone.manager.PermissionManager;
import iscon.dev.myandroidphone.model.DeviceCameras;
import iscon.dev.myandroidphone.model.PhotoRemaining;
import iscon.dev.myandroidphone.model.PhotoRemainingContainer;
import iscon.dev.myandroidphone.util.AppUIUtil;
import iscon.dev.myandroidphone.util.AppUtil;

/**
 * Handles one button action: opening settings from any of the permission-required sections.
 */
public class CameraInfoFragment extends MasterFragment implements View.OnClickListener{

    /**
     * Kept so that cancelAsyncTasks can stop it from onStop.
     */
    private AsyncTaskForStoringDeviceCamerasInfo asyncTaskForStoringDeviceCamerasInfo;
    /**
     * Kept so that cancelAsyncTasks and the animation listener can read its status; it stays null
     * until the camera details are loaded and the storage permission is granted.
     */
    private CalculateRemainingPicturesAsyncTask calculateRemainingPicturesAsync;
    private ProgressBar progressBarRemPicsCameraBack;
    private ProgressBar progressBarRemPicsCameraFront;
    /**
     * Remaining-photo section for each camera, cached by initializeView; both sections use the
     * same child ids, so lookups must start from the right section.
     */
    private RelativeLayout relLayoutRemPhotosSectionBack;
    private RelativeLayout relLayoutRemPhotosSectionFront;
    /**
     * Set in onActivityCreated; most helpers look views up through it, so they must not run before
     * that callback.
     */
    private View rootView;

    public CameraInfoFragment(){}

    public static CameraInfoFragment getInstance(){
        return new CameraInfoFragment();
    }
    /**
     * Becomes true when the back camera's last photo animation ends; onPhotosRemainingObtained
     * reads it to decide whether the count can be shown now or must wait for the animation.
     */
    private boolean backStackAnimationDone=false;
    /**
     * Stays null until the first background task delivers its result; a null value is treated as
     * both cameras not available.
     */
    private DeviceCameras deviceCameras = null;
    private boolean frontStackAnimationDone=false;
    private boolean hasCameraPermission = false;
    private boolean hasReadExternalStoragePermission=false;
    /**
     * Set in onDetach; the animation listener checks it so that it skips view work once the
     * fragment has left its activity.
     */
    private boolean isFragmentDetached = false;
    /**
     * -1 means the count is not known; prepareCameraCapacityView shows the "can't get remaining
     * photos" message for any negative value.
     */
    private int remainingPicsBackCamera = -1;
    private int remainingPicsFrontCamera = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView must be captured before initializeView, which finds every section through it.
        getActivity().setTitle(R.string.camera_info);
        rootView = getView();
        initializeView();
    }

    /**
     * User clicks on the settings button because the feature requires a permission that the user has denied.
     * @param v
     */
    @Override
    public void onClick(View v) {
        // All permission sections use the id buttonPermissionSettings, so this one case covers the
        // screen-level button and both per-camera buttons.
        switch(v.getId()){
            case R.id.buttonPermissionSettings:
                // Passes the activity and the fixed value 10 so the user can grant the denied
                // permission there.
                InterApplicationHandler.openSettings(getActivity(), 10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the framework attaches the
        // returned view itself.
        return inflater.inflate(R.layout.camera_info_screen,null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, animation callbacks that arrive late leave the views alone.
        isFragmentDetached = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permissions are checked again on every onStart, so returning from the settings screen
        // refreshes the layout. Only the first entry of each permission constant is checked.
        hasCameraPermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_CAMERA[0], getContext());
        hasReadExternalStoragePermission = PermissionManager.checkPermissionstatus(AppConstants.PERMISSION_READ_EXTERNAL_STORAGE[0], getContext());
        // Without the camera permission, no task is started and only the permission-required
        // section is visible.
        if(hasCameraPermission){
            hideCameraPermissionRequired();
            runStoringDeviceCameraInfoAsyncTask();
        }else{
            showCameraPermissionRequired();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops onPostExecute from running, so a task that finishes after onStop does
        // not touch the views.
        cancelAsyncTasks();
        // The flags and counts are reset so that the next onStart begins with no finished
        // animation and an unknown count (-1).
        frontStackAnimationDone = false;
        backStackAnimationDone = false;
        remainingPicsBackCamera = -1;
        remainingPicsFrontCamera = -1;
        // Both the resolution and the not-available views are hidden for each camera;
        // onDeviceCamerasInformationAvailable shows the correct one again later.
        RelativeLayout relLayoutCameraResBack = (RelativeLayout) rootView.findViewById(R.id.relLayoutCameraResBack);
        hideCameraResolution(relLayoutCameraResBack);
        hideCameraNotAvailableView(relLayoutCameraResBack);
        hideCameraCapacityView(false);
        RelativeLayout relLayoutCameraResFront = (RelativeLayout) rootView.findViewById(R.id.relLayoutCameraResFront);
        hideCameraResolution(relLayoutCameraResFront);
        hideCameraNotAvailableView(relLayoutCameraResFront);
        hideCameraCapacityView(true);
    }

    /**
     * Cancels the asynchronous tasks which are currently pending or running.
     */
    private void cancelAsyncTasks(){
        // Cancelling errors are swallowed so that onStop always continues to reset the views.
        try{
            if(asyncTaskForStoringDeviceCamerasInfo != null){
                AsyncTask.Status status = asyncTaskForStoringDeviceCamerasInfo.getStatus();
                if(status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING){
                    // cancel(false) does not interrupt a doInBackground that is already running;
                    // it only marks the task so that onPostExecute is skipped.
                    asyncTaskForStoringDeviceCamerasInfo.cancel(false);
                }
            }
            if(calculateRemainingPicturesAsync != null){
                AsyncTask.Status status = calculateRemainingPicturesAsync.getStatus();
                if(status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING){
                    calculateRemainingPicturesAsync.cancel(false);
                }
            }
        }catch (Exception e){
            //Failures while cancelling are ignored
        }
    }

    /**
     * Hides the photo capacity section on the camera screen
     * @param isCameraFront
     */
    private void hideCameraCapacityView(boolean isCameraFront){
        RelativeLayout layout;
        if(isCameraFront){
            layout = relLayoutRemPhotosSectionFront;
        }else{
            layout = relLayoutRemPhotosSectionBack;
        }
        // The label is INVISIBLE, so its space is kept, while the failure message is GONE and
        // takes no space.
        layout.findViewById(R.id.textViewRemPhotosLabel).setVisibility(View.INVISIBLE);
        TextView textViewRemMsgNoPhotosCount = (TextView) layout.findViewById(R.id.textViewRemMsgNoPhotosCount);
        textViewRemMsgNoPhotosCount.setVisibility(View.GONE);
        // This finds the resolution progress bar id inside the capacity section; the null check in
        // the helper covers layouts that do not contain it.
        hideProgressBarCameraResolutionSection(layout);
    }

    /**
     * Hides the section which shows the unavailability of the camera. Both the message and the icon are hidden.
     * @param relLayoutCameraResBack
     */
    private void hideCameraNotAvailableView(RelativeLayout relLayoutCameraResBack) {
        // INVISIBLE keeps the space of both views so the section does not change size when they
        // are shown again.
        relLayoutCameraResBack.findViewById(R.id.imageViewCameraNotAvailable).setVisibility(View.INVISIBLE);
        relLayoutCameraResBack.findViewById(R.id.textViewCameraNotAvailable).setVisibility(View.INVISIBLE);
    }

    private void hideCameraPermissionRequired(){
        LinearLayout linearLayoutPermissionSection = (LinearLayout) rootView.findViewById(R.id.linearLayoutPermissionSection);
        // Hiding the permission section goes together with showing the main content;
        // showCameraPermissionRequired does the reverse.
        linearLayoutPermissionSection.setVisibility(View.GONE);
        showMainContent();
    }

    private void hideCameraResolution(RelativeLayout layout){
        // Used both on onStop and for a camera that is not available; showCameraResolution makes
        // both views visible again.
        layout.findViewById(R.id.textViewCameraResolution).setVisibility(View.INVISIBLE);
        TextView textViewCameraResDenominator = (TextView) layout.findViewById(R.id.textViewCameraResDenominator);
        textViewCameraResDenominator.setVisibility(View.INVISIBLE);
    }

    private void hideMainContent(){
        LinearLayout main_content = (LinearLayout) rootView.findViewById(R.id.main_content);
        main_content.setVisibility(View.GONE);
    }

    private void hidePermissionMessageBack(){
        // The id is looked up inside the back section because the front section uses the same id.
        RelativeLayout relativeLayoutCameraPermissionSection = (RelativeLayout)relLayoutRemPhotosSectionBack.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayoutCameraPermissionSection.setVisibility(View.GONE);
    }

    private void hidePermissionMessageFront(){
        RelativeLayout relativeLayoutCameraPermissionSection = (RelativeLayout)relLayoutRemPhotosSectionFront.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayoutCameraPermissionSection.setVisibility(View.GONE);
    }

    private void hideProgressBarCameraResolutionSection(RelativeLayout layout){
        ProgressBar progressBarCalculatingRes = (ProgressBar) layout.findViewById(R.id.progressBarCalculatingRes);
        // Not every layout passed in contains this progress bar, so a missing view is skipped
        // without an error.
        if(progressBarCalculatingRes!=null){
            progressBarCalculatingRes.setVisibility(View.GONE);
        }
    }

    private void initializeView(){
        // Both sections must be cached before the progress bars are found, because each bar shares
        // the id progressBarRemPics and is found within its own section.
        relLayoutRemPhotosSectionBack = (RelativeLayout)rootView.findViewById(R.id.relLayoutRemPhotosSectionBack);
        relLayoutRemPhotosSectionFront = (RelativeLayout)rootView.findViewById(R.id.relLayoutRemPhotosSectionFront);
        progressBarRemPicsCameraBack = (ProgressBar)relLayoutRemPhotosSectionBack.findViewById(R.id.progressBarRemPics);
        progressBarRemPicsCameraFront = (ProgressBar)relLayoutRemPhotosSectionFront.findViewById(R.id.progressBarRemPics);
        // Sets the camera icon and message once; showCameraPermissionRequired only switches the
        // visibility later.
        preparePermissionRequiredSection();
    }

    /**
     * Called once the information about the cameras on the device is available
     */
    private void onDeviceCamerasInformationAvailable(){
        //Camera status: 1 = available, 2 = not available
        int frontCameraStatus = (deviceCameras != null)?deviceCameras.getFrontCameraStatus(): 2;
        int backCameraStatus = (deviceCameras != null)?deviceCameras.getBackCameraStatus(): 2;
        // The count task starts only if at least one camera is available and the storage
        // permission is granted. Without that permission, the message appears only for available
        // cameras: for example, front 1 and back 2 shows the front message alone.
        if(frontCameraStatus == 1 || backCameraStatus == 1){
            if(hasReadExternalStoragePermission){
                hidePermissionMessageFront();
                hidePermissionMessageBack();
                //Calculate the number of remaining pictures in this device
                calculateRemainingPicturesAsync = new CalculateRemainingPicturesAsyncTask();
                // Started before the camera views are prepared. Its onPostExecute runs on the main
                // thread after this method returns, so the animations started below are already
                // running by then.
                calculateRemainingPicturesAsync.execute();
            }else{
                if(frontCameraStatus == 1){
                    showPermissionMessageFront();
                }
                if(backCameraStatus == 1){
                    showPermissionMessageBack();
                }
            }
        }
        // Both cameras are always prepared, including when deviceCameras is null, where each falls
        // back to status 2.
        prepareFrontCameraView(frontCameraStatus);
        prepareBackCameraView(backCameraStatus);
    }

    /**
     * Overrides the displayed camera resolution for a particular camera. This overriding is not permanent.
     * @param cameraResolution
     * @param forFrontCamera
     */
    private void overrideCameraResolution(float cameraResolution, boolean forFrontCamera){
        // Same display as showCameraResolution, but with a value given by the count task. The next
        // showCameraResolution call, for example after the next onStart, replaces it.
        RelativeLayout relLayoutCameraRes = (RelativeLayout)rootView.findViewById((forFrontCamera)?R.id.relLayoutCameraResFront:R.id.relLayoutCameraResBack);
        TextView textViewCameraResolution = (TextView) relLayoutCameraRes.findViewById(R.id.textViewCameraResolution);
        textViewCameraResolution.setVisibility(View.VISIBLE);
        TextView textViewCameraResDenominator = (TextView) relLayoutCameraRes.findViewById(R.id.textViewCameraResDenominator);
        textViewCameraResDenominator.setText(getString(R.string.camera_megapixel));
        textViewCameraResDenominator.setVisibility(View.VISIBLE);
        // Formatted with the locale-aware helper, the same as the normal resolution.
        textViewCameraResolution.setText(AppUtil.toLocaleBasedDecimalFormat(cameraResolution));
    }

    /**
     * Fires the animation for a particular camera
     * @param forFrontCamera
     */
    private void prepareAnimationPhotoStackForCamera(boolean forFrontCamera){
        RelativeLayout layout;
        if(forFrontCamera){
            layout = relLayoutRemPhotosSectionFront;
        }else{
            layout = relLayoutRemPhotosSectionBack;
        }
        // Chosen here so the listener can show the right camera's progress bar while the count is
        // still running.
        ProgressBar progressBarRemPicsCamera = (forFrontCamera)?progressBarRemPicsCameraFront:progressBarRemPicsCameraBack;
        // The three photo views get animation sets built with the arguments 0, 200 and 400. Only
        // the third one gets a listener, so its end counts as the end of the whole stack.
        layout.findViewById(R.id.imageViewPhoto1).startAnimation(RotationWithTranslateAnimation.prepareAnimationSet(0));
        layout.findViewById(R.id.imageViewPhoto2).startAnimation(RotationWithTranslateAnimation.prepareAnimationSet(200));
        Animation lastPhotoAnimation = RotationWithTranslateAnimation.prepareAnimationSet(400);
        lastPhotoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the count task is still pending or running, a progress bar is shown; the
                // task's onPostExecute hides it and shows the count, because the flag is set
                // below. If the task has finished, the count is shown now. If no task exists,
                // nothing is shown.
                if(!isFragmentDetached){
                    if(calculateRemainingPicturesAsync!=null){
                        AsyncTask.Status status = calculateRemainingPicturesAsync.getStatus();
                        if(status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.PENDING){
                            AppUIUtil.showProgressBar(progressBarRemPicsCamera);
                        }else{
                            prepareCameraCapacityView(forFrontCamera);
                        }
                    }
                    // Setting the flag after the status check means that a task finishing later
                    // sees the animation as done and shows the count itself.
                    if(forFrontCamera){
                        frontStackAnimationDone = true;
                    }else{
                        backStackAnimationDone = true;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout.findViewById(R.id.imageViewPhoto3).startAnimation(lastPhotoAnimation);

    }

    /**
     * Prepares the view for the camera on the back side of the phone. If it is a valid camera, it also requests for the animation.
     * @param cameraStatus
     */
    private void prepareBackCameraView(int cameraStatus){
        RelativeLayout relLayoutCameraResBack = (RelativeLayout)rootView.findViewById(R.id.relLayoutCameraResBack);
        // Hides the resolution progress bar that the camera-info task showed in onPreExecute.
        hideProgressBarCameraResolutionSection(relLayoutCameraResBack);
        // Status 1 means available; any other status goes to the not-available view, which tells
        // status 2 apart from the rest.
        if(cameraStatus == 1){
            prepareViewForCameraAvailable(false);
        }else{
            TextView textViewCameraPosition = (TextView) relLayoutCameraResBack.findViewById(R.id.textViewCameraPosition);
            // The position label is set here for the not-available case; the available case sets
            // it in prepareViewForCameraAvailable.
            textViewCameraPosition.setText(R.string.back_cam);
            prepareViewForCameraNotAvailable(relLayoutCameraResBack, cameraStatus);
        }
    }

    /**
     * Shows those sections which display the number of available photos in a particular camera,
     * or a message when that number could not be calculated.
     * @param forFrontCamera
     */
    private void prepareCameraCapacityView(boolean forFrontCamera){
        // The label is made visible first; the failure branch below hides it again.
        showCameraCapacityView(forFrontCamera);
        RelativeLayout layout ;
        if(forFrontCamera){
            layout = relLayoutRemPhotosSectionFront;
        }else{
            layout = relLayoutRemPhotosSectionBack;
        }
        // For example, a back count of 250 gives the label text made of the locale-formatted 250,
        // a space and the "photo remaining" string. A count of -1 goes to the failure branch.
        int countRemainingPhoto = (forFrontCamera)?remainingPicsFrontCamera:remainingPicsBackCamera;
        TextView textViewRemPhotosLabel = (TextView) layout.findViewById(R.id.textViewRemPhotosLabel);
        TextView textViewRemMsgNoPhotosCount = (TextView) layout.findViewById(R.id.textViewRemMsgNoPhotosCount);
        if(countRemainingPhoto >= 0){
            //Remaining is calculated successfully
            textViewRemPhotosLabel.setText(AppUtil.toLocaleBasedNumberConversion(countRemainingPhoto) + " " + getString(R.string.photo_remaining));
        }else{
            //Remaining photos could not be successfully calculated
            hideCameraCapacityView(forFrontCamera);
            // hideCameraCapacityView has just hidden both views, so the failure message is set and
            // made visible on its own.
            textViewRemMsgNoPhotosCount.setText(R.string.cant_get_remaining_photo);
            textViewRemMsgNoPhotosCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the view for the camera on the front side of the phone. If it is a valid camera, it also requests for the animation.
     * @param cameraStatus
     */
    private void prepareFrontCameraView(int cameraStatus){
        // Mirrors prepareBackCameraView, but for the front section.
        RelativeLayout relLayoutCameraResFront = (RelativeLayout)rootView.findViewById(R.id.relLayoutCameraResFront);
        hideProgressBarCameraResolutionSection(relLayoutCameraResFront);
        if(cameraStatus == 1){
            prepareViewForCameraAvailable(true);
        }else{
            TextView textViewCameraPosition = (TextView) relLayoutCameraResFront.findViewById(R.id.textViewCameraPosition);
            textViewCameraPosition.setText(R.string.front_cam);
            prepareViewForCameraNotAvailable(relLayoutCameraResFront,cameraStatus);
        }
    }

    private void preparePermissionRequiredSection(){
        LinearLayout linearLayoutPermissionSection = (LinearLayout) rootView.findViewById(R.id.linearLayoutPermissionSection);
        ImageView imageViewPermissionRequiredIcon = (ImageView) linearLayoutPermissionSection.findViewById(R.id.imageViewPermissionRequiredIcon);
        // Only the icon and text are set here; showCameraPermissionRequired controls whether the
        // section is visible.
        imageViewPermissionRequiredIcon.setImageResource(R.drawable.camera);
        TextView textViewPermissionRequiredMessage = (TextView) linearLayoutPermissionSection.findViewById(R.id.textViewPermissionRequiredMessage);
        textViewPermissionRequiredMessage.setText(R.string.message_camera_permission_required);
    }

    /**
     * Sets the values in the view by hiding and showing sections in order to display the information about a particular camera.
     * Information includes the resolution and the number of available photos, if READ EXTERNAL STORAGE permission hasBeenGranted
     * @param forFrontCamera
     */
    private void prepareViewForCameraAvailable(boolean forFrontCamera){
        RelativeLayout relLayoutCameraRes = (RelativeLayout)rootView.findViewById((forFrontCamera)?R.id.relLayoutCameraResFront:R.id.relLayoutCameraResBack);
        TextView textViewCameraPosition = (TextView) relLayoutCameraRes.findViewById(R.id.textViewCameraPosition);
        // The position text is set on every call because the same layout can show either state
        // over time.
        textViewCameraPosition.setText((forFrontCamera)?R.string.front_cam:R.string.back_cam);
        // Relies on deviceCameras being non-null; this is guaranteed because status 1 can only
        // come from a non-null deviceCameras.
        showCameraResolution(relLayoutCameraRes, forFrontCamera);
        hideCameraNotAvailableView(relLayoutCameraRes);
        // The animation runs only with the storage permission, the same condition under which the
        // count task is started, so the animation listener has a task to wait for.
        if(hasReadExternalStoragePermission){
            prepareAnimationPhotoStackForCamera(forFrontCamera);
        }
    }

    /**
     * Sets the views for a particular camera to show the message in case of its unavailability
     * @param relLayoutCameraRes
     * @param cameraStatus
     */
    private void prepareViewForCameraNotAvailable(RelativeLayout relLayoutCameraRes, int cameraStatus){
        // The resolution is hidden before the message is shown, so the two are never visible
        // together.
        hideCameraResolution(relLayoutCameraRes);
        showCameraNotAvailableView(relLayoutCameraRes,cameraStatus);
    }

    private void runStoringDeviceCameraInfoAsyncTask(){
        // A new instance is made on each start because an AsyncTask can be executed only once.
        asyncTaskForStoringDeviceCamerasInfo = new AsyncTaskForStoringDeviceCamerasInfo();
        asyncTaskForStoringDeviceCamerasInfo.execute();
    }

    private void showCameraCapacityView(boolean forFrontCamera){
        RelativeLayout layout ;
        if(forFrontCamera){
            layout = relLayoutRemPhotosSectionFront;
        }else{
            layout = relLayoutRemPhotosSectionBack;
        }
        // Only the label is shown here; prepareCameraCapacityView decides its text or hides it
        // again.
        layout.findViewById(R.id.textViewRemPhotosLabel).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the icon and the message indicating the camera unavailability. The message depends on the camera status.
     * @param relLayoutCameraRes
     * @param cameraStatus
     */
    private void showCameraNotAvailableView(RelativeLayout relLayoutCameraRes, int cameraStatus){
        relLayoutCameraRes.findViewById(R.id.imageViewCameraNotAvailable).setVisibility(View.VISIBLE);
        TextView textViewCameraNotAvailable = (TextView)relLayoutCameraRes.findViewById(R.id.textViewCameraNotAvailable);
        textViewCameraNotAvailable.setVisibility(View.VISIBLE);
        // Status 2 gets the not-available text; any other status that is not 1 gets the
        // not-accessible text.
        if(cameraStatus == 2){
            textViewCameraNotAvailable.setText(getString(R.string.message_camera_not_available));
        }else {
            textViewCameraNotAvailable.setText(getString(R.string.message_camera_not_accessible));
        }
    }

    private void showCameraPermissionRequired(){
        LinearLayout linearLayoutPermissionSection = (LinearLayout) rootView.findViewById(R.id.linearLayoutPermissionSection);
        linearLayoutPermissionSection.setVisibility(View.VISIBLE);
        Button buttonPermissionSettings = (Button) linearLayoutPermissionSection.findViewById(R.id.buttonPermissionSettings);
        // The listener is set each time the section is shown; setting it again replaces the
        // earlier one.
        buttonPermissionSettings.setOnClickListener(this);
        // The main content is hidden so that only the permission request is visible.
        hideMainContent();
    }

    private void showCameraResolution(RelativeLayout layout, boolean forFrontCamera){
        TextView textViewCameraResolution = (TextView) layout.findViewById(R.id.textViewCameraResolution);
        textViewCameraResolution.setVisibility(View.VISIBLE);
        TextView textViewCameraResDenominator = (TextView) layout.findViewById(R.id.textViewCameraResDenominator);
        textViewCameraResDenominator.setText(getString(R.string.camera_megapixel));
        textViewCameraResDenominator.setVisibility(View.VISIBLE);
        // Reads the maximum resolution from the detail of the chosen camera; the caller guarantees
        // that camera was reported available.
        float maxCameraResolution = ((forFrontCamera)?deviceCameras.getFrontCameraDetail():deviceCameras.getBackCameraDetail()).getMaxCameraResolutionInMegaPixels();
        textViewCameraResolution.setText(AppUtil.toLocaleBasedDecimalFormat(maxCameraResolution));
    }

    private void showMainContent(){
        LinearLayout main_content = (LinearLayout) rootView.findViewById(R.id.main_content);
        // The main content is visible again once the camera permission is granted.
        main_content.setVisibility(View.VISIBLE);
    }

    private void showPermissionMessageBack(){
        RelativeLayout relativeLayoutCameraPermissionSection = (RelativeLayout)relLayoutRemPhotosSectionBack.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayoutCameraPermissionSection.setVisibility(View.VISIBLE);
        // This button shares its id with the other settings buttons, so onClick handles all of
        // them in the same way.
        Button buttonPermissionSettings = (Button)relLayoutRemPhotosSectionBack.findViewById(R.id.buttonPermissionSettings);
        buttonPermissionSettings.setOnClickListener(this);
    }

    private void showPermissionMessageFront(){
        RelativeLayout relativeLayoutCameraPermissionSection = (RelativeLayout)relLayoutRemPhotosSectionFront.findViewById(R.id.relativeLayoutCameraPermissionSection);
        relativeLayoutCameraPermissionSection.setVisibility(View.VISIBLE);
        Button buttonPermissionSettings = (Button)relLayoutRemPhotosSectionFront.findViewById(R.id.buttonPermissionSettings);
        buttonPermissionSettings.setOnClickListener(this);
    }

    /**
     * Shown by the camera-info task while it runs; the prepare*CameraView methods hide it again.
     */
    private void showProgressBarCameraResolutionSection(RelativeLayout layout){
        ProgressBar progressBarCalculatingRes = (ProgressBar) layout.findViewById(R.id.progressBarCalculatingRes);
        if(progressBarCalculatingRes!=null){
            progressBarCalculatingRes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onPreExecute shows the resolution progress bars on the main thread. doInBackground loads the
     * camera details away from the UI, and onPostExecute hands them back to the fragment.
     */
    private class AsyncTaskForStoringDeviceCamerasInfo extends AsyncTask<Void,Void,DeviceCameras> {
        @Override
        protected DeviceCameras doInBackground(Void... params) {
            return CameraTaskManager.getDeviceCamerasInfo();
        }

        @Override
        protected void onPostExecute(DeviceCameras deviceCameras) {
            // The result may be null; onDeviceCamerasInformationAvailable then treats both cameras
            // as not available.
            CameraInfoFragment.this.deviceCameras = deviceCameras;
            CameraInfoFragment.this.onDeviceCamerasInformationAvailable();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBarCameraResolutionSection((RelativeLayout) rootView.findViewById(R.id.relLayoutCameraResFront));
            showProgressBarCameraResolutionSection((RelativeLayout) rootView.findViewById(R.id.relLayoutCameraResBack));
        }
    }

    /**
     * Reads the fragment's deviceCameras field from the background thread; that field was set
     * before this task was started.
     */
    private class CalculateRemainingPicturesAsyncTask extends AsyncTask<Void,Void,PhotoRemainingContainer>{
        @Override
        protected PhotoRemainingContainer doInBackground(Void... params) {
            PhotoRemainingContainer photoRemainingContainer = null;
            try{
                // On the exception, the container stays null and both counts stay at -1, so each
                // camera later shows the "can't get remaining photos" message.
                photoRemainingContainer = CameraTaskManager.getRemainingPhotos(deviceCameras);
            }catch (CameraDirectoryNotAvailableException e){
                //Ignored; a null container is handled after execution
            }
            return photoRemainingContainer;
        }

        @Override
        protected void onPostExecute(PhotoRemainingContainer photoRemainingContainer) {
            onPhotosRemainingObtained(photoRemainingContainer);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Each camera is handled separately: a missing per-camera result leaves that camera's
         * count at -1. An override replaces the displayed resolution with the value the count was
         * based on.
         */
        private void onPhotosRemainingObtained(PhotoRemainingContainer photoRemainingContainer){
            if(photoRemainingContainer != null){
                PhotoRemaining photoRemainingBackCamera = photoRemainingContainer.getBackCameraPhotoRemaining();
                if(photoRemainingBackCamera != null){
                    remainingPicsBackCamera = photoRemainingBackCamera.getCountPhotoRemaining();
                    if(photoRemainingBackCamera.isOverrideDeviceCameraResolution()){
                        overrideCameraResolution(photoRemainingBackCamera.getOverridenCameraPixels(),false);
                    }
                }
                PhotoRemaining photoRemainingFrontCamera = photoRemainingContainer.getFrontCameraPhotoRemaining();
                if(photoRemainingFrontCamera != null){
                    remainingPicsFrontCamera = photoRemainingFrontCamera.getCountPhotoRemaining();
                    if(photoRemainingFrontCamera.isOverrideDeviceCameraResolution()){
                        overrideCameraResolution(photoRemainingFrontCamera.getOverridenCameraPixels(),true);
                    }
                }
            }
            // Hides any progress bar the animation listener showed while it waited. The count is
            // shown here only if the animation has already ended; otherwise the listener shows it
            // when the animation ends, because this task is no longer running then.
            AppUIUtil.hideProgressBar(progressBarRemPicsCameraBack);
            if(backStackAnimationDone){
                //backCamera animation is done
                prepareCameraCapacityView(false);
            }
            // Same handling for the front camera; the two cameras do not depend on each other.
            AppUIUtil.hideProgressBar(progressBarRemPicsCameraFront);
            if(frontStackAnimationDone){
                //frontCamera animation is done
                prepareCameraCapacityView(true);
            }
        }
    }
}
