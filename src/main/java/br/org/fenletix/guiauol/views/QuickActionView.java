/*
 * Builds and shows QuickActionList popups anchored to a given view. Two methods fill a list from a
 * constant map whose keys are string resource ids and whose values are drawable ids, then add a
 * title and show it. The third shows one caller-supplied view instead of items. Each method makes
 * a new popup per call and does nothing when any argument is null.
 */
package br.org.fenletix.guiauol.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Iterator;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.constants.Constants;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickActionList;

/***** QUICK_ACTION ********/

public class QuickActionView {
	
	/**
	 * Items appear in the key-set iteration order of Constants.MAP_CREDIT_CARDS. Every item is
	 * built with action id 1, so items cannot be told apart by id.
	 */
	public static void showCreditCardQA(Context context, View btnAnchor) {
		if (context != null && btnAnchor != null) {
			QuickActionList creditCardQA = new QuickActionList(context,1);
			
			Iterator<Integer> iter = Constants.MAP_CREDIT_CARDS.keySet().iterator();
			while(iter.hasNext()) {
				int stringResouce = iter.next();
				String name = context.getString(stringResouce);
				Drawable img = context.getResources().getDrawable(Constants.MAP_CREDIT_CARDS.get(stringResouce));
				ActionItem creditCard = new ActionItem(1,name,img);
				creditCardQA.addActionItem(creditCard);
			}
			// The title is added after all items are in place, just before the list is shown.
			creditCardQA.addListTitle(context.getString(R.string.quick_action_payment_cc_label));
			creditCardQA.show(btnAnchor);
		}
	}
	
	/**
	 * The ticket menu.
	 * 
	 * @param context
	 * @param btnAnchor
	 */	
	public static void showTicketsQA(Context context, View btnAnchor) {
		if (context != null && btnAnchor != null) {
			QuickActionList tickets = new QuickActionList(context,1);
			// Same build as the credit card list but reads Constants.MAP_TICKETS; each item also
			// gets action id 1.
			Iterator<Integer> iter = Constants.MAP_TICKETS.keySet().iterator();
			while(iter.hasNext()) {
				int stringResouce = iter.next();
				String name = context.getString(stringResouce);
				Drawable img = context.getResources().getDrawable(Constants.MAP_TICKETS.get(stringResouce));
				ActionItem creditCard = new ActionItem(1,name,img);
				tickets.addActionItem(creditCard);
			}
			tickets.addListTitle(context.getString(R.string.screen_payment_ticket_label));
			tickets.show(btnAnchor);
		}
	}	
	
	/**
	 * Requires aItemView as well; the popup holds that one view rather than items built from a
	 * map, and has no title.
	 */
	public static void showWeatherQA(Context context, View btnAnchor, View aItemView) {
		if (context != null && btnAnchor != null && aItemView != null) {
			QuickActionList weatherQA = new QuickActionList(context,1,true);
			weatherQA.addActionView(aItemView);
			weatherQA.show(btnAnchor);
		}
	}
	
}
