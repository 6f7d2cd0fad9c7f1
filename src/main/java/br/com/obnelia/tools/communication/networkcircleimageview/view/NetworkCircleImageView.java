/*
 * Shows a bitmap clipped to a circle on top of Volley's NetworkImageView. The setImage,
 * setImageBitmap and setImageResource paths all store the source bitmap in mImage and drop the
 * cached circular copy. onDraw then rebuilds that copy lazily through cropBitmap, using the view's
 * size at that moment, and draws only that copy, never the superclass's drawing. XML attributes
 * for border, fill colour and scaling are read once, in init.
 */
package br.com.obnelia.tools.communication.networkcircleimageview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import br.com.obnelia.tools.communication.R;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Extends from {@link NetworkImageView} to incorporate a round store image.
 * The class draws a circle image and also has the option to resize it.
 *
 * @see NetworkImageView
 */
public class NetworkCircleImageView extends NetworkImageView {
    private boolean mScaleImage;
    private int mFillColor;
    private int mBorder;
    /**
     * Source bitmap as given by the caller. It is recycled here only when setImage is asked to.
     */
    private Bitmap mImage;
    /**
     * Circular copy built for the current view size. This view owns it, so it is recycled whenever
     * the source changes. Nothing else clears it, so it is rebuilt only after a new image is set.
     */
    private Bitmap mCroppedImage;
    
    /**
     * This constructor skips init, so the border is 0, the fill colour is 0 and scaling is off.
     */
    public NetworkCircleImageView(final Context context) {
        super(context);
    }

    public NetworkCircleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public Bitmap getImage() {
        return mImage;
    }
    
    /**
     * Replaces the current image with a new one.
     * 
     * @param image
     *            the new image to be used.
     * @see #setImage(Bitmap, boolean)
     */
    public void setImage(final Bitmap image) {
        setImage(image, false);
    }
    
    /**
     * Replaces the current image with a new one.
     * 
     * @param image
     *            the new image to be used.
     * @param recycle
     *            need to recycle image.
     */
    public void setImage(final Bitmap image, final boolean recycle) {
        if (mImage != null) {
            if (recycle) {
                mImage.recycle();
            }
            mImage = null;
        }
        // The cropped copy is always discarded so that onDraw rebuilds it from the new source.
        if (mCroppedImage != null) {
            mCroppedImage.recycle();
            mCroppedImage = null;
        }
        mImage = image;
        invalidate();
    }

    /**
     * Use {@see NetworkCircleImageView#setImage(Bitmap, boolean)} instead.
     * Does not recycle old image, so review used methods.
     *
     * @param bm
     *            the new image to be used.
     */
    @Override
    public void setImageBitmap(final Bitmap bm) {
        // For null, the superclass drawable is also cleared. A non-null bitmap is kept only here
        // and shown through onDraw.
        if (bm == null) {
            super.setImageBitmap(null);
            setImage(null, false);
        } else {
            setImage(bm, false);
        }
    }

    @Override
    public void setImageResource(final int resId) {
        Drawable resource;
        // A resId of 0 clears the image. Other ids update the superclass, but only a
        // BitmapDrawable supplies a bitmap to the circle.
        if (resId == 0) {
            setImageBitmap(null);
        } else {
            super.setImageResource(resId);
            if (resId > 0) {
                resource = getResources().getDrawable(resId);
                if (resource instanceof BitmapDrawable) {
                    final BitmapDrawable bmDrawable = (BitmapDrawable)resource;
                    setImage(bmDrawable.getBitmap());
                }
            }
        }
    }

    
    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn in the layout editor or when no image is set.
        if (! isInEditMode() && mImage != null) {
            if (mCroppedImage == null) {
                mCroppedImage = cropBitmap(mImage, mBorder, mFillColor, mScaleImage);
            }
            if (mCroppedImage != null) {
                canvas.drawBitmap(mCroppedImage, 0, 0, null);
            }
        }
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Defaults are a 0 border, the circle_image_background colour and scaling on.
        final TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.NetworkCircleImageView);
        mBorder = styles.getInt(R.styleable.NetworkCircleImageView_circleBorder, 0);
        mFillColor = styles.getColor(R.styleable.NetworkCircleImageView_circleFillColor, getResources().getColor(R.color.circle_image_background));
        mScaleImage = styles.getBoolean(R.styleable.NetworkCircleImageView_scaleImage, true);
        styles.recycle();
    }
    
    /**
     * Returns a view-sized ARGB_8888 bitmap, or null when the source is null or recycled. The
     * circle's radius is half the smaller view side, so a 200x100 view gets radius 50.
     */
    private Bitmap cropBitmap(final Bitmap bitmap, final int border, final int fillColor, final boolean scaleImage) {
        final int width = getWidth();
        final int height = getHeight();
        final int radius;
        Bitmap image = null;
        
        if (width > height) {
            radius = height / 2;
        } else {
            radius = width / 2;
        }
        
        if (bitmap != null && ! bitmap.isRecycled()) {
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(image);
            final Paint paint = new Paint();
            final Rect src;
            final Rect dst;
            final int srcLeft;
            final int srcTop;
            final int dstLeft;
            final int dstTop;
            final float scaleParam;
            
            boolean useScale = false;
            int newW = bitmap.getWidth();
            int newH = bitmap.getHeight();
            Bitmap srcBitmap = bitmap;
            
            // The bitmap is scaled so that its shorter side matches the view side on that axis.
            // For a 400x200 bitmap in a 100x100 view, scaleParam is 0.5, giving 200x100.
            if (scaleImage && (newW != width || newH != height)) {
                useScale = true;
                if (newW > newH) {
                    scaleParam = (float)height / (float)newH;
                } else {
                    scaleParam = (float)width / (float)newW;
                }
                
                // The compound assignment truncates the float product to an int.
                newW *= scaleParam;
                newH *= scaleParam;
                srcBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
            }

            // The source square is centred in the bitmap. With 200x100 and radius 50, src is
            // (50,0,150,100) and dst is (0,0,100,100).
            srcLeft = newW > radius * 2 ? (newW - radius * 2) / 2 : 0;
            srcTop = newH > radius * 2 ? (newH - radius * 2) / 2 : 0;
            // A bitmap smaller than the circle is centred. For an unscaled 60-wide bitmap in a
            // 100x100 view, dstLeft is 20.
            dstLeft = newW < radius * 2 ? (width - newW) / 2 : width / 2 - radius;
            dstTop = newH < radius * 2 ? (height - newH) / 2 : height / 2 - radius;
            
            src = new Rect(srcLeft, srcTop, srcLeft + (radius * 2), srcTop + (radius * 2));
            dst = new Rect(dstLeft, dstTop, dstLeft + (radius * 2), dstTop + (radius * 2));
            
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            
            paint.setColor(fillColor);
            // The circle is drawn first, inset by the border, because SRC_IN below keeps bitmap
            // pixels only where this circle already has pixels.
            canvas.drawCircle(width / 2, height / 2, radius - border, paint);
            
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(srcBitmap, src, dst, paint);
            
            // Only the temporary scaled copy is recycled, never the caller's bitmap on the
            // unscaled path.
            if (useScale) {
                srcBitmap.recycle();
            }
        }
        
        return image;
    }
}
