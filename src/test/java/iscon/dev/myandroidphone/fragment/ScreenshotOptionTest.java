/*
 * Tests the screenshot-option screen against a local DeviceInfoServer on port 8765, started before
 * and stopped after every test. Choosing an option on the pager stores it through
 * PersistenceManager and starts DeviceInfoIntentService. The test runs the service directly so its
 * request reaches the server, then checks the stored code, the server's saved count and the
 * ScreenshotMyOptionFragment that replaces the pager. A second path saves three times and starts
 * SplashActivity to get a verified option; a third answers No through every page and takes the
 * retry dialog.
 */
package iscon.dev.myandroidphone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import deviceinfoservice.DeviceInfoServer;
import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.activity.SplashActivity;
import iscon.dev.myandroidphone.manager.DeviceInfoManager;
import iscon.dev.myandroidphone.manager.DeviceInfoManagerTest;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.manager.PersistenceManager;
import iscon.dev.myandroidphone.model.DeviceInfo;
import iscon.dev.myandroidphone.model.DeviceScreenshot;
import iscon.dev.myandroidphone.service.DeviceInfoIntentService;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotOptionTest {
	private DeviceInfoServer server;

	@Before
	public void startServer() throws Exception {
		// The same port is used by DeviceInfoManagerTest; savedCount is read back from this
		// server.
		server = DeviceInfoServer.start(8765);
	}

	@After
	public void stopServer() {
		// Stopping after each test frees the port for the next test's server.
		server.stop();
	}

	/** Opens the feature as MenuActivity does. */
	private static ActivityController<HomeActivity> featureController() {
		// Position 3 opens the screenshot-option screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("KEY_POSITION", 3);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static HomeActivity openFeature() {
		return featureController().get();
	}

	/** Runs a started intent through DeviceInfoIntentService as the host's worker thread would. */
	public static void runService(Intent intent) throws Exception {
		DeviceInfoIntentService service = Robolectric.buildService(DeviceInfoIntentService.class, intent).create().get();
		Method onHandleIntent = DeviceInfoIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		onHandleIntent.setAccessible(true);
		onHandleIntent.invoke(service, intent);
	}

	private static void runStartedService() throws Exception {
		// Takes the intent the app last started for a service and runs it, so the app's request
		// reaches the server before the assertions.
		runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/**
	 * Checks that the container holds the my-option fragment, that the image shows the expected
	 * option, and that the button section and second divider share the expected visibility.
	 */
	private static void assertMyOption(HomeActivity activity, int drawable, int moreOptionVisibility) {
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScreenshotMyOptionFragment);
		ImageView image = (ImageView) activity.findViewById(R.id.imageViewScreenshotOption);
		assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(moreOptionVisibility, activity.findViewById(R.id.buttonSection).getVisibility());
		assertEquals(moreOptionVisibility, activity.findViewById(R.id.viewDivider2).getVisibility());
	}

	@Test
	public void yesOnSecondOptionStoresAndSendsItAndShowsMyOptionWithMoreOptionsOnlyWhenReopened() throws Exception {
		ActivityController<HomeActivity> controller = featureController();
		HomeActivity activity = controller.get();
		// Moves to the second option, which is the one Yes then chooses: home_vol_down.
		activity.findViewById(R.id.imageViewNext).performClick();
		activity.findViewById(R.id.buttonYes).performClick();
		// Idling lets the click's posted work start the service before it is run.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();

		assertEquals("home_vol_down", PersistenceManager.getDeviceScreenShotInfo());
		DeviceInfo device = DeviceManager.getDeviceInfo();
		// Exactly one save must reach the server for this device's manufacturer, model, API level
		// and the chosen code.
		assertEquals(1, server.savedCount(device.getDeviceManufacturerName(), device.getDeviceModel(),
				device.getAndroidApiVersion(), "home_vol_down"));
		// Right after choosing, the extra options stay hidden.
		assertMyOption(activity, R.drawable.screenshot_option_home_vol_down, View.GONE);
		// After the process is gone, the framework builds the fragment again from the saved state.
		Bundle saved = new Bundle();
		// Saving and rebuilding from the bundle must give the same fragment, still with the extra
		// options hidden.
		controller.saveInstanceState(saved);
		assertMyOption(Robolectric.buildActivity(HomeActivity.class, activity.getIntent()).setup(saved).get(),
				R.drawable.screenshot_option_home_vol_down, View.GONE);
		// A fresh open of the screen shows the stored option with the extra options visible.
		assertMyOption(openFeature(), R.drawable.screenshot_option_home_vol_down, View.VISIBLE);
	}

	@Test
	public void threeSavesMakeTheNextStartShowTheOptionVerified() throws Exception {
		DeviceScreenshot choice = DeviceInfoManagerTest.choice(DeviceManager.getDeviceInfo(), "power_home");
		// Three server-side saves of the same code for this device are what this test expects to
		// make the option verified.
		for (int i = 0; i < 3; i++) {
			DeviceInfoManager.saveDeviceInfo(choice);
		}
		// Starting SplashActivity starts the service whose run marks the option verified.
		Robolectric.buildActivity(SplashActivity.class).setup();
		runStartedService();

		assertTrue(PersistenceManager.isScreenshotOptionVerified());
		// A verified option is shown without the extra options.
		assertMyOption(openFeature(), R.drawable.screenshot_option_power_home, View.GONE);
	}

	@Test
	public void noOnTheLastPageOffersRetryFromTheFirstPage() {
		HomeActivity activity = openFeature();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Three No clicks move from page 0 to page 3, the last page, where the next arrow is
		// hidden.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.buttonNo).performClick();
		}
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewNext).getVisibility());

		// A fourth No on the last page opens the retry dialog instead of paging.
		activity.findViewById(R.id.buttonNo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button retries: back to page 0 with the previous arrow hidden and nothing
		// stored.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageViewPrevious).getVisibility());
		assertEquals(null, PersistenceManager.getDeviceScreenShotInfo());
	}
}
