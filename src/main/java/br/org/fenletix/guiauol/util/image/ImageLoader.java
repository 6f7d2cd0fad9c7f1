package br.org.fenletix.guiauol.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import br.org.fenletix.guiauol.cache.MemoryCache;
import br.org.fenletix.guiauol.manager.DownloadManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from URLs into ImageViews. Downloads run on a small pool of background threads and
 * the bitmaps are kept in a memory cache, so an image already loaded is shown at once. While an
 * image loads, and when it fails, the view shows the default image (if one was set). A view that
 * was given another URL in the meantime (a recycled list row) is not overwritten by the older
 * download.
 */
public class ImageLoader {

	/**
	 * Told when an image was downloaded and shown. It is not called for an image that came from
	 * the cache, nor for a failed download.
	 */
	public interface ImageLoaderListener {
		void onDownloadCompleted();
	}

	private static final int DOWNLOAD_THREADS = 3;

	private static ImageLoader sInstance = null;

	private final MemoryCache mMemoryCache = new MemoryCache();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(DOWNLOAD_THREADS, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			// Daemon threads, so pending downloads never keep the process alive.
			Thread thread = new Thread(runnable, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The URL each view should show now. Weak keys, so views of closed screens are not kept.
	 */
	private final Map<ImageView, String> mViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private int mDefaultImageId = 0;

	private ImageLoader() {
	}

	/**
	 * Gets the shared loader.
	 * 
	 * @param context - any context; not kept
	 * @return the loader
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	/**
	 * Sets the drawable shown while an image loads or when it fails. It applies to every later
	 * displayImage call, whoever makes it; 0 means no default (the view is left as it is).
	 * 
	 * @param resId - a drawable resource id
	 */
	public void setDefaultImage(int resId) {
		mDefaultImageId = resId;
	}

	/**
	 * Shows the image of the URL in the view.
	 * 
	 * @param url - the image URL
	 * @param imageView - the target view
	 */
	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}

	/**
	 * Shows the image of the URL in the view, and tells the listener once a download has
	 * completed and the image is set.
	 * 
	 * @param url - the image URL; null or blank shows the default image
	 * @param imageView - the target view; null is ignored
	 * @param listener - may be null
	 */
	public void displayImage(final String url, final ImageView imageView, final ImageLoaderListener listener) {
		if (imageView == null) {
			return;
		}
		mViewUrls.put(imageView, url);

		Bitmap cached = mMemoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}

		final int defaultImageId = mDefaultImageId;
		if (defaultImageId != 0) {
			imageView.setImageResource(defaultImageId);
		}
		if (url == null || url.trim().length() == 0) {
			return;
		}

		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = DownloadManager.downloadBitmapFromURL(url);
				if (bitmap == null) {
					return;
				}
				mMemoryCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only if the view still wants this URL.
						if (url.equals(mViewUrls.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
						if (listener != null) {
							listener.onDownloadCompleted();
						}
					}
				});
			}
		});
	}

	/**
	 * Drops every cached image.
	 */
	public void clearCache() {
		mMemoryCache.clear();
	}
}
