/*
 * Feeds a home screen list or grid from fixed resource arrays in Constants, with the mode chosen
 * once in the constructor. Grid mode reads GRID_IMAGE_IDS, GRID_LABEL_IDS and GRID_CATEGORY_NAMES,
 * and list mode reads the LIST_ counterparts, all indexed by the same position. Each row keeps a
 * GridViewHolder as its tag, which caches the label and image views and carries the row's category
 * name, so that name can be read back from the view.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;

public class HomeGridAdapter extends BaseAdapter {

	public static final String ITEM_ID = "id";
	public static final String GRID_BUTTON = "grid_button";
	public static final String GRID_LABEL = "grid_label";
		
	private Context mContext = null;
	/**
	 * Fixed at construction, so every view this adapter recycles was inflated from the same layout
	 * and carries a GridViewHolder.
	 */
	private boolean isListAdapter = false;
	private final LayoutInflater mInflater;
	
	public HomeGridAdapter (Context context) {
		mContext = context;
		isListAdapter = false;
		mInflater = LayoutInflater.from(context);
	}
	
	public HomeGridAdapter (Context context, boolean isListAdapter) {
		mContext = context;
		this.isListAdapter = isListAdapter;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count comes from the image array alone; the label and category arrays of the
		// same mode are indexed up to that count without checks, so they must be at least as long.
		return (isListAdapter ? Constants.LIST_IMG_IDS.length : Constants.GRID_IMAGE_IDS.length);
	}

	@Override
	public Object getItem(int position) {
		// Rows have no item objects; the per-row category is kept in the view's GridViewHolder
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder mHolder = null;
		
		// Child views are inflated and looked up only for new rows; a recycled row gets its holder
		// back from the tag, which avoids repeated findViewById calls.
		if (convertView == null){
			mHolder = new GridViewHolder();
			
			if (isListAdapter) {
				convertView = mInflater.inflate(R.layout.item_home_list, parent, false);				
				
			} else {
				convertView = mInflater.inflate(R.layout.item_home_grid, parent, false);
			}		
			
			mHolder.setLabel((TextView) convertView.findViewById(R.id.home_label));
			mHolder.setImage((ImageView) convertView.findViewById(R.id.home_btn));
			convertView.setTag(mHolder);			
		} else {
			mHolder = (GridViewHolder) convertView.getTag();
		}				
	
		if (isListAdapter) {
			String item = mContext.getString(Constants.LIST_LABEL_IDS[position]);
			
			if (item != null && mHolder != null && mHolder.getLabel() != null) {				
				mHolder.getLabel().setText(item);				
			}
			
			if (mHolder != null && mHolder.getImage() != null) {
				mHolder.getImage().setImageResource(Constants.LIST_IMG_IDS[position]);				
			}				
			
			// mHolder holds category name
			if (mHolder != null) {
				mHolder.setCategoryName(Constants.LIST_CATEGORY_NAMES[position]);
			}
			
			View divider = convertView.findViewById(R.id.divider_home);
			
			// In list mode only position 2 hides its divider; the else branch sets VISIBLE again
			// because a recycled row may still carry GONE from an earlier position.
			if (position == 2 && divider != null) {
				divider.setVisibility(View.GONE);
				
			} else if (divider != null) {				
				divider.setVisibility(View.VISIBLE);
			}
			
		} else {
			
			String item = mContext.getString(Constants.GRID_LABEL_IDS[position]);		
			
			if (item != null && mHolder != null && mHolder.getLabel() != null) {				
				mHolder.getLabel().setText(item);
			}
			
			if (mHolder != null && mHolder.getImage() != null) {
				mHolder.getImage().setImageResource(Constants.GRID_IMAGE_IDS[position]);
			}					
			
			// mHolder holds category name
			if (mHolder != null) {
				mHolder.setCategoryName(Constants.GRID_CATEGORY_NAMES[position]);
			}
			
			View divider = convertView.findViewById(R.id.divider_home);
			
			// Grid mode hides the divider at positions 8 and 9 and shows it everywhere else, again
			// resetting recycled rows.
			if ((position == 8 || position == 9) && divider != null) {
				divider.setVisibility(View.GONE);
			} else if (divider != null) {				
				divider.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}
	
	// ---------------------------------------------------------------------------------------------------------------	
	public static class GridViewHolder {		
		
		/**
		 * Cached child views of one row; mCategoryName is rewritten on each getView call, so after
		 * recycling it matches the row's current position.
		 */
		ImageView mImage;
		TextView mLabel;
		String mCategoryName;
		
		public void setLabel(TextView label) {
			mLabel = label;
		}
		
		public void setImage(ImageView image) {
			mImage = image;
		}
		
		public void setCategoryName(String catName) {
			mCategoryName = catName;
		}
		
		public TextView getLabel() {
			return mLabel;
		}
		
		public ImageView getImage() {			
			return mImage;
		}
		
		public String getCategoryName() {
			return mCategoryName;
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------	

	
}
