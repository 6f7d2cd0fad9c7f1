/*
 * Extends HomeListener with tablet navigation callbacks that carry the surrounding panel state.
 * Most selection calls pass the current category or attraction list, the category position and an
 * Animation from MainActivityTablet alongside the selected item, so the implementer can redraw
 * several panels at once. Menu panel visibility, banner refresh, quick-action open and dismiss,
 * and error-report closing complete the set.
 */
package br.org.fenletix.guiauol.listener;

import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;

import java.util.ArrayList;

public interface HomeTabletListener extends HomeListener {

    /**
     * Takes the visibility as a plain int that the implementer applies to the menu panel.
     */
    public void setMenuPanelVisibility(final int visibility);
    public void onUpdateBanner();
    /**
     * Overloads HomeListener's one-argument onCategorySelected; the tablet form adds the city, the
     * current category items, an animation and the position of the selected category.
     */
    public void onCategorySelected(final String city, ArrayList<CategoryItem> categoryItems, final String category, MainActivityTablet.Animation animation, final int categoryPosition, final String title);
    public void onAttractionListSelected(final String data, final String city, ArrayList<CategoryItem> categoryItems, final String category, MainActivityTablet.Animation animation, final int categoryPosition, final String title);
    public void onQuickActionOpen();
    public void onQuickActionDismiss();
    /**
     * The place and event address callbacks share one parameter order: a leading string, the
     * attraction list, city, id, animation, category position, category and header.
     */
    public void onPlaceMultipleAddressSelected(String title, ArrayList<AttractionItem> attractionItems,  final String city, final String id, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    public void onPlaceOneAddressSelected(String title, ArrayList<AttractionItem> attractionItems, final String city, final String id, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    /**
     * Cross selection: a theater bean leads to its movies here, while
     * onMovieTheaterSelectedByMovie takes a movie bean to its theaters.
     */
    public void onMovieSelectedByTheater(final String category, final AttractionDetailsMovieTheaterBean attractionDetailsMovieTheaterBean, final String title, MainActivityTablet.Animation animation);
    public void onEventOneAddressSelected(final String data, ArrayList<AttractionItem> attractionItems, final String city, final String id, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    public void onEventMultipleAddressSelected(final String eventTitle, ArrayList<AttractionItem> attractionItems, final String city, final String id, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    /**
     * Unlike the address callbacks, the movie and theater list callbacks take no id.
     */
    public void onMovieTheaterSelected(final String movieTitle, ArrayList<AttractionItem> attractionItems, final String city, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    public void onResetMenuBarSelection();
    public void onMovieSelected(final String theaterTitle, ArrayList<AttractionItem> attractionItems, final String city, MainActivityTablet.Animation animation, final int categoryPosition, final String category, final String header);
    public void onMovieTheaterSelectedByMovie(final String category, final AttractionDetailsMovieBean attractionDetailsMovieBean, final String title, MainActivityTablet.Animation animation);
    public void onPlaceDetailsAddressSelected(final String category, final AttractionDetailsPlaceBean attractionDetailsPlaceBean, final String title, final String city, MainActivityTablet.Animation animation);
    public void onEventDetailsAddressSelected(final String category, final AttractionDetailsEventBean attractionDetailsEventBean, final String title, final String city, MainActivityTablet.Animation animation);
    public void onSubcategoryLoaded(ArrayList<CategoryItem> subcategoryItems);
    /**
     * Shares its name with the phone listener's onErrorReport but takes title, message and
     * agentKey instead, so a class implementing both listeners needs both overloads.
     */
    public void onErrorReport(final String tittle, final String message, final String agentKey);
    public void onCloseReportError();
}
