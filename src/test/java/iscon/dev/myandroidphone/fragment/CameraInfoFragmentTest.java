/*
 * Tests the camera info screen: sensor megapixels, photos remaining for each camera, and the
 * states for a missing camera or a denied permission. MediaProvider answers image queries from the
 * static PHOTOS list, and free space is registered on the DCIM directory. AsyncTasks are not run
 * but collected in TASKS. A test can therefore run them one at a time and check the screen between
 * the first task with its animations and the later count. Each test adds cameras and photos before
 * it opens the screen, because the screen reads them while it starts.
 */
package iscon.dev.myandroidphone.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.activity.MenuActivity;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

@RunWith(RobolectricTestRunner.class)
public class CameraInfoFragmentTest {
    /**
     * Static because Robolectric creates MediaProvider itself, so the test can only reach the rows
     * this way. Each row holds path, size in bytes, date taken, width and height, and setUp clears
     * it.
     */
    private static final List<Object[]> PHOTOS = new ArrayList<>();
    /**
     * Queued AsyncTask work in submission order. It is static so the executor's method reference
     * and the helpers share it.
     */
    private static final List<Runnable> TASKS = new ArrayList<>();
    /**
     * Photo paths are built from this so they match the prefix the screen queries under DCIM.
     */
    private String dcim;

    /** MediaStore's images table: the rows whose _data matches the query's LIKE prefix. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_size", "datetaken", "width", "height"});
            for (Object[] row : PHOTOS) {
                // Drops the last character of the LIKE pattern, the trailing wildcard, and keeps
                // rows whose path starts with the rest. The x.jpg row under Download therefore
                // never matches a DCIM pattern.
                if (((String) row[0]).startsWith(args[0].substring(0, args[0].length() - 1))) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        TASKS.clear();
        // Tasks are queued rather than run, so nothing in the background happens until runNextTask
        // is called.
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
        // "media" is MediaStore's authority, so the screen's image queries reach MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        PHOTOS.clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim = dir.getAbsolutePath();
        // 1,000,000 free blocks of ShadowStatFs.BLOCK_SIZE (4096) bytes = 4,096,000,000 bytes
        ShadowStatFs.registerStats(dir, 2000000, 1000000, 1000000);
        // Both permissions are granted by default; a test that needs a denial revokes one
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Registers a camera with the given facing, then writes the comma-separated WxH list into its
     * picture-size-values parameter. The camera is released afterwards so the screen can open it
     * again.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        camera.getParameters().set("picture-size-values", pictureSizes);
        camera.release();
    }

    private void addTwoCamerasAndPhotos() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1920x1080,4000x3000");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "640x480,1600x1200");
        for (int i = 0; i < 20; i++) {
            // Back photos alternate 3,000,000 and 5,000,000 bytes, an average of 4,000,000 over 20
            // rows. Front photos alternate 700,000 and 900,000 bytes, an average of 800,000 over
            // 10 rows.
            PHOTOS.add(new Object[] {dcim + "/Camera/b" + i + ".jpg", i % 2 == 0 ? 3000000 : 5000000, 1000L + i, 4000, 3000});
        }
        for (int i = 0; i < 10; i++) {
            PHOTOS.add(new Object[] {dcim + "/Camera/f" + i + ".jpg", i % 2 == 0 ? 700000 : 900000, 2000L + i, 1200, 1600});
        }
        // Outside DCIM: not counted in the average photo size
        PHOTOS.add(new Object[] {"/sdcard/Download/x.jpg", 100, 3000L, 4000, 3000});
    }

    /** Runs the oldest waiting AsyncTask's background work, then its onPostExecute. */
    private static void runNextTask() {
        // Throws IndexOutOfBoundsException if no task is queued.
        TASKS.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs both AsyncTasks, then the photo-stack animations (0.6 s, last one after 0.4 s) to their end. */
    private static void runTasksAndAnimations() {
        while (!TASKS.isEmpty()) runNextTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * KEY_POSITION 5 opens camera info. The controller is returned so a test can drive later
     * lifecycle steps on the same activity.
     */
    private static ActivityController<HomeActivity> openCameraInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("KEY_POSITION", 5);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        runTasksAndAnimations();
        return controller;
    }

    /**
     * Both camera sections reuse the same view ids, so the lookup is scoped to one section to tell
     * back from front.
     */
    private static TextView view(Activity activity, int sectionId, int viewId) {
        return (TextView) activity.findViewById(sectionId).findViewById(viewId);
    }

    private static void assertShown(Activity activity, int sectionId, int viewId, String text) {
        TextView textView = view(activity, sectionId, viewId);
        assertEquals(View.VISIBLE, textView.getVisibility());
        assertEquals(text, textView.getText().toString());
    }

    @Test
    public void menuCameraRowShowsMegapixelsAndPhotosRemainingAfterAnimation() {
        addTwoCamerasAndPhotos();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.listViewMenu);
        // Builds each menu row through the adapter and clicks the one whose item type is 5. That
        // click starts HomeActivity, and its intent is captured below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((DeviceSpecsItem) row.getTag()).getItemType() == 5) list.performItemClick(row, i, i);
        }
        Intent intent = shadowOf(menu).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Only the first task runs here, so the photo count is still pending while the animations
        // play and both progress bars must be visible.
        runNextTask(); // camera info: starts the count and the animations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View progressBack = home.findViewById(R.id.relLayoutRemPhotosSectionBack).findViewById(R.id.progressBarRemPics);
        View progressFront = home.findViewById(R.id.relLayoutRemPhotosSectionFront).findViewById(R.id.progressBarRemPics);
        assertEquals(View.VISIBLE, progressBack.getVisibility());
        assertEquals(View.VISIBLE, progressFront.getVisibility());
        // Finishing the queued count replaces both progress bars with the remaining-photos labels.
        runNextTask(); // the count ends after the animations

        assertShown(home, R.id.relLayoutCameraResBack, R.id.textViewCameraPosition, "Back Camera");
        // The largest size is used for each camera: 4000x3000 is 12,000,000 pixels, shown as 12.
        // The front camera's 1600x1200 is 1,920,000 pixels, shown as 1.9.
        assertShown(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResolution, "12");
        assertShown(home, R.id.relLayoutCameraResFront, R.id.textViewCameraResolution, "1.9");
        assertShown(home, R.id.relLayoutCameraResFront, R.id.textViewCameraResDenominator, "MP");
        // 4,096,000,000 free bytes / 4,000,000 average (back) and / 800,000 average (front)
        assertShown(home, R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemPhotosLabel, "1024 photos remaining");
        assertShown(home, R.id.relLayoutRemPhotosSectionFront, R.id.textViewRemPhotosLabel, "5120 photos remaining");
        assertEquals(View.GONE, progressBack.getVisibility());
        assertEquals(View.GONE, progressFront.getVisibility());
    }

    @Test
    public void noPhotosOnALaterStartShowsCantGetMessageNotTheOldCount() {
        addTwoCamerasAndPhotos();
        ActivityController<HomeActivity> controller = openCameraInfo();
        // Stopping and restarting queues the tasks again, and they now read an empty photo list.
        // The count section must show the failure message instead of keeping 1024 from the first
        // run.
        controller.pause().stop();
        PHOTOS.clear();
        controller.restart().resume();
        runTasksAndAnimations();

        String cantGet = "Can't get the remaining photos count";
        assertShown(controller.get(), R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemMsgNoPhotosCount, cantGet);
        assertShown(controller.get(), R.id.relLayoutRemPhotosSectionFront, R.id.textViewRemMsgNoPhotosCount, cantGet);
        assertEquals(View.INVISIBLE, view(controller.get(), R.id.relLayoutRemPhotosSectionBack, R.id.textViewRemPhotosLabel).getVisibility());
    }

    @Test
    public void noCameraShowsNotAvailableInBothSections() {
        // No camera is registered, so both sections report that no camera is available. Each
        // section still shows its position label.
        HomeActivity home = openCameraInfo().get();

        assertShown(home, R.id.relLayoutCameraResBack, R.id.textViewCameraNotAvailable, "No camera available on this device");
        assertShown(home, R.id.relLayoutCameraResFront, R.id.textViewCameraNotAvailable, "No camera available on this device");
        assertShown(home, R.id.relLayoutCameraResFront, R.id.textViewCameraPosition, "Front Camera");
        assertEquals(View.INVISIBLE, view(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResolution).getVisibility());
    }

    @Test
    public void storageDeniedShowsPermissionMessageInEachSection() {
        // Only storage is denied: the camera megapixels still show, but each count section shows
        // its permission layout and hides the count label.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addTwoCamerasAndPhotos();
        HomeActivity home = openCameraInfo().get();

        assertShown(home, R.id.relLayoutCameraResBack, R.id.textViewCameraResolution, "12");
        for (int section : new int[] {R.id.relLayoutRemPhotosSectionBack, R.id.relLayoutRemPhotosSectionFront}) {
            assertEquals(View.VISIBLE, home.findViewById(section).findViewById(R.id.relativeLayoutCameraPermissionSection).getVisibility());
            assertEquals(View.INVISIBLE, view(home, section, R.id.textViewRemPhotosLabel).getVisibility());
        }
    }

    @Test
    public void cameraDeniedShowsPermissionSectionInsteadOfContent() {
        // With the camera denied, the whole content is replaced by the shared permission section
        // and its camera-specific message.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        addTwoCamerasAndPhotos();
        HomeActivity home = openCameraInfo().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutPermissionSection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_content).getVisibility());
        assertEquals("Camera info needs permission to use the camera.",
                ((TextView) home.findViewById(R.id.textViewPermissionRequiredMessage)).getText().toString());
    }
}
