/*
 * Serves four prebuilt pages to a ViewPager, each the root view of a manager created in the
 * constructor. instantiateItem maps positions 0 to 3 onto the imperdiveis, category, near and hoje
 * pages and adds the chosen view to the pager. destroyItem removes it again, but this adapter
 * keeps the view and its manager, so a returning page comes back with its earlier content. The
 * page key returned by instantiateItem is the view itself, so isViewFromObject compares by
 * identity.
 */
package br.org.fenletix.guiauol.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.org.fenletix.guiauol.fragments.HomeAdapterHojeManager;
import br.org.fenletix.guiauol.fragments.HomeAdapterImperdiveisManager;
import br.org.fenletix.guiauol.fragments.HomeAdapterManager;
import br.org.fenletix.guiauol.fragments.HomeAdapterNearManager;
import br.org.fenletix.guiauol.fragments.HomeCategoryManager;

public class HomePagerAdapter extends PagerAdapter {

	/**
	 * Page count supplied by the caller; instantiateItem only has views for positions 0 through 3.
	 */
	private int mLength = 0;

	// main views
	private View mHomeCategoryView = null;
	private View mHomeHojeView = null;
	private View mHomeImperdiveisView = null;
	private View mHomeNearView = null;
	
	// managers
	private HomeCategoryManager mHomeManager = null;
	private HomeAdapterManager mHomeHojeManager = null;	
	private HomeAdapterManager mHomeImperdiveisManager = null;
	private HomeAdapterManager mHomeNearManager = null;
	
    /** Activity context for screen */
    protected transient Activity mActivity;		
	
	/**
	 * All four managers are created here, so every page view exists before the pager asks for any
	 * of them.
	 */
	public HomePagerAdapter(Activity context, int length) {
		mActivity = context;
		mLength = length;
		
		//init managers
		mHomeImperdiveisManager = new HomeAdapterImperdiveisManager(context);
		mHomeImperdiveisView = mHomeImperdiveisManager.getRootView();		

		mHomeManager = new HomeCategoryManager (mActivity);
		mHomeCategoryView = mHomeManager.getRootView();
		
		mHomeHojeManager = new HomeAdapterHojeManager(context);
		mHomeHojeView = mHomeHojeManager.getRootView();
		
		mHomeNearManager = new HomeAdapterNearManager(context);
		mHomeNearView = mHomeNearManager.getRootView();
	}	
	
	@Override
	public int getCount() {
		return mLength;
	}

	/**
	 * Neither this nor saveState keeps pager state; page content lives in the managers this
	 * adapter holds.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
	@Override
	public void finishUpdate(View container) {
        // Do nothing.
    }	
	
	@Override
	public Object instantiateItem(View container, int position) {
		
		View returnView = null;
		
		// Fixed position order: 0 imperdiveis, 1 category, 2 near, 3 hoje.
		if (position == 0) {
			returnView = mHomeImperdiveisView;
			
		} else if (position == 1) {
			returnView = mHomeCategoryView;
			
		} else if (position == 2) {
			returnView = mHomeNearView;
			
		} else if (position == 3) {
			returnView = mHomeHojeView;
		}
		
		((ViewPager) container).addView(returnView, 0);
		
		return returnView;
	}
	
	/**
	 * Passes disposal on to the category manager's dispose.
	 */
	public void dispose(){
		//clean resources
		mHomeManager.dispose();
	}
	
	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
    }
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

}
