package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import br.org.fenletix.guiauol.listener.ImageDownloadListener;
import br.org.fenletix.guiauol.util.Log;

/**
 * Downloads one image and reports the result to a listener. The download runs on the calling
 * thread, so it must be called from a background thread.
 */
public class ImageDownloader {

	private static final String LOG_TAG = ImageDownloader.class.getSimpleName();

	/**
	 * Downloads the image and calls the listener exactly once: onImageCompleted(url, bitmap) when
	 * a bitmap was decoded, onImageDownloadError(message, url) otherwise. Callers count on that
	 * single callback to release their download slot.
	 * 
	 * @param url - the image URL
	 * @param imageView - the view the image is meant for; the listener sets it
	 * @param context - the caller's context
	 * @param listener - receives the result; may be null
	 */
	public void download(String url, ImageView imageView, Context context, ImageDownloadListener listener) {
		Bitmap bitmap = null;
		String error = null;
		if (url == null || url.trim().length() == 0) {
			error = "Empty image URL";
		} else {
			try {
				bitmap = DownloadManager.downloadBitmapFromURL(url);
				if (bitmap == null) {
					error = "Image could not be downloaded or decoded";
				}
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "Error downloading image " + url, e);
				error = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}

		if (listener != null) {
			if (bitmap != null) {
				listener.onImageCompleted(url, bitmap);
			} else {
				listener.onImageDownloadError(error, url);
			}
		}
	}
}
