package br.org.fenletix.guiauol.components;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import br.org.fenletix.guiauol.R;

/**
 * Widget component with expandable panel.
 */
public class ExpandablePanel extends LinearLayout {

    /** Initial handle view. */
    private View mHandle = null;

    /** Initial content view. */
    private View mContent = null;

    /** Current state panel expanded or not. */
    private boolean mExpanded = false;

    /** Minimum width value. */
    private int mCollapsedWidth = 0;

    /** Maximum width value. */
    private int mContentWidth = 0;

    /** Animation duration. */
    private int mAnimationDuration = 0;

    /** Context. */
    private Context mContext = null;

    /** Handle element. */
    private final int mHandleId;

    /** Content element. */
    private final int mContentId;

    /**
     * Receives context and attributes and reads the panel settings.
     *
     * @param context {@link Context}.
     * @param attrs {@link AttributeSet}.
     */
    public ExpandablePanel(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        mContext = context;
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
        
        // Styleable indices: 0 handle, 1 content, 2 collapsed width, 3 animation duration.
        mCollapsedWidth = (int)a.getDimension(2, 0f);
        // Falls back to 500 ms when the attribute is absent.
        mAnimationDuration = a.getInteger(3, 500);
        
        // A resource id of 0 means the attribute was not set.
        int mHandleId = a.getResourceId(0, 0);
        if (mHandleId == 0) {
        	throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
        }
        
        int mContentId = a.getResourceId(1, 0);
        if (mContentId == 0) {
        	throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        }
        
        this.mHandleId = mHandleId;
        this.mContentId = mContentId;
        
        // The TypedArray is returned to the pool once every value has been read.
        a.recycle();
    }

    /**
     * Receives context and empty attributes.
     * @param context {@link Context}.
     */
    public ExpandablePanel(Context context) 
    {
        this(context, null);
    }

    /**
     * Changes minimum width value.
     * @param collapsedwidth Value of minimum width.
     */
    public void setCollapsedWidth(int collapsedwidth) 
    {
        this.mCollapsedWidth = collapsedwidth;
    }
    
    /**
     * Changes the animation duration.
     * @param animationDuration Duration of the animation.
     */
    public void setAnimationDuration(int animationDuration) 
    {
    	this.mAnimationDuration = animationDuration;
    }

    /**
     * Finished inflate view and set defaults attributes from view.
     */
    @Override
    protected void onFinishInflate() 
    {
        super.onFinishInflate();
        // Children exist only after inflation, so the ids are resolved here rather than in the
        // constructor.
        mHandle = findViewById(mHandleId);
        
        if (mHandle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
        }
        
        mContent = findViewById(mContentId);
        
        if (mContent == null) {
            throw new IllegalArgumentException("The content attribute must refer to an existing child.");
        }

        // Only portrait shows the handle and wires the click toggle. Both views start collapsed,
        // as mExpanded starts false.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHandle.setVisibility(View.VISIBLE);
          
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            lp.width = mCollapsedWidth;
            
            mContent.setLayoutParams(lp);
            
            ViewGroup.LayoutParams lph = mHandle.getLayoutParams();
            lph.width =  mCollapsedWidth;
            
            mHandle.setLayoutParams(lph);
            mHandle.setOnClickListener(new PanelToggler());
        } else {
            mHandle.setVisibility(View.GONE);
        }
    }

    /**
     * Method responsible for defining the space necessary for each view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // Content width is measured before super.onMeasure because the superclass remeasures the
        // children from the layout params the animation keeps changing. A height spec of 0 is
        // UNSPECIFIED.
        mContent.measure(widthMeasureSpec, 0);
        mHandle.measure(widthMeasureSpec, 0);
        // This natural width, read under the incoming width spec, is the expanded target for every
        // open animation.
        mContentWidth = mContent.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Close panel menu.
     */
    public void closePanel()
    {
    	if (this.mExpanded) {
    		Animation a = new ExpandAnimation(mContentWidth, mCollapsedWidth);
        	a.setDuration(mAnimationDuration);
        	mContent.startAnimation(a);
        	// One animation drives both views, and each frame sets both widths, so handle and
        	// content stay the same width.
        	mHandle.startAnimation(a);
        	// The state flips when the animation starts, not when it ends, so a call mid-animation
        	// starts the reverse from the full start width.
        	this.mExpanded = !mExpanded;
    	}
    }
    
    /**
     * Open panel menu.
     */
    public void openPanel()
    {
    	if (!this.mExpanded) {
    		Animation a = new ExpandAnimation(mCollapsedWidth, mContentWidth);
    		a.setDuration(mAnimationDuration);
    		// Opening accelerates, while closing and the click toggle keep the Animation default
    		// interpolator.
    		a.setInterpolator(new AccelerateInterpolator());
    		mContent.startAnimation(a);
    		mHandle.startAnimation(a);
    		this.mExpanded = !mExpanded;
    	}
    }
    
    /**
     * Executed a custom animation according to panel state.
     */
    private void startAnimation() 
    {
        Animation a;
        
        if (mExpanded) {
            a = new ExpandAnimation(mContentWidth, mCollapsedWidth);
        } else {
            a = new ExpandAnimation(mCollapsedWidth, mContentWidth);
        }
        
        a.setDuration(mAnimationDuration);
        mContent.startAnimation(a);
        mHandle.startAnimation(a);
        mExpanded = !mExpanded;
    }
    
    /**
     * Disable or enable handle and content elements. 
     * @param enable Whether the elements are enabled.
     */
    @Override
    public void setEnabled(boolean enable) 
    {
    	// Only the two children change, and this view's own enabled state is left as it was.
    	mContent.setEnabled(enable);
    	mContent.setClickable(enable);
    	
    	mHandle.setEnabled(enable);
    	mHandle.setClickable(enable);
    }

    /**
     * Class responsible for creating an animation component.
     */
    private class ExpandAnimation extends Animation 
    {
        /** Initial width. */
    	private final int mStartWidth;
    	
    	/** Delta width. */
        private final int mDeltaWidth;

        /**
         * Initializes the start width and sets the width delta.
         *
         * @param startHeight Start width.
         * @param endHeight End width.
         */
        public ExpandAnimation(int startHeight, int endHeight) 
        {
            this.mStartWidth = startHeight;
            this.mDeltaWidth = endHeight - startHeight;
        }

        /**
         * According to the animation value, defines whether the component changes the width.
         *
         * @param interpolatedTime Interpolated animation time.
         * @param t Transformation.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) 
        {
        	ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        	ViewGroup.LayoutParams lph = mHandle.getLayoutParams();
        	
        	// Example: start 100, end 400, delta 300; at time 0.5 the width is 250. Collapsing
        	// gives a negative delta. The cast truncates.
        	lp.width = (int) (mStartWidth + mDeltaWidth * interpolatedTime);
        	lph.width = (int) (mStartWidth + mDeltaWidth * interpolatedTime);
        	
        	// Setting layout params requests a new layout, so each frame really resizes both
        	// views.
        	mHandle.setLayoutParams(lph);
        	mContent.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() 
        {
            // Tells the framework that this animation changes view bounds rather than only drawing
            // a transformation.
            return true;
        }
    }

    /**
     * Class responsible for indicating the listener the move the layout panel.
     */
    private class PanelToggler implements OnClickListener 
    {
    	/**
    	 * On click animation
    	 * @param v Clicked view.
    	 */
        @Override
        public void onClick(View v) 
        {
            startAnimation();
        }
    }
}
