/*
 * Supplies the swipey tab strip with one inflated tab button per position, labelling each button
 * from the home tab title resource table when that table has an entry for the position.
 */
package br.org.fenletix.guiauol.adapter;

import android.app.Activity;
import android.view.View;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.custom.swipey.SwipeyTabButton;
import br.org.fenletix.guiauol.custom.swipey.TabsAdapter;

public class SwipeyTabsAdapter implements TabsAdapter {

	private Activity mContext;
	
	public SwipeyTabsAdapter(Activity ctx) {
        mContext = ctx;
    }

	@Override
	public View getView(int position) {
		 final SwipeyTabButton tab = (SwipeyTabButton) mContext.getLayoutInflater().inflate(R.layout.item_home_tab_swipey, null);
		 
		 // Positions beyond the title table still get a button, just without text, instead of
		 // failing with an index error.
		 if(position < Constants.SWIPEY_HOME_TAB_TITLES.length) {
			 String tabTitle = mContext.getResources().getString(Constants.SWIPEY_HOME_TAB_TITLES[position]);
			 tab.setText(tabTitle);	 
		 }
	     return tab;
	}
	
}
