/*
 * Runs search queries against remote services, turns the replies into list items for the home
 * screen, and sends a chosen result to the phone or tablet listener. Hint searches fetch plain
 * text lines from the "search-hint" URL and parse semicolon-separated fields into HintItem
 * objects. Full searches fetch JSON from the "search" URL and reject replies flagged as errors;
 * parseSearchList then maps each entry to a SearchItem and then to an AttractionItem with
 * subtitle, price level and distance. SearchListItemTaskCommon runs the full search in the
 * background. selectHintItem starts an AttractionListItemTask whose updateResultOnUI override
 * calls sortArray, which picks the listener callback from the attraction type.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.os.AsyncTask;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.adapter.SearchItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.task.AttractionItemAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchManager {

    /**
     * JSON keys read from each entry of the "response" array in parseSearchList; "response" and
     * "error" are top-level keys of the search reply.
     */
    private static final String JSON_TAG_NEXT = "next";

    private static final String JSON_TAG_DETAILS = "details";

    private static final String JSON_TAG_TRAILER = "trailer";

    private static final String JSON_TAG_PICTURE = "picture";

    private static final String JSON_TAG_UPCOMING = "upcoming";

    private static final String JSON_TAG_CATEGORY = "category";

    private static final String JSON_TAG_LONGITUDE = "longitude";

    private static final String JSON_TAG_LATITUDE = "latitude";

    private static final String JSON_TAG_AVERAGE_PRICE = "averagePrice";

    private static final String JSON_TAG_AVERAGE_RATING = "ratingAverage";

    private static final String JSON_TAG_LABEL = "label";

    private static final String JSON_TAG_ID = "id";

    private static final String JSON_TAG_RESPONSE = "response";

    private static final String JSON_TAG_ERROR = "error";

    /**
     * Default paging window, used when callers pass no paging: start at item 0 and return 15 rows.
     * These are strings because they go straight into the query parameter map.
     */
    private static final String PAGE_SEARCH_ROW = "15";
    private static final String START_SEARCH_ITEM_POS = "0";

    private static final String LOG_TAG = SearchManager.class.getSimpleName();

    /**
     * Private constructor; the class is used only through its static methods and nested tasks.
     */
    private SearchManager() {
    }
    
    /**
     * Overload with no category, so no "cat" parameter is sent.
     */
    public static ArrayList<HintItem> getHintSearchData(String hint, String city) {
       return getHintSearchData(hint, city, null);
    }
    
    /**
     * Builds the query from q and city, and adds cat only when the category has non-blank text. It
     * then fetches the reply as lines and parses them. It returns an empty list, never null, when
     * the network call yields null.
     */
    public static ArrayList<HintItem> getHintSearchData(String hint, String city, String category) {

        ArrayList<HintItem> hintList = new ArrayList<HintItem>();
        Map<String, String> hintParameter = new HashMap<String, String>();
        hintParameter.put("q", hint);
        hintParameter.put("city", city);
        // Adiciona o parametro da categoria, se necessario:
        if ((category != null) && category.trim().length() > 0) {
            hintParameter.put("cat", category);
        }

        String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("search-hint"), hintParameter);
        List<String> response = UtilNetworking.getDataAsList(url);

        // A null response leaves the initially empty list as the result.
        if (response != null) {
            hintList = parseCategoryHint(response);
        }
        return hintList;
    }
    
    /**
     * Overload with no category, so the search covers all categories.
     */
    public static JSONObject getHomeSearchData(String hint, String city, String start, String rows) {
        return getHomeSearchData(hint, city, null, start, rows);
    }
    
    /**
     * Runs a full search and returns the parsed reply, or null when the body is empty, is not
     * valid JSON, or carries a true error flag. The given paging is used only if both start and
     * rows are non-empty. If either is missing, both fall back to 0 and 15, so a start given alone
     * is ignored.
     */
    public static JSONObject getHomeSearchData(String hint, String city, String category, String start, String rows) {

        JSONObject jsonObjectSearchListData = null;
        String url = "";
        String response = "";
        Map<String, String> hintParameter = new HashMap<String, String>();
        hintParameter.put("q", hint);
        hintParameter.put("city", city);
        // Se os parametros de paginacao nao foram passados usa os valores padrao
        if (UtilString.isStringNotEmpty(rows) && UtilString.isStringNotEmpty(start)) {
            hintParameter.put("start", start);
            hintParameter.put("rows", rows);
        } else {
            hintParameter.put("start", START_SEARCH_ITEM_POS);
            hintParameter.put("rows", PAGE_SEARCH_ROW);
        }

        // Adiciona o parametro da categoria, se necessario:
        if ((category != null) && category.trim().length() > 0) {
            hintParameter.put("cat", category);
        }

        url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("search"), hintParameter);
        response = UtilNetworking.getJsonDataAsStringViaHttpGet(url);

        try {

            // An empty body skips parsing, so the method returns null without logging.
            if (response.length() > 0) {
                jsonObjectSearchListData = new JSONObject(response);
                // getBoolean throws JSONException when "error" is missing or not readable as a
                // boolean, so such a reply also ends in null.
                boolean error = jsonObjectSearchListData.getBoolean(JSON_TAG_ERROR);

                if (error) {
                    // Throwing here sends an error status through the same catch as a parse
                    // failure, so callers see null in both cases.
                    throw new JSONException("JSON returned with error status");
                }
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro ao realizar a busca.", e);
            jsonObjectSearchListData = null;
        }

        return jsonObjectSearchListData;
    }

    /**
     * Each line has whitespace runs collapsed to one space, is trimmed, and is split on ';'. Lines
     * with fewer than four fields are skipped. Example: "12;A;B;T" gives four fields, and field 3
     * is the tag with no group. "12;A;B;G;T" gives five fields, so G is the group and T the tag.
     * Six or more fields take the four-field branch, so field 3 becomes the tag and later fields
     * are ignored. split drops trailing empty fields, so "12;A;B;;" yields three fields and is
     * skipped.
     */
    private static ArrayList<HintItem> parseCategoryHint(List<String> response) {

        ArrayList<HintItem> hintList = new ArrayList<HintItem>();

        for (String line : response) {
            if (line.length() > 0) {
                String normalized = line.replaceAll("\\s+", " ");
                String[] hintItem = normalized.trim().split(";");
                if (hintItem.length >= 4) {
                    try {
                        // A non-numeric id is logged, and only that line is dropped; the other
                        // lines are still parsed.
                        Long id = Long.parseLong(hintItem[0]);
                        HintItem item;

                        if (hintItem.length == 5) {
                            // h[3] = group
                            // h[4] = tag

                            item = new HintItem(id.longValue(), hintItem[1], hintItem[2], hintItem[4]);
                            item.setGroup(hintItem[3]);
                        } else {
                            // h[3] = tag
                            item = new HintItem(id.longValue(), hintItem[1], hintItem[2], hintItem[3]);
                        }

                        hintList.add(item);
                    } catch (NumberFormatException e) {
                        Log.e(LOG_TAG, "Could not get hint id.", e);
                    }
                }
            }
        }

        return hintList;
    }

    /**
     * id, label, next, details, latitude and longitude are required with get* calls. If any entry
     * lacks one, or "response" itself is missing, the JSONException abandons the whole list and
     * the method returns an empty list rather than partial results. Optional fields use opt*
     * defaults: upcoming false, rating 0, and empty strings for price, picture and trailer.
     */
    public static ArrayList<AttractionItem> parseSearchList(JSONObject jsonSearchData, Context context) {

        ArrayList<SearchItem> seachList = new ArrayList<SearchItem>();

        try {

            JSONArray responseArray = jsonSearchData.getJSONArray(JSON_TAG_RESPONSE);

            for (int i = 0; i < responseArray.length(); i++) {

                JSONObject searchItemObject = responseArray.getJSONObject(i);
                SearchItem item;
                if (searchItemObject != null) {
                    Long id = searchItemObject.getLong(JSON_TAG_ID);
                    String label = searchItemObject.getString(JSON_TAG_LABEL);
                    String next = searchItemObject.getString(JSON_TAG_NEXT);
                    String detail = searchItemObject.getString(JSON_TAG_DETAILS);
                    double latitude = searchItemObject.getDouble(JSON_TAG_LATITUDE);
                    double longitude = searchItemObject.getDouble(JSON_TAG_LONGITUDE);
                    boolean upcoming = searchItemObject.optBoolean(JSON_TAG_UPCOMING);
                    String category = UtilString.STR_EMPTY;
                    // Category gets its own catch so that a missing value becomes an empty string
                    // instead of failing the whole list. The conversion step calls trim on the
                    // category.
                    try {
                        category = searchItemObject.getString(JSON_TAG_CATEGORY);
                    } catch (JSONException e) {
                        category = UtilString.STR_EMPTY;
                    }
                    String averagePrice = searchItemObject.optString(JSON_TAG_AVERAGE_PRICE);
                    Long ratingAverage = searchItemObject.optLong(JSON_TAG_AVERAGE_RATING);
                    String pictureThumb = searchItemObject.optString(JSON_TAG_PICTURE);
                    String trailerUrl = searchItemObject.optString(JSON_TAG_TRAILER);

                    item = new SearchItem(id.longValue(), category, detail, label);
                    item.setNext(next);
                    item.setLatitude(latitude);
                    item.setLongitude(longitude);
                    item.setUpcoming(upcoming);
                    item.setTrailerUrl(trailerUrl);
                    item.setPosterThumb(pictureThumb);
                    item.setRatingAverage(ratingAverage);
                    item.setAveragePrice(averagePrice);
                    seachList.add(item);
                }
            }

        } catch (JSONException e) {
            Log.d(LOG_TAG, "Error getting jsonArray with splash and banner data");
            // Nulling the list makes the conversion return an empty list, which also discards
            // entries parsed before the failure.
            seachList = null;
        }
        return convertSearchIntoAtraction(seachList, context);
    }

    /**
     * Converts each SearchItem into an AttractionItem. The subtitle is set only when the category
     * is non-blank and is a key of Constants.CATEGORY_MAP, whose value is a string resource id
     * resolved through the context. The price level stays 0 unless the price string is a key of
     * PRICE_TAG_MAP. A null input gives an empty list.
     */
    private static ArrayList<AttractionItem> convertSearchIntoAtraction(ArrayList<SearchItem> array, Context context) {

        ArrayList<AttractionItem> attractionArray = new ArrayList<AttractionItem>();
        if (array != null) {
            for (SearchItem searchItem : array) {

                AttractionItem item = new AttractionItem(searchItem.getId(), null, searchItem.getNext());
                item.setMainTitle(searchItem.getLabel());
                item.setNext(searchItem.getNext());

                if (((searchItem.getCategory()).trim().length() > 0) && Constants.CATEGORY_MAP.containsKey(searchItem.getCategory())) {
                    int categoryId = Constants.CATEGORY_MAP.get(searchItem.getCategory());
                    item.setSubtitle(context.getString(categoryId));
                }

                item.setSimpleDescription(searchItem.getDetails());
                item.setPosterThumb(searchItem.getPosterThumb());
                item.setTrailerUrl(searchItem.getTrailerUrl());
                item.setRatingAverage(searchItem.getRatingAverage());
                int priceAverage = 0;
                if (UtilString.isStringNotEmpty(searchItem.getAveragePrice()) && Constants.PRICE_TAG_MAP.containsKey(searchItem.getAveragePrice())) {
                    priceAverage = Constants.PRICE_TAG_MAP.get(searchItem.getAveragePrice());
                }
                item.setAveragePrice(priceAverage);
                AttractionType type = AttractionManager.getAttractionTypeByNext(searchItem.getNext());
                item.setType(type);
                String strDistance = "";
                // The stored location is read again for every item, inside the loop.
                Point mCurrentLocation = UtilLocation.retrieveLocation(context);
                Point itemLocation = new Point(searchItem.getLatitude(), searchItem.getLongitude());
                // Sem localizacao valida, usa as coordenadas da cidade selecionada
                if ((mCurrentLocation != null)
                        && (mCurrentLocation.getLatitude() != 0 || mCurrentLocation.getLongitude() != 0)) {
                } else {
                    // With no stored location, or one at exactly latitude 0 and longitude 0, the
                    // selected city's coordinates become the origin. They are parsed from strings
                    // with Double.valueOf.
                    String cityTag = CityUtil.retrieveSelectedCity(context);
                    mCurrentLocation = new Point(Double.valueOf(CityUtil.getCityLatitude(cityTag)),
                            Double.valueOf(CityUtil.getCityLongitude(cityTag)));
                }
                // Distances of 100 or more leave the text empty, so far items show no distance.
                // Smaller values get at most one decimal, using the default locale's separator.
                // For example, 3.456 becomes "3.5 km" and 12.0 becomes "12 km".
                double distance = UtilLocation.calcDistance(mCurrentLocation, itemLocation);
                if (distance < 100.0) {
                    DecimalFormat twoDigit = new DecimalFormat("#.#");
                    strDistance = twoDigit.format(distance) + " km";
                }
                item.setDistance(strDistance);
                item.setUpcoming(searchItem.isUpcoming());

                item.setSubjectId(-1L);

                attractionArray.add(item);
            }
        }
        return attractionArray;
    }

    /**
     * Wraps the chosen hint in a one-item list and id map, and for a HomePhoneListener only,
     * starts AttractionListItemTask at the "basic" details level; the task later dispatches the
     * result through sortArray. Any other listener type gets no action from this method. Metrics
     * are sent only for types other than movie and movie theater, and only when the category
     * mapping returns non-null.
     */
    public static void selectHintItem(HintItem selectedHint, Context context, HomeListener homeListener,
            String catAbbrev) {

        ArrayList<AttractionItem> attractionArray = new ArrayList<AttractionItem>();
        Hashtable<Long, AttractionItem> mAttractionIdMap = new Hashtable<Long, AttractionItem>();

        AttractionItem item = new AttractionItem(selectedHint.getId(), selectedHint.getDateUpdated(), selectedHint.getNext());
        item.setNext(selectedHint.getNext());

        attractionArray.add(item);
        mAttractionIdMap.put(item.getItemId(), item);

        String currentCity = CityUtil.retrieveSelectedCity(context);
        Point currentLocation = UtilLocation.retrieveLocation(context);

        if (homeListener instanceof HomePhoneListener) {

            AttractionListItemTask attractionListItem = new AttractionListItemTask(context, attractionArray, mAttractionIdMap,
                    currentCity, currentLocation, selectedHint.getNext(), "basic", homeListener, catAbbrev);
            attractionListItem.execute();
            // Envia a tag de detalhes
            if (!UtilString.isStringNotEmpty(catAbbrev)) {
                // A blank abbreviation becomes the home menu label. The change only affects the
                // metrics category, because the task already received the original value.
                catAbbrev = context.getString(R.string.menu_home);
            }

            AttractionType type = AttractionManager.getAttractionTypeByNext(selectedHint.getNext());
            if ((type != AttractionType.MOVIE_THEATER) && (type != AttractionType.MOVIE)) {
                String category = UtilString.categoryAbbrevToCategory(context, catAbbrev);
                if (category != null) {
                    UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(category, selectedHint.getLabel()));
                }
            }
        }
    }

    /**
     * Phone dispatch looks only at the first item, so the list must not be empty. It calls the
     * callback that matches the item's own type, passing the id as a string. Events and places are
     * further split by whether the item has multiple addresses, and both also receive next and the
     * category abbreviation.
     */
    public static void sortArray(ArrayList<AttractionItem> array, HomePhoneListener homeListener, String categoryAbbrev) {

        AttractionItem item = array.get(0);
        if (item != null) {
            switch (item.getType()) {
                case MOVIE:
                    homeListener.onMovieSelected(String.valueOf(item.getItemId()));
                    break;
                case MOVIE_THEATER:
                    homeListener.onMovieTheaterSelected(String.valueOf(item.getItemId()));
                    break;
                case EVENT:
                    if (item.isMultipleAddress()) {
                        homeListener.onEventMultipleAddressSelected(String.valueOf(item.getItemId()),
                                item.getNext(), categoryAbbrev);
                    } else {
                        homeListener.onEventOneAddressSelected(String.valueOf(item.getItemId()), item.getNext(),
                                categoryAbbrev);
                    }
                    break;
                case PLACE:
                    if (item.isMultipleAddress()) {
                        homeListener.onPlaceMultipleAddressSelected(String.valueOf(item.getItemId()),
                                item.getNext(), categoryAbbrev);
                    } else {
                        homeListener.onPlaceOneAddressSelected(String.valueOf(item.getItemId()),
                                item.getNext(), categoryAbbrev);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tablet dispatch uses the item at selectedIndex. It derives the type from the item's next
     * value, not from getType. It passes the whole list with the "search" source, a left slide
     * animation and A-Z order. It does nothing when the list is null or empty or the listener is
     * null. In the multiple-address event branch, eventTag is passed in the slot where the other
     * branches pass nextValue.
     */
    public static void sortArray(Context context, ArrayList<AttractionItem> array, HomeTabletListener homeListener,
            String categoryAbbrev, int selectedIndex, String eventTag) {

        if ((array != null) && (array.size() > 0)) {

            AttractionItem item = array.get(selectedIndex);
            String nextValue = item.getNext();
            String listOrder = OrderType.AZ.getValue();
            AttractionType type = AttractionManager.getAttractionTypeByNext(nextValue);

            if (homeListener != null) {
                switch (type) {
                    case MOVIE:
                        homeListener.onMovieSelected("search", array, String.valueOf(item.getItemId()), MainActivityTablet.Animation.LEFT_SLIDE,
                                selectedIndex, nextValue, listOrder);
                        break;
                    case MOVIE_THEATER:
                        homeListener.onMovieTheaterSelected("search", array, String.valueOf(item.getItemId()), MainActivityTablet.Animation.LEFT_SLIDE,
                                selectedIndex, nextValue, listOrder);
                        break;
                    case EVENT:
                        if (item.isMultipleAddress()) {
                            homeListener.onEventMultipleAddressSelected("search", array, String.valueOf(item.getItemId()),
                                    nextValue, MainActivityTablet.Animation.LEFT_SLIDE, selectedIndex, eventTag, listOrder);
                        } else {
                            homeListener.onEventOneAddressSelected("search",array, String.valueOf(item.getItemId()),
                                    nextValue, MainActivityTablet.Animation.LEFT_SLIDE, selectedIndex, nextValue, listOrder);
                        }
                        break;
                    case PLACE:
                        if (item.isMultipleAddress()) {
                            homeListener.onPlaceMultipleAddressSelected("search", array, String.valueOf(item.getItemId()),
                                    nextValue, MainActivityTablet.Animation.LEFT_SLIDE, selectedIndex, nextValue, listOrder);
                        } else {
                            homeListener.onPlaceOneAddressSelected("search", array, String.valueOf(item.getItemId()),
                                    nextValue, MainActivityTablet.Animation.LEFT_SLIDE, selectedIndex, nextValue, listOrder);
                        }
                        break;
                    default:
                        break;
                }

                // The metrics label here is the item's subtitle, while selectHintItem uses the
                // hint label.
                if ((type != AttractionType.MOVIE_THEATER) && (type != AttractionType.MOVIE)) {
                    String category = UtilString.categoryAbbrevToCategory(context, categoryAbbrev);
                    if (category != null) {
                        UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(category, item.getSubtitle()));
                    }
                }
            }
        }
    }

    /**
     * Background search for subclasses that supply onPostExecute. The parameters are positional:
     * hint String, category abbreviation String, Boolean home-search flag, then Context. Passing
     * them in another order or with other types fails with ClassCastException.
     */
    public static abstract class SearchListItemTaskCommon extends AsyncTask<Object, Void, ArrayList<AttractionItem>> {

        @Override
        protected ArrayList<AttractionItem> doInBackground(Object... params) {

            JSONObject jsonData;

            String hint = (String)params[0];
            String categoryAbbrev = (String)params[1];
            Boolean isHomeSearch = (Boolean)params[2];
            Context context = (Context)params[3];

            ArrayList<AttractionItem> array = null;
            String city = CityUtil.retrieveSelectedCity(context);
            // Filters by category only when this is not a home search and the abbreviation is
            // non-null and not "search". Both paths always request the first page of 15 rows.
            if (!isHomeSearch && categoryAbbrev != null && !categoryAbbrev.equals("search")) {  
                jsonData = SearchManager.getHomeSearchData(hint, city, categoryAbbrev, START_SEARCH_ITEM_POS, PAGE_SEARCH_ROW);
            } else {
                jsonData = SearchManager.getHomeSearchData(hint, city, START_SEARCH_ITEM_POS, PAGE_SEARCH_ROW);
            }

            // Parsing is skipped if the task was cancelled during the network call. The result is
            // then null, as it is after a failed search, so onPostExecute must handle null.
            if ((jsonData != null) && !isCancelled()) {
                array = SearchManager.parseSearchList(jsonData, context);
            }
            return array;
        }

        @Override
        protected abstract void onPostExecute(ArrayList<AttractionItem> result);
    }

    /**
     * Detail-loading task created by selectHintItem. It keeps the listener and category
     * abbreviation so that updateResultOnUI can dispatch the loaded item.
     */
    private static class AttractionListItemTask extends AttractionItemAsyncTask {

        private HomeListener mHomeListener = null;
        private String mCategoryAbbrev = "";

        public AttractionListItemTask(Context context, ArrayList<AttractionItem> list, Hashtable<Long, AttractionItem> mapList,
                String currentCity, Point currentLocation, String nextType, String detailsLevel, HomeListener homeListener, String category) {

            super(context, list, mapList, currentCity, currentLocation, nextType, detailsLevel);
            mHomeListener = homeListener;
            mCategoryAbbrev = category;
        }

        @Override
        protected void updateResultOnUI(ArrayList<AttractionItem> array) {

            // A null or empty result triggers no navigation. The listener's type chooses phone or
            // tablet dispatch, and any listener that is not a phone listener is cast to
            // HomeTabletListener. The tablet path always selects index 0 with an empty event tag.
            if (array != null && !array.isEmpty()) {

                if (mHomeListener instanceof HomePhoneListener) {
                    SearchManager.sortArray(array, (HomePhoneListener) mHomeListener, mCategoryAbbrev);
                } else {
                    SearchManager.sortArray(mContext, array, (HomeTabletListener) mHomeListener, mCategoryAbbrev, 0, "");
                }
            }
        }
    }
}
