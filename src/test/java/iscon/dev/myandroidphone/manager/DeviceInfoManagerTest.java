/*
 * Tests DeviceInfoManager against a local DeviceInfoServer on port 8765. A get stores an option
 * only once the server holds a save for this device. A reply carrying an error becomes a
 * MyAndroidServiceException. An unparsable body and an absent server each become an AppException
 * with its own code. Two tests stop the server themselves and null the field, which the teardown
 * checks; the last one also runs the save service, which returns without storing anything.
 */
package iscon.dev.myandroidphone.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import deviceinfoservice.DeviceInfoServer;
import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.exception.MyAndroidServiceException;
import iscon.dev.myandroidphone.fragment.ScreenshotOptionTest;
import iscon.dev.myandroidphone.model.DeviceInfo;
import iscon.dev.myandroidphone.model.DeviceScreenshot;
import iscon.dev.myandroidphone.model.Screenshot;
import iscon.dev.myandroidphone.service.DeviceInfoIntentService;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {
	private DeviceInfoServer server;

	@Before
	public void startServer() throws Exception {
		server = DeviceInfoServer.start(8765);
	}

	@After
	public void stopServer() {
		// The field is null when a test has already stopped the server.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Builds the object that save sends: this device plus a screenshot option code;
	 * ScreenshotOptionTest uses it too.
	 */
	public static DeviceScreenshot choice(DeviceInfo device, String code) {
		DeviceScreenshot deviceScreenshot = new DeviceScreenshot();
		deviceScreenshot.setDeviceInfo(device);
		deviceScreenshot.setScreenshot(new Screenshot());
		deviceScreenshot.getScreenshot().setScreenshotOptionCode(code);
		return deviceScreenshot;
	}

	/**
	 * Returns what getDeviceInfo throws; fail() throws when nothing is thrown, so the trailing
	 * return only satisfies the compiler.
	 */
	private static Exception failureOfGet(DeviceInfo device) {
		try {
			DeviceInfoManager.getDeviceInfo(device);
		} catch (Exception e) {
			return e;
		}
		fail("no failure");
		return null;
	}

	@Test
	public void getStoresOnlyAnOptionTheServerKnows() throws Exception {
		// No save exists yet for this device, so a get stores nothing.
		DeviceInfoManager.getDeviceInfo(DeviceManager.getDeviceInfo());
		assertNull(PersistenceManager.getDeviceScreenShotInfo());

		DeviceInfoManager.saveDeviceInfo(choice(DeviceManager.getDeviceInfo(), "power_vol_up"));
		DeviceInfoManager.getDeviceInfo(DeviceManager.getDeviceInfo());
		assertEquals("power_vol_up", PersistenceManager.getDeviceScreenShotInfo());
		// A single save stores the code but does not make it verified.
		assertFalse(PersistenceManager.isScreenshotOptionVerified());
	}

	@Test
	public void replyWithErrorCodeRaisesServiceException() throws Exception {
		DeviceInfo noModel = DeviceManager.getDeviceInfo();
		// A null model makes the server reply with an error code and message instead of a result.
		noModel.setDeviceModel(null);
		Exception e = failureOfGet(noModel);
		assertTrue(e instanceof MyAndroidServiceException);
		assertTrue(((MyAndroidServiceException) e).getErrorCode() != 0);
		assertNotNull(((MyAndroidServiceException) e).getErrorMessage());
		try {
			// The save path turns the same error reply into the same exception type.
			DeviceInfoManager.saveDeviceInfo(choice(noModel, "power_home"));
			fail("no failure");
		} catch (Exception save) {
			assertTrue(save instanceof MyAndroidServiceException);
		}
	}

	@Test
	public void malformedReplyGivesParseError() throws Exception {
		server.stop();
		server = null;
		// Takes over the freed port and answers every path with status 200 and an HTML body the
		// manager cannot parse.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		busy.createContext("/", exchange -> {
			byte[] body = "<html>Service Unavailable</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		busy.start();
		try {
			// ERROR_CODE_1003 is the code the manager gives for this unparsable reply.
			assertEquals("ERROR_CODE_1003", ((AppException) failureOfGet(DeviceManager.getDeviceInfo())).getErrorCode());
		} finally {
			// A zero delay frees the port at once for the next test.
			busy.stop(0);
		}
	}

	@Test
	public void noServerGivesAppExceptionAndTheServiceEndsQuietly() throws Exception {
		server.stop();
		server = null;
		Exception e = failureOfGet(DeviceManager.getDeviceInfo());
		// ERROR_CODE_1006 is the code the manager gives when nothing listens on the port.
		assertEquals("ERROR_CODE_1006", ((AppException) e).getErrorCode());

		// The SAVE task with a screenshot is what the service sends to the server.
		Intent save = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoIntentService.class)
				.putExtra("INTENT_SERVICE_TASK", "SAVE")
				.putExtra("INTENT_KEY_DEVICE_SCREENSHOT", choice(DeviceManager.getDeviceInfo(), "power_home"));
		// With no server the service returns without throwing, and nothing is stored.
		ScreenshotOptionTest.runService(save);
		assertNull(PersistenceManager.getDeviceScreenShotInfo());
	}
}
