/*
 * Builds the menu list rows, choosing once at construction between a complete and a short set of
 * Constants arrays based on the selected city. getView fills each row's label, icon, background
 * and category name from the chosen set and draws the row at mSelection differently from the rest.
 * The selection and the all-enabled flag are plain fields changed through setSelection and
 * setEnabledAll, and they only show once rows are bound again. A MenuItemViewHolder stored as each
 * row's tag caches the child views and carries the row's category name.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.MenuBarItem;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.UtilString;

public class HomeMenuListAdapter extends BaseAdapter {

	public static final String ITEM_ID = "id";
	public static final String MENU_BUTTON = "menu_button";
	public static final String MENU_LABEL = "menu_label";
		
	private Context mContext = null;
	/**
	 * True selects the HOME_ arrays, false the HOME_SHORT_ ones; it is set only in the
	 * constructor, so a later city change needs a new adapter to take effect.
	 */
	private boolean mHasCompleteMenu = true;
	private final LayoutInflater mInflater;
	private boolean mIsAllEnabled = true;
	/**
	 * Position of the highlighted row; the initial -1 matches no position, so nothing starts
	 * highlighted.
	 */
	private int mSelection = -1;
	
	
	public HomeMenuListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Has to run after mContext is assigned, because hasCompleteHome reads the selected city
		// through it.
		mHasCompleteMenu = hasCompleteHome();
	}
	
	@Override
	public int getCount() {
		// The row count follows the image array of the active set; the label, disabled-image and
		// item-type arrays of that set are indexed without bounds checks, so each needs at least
		// as many entries.
		return (mHasCompleteMenu ? Constants.HOME_IMAGE_IDS.length : Constants.HOME_SHORT_IMAGE_IDS.length);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder mHolder = null;
		
		if (convertView == null){
			mHolder = new MenuItemViewHolder();
			// Only new rows are inflated and searched for their child views; recycled rows carry
			// their holder in the tag.
			convertView = mInflater.inflate(R.layout.item_menu, parent, false);						
			mHolder.setLabel((TextView) convertView.findViewById(R.id.menu_label));
			mHolder.setImage((ImageView) convertView.findViewById(R.id.menu_btn));
			convertView.setTag(mHolder);			
		} else {
			mHolder = (MenuItemViewHolder) convertView.getTag();
		}				
		
		String item = UtilString.STR_EMPTY;
		
		if (mHasCompleteMenu) {
			item = mContext.getString(Constants.HOME_LABEL_IDS[position]);
			
		} else {
			item = mContext.getString(Constants.HOME_SHORT_LABEL_IDS[position]);
		}

		
		if (item != null && mHolder != null && mHolder.getLabel() != null) {				
			mHolder.getLabel().setText(item);
			
			// Unselected rows get a color state list from resources, while the highlighted row is
			// forced to plain white.
			if (!isSelected(position)) {
				// label color changes on item selection
				mHolder.getLabel().setTextColor(mContext.getResources().getColorStateList(R.color.menu_list_item_text));			
				
			} else {
				mHolder.getLabel().setTextColor(Color.WHITE);
			}			
		}
				
		if (mHolder != null && mHolder.getImageBtn() != null) {			
			// A highlighted row shows the matching entry from the disabled-image array instead of
			// its normal icon; see getImageID.
			int imageId = getImageID(position);	
			
			if (imageId != -1) {
				// background img changes on item selection
				mHolder.getImageBtn().setImageResource(imageId);
			}			
		}
		
		// background color/ img changes on item selection
		setViewBackgroundColor(convertView, position);

		// Unlike the other arrays, the category arrays are bounds-checked: a position past their
		// end leaves the category at UtilString.STR_EMPTY.
		String category = UtilString.STR_EMPTY;		
		
		if (mHasCompleteMenu) {
			if (position < Constants.MENU_CATEGORY_NAMES.length) {
				category = Constants.MENU_CATEGORY_NAMES[position];
			}			
			
		} else {
			if (position < Constants.MENU_SHORT_CATEGORY_NAMES.length) {
				category = Constants.MENU_SHORT_CATEGORY_NAMES[position];
			}
		}
		// mHolder holds category name
		if (mHolder != null) {
			mHolder.setCategoryName(category);
		}
			
		// isEnabled ignores position, so in one pass every row takes this branch or every row
		// takes the other.
		if (!isEnabled(position)) {
			convertView.setClickable(false);
			convertView.setFocusable(false);		
			convertView.setEnabled(false);
		} else {
			convertView.setEnabled(true);
		}
		return convertView;
	}

	private void setViewBackgroundColor(View view, int position) {

		// A selected row gets a flat color and the others a drawable background; each category
		// type has its own pair, and HOME, FILTER and CONFIG share dark_gray when selected. For
		// example, with mSelection 3, position 3 gets its flat color and position 4 its drawable.
		boolean isSelected = isSelected(position);

		MenuBarItem itemType;

		if (mHasCompleteMenu) {
			itemType = Constants.HOME_ITEM_TYPES[position];

		} else {
			itemType = Constants.HOME_SHORT_ITEM_TYPES[position];
		}
		// A type with no case falls to default and keeps whatever background the view already had,
		// which for a recycled row was set for an earlier position.
		switch (itemType) {
		case HOME:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.dark_gray));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_home));
			}
			break;

		case CAT_MOVIE:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_movi));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_movie));
			}
			break;
		case CAT_REST:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_rest));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_rest));
			}
			break;
		case CAT_BARS:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_bars));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_bars));
			}
			break;
		case CAT_GROC:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_groc));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_groc));
			}
			break;
		case CAT_NIGHT:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_nigh));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_night));
			}
			break;
		case CAT_SHOWS:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_shws));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_shows));
			}
			break;
		case CAT_THEATER:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_thea));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_theater));
			}
			break;
		case CAT_CHILD:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_chil));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_child));
			}
			break;
		case CAT_EXPO:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_exhi));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_expo));
			}
			break;
		case CAT_STROLL:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.cat_stro));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_stroll));
			}
			break;
		case FILTER:
		case CONFIG:
			if (isSelected) {
				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.dark_gray));
			} else {
				view.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.menu_list_item_bg_config));
			}
			break;
		default:
			break;
		}
	}

	private int getImageID(int position) {
		// Picks the disabled or the normal image array of the active set by selection; e.g. with
		// mSelection 2 in the complete menu, position 2 reads HOME_DISABLE_IMAGE_IDS[2] and
		// position 3 reads HOME_IMAGE_IDS[3].
		int imageID;		
				
		if (mHasCompleteMenu) {
			imageID = (isSelected(position) ? Constants.HOME_DISABLE_IMAGE_IDS[position] : Constants.HOME_IMAGE_IDS[position]);
			
		} else {
			imageID = (isSelected(position) ? Constants.HOME_SHORT_DISABLE_IMAGE_IDS[position] : Constants.HOME_SHORT_IMAGE_IDS[position]);
		}

		return imageID;
	}

	@Override
	public boolean isEnabled(int position) {
		// Gives the same answer for every position, so setEnabledAll switches the whole list at
		// once.
		return mIsAllEnabled;
	}

	public boolean isSelected(int position) {
		return (mSelection == position);
	}
	
	// ---------------------------------------------------------------------------------------------------------------	
	private boolean hasCompleteHome() {
		// Yields true for the CITY_SAO_PAULO and CITY_RIO_JANEIRO constants and for a null or
		// blank stored city; any other city yields the short menu.
		boolean ret = false;

		String currentCity = CityUtil.retrieveSelectedCity(mContext);

		if (currentCity != null && (currentCity.equals(CityUtil.CITY_SAO_PAULO) || currentCity.equals(CityUtil.CITY_RIO_JANEIRO))) {
			ret = true;
			
		} else {

			if (currentCity == null || currentCity.trim().length() == 0) {
			// if city was not set yet, we display default complete home
				ret = true;
			}
		}

		return ret;
	}
	
	// ---------------------------------------------------------------------------------------------------------------		
	public void setEnabledAll(boolean allEnabled) {
		// Read by isEnabled, and through it by getView, which turns click, focus and enabled state
		// off on every row while this is false.
		mIsAllEnabled = allEnabled;
	}	
	
	// ---------------------------------------------------------------------------------------------------------------		
	
	public void setSelection(int position) {
		// Only stores the index; rows show the new highlight once getView runs for them again.
		mSelection = position;
	}
	
	// ---------------------------------------------------------------------------------------------------------------		
	
	public int getSelection() {
		return mSelection;
	}	
	
	// ---------------------------------------------------------------------------------------------------------------	
	public static class MenuItemViewHolder {		
		
		/**
		 * mCategoryName is rewritten on each getView call, so it matches the row's current
		 * position even after recycling.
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
		
		public ImageView getImageBtn() {			
			return mImage;
		}
		
		public String getCategoryName() {
			return mCategoryName;
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	
	public boolean hasCompleteMenu() {
		// Reports which array set, complete or short, the row positions index into.
		return mHasCompleteMenu;
	}
	
	// ---------------------------------------------------------------------------------------------------------------	

	
}
