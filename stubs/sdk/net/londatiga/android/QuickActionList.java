// Stand-in for the londatiga quick-action widget: a small working replacement. A PopupWindow shown
// under an anchor lists an optional title, then the added items (icon and title) and views, in a
// scrollable column (orientation 1, vertical) or row (0, horizontal). Touching outside or picking
// an item closes it.
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

public class QuickActionList {

	private static final int PADDING_DP = 8;

	private final Context mContext;
	private final PopupWindow mWindow;
	private final TextView mTitle;
	private final LinearLayout mTrack;
	private final boolean mDismissOnViewClick;
	private final int mPadding;

	public QuickActionList(Context context, int orientation) {
		this(context, orientation, false);
	}

	/**
	 * @param orientation LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1)
	 * @param dismissOnViewClick whether a click on an added view also closes the popup
	 */
	public QuickActionList(Context context, int orientation, boolean dismissOnViewClick) {
		mContext = context;
		mDismissOnViewClick = dismissOnViewClick;
		mPadding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(mPadding, mPadding, mPadding, mPadding);

		mTitle = new TextView(context);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setVisibility(View.GONE);
		root.addView(mTitle);

		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL
				: LinearLayout.VERTICAL);
		FrameLayout scroller = orientation == LinearLayout.HORIZONTAL ? new HorizontalScrollView(context)
				: new ScrollView(context);
		scroller.addView(mTrack);
		root.addView(scroller);

		mWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
	}

	/** Shows the title above the list. */
	public void addListTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void addActionItem(ActionItem item) {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);

		if (item.getIcon() != null) {
			ImageView icon = new ImageView(mContext);
			icon.setImageDrawable(item.getIcon());
			row.addView(icon);
		}

		TextView title = new TextView(mContext);
		title.setText(item.getTitle());
		title.setTextColor(Color.BLACK);
		title.setPadding(mPadding, 0, 0, 0);
		row.addView(title);

		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWindow.dismiss();
			}
		});
		mTrack.addView(row);
	}

	public void addActionView(View view) {
		if (mDismissOnViewClick) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mWindow.dismiss();
				}
			});
		}
		mTrack.addView(view);
	}

	/** Shows the popup just under the anchor. */
	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
