/*
 * Shows storage usage for internal storage, primary external storage and an optional secondary
 * card found under /mnt. Each storage gets used and available sizes, percentages and a bar that
 * fills in over time. onActivityCreated drives a fixed sequence: bind views, then run one handle
 * step per storage, which measures through PersistenceManager and either writes labels or hides
 * its section. Last, runAsyncTask starts one fill animation per shown storage. The steps share
 * state through fields: byte counts, used fractions and the two availability flags, which
 * runAsyncTask reads to decide which bars to animate.
 */
package iscon.dev.myandroidphone.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.manager.DeviceManager;
import iscon.dev.myandroidphone.manager.PersistenceManager;
import iscon.dev.myandroidphone.util.AppUtil;

import java.io.File;

public class MemoryFragment extends MasterFragment {

	/**
	 * Byte counts for the data directory; used is total minus available, and the fraction of total
	 * in use is stored by displayInernalMemoryDataOnView.
	 */
	private long deviceTotalInternalMemory;
	private long deviceAvailableInternalMemory;
	private long totalInternalUsed;
	private double totalInternalUsedPercentage;

	private long deviceTotalExternalMemory;
	private long deviceAvialableExternalMemory;
	private long totalExternalUsed;
	private double totalExternalUsedPercentage;

	private long deviceTotalSDCardSecondaryMemory;
	private long deviceAvailableSDCardSecondaryMemory;
	private long deviceUsedSDCardSecondaryMemory;
	private double totalSDCardSecondaryUsedPercentage;

	private ImageView imageViewPhoneMemory;
	private ImageView imageViewSDCard;
	private ImageView imageViewSDCardSecondary;
	private ImageView imageViewSDCardLogo;
	private ImageView imageViewSDCardLogoSecondary;

	private TextView textViewPhoneMemoryTitle;
	private TextView textViewPhoneMemoryUsed;
	private TextView textViewPhoneMemoryAvailable;
	private TextView textViewPhoneMemoryTotal;
	private TextView textViewPhoneMemoryUsedPercentage;
	private TextView textViewPhoneMemoryAvailablePercentage;

	private TextView textViewSDCardTitle;
	private TextView textViewSDCardUsed;
	private TextView textViewSDCardAvailable;
	private TextView textViewSDCardTotal;
	private TextView textViewSDCardUsedPercentage;
	private TextView textViewSDCardAvailablePercentage;

	private TextView textViewSDCardTitleSecondary;
	private TextView textViewSDCardUsedSecondary;
	private TextView textViewSDCardAvailableSecondary;
	private TextView textViewSDCardTotalSecondary;
	private TextView textViewSDCardUsedPercentageSecondary;
	private TextView textViewSDCardAvailablePercentageSecondary;

	private LinearLayout linearLayoutPhoneMedia;
	private LinearLayout linearLayoutExternalStorage;

	private Activity activity;

	/**
	 * Set true by getSdCardSecondaryPath when a matching /mnt directory is found, and cleared in
	 * handleExternalSecondaryMemory if that card reports a zero total; runAsyncTask reads it.
	 */
	private boolean areTwoMemoryCardsAvailable;
	/**
	 * Starts from DeviceManager, then is forced false in handleExternalMemory when the external
	 * total is zero or equals the internal total.
	 */
	private boolean isExternalMemoryAvailable;

	/**
	 * Created in onActivityCreated on the main thread; the fill tasks post bitmap updates through
	 * it because views may only be touched from that thread.
	 */
	private Handler handler;

	/**
	 * Animates a usage bar by painting an orange fill, column by column, over a copy of the
	 * ImageView's current bitmap.
	 */
	private class ShowFilledMemoryTask extends AsyncTask<Void, Void, Void> {

		private ImageView imageView;
		private double widthPercentage;
		private Bitmap memoryBitmap;

		public ShowFilledMemoryTask(ImageView imageView, double widthPercentage) {
			this.imageView = imageView;
			this.widthPercentage = widthPercentage;
		}

		/**
		 * Change Rectangle color from left to right by widthPercentage.
		 */

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The bitmap is copied as mutable ARGB_8888 so a Canvas can draw on it; any
				// exception here or in the loop is caught below and ends the animation at the
				// column reached.
				memoryBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888,
						true);
				Canvas canvas = new Canvas(memoryBitmap);

				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFBC00);
				// Example: a 200 px wide bitmap with widthPercentage 0.375 gives filledWidth 75,
				// so 75 columns are painted across about 375 ms of sleeps; the cast truncates
				// toward zero.
				int filledWidth = (int) (memoryBitmap.getWidth() * widthPercentage);
				int height = memoryBitmap.getHeight();
				for (int i = 0; i < filledWidth; i++) {
					// The 5 ms pause per column paces the animation; it runs on the background
					// thread, so the UI stays responsive.
					Thread.sleep(5);
					for (int j = 0; j < height; j++) {
						canvas.drawPoint(i, j, paint);
					}
					// Each column posts the same mutable bitmap to the main thread, so the view
					// shows however many columns have been drawn by the time the post runs.
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(memoryBitmap);
						}
					});
				}
			} catch (Exception e) {
			}
			return null;
		}

	};

	private void calculateExternalMemory() {
		File device = Environment.getExternalStorageDirectory();
		if (device != null) {
			String path = device.getPath();
			deviceTotalExternalMemory = PersistenceManager.getTotalMemorySize(path);
			deviceAvialableExternalMemory = PersistenceManager.getAvailableMemorySize(path);
			totalExternalUsed = deviceTotalExternalMemory - deviceAvialableExternalMemory;
		}
	}

	/**
	 * With no secondary directory found, the three secondary fields stay at zero; the path lookup
	 * also sets areTwoMemoryCardsAvailable as a side effect.
	 */
	private void calculateExternalSecondaryMemory() {
		String path = getSdCardSecondaryPath();
		if (path != null) {
			deviceTotalSDCardSecondaryMemory = PersistenceManager.getTotalMemorySize(path);
			deviceAvailableSDCardSecondaryMemory = PersistenceManager.getAvailableMemorySize(path);
			deviceUsedSDCardSecondaryMemory = deviceTotalSDCardSecondaryMemory
					- deviceAvailableSDCardSecondaryMemory;
		}
	}

	private void calculateInternalMemory() {
		File device = Environment.getDataDirectory();
		if (device != null) {
			String path = device.getPath();
			deviceTotalInternalMemory = PersistenceManager.getTotalMemorySize(path);
			deviceAvailableInternalMemory = PersistenceManager.getAvailableMemorySize(path);
			totalInternalUsed = deviceTotalInternalMemory - deviceAvailableInternalMemory;
		}
	}

	private void displayExternalMemoryDataOnView() {
		// When primary external storage is removable, this section is relabelled as the external
		// SD card and its card logo is shown.
		if (DeviceManager.isPrimaryExternalStorageRemovable()) {
			textViewSDCardTitle.setText(R.string.sd_card_external);
			imageViewSDCardLogo.setVisibility(View.VISIBLE);
		}
		// Only reached when deviceTotalExternalMemory is nonzero. Example: 3,000,000,000 used of
		// 8,000,000,000 gives 0.375, shown as 37% used and 63% available; because available is 100
		// minus the truncated value, the two always sum to 100.
		totalExternalUsedPercentage = ((double) totalExternalUsed)
				/ (double) deviceTotalExternalMemory;
		int percentage = (int) (totalExternalUsedPercentage * 100);
		textViewSDCardUsedPercentage.setText(AppUtil.toLocaleBasedNumberConversion(percentage) + "%");
		textViewSDCardUsed.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				totalExternalUsed)));

		textViewSDCardAvailablePercentage.setText(AppUtil.toLocaleBasedNumberConversion((100 - percentage)) + "%");
		textViewSDCardAvailable.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				deviceAvialableExternalMemory)));
		textViewSDCardTotal.setText(getString(R.string.total_)
				+ AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity, deviceTotalExternalMemory)));
	}

	private void displayExternalSecondaryMemoryDataOnView() {
		// Only called when the secondary total is nonzero, so this division is finite; the
		// fraction stored here feeds the secondary bar animation.
		totalSDCardSecondaryUsedPercentage = ((double) deviceUsedSDCardSecondaryMemory) / deviceTotalSDCardSecondaryMemory;

		int percentage = (int) (totalSDCardSecondaryUsedPercentage * 100);

		// With a removable primary storage, the secondary section is relabelled as phone media and
		// its card logo hidden, the reverse of the primary section's labelling.
		if (DeviceManager.isPrimaryExternalStorageRemovable()) {
			textViewSDCardTitleSecondary.setText(R.string.phone_memory_media);
			imageViewSDCardLogoSecondary.setVisibility(View.GONE);
		}
		textViewSDCardUsedPercentageSecondary.setText(percentage + "%");
		textViewSDCardAvailablePercentageSecondary.setText((100 - percentage) + "%");

		textViewSDCardUsedSecondary.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				deviceUsedSDCardSecondaryMemory)));
		textViewSDCardAvailableSecondary.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				deviceAvailableSDCardSecondaryMemory)));
		textViewSDCardTotalSecondary.setText(getString(R.string.total_)
				+ AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity, deviceTotalSDCardSecondaryMemory)));
	}

	private void displayInernalMemoryDataOnView() {

		// The fraction stored here is what runAsyncTask passes to the phone memory fill animation.
		totalInternalUsedPercentage = ((double) totalInternalUsed) / (double) deviceTotalInternalMemory;
		int percentage = (int) (totalInternalUsedPercentage * 100);

		textViewPhoneMemoryUsedPercentage.setText(AppUtil.toLocaleBasedNumberConversion(percentage) + "%");
		textViewPhoneMemoryUsed.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				totalInternalUsed)));

		textViewPhoneMemoryAvailablePercentage.setText(AppUtil.toLocaleBasedNumberConversion((100 - percentage)) + "%");
		textViewPhoneMemoryAvailable.setText(AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity,
				deviceAvailableInternalMemory)));
		textViewPhoneMemoryTotal.setText(getString(R.string.total_)
				+ AppUtil.seperateValueBySpace(Formatter.formatShortFileSize(activity, deviceTotalInternalMemory)));

	}

	public static MemoryFragment getInstance() {
		return new MemoryFragment();
	}

	private String getSdCardSecondaryPath() {

		String path = null;

		// Entries come in listFiles order, which Java does not define, so with several candidates
		// the chosen one can vary; listFiles returns null if /mnt cannot be listed, which yields a
		// null path.
		File[] fileArray = new File("/mnt").listFiles();

		boolean isExternalPath = false, isSdPath = false, isRightPath = false;

		if (fileArray != null) {

			for (File file : fileArray) {
				if (!file.isDirectory()) {
					continue;
				}
				String tempPath = file.getAbsolutePath();
				try {
					// indexOf > 0 matches the text anywhere after the first character; absolute
					// paths here start with /mnt/, so this acts as a plain contains check.
					isExternalPath = tempPath.indexOf("ext") > 0 ? true : false;
					isSdPath = tempPath.indexOf("sd") > 0 ? true : false;
					isRightPath = AppUtil.areTwoExternalMemoryCardsAvailable(tempPath);
					// The first directory whose path contains ext or sd and that
					// AppUtil.areTwoExternalMemoryCardsAvailable accepts is chosen; an exception
					// for one entry skips only that entry.
					if ((isExternalPath || isSdPath) && isRightPath) {
						areTwoMemoryCardsAvailable = true;
						path = new File(tempPath).getPath();
						break;
					}
				} catch (Exception e) {
				}
			}

		}
		return path;
	}

	private void handleExternalMemory() {
		isExternalMemoryAvailable = DeviceManager.isExternalMemoryAvailable();
		calculateExternalMemory();
		// Relies on handleInternalMemory running first, so that deviceTotalInternalMemory holds
		// the real total for the same-storage comparison.
		if (deviceTotalExternalMemory == 0 || deviceTotalExternalMemory == deviceTotalInternalMemory) {
			// Some devices may not have external storage
			// Internal storage and external storage may be same on some devices.
			isExternalMemoryAvailable = false;
		}
		if (isExternalMemoryAvailable) {
			displayExternalMemoryDataOnView();
		} else {
			adjustViewForExternalMemoryNotAvailable();
		}
	}

	private void adjustViewForExternalMemoryNotAvailable() {
		// Hides the media section and switches the phone image; this runs before runAsyncTask, so
		// the fill animation copies the new phone_memory drawable.
		linearLayoutPhoneMedia.setVisibility(View.GONE);
		imageViewPhoneMemory.setImageResource(R.drawable.phone_memory);
		textViewPhoneMemoryTitle.setText(R.string.phone);
	}

	private void handleExternalSecondaryMemory() {
		calculateExternalSecondaryMemory();
		// After this reset, the secondary bar uses zero unless
		// displayExternalSecondaryMemoryDataOnView recomputes the fraction below.
		totalSDCardSecondaryUsedPercentage = 0;
		if (areTwoMemoryCardsAvailable) {
			// All three bars get the same base image when a second card exists, set before the
			// animation tasks copy their drawables.
			imageViewPhoneMemory.setImageResource(R.drawable.same_memory);
			imageViewSDCard.setImageResource(R.drawable.same_memory);
			imageViewSDCardSecondary.setImageResource(R.drawable.same_memory);
			if (deviceTotalSDCardSecondaryMemory == 0) {
				textViewSDCardTotalSecondary.setText(R.string.no_sd_card);
				// Clearing the flag stops runAsyncTask from animating a bar for a card that
				// reports no space.
				areTwoMemoryCardsAvailable = false;
			} else {
				displayExternalSecondaryMemoryDataOnView();
			}
		} else {
			hideExternalSecondaryMemoryView();
		}
	}

	private void handleInternalMemory() {
		calculateInternalMemory();
		displayInernalMemoryDataOnView();

	}

	private void hideExternalSecondaryMemoryView() {
		linearLayoutExternalStorage.setVisibility(View.GONE);
	}

	/**
	 * Must run before any handle step, since they all write to these fields; getView is non-null
	 * here because onCreateView returned the inflated layout.
	 */
	private void initViews() {
		View view = getView();
		imageViewSDCardLogo = (ImageView) view.findViewById(R.id.imageViewSDCardLogo);
		imageViewSDCardLogoSecondary = (ImageView) view.findViewById(R.id.imageViewSDCardLogoSecondary);
		imageViewPhoneMemory = (ImageView) view.findViewById(R.id.imageViewPhoneMemory);
		imageViewSDCard = (ImageView) view.findViewById(R.id.imageViewSDCard);
		imageViewSDCardSecondary = (ImageView) view.findViewById(R.id.imageViewSDCardSecondary);

		linearLayoutPhoneMedia = (LinearLayout) view.findViewById(R.id.llphoneMedia);
		linearLayoutExternalStorage = (LinearLayout) view.findViewById(R.id.llExternalStorage);

		textViewPhoneMemoryTitle = (TextView) view.findViewById(R.id.textViewPhoneMemoryTitle);
		textViewPhoneMemoryUsed = (TextView) view.findViewById(R.id.textViewPhoneMemoryUsedInvalue);
		textViewPhoneMemoryAvailable = (TextView) view.findViewById(R.id.textViewPhoneMemoryAvailableInvalue);
		textViewPhoneMemoryUsedPercentage = (TextView) view.findViewById(R.id.textViewPhoneMemoryUsedInPercentage);
		textViewPhoneMemoryAvailablePercentage = (TextView) view
				.findViewById(R.id.textViewPhoneMemoryAvailableInPercentage);
		textViewPhoneMemoryTotal = (TextView) view.findViewById(R.id.textViewPhoneMemoryTotal);

		textViewSDCardTitle = (TextView) view.findViewById(R.id.textViewSDCardTitle);
		textViewSDCardUsed = (TextView) view.findViewById(R.id.textViewSDCardUsedInValue);
		textViewSDCardAvailable = (TextView) view.findViewById(R.id.textViewSDCardAvailableInValue);
		textViewSDCardUsedPercentage = (TextView) view.findViewById(R.id.textViewSDCardUsedInPercentage);
		textViewSDCardAvailablePercentage = (TextView) view.findViewById(R.id.textViewSDCardAvailableInPercentage);
		textViewSDCardTotal = (TextView) view.findViewById(R.id.textViewSDCardTotal);

		textViewSDCardTitleSecondary = (TextView) view.findViewById(R.id.textViewSDCardTitleSecondary);
		textViewSDCardUsedSecondary = (TextView) view.findViewById(R.id.textViewSDCardUsedInValueSecondary);
		textViewSDCardAvailableSecondary = (TextView) view.findViewById(R.id.textViewSDCardAvailableInValueSecondary);
		textViewSDCardUsedPercentageSecondary = (TextView) view
				.findViewById(R.id.textViewSDCardUsedInPercentageSecondary);
		textViewSDCardAvailablePercentageSecondary = (TextView) view
				.findViewById(R.id.textViewSDCardAvailableInPercentageSecondary);
		textViewSDCardTotalSecondary = (TextView) view.findViewById(R.id.textViewSDCardTotalSecondary);
	}

	private void runAsyncTask() {
		// The internal bar is always animated; the other two only when their flags are still true
		// after the handle steps.
		new ShowFilledMemoryTask(imageViewPhoneMemory, totalInternalUsedPercentage).execute();
		if (isExternalMemoryAvailable) {
			new ShowFilledMemoryTask(imageViewSDCard, totalExternalUsedPercentage).execute();
		}
		if (areTwoMemoryCardsAvailable) {
			new ShowFilledMemoryTask(imageViewSDCardSecondary, totalSDCardSecondaryUsedPercentage).execute();
		}
	}

	/**
	 * The call order matters: views are bound first, the internal total is needed by the external
	 * check, and the flags and fractions must be final before runAsyncTask reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		activity = getActivity();
		activity.setTitle(R.string.memory);
		initViews();
		handleInternalMemory();
		handleExternalMemory();
		handleExternalSecondaryMemory();
		runAsyncTask();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.memory_screen, null);
	}
}
