package iscon.dev.myandroidphone.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.manager.CallContentManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ImageLoader class is use to load user contacts image asynchronously in given
 * ImageView, and store it in LRUCache.
 */
public class ImageLoader {

	/** The memory cache for images. */
	private LruCache<String, Bitmap> memoryCache = null;

	/** The image view map. */
	private Map<ImageView/* view to load image */, String/* unique key */> imageViewsMap = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/** The image display queue. */
	private Map<String/* unique key */, Integer/* 0: processing */> queueMap = Collections
			.synchronizedMap(new WeakHashMap<String, Integer>());

	/** The default image. */
	private Drawable defaultImage = null;

	/**
	 * Instantiates a new image loader.
	 * 
	 * @param context
	 *            the context
	 * @param defaultImage
	 *            the default image
	 */
	public ImageLoader(Context context, Drawable defaultImage) {

		init(context, defaultImage);
	}

	/**
	 * Checks if is view reused.
	 * 
	 * @param imageToLoad
	 *            the photo to load
	 * @return true, if is view reused
	 */
	private boolean imageViewReused(PhotoToLoad imageToLoad) {

		// As its a grid view, it resuses the image view.
		String cachedKey = imageViewsMap.get(imageToLoad.imageView);
		// A view counts as reused when its latest requested key differs from the task's key or the
		// view has no entry; any result for it is then dropped.
		return (cachedKey == null || !cachedKey.equals(imageToLoad.cellUniqueKey));
	}

	/**
	 * Inits the cache and sets the default photo.
	 * 
	 * @param context
	 *            the context
	 * @param defaultImage
	 *            the default photo
	 */
	private void init(Context context, Drawable defaultImage) {

		// Get memory class of this device, exceeding this amount will throw
		// an OutOfMemory exception.
		final int memoryClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memoryClass / 8;

		// With a memory class of 64 this gives 1024 * 1024 * 64 / 8 = 8388608 bytes.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// An evicted photo may be loaded again.
				queueMap.remove(key);
			}
		};

		this.defaultImage = defaultImage;
	}

	/**
	 * Starts loading the photo unless it is already queued.
	 * 
	 * @param queueKey
	 *            the unique id for this bitmap
	 * @param imageView
	 *            the image view
	 */
	private void queuePhoto(String queueKey, ImageView imageView,
			String contactName, TextView textViewName) {
		// First try to find if the image is already in the queue.
		Integer queueStatus = queueMap.get(queueKey);
		// queueMap values: 0 queued, 1 task started, 2 photo shown, 3 no photo found. A key is
		// loaded only when absent or 0, so a contact already shown or known to lack a photo is not
		// fetched again until its entry is removed or cleared.
		if (queueStatus == null || queueStatus == 0) {
			queueMap.put(queueKey, 0);

			// The parameter order, key, ImageView, name, TextView, must match the casts in
			// loadPhoto.
			new LoadBitmapTask().execute(queueKey, imageView, contactName,
					textViewName);
			queueMap.put(queueKey, 1);
		}
	}

	/**
	 * Clean the image cache.
	 */
	public void cleanImageCache() {
		try {
			if (memoryCache != null) {
				memoryCache.evictAll();
			}
		} catch (Exception exception) {
		}

		if (imageViewsMap != null) {
			imageViewsMap.clear(); // clean the view list.
		}

		if (queueMap != null) {
			queueMap.clear(); // clean the queue.
		}
	}

	/**
	 * Display image.
	 * 
	 * @param cellKey
	 *            the unique id for this bitmap
	 * @param imageView
	 *            the image view
	 * @param contactName
	 *            the contact name
	 * @param textViewName
	 *            the text view name
	 */
	public void displayImage(String cellKey, ImageView imageView,
			String contactName, TextView textViewName) {

		// The key is recorded for the view before the cache check, so a task started earlier for
		// this view sees the new key and discards its result.
		Bitmap bitmap = null;

		// Store image id in the view, so the same image can be assigned to
		// the correct grid cell if a the image is stales.
		imageViewsMap.put(imageView, cellKey);

		// Check if the photo is in cache.
		if (cellKey != null && cellKey.length() > 0) {
			// A null or empty key skips both the cache and loading; the default image and the name
			// stay visible.
			bitmap = memoryCache.get(cellKey);
		}
		if (bitmap != null)

		{
			// we have bitmap in the cache set that to image view.
			imageView.setImageBitmap(bitmap);
			textViewName.setText("");
			textViewName.setVisibility(View.INVISIBLE);

		} else {
			// we don't have image in the cache.
			imageView.setImageDrawable(defaultImage);

			textViewName.setText(contactName);
			textViewName.setVisibility(View.VISIBLE);

			if (cellKey != null && cellKey.length() > 0) {
				queuePhoto(cellKey, imageView, contactName, textViewName);
			}
		}
	}

	/**
	 * The Class PhotoToLoad.
	 */
	private class PhotoToLoad {

		/** The unique id for this bitmap. */
		public String cellUniqueKey = null;

		/** The contact name. */
		public String contactName = null;

		/** The image view. */
		public ImageView imageView = null;

		/** The text view name. */
		public TextView textViewName = null;

		/**
		 * Instantiates a new PhotoToLoad.
		 * 
		 * @param uniqueKey
		 *            the unique key
		 * @param imageViewToLoad
		 *            the image view to load
		 * @param name
		 *            the contact name
		 * @param textName
		 *            the text name
		 */
		public PhotoToLoad(String uniqueKey, ImageView imageViewToLoad,
				String name, TextView textName) {

			cellUniqueKey = uniqueKey;
			imageView = imageViewToLoad;
			contactName = name;
			textViewName = textName;
		}
	}

	/**
	 * The Class LoadBitmapTask.
	 */
	class LoadBitmapTask extends AsyncTask<Object, Void, TransitionDrawable> {

		/** To hold photo to load from the image loading task. */
		private PhotoToLoad photoToLoad = null;

		@Override
		protected TransitionDrawable doInBackground(Object... params) {

			// Runs on a worker thread and must not touch views; they are updated in onPostExecute
			// on the UI thread.
			return loadPhoto(params);
		}

		@Override
		protected void onPostExecute(TransitionDrawable transitionDrawable) {
			showPhoto(transitionDrawable);
		}

		/**
		 * Loads the Photo for given phone number.
		 * 
		 * @param params
		 *            the params
		 * @return the TransitionDrawable
		 */
		protected TransitionDrawable loadPhoto(Object... params) {

			TransitionDrawable transitionDrawable = null;
			Bitmap bitmap = null;
			Resources resources = MyAndroidApplication.getAppContext()
					.getResources();

			// Assign the drawable to be set.
			photoToLoad = new PhotoToLoad((String) params[0],
					(ImageView) params[1], (String) params[2],
					(TextView) params[3]);

			// Return if the drawable is already reused?
			if (imageViewReused(photoToLoad)) {
				// A null result makes showPhoto drop the queue entry, so the key can be loaded
				// again later.
				return null;
			}

			// Load the contact photo.
			bitmap = CallContentManager
					.getContactPhotoImage(photoToLoad.cellUniqueKey);

			if (bitmap != null) {

				if (bitmap != null) {

					// The placeholder is layer 0 and the photo layer 1, so the fade runs from
					// placeholder to photo and getDrawable(1) in showPhoto yields the photo's
					// bitmap.
					Drawable drawables[] = new Drawable[2];

					// Stored the current assigned image id drawable.
					drawables[0] = defaultImage;

					// Load the image from the contact..
					drawables[1] = new BitmapDrawable(resources, bitmap);

					transitionDrawable = new TransitionDrawable(drawables);
					// With cross-fade the placeholder fades out as the photo fades in, so it does
					// not show through transparent parts of the photo.
					transitionDrawable.setCrossFadeEnabled(true);

				}
			}
			return transitionDrawable;
		}

		/**
		 * Show the loaded photo in the main thread.
		 * 
		 * @param transitionDrawable
		 *            the fade from the placeholder to the photo
		 */
		protected void showPhoto(TransitionDrawable transitionDrawable) {
			// The reuse check is repeated because the view may have been rebound to another key
			// while the task was running.
			try {
				// Return if the grid cell is reused for some other bitmap..
				if (imageViewReused(photoToLoad)) {
					queueMap.remove(photoToLoad.cellUniqueKey);
				} else {
					if (transitionDrawable != null) {
						photoToLoad.imageView.setImageDrawable(transitionDrawable);

						photoToLoad.imageView.setVisibility(ImageView.VISIBLE);
						photoToLoad.textViewName
								.setVisibility(TextView.INVISIBLE);

						// Fades over 500 ms.
						transitionDrawable.startTransition(500);
						// A bitmap is cached only once it is actually shown; later displayImage
						// calls for this key take it straight from the cache.
						memoryCache.put(photoToLoad.cellUniqueKey,
								((BitmapDrawable) transitionDrawable.getDrawable(1))
										.getBitmap());

						queueMap.put(photoToLoad.cellUniqueKey, 2);

					} else // If the contact has no image, then show the
					// contact name.
					{
						photoToLoad.imageView.setImageDrawable(defaultImage);
						photoToLoad.textViewName
								.setText(photoToLoad.contactName);
						photoToLoad.textViewName
								.setVisibility(TextView.VISIBLE);
						photoToLoad.textViewName.bringToFront();

						// Status 3 keeps this key from being queued again, so the name stays as
						// the placeholder.
						queueMap.put(photoToLoad.cellUniqueKey, 3);
					}

				}
			} catch (Exception e) {
				// Removing the entry on failure lets a later displayImage retry the key.
				queueMap.remove(photoToLoad.cellUniqueKey);
			}
		}

	}
}
