package iscon.dev.myandroidphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Locale;

import deviceinfoservice.DeviceInfoServer;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.activity.MenuActivity;
import iscon.dev.myandroidphone.activity.SplashActivity;
import iscon.dev.myandroidphone.model.DeviceSpecsItem;

/**
 * The app's start command (not a test; README: start.sh). Does the host's part as a phone's
 * launcher and user would: starts SplashActivity, lets its second pass, then taps each feature
 * named in the system property "start.features" on the menu, allowing every permission request.
 * Each screen is saved as a PNG under target/screens and its title and texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int SERVER_PORT = 8765;
    private final File screensDir = new File("target/screens");

    @Test
    public void start() throws Exception {
        DeviceInfoServer server = isListening(SERVER_PORT) ? null : DeviceInfoServer.start(SERVER_PORT);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent menuIntent = shadowOf(splash).getNextStartedActivity();
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
            show(menu, "menu");
            String features = System.getProperty("start.features", "").trim();
            for (String feature : features.isEmpty() ? new String[0] : features.split("[,\\s]+")) {
                openFeature(menu, feature);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void openFeature(MenuActivity menu, String feature) throws Exception {
        ListView list = (ListView) menu.findViewById(R.id.listViewMenu);
        int position = findRow(list, feature);
        if (position < 0) {
            System.out.println("No feature named \"" + feature + "\" on the menu");
            return;
        }
        ShadowActivity shadowMenu = shadowOf(menu);
        ShadowActivity.PermissionsRequest handled = shadowMenu.getLastRequestedPermission();
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        ShadowActivity.PermissionsRequest request;
        // A user who allows each permission the feature asks for.
        while ((request = shadowMenu.getLastRequestedPermission()) != handled) {
            handled = request;
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        Intent homeIntent;
        // Skips the system's permission screens that the requests opened.
        do {
            homeIntent = shadowMenu.getNextStartedActivity();
        } while (homeIntent.getComponent() == null);
        Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Background tasks run on their own threads; their results come back through the looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            runStartedServices();
        }
        show(home, feature);
    }

    private static int findRow(ListView list, String feature) {
        String wanted = feature.replace('_', ' ').replace('-', ' ').toLowerCase(Locale.ROOT);
        int partial = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DeviceSpecsItem item = (DeviceSpecsItem) list.getAdapter().getItem(i);
            String name = item.getDisplayText().toLowerCase(Locale.ROOT);
            if (name.equals(wanted) || String.valueOf(item.getItemType()).equals(wanted)) {
                return i;
            }
            if (partial < 0 && name.contains(wanted)) {
                partial = i;
            }
        }
        return partial;
    }

    /** The host runs each IntentService the app started, as the phone would. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> serviceClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            ServiceController<? extends IntentService> service =
                    Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
            // The service handles its intent on its own worker thread and stops itself when done.
            for (int i = 0; i < 3000 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            service.destroy();
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A screen draws all the time, each frame at the current time: the view animations that a
        // frame starts, and those that their ends start, have run to their end in the frame saved.
        for (int frame = 0; frame < 4; frame++) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        screensDir.mkdirs();
        File file = new File(screensDir, name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getTitle() + " (" + file.getPath() + ")");
        System.out.println(texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean isListening(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
