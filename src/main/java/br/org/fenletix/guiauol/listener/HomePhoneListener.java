/*
 * Adds phone-side navigation callbacks on top of HomeListener. List and address selections mostly
 * pass category, id and title strings, while detail selections pass the already loaded bean. The
 * remaining calls open bookmarks, settings, error reports or a category filter.
 */
package br.org.fenletix.guiauol.listener;

import br.org.fenletix.guiauol.fragments.IFilteredList;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;

public interface HomePhoneListener extends HomeListener {

    /**
     * Overloads the one-argument onCategorySelected from HomeListener with city and title, so both
     * must be implemented.
     */
    public void onCategorySelected(final String city, final String category, final String title);
    public void onAttractionListSelected(final String city, final String category, final String attractionName, final String title);

    public void onPlaceMultipleAddressSelected(final String category, final String id, final String title);
    public void onPlaceOneAddressSelected(final String category, final String id, final String title);
    public void onPlaceDetailsAddressSelected(final String category, final AttractionDetailsPlaceBean attractionDetailsPlaceBean, final String title);
    /**
     * Unlike its place and multiple-event siblings, this one takes a header in place of an id.
     */
    public void onEventOneAddressSelected(final String category, final String title, final String header);
    public void onEventMultipleAddressSelected(final String category, final String id, final String title);
    public void onEventDetailsAddressSelected(final String category, final AttractionDetailsEventBean attractionDetailsEventBean, final String title);
    public void onMovieTheaterSelected(final String category);
    /**
     * Each movie and movie-theater callback comes in two forms: one with only the category and one
     * carrying the selected bean. The theater callback carries a movie bean, and the movie
     * callback carries a theater bean.
     */
    public void onMovieTheaterSelected(final String category, final AttractionDetailsMovieBean attractionDetailsMovieBean);
    public void onMovieSelected(final String category);
    public void onMovieSelected(final String category, final AttractionDetailsMovieTheaterBean attractionDetailsMovieTheaterBean);
    public void onErrorReport(final String attractionId, final String city, final String urlCallback);
    public void onMelhoresSelected();
    public void onConfigAlertSelected();
    public void onConfigSocialSelected();
    public void onBookmarkSelected();
    public void onCategoryFilterSelected(final IFilteredList iFilteredList);
}
