/*
 * Displays a network-loaded image clipped to a parallelogram. onDraw opens an offscreen layer,
 * lets NetworkImageView draw the image into it, then paints a parallelogram path with DST_IN so
 * only pixels inside the path keep their alpha. Restoring the layer composites the clipped image
 * onto the canvas. The slant width and direction come from XML attributes. Either corner pair of
 * the parallelogram can be inset.
 */
package br.com.obnelia.tools.communication.parallelogramimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import br.com.obnelia.tools.communication.R;

import com.android.volley.toolbox.NetworkImageView;

@SuppressLint("RtlHardcoded")
public class ParallelogramImageView extends NetworkImageView {

    /**
     * Integer codes for the inclinationSide XML attribute; fromInt maps them to the enum.
     */
    public static final int LEFT_ATTR = 0;
    public static final int RIGHT_ATTR = 1;

    public static enum InclinationSide {
        LEFT,RIGHT;

        /**
         * Returns null for any code other than 0 or 1; createPath only tests for LEFT, so a null
         * side is drawn like RIGHT.
         */
        public static InclinationSide fromInt(int side) {
            InclinationSide inclinationSide = null;
            switch (side) {
                case LEFT_ATTR:
                    inclinationSide = LEFT;
                    break;
                case RIGHT_ATTR:
                    inclinationSide = RIGHT;
                    break;
                default:
                    break;
            }
            return inclinationSide;
        }

    }

    /**
     * Shared by every instance: with DST_IN the layer keeps image pixels only where the painted
     * path is opaque.
     */
    private static final Xfermode MODE_DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Horizontal inset in pixels of the slanted corners; stays 0 with the one-argument
     * constructor, which turns the mask into the full rectangle.
     */
    private float mInclinationOffset;
    private InclinationSide mInclinationSide;

    private Path mPath;
    private Paint mPaint;

    /**
     * No attributes are read here, so the offset is 0 and the side is null: the image is drawn
     * unclipped.
     */
    public ParallelogramImageView(Context context) {
        super(context);
        initFields();
    }

    public ParallelogramImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
        initAttributes(context, attrs);
    }

    public ParallelogramImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFields();
        initAttributes(context, attrs);
    }

    /**
     * Path and paint are allocated once and reused on every draw instead of being created inside
     * onDraw.
     */
    private void initFields() {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.ParallelogramImageView);
        // getDimension converts dp or sp to pixels; the int cast drops the fraction, so 10.7px
        // becomes 10.
        mInclinationOffset = (int) styles.getDimension(R.styleable.ParallelogramImageView_parallelogram_inclinationOffset, 0);
        // Defaults to 1 (RIGHT_ATTR) when the attribute is absent.
        mInclinationSide = InclinationSide.fromInt(styles.getInteger(R.styleable.ParallelogramImageView_parallelogram_inclinationSide, 1));
        styles.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even what super.onDraw would paint.
        if (getDrawable() != null) {
            canvas.drawColor(Color.TRANSPARENT);

            // The offscreen layer confines the DST_IN mask to the image; drawing the mask straight
            // on the canvas would also erase what lies under the view.
            int canvasCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            super.onDraw(canvas);
            createPath();
            // The xfermode is cleared right after the mask is drawn so the shared paint holds no
            // leftover mode.
            mPaint.setXfermode(MODE_DST_IN);
            canvas.drawPath(mPath, mPaint);
            mPaint.setXfermode(null);

            canvas.restoreToCount(canvasCount);
        }
    }

    /**
     * For a 100x50 view with offset 20, LEFT gives (0,0),(80,0),(100,50),(20,50) and the other
     * branch gives (20,0),(100,0),(80,50),(0,50).
     */
    private void createPath() {
        mPath.reset();
        if (mInclinationSide == InclinationSide.LEFT) {
            mPath.moveTo(0, 0);
            mPath.lineTo(getWidth() - mInclinationOffset, 0);
            mPath.lineTo(getWidth(), getHeight());
            mPath.lineTo(mInclinationOffset, getHeight());
        } else {
            mPath.moveTo(mInclinationOffset, 0);
            mPath.lineTo(getWidth(), 0);
            mPath.lineTo(getWidth() - mInclinationOffset, getHeight());
            mPath.lineTo(0, getHeight());
        }
        mPath.close();
    }

}
