/*
 * Tests several single-value device screens of HomeActivity, each opened by its KEY_POSITION:
 * memory (2), screen size (7), density (8), RAM (9), OS version (10) and manufacturer (11). The
 * class qualifiers give a 360x640 dp display at xhdpi, which is 720x1280 px, unless a test changes
 * them. Storage sizes come from ShadowStatFs, the display and build values from Robolectric
 * shadows, and the RAM figure from the host's /proc/meminfo. The views' text is joined into one
 * string per assertion.
 */
package iscon.dev.myandroidphone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.activity.HomeActivity;
import iscon.dev.myandroidphone.util.AppUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceScreensTest {

    /**
     * Idles three seconds of simulated time so delayed posts made during setup have run before
     * reading.
     */
    private static Activity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("KEY_POSITION", position);
        Activity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Appends a '|' after each view's text, so "a" and "b" give "a|b|" and two empty views give
     * "||".
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memoryShowsPhoneStorageAndFillsItsBar() {
        // AsyncTasks run inline so the memory figures are set before open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, shown as 4.1 GB. The 250,000
        // available blocks are 1,024,000,000 bytes: 25% and 1 GB free, leaving 75% and 3.1 GB
        // used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        Activity memory = open(2);
        assertEquals("Phone|75%|3.1 GB|25%|1 GB|Total: 4.1 GB|", texts(memory, R.id.textViewPhoneMemoryTitle,
                R.id.textViewPhoneMemoryUsedInPercentage, R.id.textViewPhoneMemoryUsedInvalue,
                R.id.textViewPhoneMemoryAvailableInPercentage, R.id.textViewPhoneMemoryAvailableInvalue,
                R.id.textViewPhoneMemoryTotal));
        assertEquals(View.GONE, memory.findViewById(R.id.llphoneMedia).getVisibility());
        // Native graphics give real pixels. With 75% used, the pixel at 70% of the width differs
        // from the empty right end and the one at 80% matches it.
        Bitmap bar = ((BitmapDrawable) ((ImageView) memory.findViewById(R.id.imageViewPhoneMemory)).getDrawable()).getBitmap();
        int unfilled = bar.getPixel(bar.getWidth() - 1, 0);
        assertNotEquals(unfilled, bar.getPixel((int) (bar.getWidth() * 0.7), 0));
        assertEquals(unfilled, bar.getPixel((int) (bar.getWidth() * 0.8), 0));

        // Mounted external storage is no second memory when it is emulated or as large as the phone's.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1,000,000 blocks matches the phone storage's size, so the card row stays hidden.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000, 1000);
        assertEquals(View.GONE, open(2).findViewById(R.id.llphoneMedia).getVisibility());
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500000, 1000, 1000);
        assertEquals(View.GONE, open(2).findViewById(R.id.llphoneMedia).getVisibility());
    }

    @Test
    public void memoryShowsRemovableCardBesideThePhone() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        // The card has 500,000 blocks, or 2,048,000,000 bytes, shown as 2 GB. Its 100,000 free
        // blocks are 409,600,000 bytes: 20% and 410 MB free, 80% and 1.6 GB used. Showing a card
        // also lengthens the phone's title.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500000, 100000, 100000);
        Activity memory = open(2);
        assertEquals(View.VISIBLE, memory.findViewById(R.id.llphoneMedia).getVisibility());
        assertEquals(View.VISIBLE, memory.findViewById(R.id.imageViewSDCardLogo).getVisibility());
        assertEquals("Phone Memory (Internal)|SD Card (External)|80%|1.6 GB|20%|410 MB|Total: 2 GB|",
                texts(memory, R.id.textViewPhoneMemoryTitle, R.id.textViewSDCardTitle, R.id.textViewSDCardUsedInPercentage,
                        R.id.textViewSDCardUsedInValue, R.id.textViewSDCardAvailableInPercentage,
                        R.id.textViewSDCardAvailableInValue, R.id.textViewSDCardTotal));
    }

    @Test
    public void secondCardListingShorterThanThePhoneStorageCountsAsASecondCard() throws Exception {
        File first = Environment.getExternalStorageDirectory();
        first.mkdirs();
        new File(first, "DCIM").mkdir();
        new File(first, "Music").mkdir();
        // The card holds only the phone storage's first entry, so all its entries match.
        File second = Files.createTempDirectory("card").toFile();
        // Uses whatever entry list() returns first, since its order is not fixed.
        new File(second, first.list()[0]).mkdir();
        assertTrue(AppUtil.areTwoExternalMemoryCardsAvailable(second.getPath()));
    }

    @Test
    public void screenSizeShowsPixelsAndDiagonalFromEachAxisDpi() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setXdpi(240);
        display.setYdpi(320);
        Activity screen = open(7);
        // 720 px / 240 dpi = 3 in across, 1280 px / 320 dpi = 4 in down: a 5 in diagonal.
        assertEquals("1280|720|1280 x 720 pixels|5 inches|", texts(screen, R.id.imageViewScreenTextHeight,
                R.id.imageViewScreenTextWidth, R.id.textViewScreenDimension, R.id.textViewScreenSizeInInches));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textSizeApprox).getVisibility());
        // The image width is read in px.
        assertEquals(360, screen.findViewById(R.id.imageViewScreen).getLayoutParams().width);
    }

    @Test
    public void densityHighlightsTheBucketHoldingTheDeviceDpi() {
        // The arrays run in parallel by index. tvdpi (213) and hdpi (240) share row 2, so each
        // bucket is found by the dpi it holds.
        String[] qualifiers = {"+ldpi", "+mdpi", "+tvdpi", "+hdpi", "+xhdpi", "+xxhdpi"};
        int[] dpis = {120, 160, 213, 240, 320, 480};
        int[] rows = {0, 1, 2, 2, 3, 4};
        int[] labels = {R.id.textViewLowDensity, R.id.textViewMediumDensity, R.id.textViewHighDensity,
                R.id.textViewXHighDensity, R.id.textViewXXHighDensity};
        int[] values = {R.id.textViewLowDensityValue, R.id.textViewMediumDensityValue, R.id.textViewHighDensityValue,
                R.id.textViewXHighDensityValue, R.id.textViewXXHighDensityValue};
        for (int i = 0; i < dpis.length; i++) {
            // The leading '+' changes only the density on top of the class qualifiers.
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            Activity density = open(8);
            for (int row = 0; row < labels.length; row++) {
                TextView value = (TextView) density.findViewById(values[row]);
                int colour = ((TextView) density.findViewById(labels[row])).getCurrentTextColor();
                String shown = value.getVisibility() == View.VISIBLE ? value.getText().toString() : "";
                // Only the highlighted row shows its value as "(dpi pixels per inch)". Any other
                // row's value is hidden or empty.
                assertEquals(dpis[i] + " dpi, row " + row, row == rows[i] ? "(" + dpis[i] + " pixels per inch)" : "", shown);
                // Every row except the highlighted one has its label in 0xFFAAAAAA.
                assertEquals(dpis[i] + " dpi, row " + row, row != rows[i], colour == 0xFFAAAAAA);
            }
        }
    }

    @Test
    public void ramShowsTotalMemoryFromMeminfoInGigabytes() throws Exception {
        // Reads the host's own first /proc/meminfo line, so the test needs a host that has that
        // file. Every non-digit is stripped to leave the kB figure.
        String firstLine = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/proc/meminfo")).get(0);
        // The first division is an integer division and the second is a float division. Example:
        // 16,384,000 kB / 1024 = 16000, then / 1024f = 15.625, formatted as 15.6.
        float gigabytes = Integer.parseInt(firstLine.replaceAll("\\D", "")) / 1024 / 1024f;
        DecimalFormat english = new DecimalFormat("##.#");
        Activity ram = open(9);
        assertEquals(english.format(gigabytes) + " GB||", texts(ram, R.id.textViewRAMSizeValue, R.id.textViewRAMSizeUnit));

        // Other supported languages show the number and the unit in their own views.
        Locale before = Locale.getDefault();
        // In Arabic the number is formatted with that locale's digits and the unit moves to its
        // own view. The default locale is restored in finally so later tests are unaffected.
        Locale.setDefault(new Locale("ar"));
        try {
            DecimalFormat arabic = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("ar"));
            arabic.applyPattern("##.#");
            assertEquals(arabic.format(gigabytes) + "|GB|", texts(open(9), R.id.textViewRAMSizeValue, R.id.textViewRAMSizeUnit));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void osVersionShowsReleaseAndNotFoundForAnUnlistedLevel() {
        // The screen does not recognise this release. It shows the release as given, raises a "Not
        // Found" toast and keeps the generic Android icon.
        ShadowBuild.setVersionRelease("15.1");
        Activity os = open(10);
        assertEquals("15.1|", texts(os, R.id.textViewAPILevelValue));
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_android_version,
                shadowOf(((ImageView) os.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void manufacturerIsCapitalisedModelShownAsReported() {
        // Each word of the manufacturer is capitalised while the model is shown as set. With both
        // null, both views are empty.
        ShadowBuild.setManufacturer("sony mobile");
        ShadowBuild.setModel("xperia z5");
        assertEquals("Sony Mobile|xperia z5|", texts(open(11), R.id.textViewManufacturerName, R.id.textViewModelNo));
        ShadowBuild.setManufacturer(null);
        ShadowBuild.setModel(null);
        assertEquals("||", texts(open(11), R.id.textViewManufacturerName, R.id.textViewModelNo));
    }
}
