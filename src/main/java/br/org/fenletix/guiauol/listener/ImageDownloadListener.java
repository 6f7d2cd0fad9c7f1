/*
 * Receives image download results by id: success with the bitmap, optionally with its target
 * ImageView, or failure with the URL.
 */
package br.org.fenletix.guiauol.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDownloadListener {

    public void onImageCompleted(final String critId, final Bitmap bitmap);
    public void onImageCompleted(final String critId, final Bitmap bitmap, final ImageView imageView);
    public void onImageDownloadError(final String critId, final String url);

}
