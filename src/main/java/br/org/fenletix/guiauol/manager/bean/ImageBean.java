/*
 * Represents one photo in a gallery: its id, position number, caption texts and URLs, plus a
 * bitmap fetched on demand. loadBitmapImage downloads the full photo URL through AQuery and
 * reports back through a PhotoLoadedCallback. When a Context was supplied and the device counts as
 * a phone, the bitmap is first scaled to the screen width. Custom serialization writes only the
 * id, texts and number, so the bitmap and context are lost. A deserialized instance must reload
 * its bitmap and, to get scaling back, be given a context through setmContext.
 */
package br.org.fenletix.guiauol.manager.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.manager.PhotoLoadedCallback;
import br.org.fenletix.guiauol.util.UtilDisplay;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ImageBean implements Serializable {

	private static final long serialVersionUID = -5184616526248940959L;
	
	private String mId = null;
	private String mThumbUrl = null;
	private String mPhotoUrl = null;
	private String mCredit = null;
	private String mLegend = null;
	private int mPhotoNumber = 0;
	/**
	 * Neither of these two fields is written by writeObject, since Bitmap and Context are not
	 * Serializable. After deserialization both are null.
	 */
	private Bitmap mBitmapImage = null;
	private Context mContext = null;

	/**
	 * With this constructor no context is held, so loaded photos are kept at their downloaded size
	 * until setmContext is called.
	 */
	public ImageBean(String id, int number) {
		this.mId = id;
		this.mPhotoNumber = number;
	}

    public ImageBean(String id, int number, Context context) {
        mId = id;
        mPhotoNumber = number;
        mContext = context;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
	}

	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.mPhotoUrl = photoUrl;
	}

	public String getCredit() {
		return mCredit;
	}

	public void setCredit(String credit) {
		this.mCredit = credit;
	}

	public String getLegend() {
		return mLegend;
	}

	public void setLegend(String legend) {
		this.mLegend = legend;
	}

	public int getPhotoNumber() {
		return mPhotoNumber;
	}

	public void setPhotoNumber(int number) {
		this.mPhotoNumber = number;
	}

	/**
	 * A recycled bitmap counts as not loaded, even though the reference is still set.
	 */
	public boolean bitmapImageIsLoaded() {
		return this.mBitmapImage != null && !this.mBitmapImage.isRecycled();
	}

	public Bitmap getBitmapImage() {
		return this.mBitmapImage;
	}

	public void setBitmapImage(final Bitmap bitmapImage) {
		this.mBitmapImage = bitmapImage;
	}

	/**
	 * Pass true only when no view still draws this bitmap, because recycling frees its pixels.
	 * Pass false to just drop the reference.
	 */
	public void clearBitmapImage(final boolean recycle) {
		if (this.mBitmapImage != null && recycle) {
			this.mBitmapImage.recycle();
		}
		this.mBitmapImage = null;
	}

	/**
	 * Fetches the photo when nothing is cached or forceUpdate is set. Otherwise it reports the
	 * cached bitmap straight away. The download result arrives later through AQuery's callback, so
	 * on that path onPhotoLoaded or onError runs after this method has returned.
	 */
	public void loadBitmapImage(AQuery androidQuery,
			final PhotoLoadedCallback callback, boolean forceUpdate) {
		// A garbage collection is requested before every call, including those that end up reusing
		// the cached bitmap.
		System.gc();
		if (this.mBitmapImage == null || forceUpdate) {
			androidQuery.ajax(this.getPhotoUrl(), Bitmap.class, 0,
                    new AjaxCallback<Bitmap>() {

                        @Override
                        public void callback(String url, Bitmap bm,
                                             AjaxStatus status) {

                            if (bm != null) {
                                ImageBean.this.mBitmapImage = bm;

                                // On phones the photo is scaled to the screen width
                                if (mContext != null && UtilDisplay.getDeviceTypeByScreenSize(mContext) == DeviceType.PHONE) {
                                    // Scaling happens before the callback fires, so listeners only
                                    // ever see the final bitmap.
                                    ImageBean.this.mBitmapImage = scaleBitmap(bm, mContext);
                                    // createScaledBitmap can return its input when the size
                                    // already matches. The source is recycled only when a new
                                    // bitmap was made; otherwise the stored image itself would be
                                    // freed.
                                    if (ImageBean.this.mBitmapImage != bm) {
                                        bm.recycle();
                                    }
                                }

                                if (callback != null) {
                                    callback.onPhotoLoaded(ImageBean.this);
                                }

                            } else {

                                // Prefers the status error text and falls back to the status
                                // message when no error text is set.
                                String error = null;

                                if (status.getError() != null) {
                                    error = status.getError();
                                } else {
                                    error = status.getMessage();
                                }

                                if (callback != null) {
                                    callback.onError(ImageBean.this, error);
                                }

                            }

                        }
                    });
		} else {
			// On this path the callback runs synchronously, before loadBitmapImage returns.
			if (this.mBitmapImage != null && callback != null) {
				callback.onPhotoLoaded(this);
			}
		}
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private void readObject(java.io.ObjectInputStream stream)
			throws java.lang.ClassNotFoundException, java.io.IOException {

		ObjectInputStream.GetField fields = stream.readFields();

		// Any field missing from the stream falls back to "-1" for the strings and 1 for the photo
		// number. For example, a stream without mLegend yields a legend of "-1".
		this.mId = (String) fields.get("mId", "-1");
		this.mThumbUrl = (String) fields.get("mThumbUrl", "-1");
		this.mPhotoUrl = (String) fields.get("mPhotoUrl", "-1");
		this.mCredit = (String) fields.get("mCredit", "-1");
		this.mLegend = (String) fields.get("mLegend", "-1");
		this.mPhotoNumber = fields.get("mPhotoNumber", 1);

	}

	@SuppressWarnings({ "unused", "deprecation" })
	private void writeObject(final java.io.ObjectOutputStream stream)
			throws IOException {

		// Writes exactly the six fields that readObject reads back, by the same names, so renaming
		// a Java field does not break stored data as long as these keys stay the same.
		ObjectOutputStream.PutField fields = stream.putFields();
		fields.put("mId", this.mId);
		fields.put("mThumbUrl", this.mThumbUrl);
		fields.put("mPhotoUrl", this.mPhotoUrl);
		fields.put("mCredit", this.mCredit);
		fields.put("mLegend", this.mLegend);
		fields.put("mPhotoNumber", this.mPhotoNumber);

		stream.writeFields();

	}

    /**
     * Fits the bitmap to the screen width and keeps its aspect ratio, scaling small photos up as
     * well as large ones down. For example, an 800x600 photo on a 480-pixel-wide screen becomes
     * 480 x (600*480)/800 = 360. Multiplying before dividing keeps integer truncation to the final
     * step.
     */
    private Bitmap scaleBitmap(Bitmap bm, Context context){
        int bounding = 0;
        int outWidth = 0;
        int outHeight = 0;

        DisplayMetrics metrics = UtilDisplay.getDisplayMetrics(context);

        bounding = metrics.widthPixels;

        outWidth = bounding;
        int inWidth = bm.getWidth();
        int inHeight = bm.getHeight();
        outHeight = (inHeight * outWidth) / inWidth;


        Bitmap scaledBm = Bitmap.createScaledBitmap(bm, outWidth, outHeight, true);
        return scaledBm;
    }

}
