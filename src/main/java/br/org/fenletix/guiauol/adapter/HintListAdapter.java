/*
 * Binds a list of HintItem objects to rows inflated from a caller-chosen layout, fills each row's
 * label and category text, and attaches one shared click listener to every row. getCount, getItem
 * and getView all read mEventList rather than the list handed to ArrayAdapter, so setNewItems
 * changes what they see. Each row's tag is set to its HintItem, so the shared listener can find
 * the clicked item from the view it receives.
 */
package br.org.fenletix.guiauol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;

import java.util.ArrayList;

public class HintListAdapter extends ArrayAdapter<HintItem> {

    // events
    private ArrayList<HintItem> mEventList = null;

    // application context
    private Context mContext = null;

    // layout
    private int mLayoutID = 0;

    // click listener set on every item view
    private View.OnClickListener mCLickListner = null;

    // ================================================================================================================

    public HintListAdapter(Context context, int layoutID, ArrayList<HintItem> content, View.OnClickListener clickListener) {
        super(context, layoutID, content);

        mEventList = content;
        mContext = context;
        mLayoutID = layoutID;
        mCLickListner = clickListener;

    }

    // ================================================================================================================

    @Override
    public HintItem getItem(int position) {
        // Returns null instead of throwing when the list is null or position is at or past its
        // end; e.g. position 5 on a 5-item list fails 5 < 5 and yields null.
        HintItem ret = null;

        // check for out of bounds
        if (mEventList != null && position < mEventList.size()) {
            ret = mEventList.get(position);
        }

        return ret;
    }

    // ================================================================================================================

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing until setNewItems
        // supplies one.
        int ret = 0;

        if (mEventList != null) {
            ret = mEventList.size();
        }

        return ret;
    }

    // ================================================================================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView causes a fresh inflation from
        // mLayoutID.
        View view = convertView;

        // Instantiate view if empty
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(mLayoutID, null);
        }

        // check for out of bounds
        if (mEventList != null && position < mEventList.size()) {
            HintItem item = mEventList.get(position);
            if (item != null) {
                TextView textView;

                // Tagging the row with its item is what lets the click listener set below work out
                // which hint was clicked.
                view.setTag(item);

                // title
                textView = (TextView) view.findViewById(R.id.label);
                if (textView != null) {
                    textView.setText(item.getLabel());
                }

                // category
                textView = (TextView) view.findViewById(R.id.category);
                if (textView != null) {
                    // The item's next value is the key into HINT_CATEGORY_MAP, whose values are
                    // string resource IDs; a null or blank key, or one missing from the map,
                    // leaves the category text unchanged.
                    String category = item.getNext();
                    if (category != null && category.trim().length() > 0) {
                        Object obj = Constants.HINT_CATEGORY_MAP.get(category);

                        if (obj != null) {
                            textView.setText(mContext.getString(((Integer) obj).intValue()));
                        }
                    }
                }

                view.setOnClickListener(mCLickListner);
            }
        }

        return view;
    }

    // ================================================================================================================

    public void setNewItems(ArrayList<HintItem> array) {
        // Swaps in the list used by getCount, getItem and getView; the list passed to the
        // ArrayAdapter constructor stays as it was.
        mEventList = array;
    }

    // ================================================================================================================
}
