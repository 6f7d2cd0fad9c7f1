package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;

/**
 * List adapter for places around, grouped under distance headers.
 */
public class PlaceAroundListAdapter extends ArrayAdapter<PlaceAroundBean> {


    private ArrayList<PlaceAroundBean> mPlaceList   = null;
    private Context                    mContext     = null;
    private int                        mSelection   = -1;
    private int[]                      mDistanceArray = null;

    /**
     * Place Around Adapter constructor
     * 
     * @param context - Activity context instance.
     * @param items - List of places around.
     */
    public PlaceAroundListAdapter(Context context, ArrayList<PlaceAroundBean> items) {
        super(context, 0, items);
        mContext = context;
        mPlaceList = items;
        // Threshold distances come from a resource array. They must be ascending for calcPos to
        // bucket distances correctly.
        mDistanceArray = mContext.getResources().getIntArray(R.array.distance_headers);
    }

    /**
     * Sets the selected item position
     * @param position
     */
    public void setSelection(int position){
        this.mSelection = position;
    }

    /**
     * Getter of the place around array list
     * @return
     */
    public ArrayList<PlaceAroundBean> getPlaceAroundArray(){
        return this.mPlaceList;
    }

    /**
     * Returns the selected Item position
     * @return - the position selected.
     */
    public int getSelection(){
        return this.mSelection;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (this.mPlaceList != null) {
            size = this.mPlaceList.size();
        } else {
            size = 0;
        }
        return size;
    }
    
    /**
     * Marks an item as a header when its distance bucket differs from the previous item's, and the
     * first item is always a header. The list is expected sorted by distance so each bucket gets
     * one header. Items with a null distance keep whatever type they already had.
     */
    private void createHeader(final PlaceAroundBean currentItem, final int position) {

        PlaceAroundBean prevItem = null;
        
        /*
         * Verify if exists previous item and get it
         */
        if (position - 1 >= 0) {
            prevItem = this.mPlaceList.get(position - 1);
        }

        if (currentItem.getDistance() != null) {
            
            /*
             * Compute current distance array position
             */
            final double currentDistance = UtilString.parseDouble(currentItem.getDistance());
            final int currentPos = calcPos(currentDistance);
            
            if (prevItem != null) {
                
                /*
                 * Compute previous item array position
                 */
                final double prevDistance = UtilString.parseDouble(prevItem.getDistance());
                final int prevPos = calcPos(prevDistance);

                /*
                 * If array positions differ, the current item must be considered a header type. Otherwise it is a list item
                 */
                if (currentPos != prevPos) {
                    currentItem.setItemType(Constants.ListItemType.LIST_HEADER);

                    /*
                     * Get the header text and set it to current item
                     */
                    final String headerText = getHeaderText(currentPos);
                    currentItem.setHeaderTitle(headerText);
                } else {
                    currentItem.setItemType(Constants.ListItemType.LIST_ITEM);
                }
            } else {
                
                /*
                 * Since it is the first item ever, it must be a header by nature
                 */
                currentItem.setItemType(Constants.ListItemType.LIST_HEADER);
                
                /*
                 * Get the header text and set it to current item
                 */
                final String headerText = getHeaderText(currentPos);
                currentItem.setHeaderTitle(headerText);
            }
        }
    }        
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_list_place_around_local, null);
        }

        // The header state is recomputed on every bind, because it depends on the previous item
        // rather than on the item alone.
        PlaceAroundBean item = mPlaceList.get(position);
        
        createHeader(item, position);
        
        if (item != null) {
            TextView itemCategory = (TextView) view
                .findViewById(R.id.event_local_item_basic_info_complement_1);
            TextView itemName = (TextView) view
                .findViewById(R.id.event_local_item_basic_info_title);
            TextView itemDetail = (TextView) view
                .findViewById(R.id.event_local_item_basic_info_complement_2);
            TextView distanceItem = (TextView) view
                .findViewById(R.id.event_local_distance);
            ImageView img = (ImageView) view
                .findViewById(R.id.selected_item);
            CustomRatingBar averageRating = (CustomRatingBar) view.findViewById(R.id.average_rating);
            
            TextView viewHeader = (TextView) view.findViewById(R.id.item_header);
            
            // Rows are recycled, so a plain item must hide a header left visible by an earlier
            // binding.
            if(item.getItemType() == Constants.ListItemType.LIST_HEADER){
                viewHeader.setVisibility(View.VISIBLE);
                viewHeader.setText(item.getHeaderTitle());
                viewHeader.setClickable(false);
            }
            else if(item.getItemType() == Constants.ListItemType.LIST_ITEM){
                if(viewHeader != null){
                    viewHeader.setVisibility(View.GONE);
                }
            }
            
            if (itemCategory != null) {
                
                 // Unknown or empty categories hide the label but keep its space (INVISIBLE, not
                 // GONE).
                 if( UtilString.isStringNotEmpty(item.getCategory())
                     && Constants.CATEGORY_MAP.containsKey(item.getCategory())){
                     
                     int categoryId = Constants.CATEGORY_MAP.get(item.getCategory());
                     
                     itemCategory.setText(mContext.getString(categoryId));
                     itemCategory.setVisibility(View.VISIBLE);
                 }
                else{
                    itemCategory.setVisibility(View.INVISIBLE);
                }
            }
            if (itemName != null) {
                itemName.setText(item.getLabel());
            }
            if (itemDetail != null) {
                itemDetail.setText(item.getDetails());
            }
            if (distanceItem != null) {
                distanceItem.setText(item.getDistance());
            }
            
            // The selected row takes its category colour, or the hint colour when the category is
            // missing or unknown. The colour map is keyed by the lowercased category.
            if(mSelection == position){
                Integer resColorId = item.getCategory() != null
                        ? Constants.CATEGORY_COLOR_MAP.get(item.getCategory().toLowerCase()) : null;
                int color = mContext.getResources().getColor(resColorId != null ? resColorId : R.color.text_hint);
                img.setBackgroundColor(color);
                img.setVisibility(View.VISIBLE);
                itemCategory.setTextColor(color);
            }else{
                int color = mContext.getResources().getColor(R.color.text_hint);
                itemCategory.setTextColor(color);
                img.setVisibility(View.INVISIBLE);
            }
            
            if (averageRating != null) {
                averageRating.setRating(item.getAverageRating());
                averageRating.setEnabled(false);
                averageRating.setClickable(false);
                averageRating.setFocusable(false);
                averageRating.setFocusableInTouchMode(false); 
            }
        }
        return view;
    }
    /**
     * Get header position for the given distance
     * @param distance - distance as double
     * @return int array position
     */
    private int calcPos(Double distance) {

      // Returns the first index whose threshold is at least the distance, or the array length past
      // the last one. With {1, 5, 10}: 0.5 gives 0, 3 gives 1, 10 gives 2, and 12 gives 3.
      int i = 0;
      
      /*
       * distance-to-header conversion array
       */
      for (i = 0; i < mDistanceArray.length; i++) {
        if (distance > mDistanceArray[i]) {
          // not in range yet try next range
          continue;
        }
        break; // must be that value is contained in the range defined by the
               // step, therefore break loop
      }
      return i;
    }

    /**
     * Get the correct header text for the given position id
     * @param position - header position
     * @return the given String array position
     */
    private String getHeaderText(int position) {
      String headerText = "";
      // An index equal to the length means beyond every threshold. The "last" header then shows
      // the largest threshold, so 12 with {1, 5, 10} is labelled with 10.
      if (position < mDistanceArray.length) {
        headerText = mContext.getResources().getString(R.string.distance_header,
                mDistanceArray[position]);
      } else {
        headerText = mContext.getResources().getString(R.string.distance_last_header,
                mDistanceArray[mDistanceArray.length - 1]);
      }
      return headerText;
    }  
    
}
