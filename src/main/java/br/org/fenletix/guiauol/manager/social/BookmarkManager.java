/*
 * Keeps a local database cache of the signed-in user's bookmarked subjects and turns it into
 * AttractionItem objects for display. cacheBookmarks reads the bookmark list from the "bookmarks"
 * service, using the saved social login cookies, and stores it through DatabaseManager.
 * retrieveBookmarkItens first runs that refresh, then reads the cache back and posts the subject
 * ids, grouped by theme category, to "bookmarks-details". It parses the answer, asks once more for
 * any subjects missing from the first answer, and finally checks each item for multiple addresses
 * with one more request per item. Small helpers check, add and remove single cached subjects;
 * every member is static.
 */
package br.org.fenletix.guiauol.manager.social;

import android.content.Context;

import br.org.fenletix.guiauol.adapter.AddressItem;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.ThemeManager;
import br.org.fenletix.guiauol.manager.bean.BookmarkItemBean;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.manager.bean.ThemeListBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe criada para manter a cache de informacoes dos items favoritados em cache local. Algumas funcoes foram
 * documentadas para uma melhor compreensao do que elas fazem.
 * 
 */
public final class BookmarkManager {

    /**
     * Tag para identificar mensagens de log.
     */
    private static final String LOG_TAG = BookmarkManager.class.getSimpleName();

    /**
     * JSON Tags utilizadas para pegar as informacoes do JSON de bookmarks.
     */
    private static final String SLASH_SYMBOL = "/";
    /**
     * Names the array read from both the bookmark details response and the per-item attraction
     * response.
     */
    private static final String JSON_TAG_RESPONSE = "response";
    /*
     * cache local
     */
    private static final String JSON_TAG_ERROR = "error";
    /**
     * Names the array of bookmark entries in the answer from the "bookmarks" service.
     */
    private static final String JSON_TAG_DOCS = "docs";
    private static final String JSON_TAG_SUBJECT_ID = "subject_id";
    private static final String JSON_TAG_SUBJECT_TITLE = "subject_title";
    private static final String JSON_TAG_SUBJECT_URL = "subject_url";
    /**
     * Each cached bookmark keeps its theme id so that retrieveBookmarksDetailsJSON can map it to a
     * theme category.
     */
    private static final String JSON_TAG_THEME = "theme_id";
    /*
     * detalhes
     */
    private static final String JSON_TAG_ID = "id";
    private static final String JSON_TAG_SUBJECTID = "subjectId";
    private static final String JSON_TAG_TYPE = "type";
    public static final String JSON_TAG_TITLE = "title";
    public static final String JSON_TAG_DIRECTOR = "director";
    public static final String JSON_TAG_POSTER_THUMB = "posterThumb";
    public static final String JSON_TAG_TRAILER_URL = "movieTrailer";
    public static final String JSON_TAG_DEBUT_DATE = "debutDate";
    public static final String JSON_TAG_UPCOMING = "upcoming";
    public static final String JSON_TAG_STARS = "stars";
    public static final String JSON_TAG_RATING_AVERAGE = "ratingAverage";
    public static final String JSON_TAG_MOVIES = "movies";
    private static final String JSON_TAG_TOTAL_COMMENTS = "totalComments";
    private static final String JSON_TAG_AVERAGE_PRICE = "averagePrice";
    private static final String JSON_TAG_NAME = "name";
    private static final String JSON_TAG_GENRE = "genre";
    public static final String JSON_TAG_ADDRESSES = "addresses";
    public static final String JSON_TAG_NEIGHBOURHOOD = "neighborhood";
    private static final String JSON_TAG_CITY = "city";
    private static final String JSON_TAG_STATE = "state";
    private static final String JSON_TAG_STREET = "street";
    public static final String JSON_TAG_POSTALCODE = "postalCode";
    private static final String JSON_TAG_LATITUDE = "latitude";
    private static final String JSON_TAG_LONGITUDE = "longitude";
    private static final String JSON_TAG_REGION = "region";

    /**
     * Construtor privado para classes utilitarias.
     */
    private BookmarkManager() {
        // Construtor privado para classes utilitarias.
    }

    /**
     * Cacheia a lista de bookmarks na base de dados.
     * 
     * @param context
     *            Contexto do Android.
     */
    public static void cacheBookmarks(Context context) {

        JSONObject jsonObject = null;
        // Without a theme list there is no parent id to put in the URL, so nothing is fetched and
        // the cache is left as it is.
        ThemeListBean themeList = ThemeManager.retrieveThemeList();
        if (themeList != null) {
            int parentId = themeList.getParentThemeId();

            // The stored login source picks which saved social user the bookmarks are requested
            // for.
            String source = SharedPreferencesManager.readPreferenceString(context,
                    "lastLoginSource");
            // With no stored user for that source no request is made, jsonObject stays null and
            // nothing below runs.
            SocialUserBean userBean = DatabaseManager.getInstance(context).selectByNetworkSource(source);
            if (userBean != null) {
                jsonObject = retrieveBookmarksJSON(context, parentId, userBean.getSocialNetwork(),
                        userBean.getSocialId());
            }

            if (jsonObject != null) {
                Set<BookmarkItemBean> bookmarks = parseBookmarkCache(jsonObject);
                // Only a non-empty set is written, so a failed or empty answer inserts nothing.
                if (bookmarks != null && !bookmarks.isEmpty()) {
                    DatabaseManager dbManager = DatabaseManager.getInstance(context);
                    dbManager.insertCachedBookmarks(context, bookmarks);
                }
            }
        }
    }

    /**
     * limpa o cache de favoritos
     * 
     * @param context
     */
    public static void clearCache(Context context) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        db.clearBookmarkCache();
    }

    /**
     * Check se o item identificado pelo subjectId se encontra cacheado na base de dados.
     * 
     * @param context
     *            Contexto do Android.
     * @param subjectId
     *            ID do subject.
     * @return <code>true</code> se estiver cacheado, <code>false</code> se nao estiver cacheado.
     */
    public static boolean isSubjectCached(Context context, String subjectId) {

        boolean subjectCached = false;
        DatabaseManager db = DatabaseManager.getInstance(context);
        // Reads the cached rows for this one subject id; a null or empty list counts as not
        // cached.
        List<BookmarkItemBean> list = db.retrieveBookmarkCache(subjectId);
        if (list != null && !list.isEmpty()) {
            subjectCached = true;
        }
        Log.d(LOG_TAG, "isSubjectCached[" + subjectId + " - " + subjectCached + "]");

        return subjectCached;
    }

    /**
     * Remove o item identificado pelo subjectId de cache na base de dados.
     * 
     * @param context
     *            Contexto do Android.
     * @param subjectId
     *            ID do subject.
     */
    public static void removeSubjectCached(Context context, String subjectId) {
        DatabaseManager db = DatabaseManager.getInstance(context);
        db.deleteBookmarkCache(subjectId);
    }

    /**
     * Add o item identificado pelo subjectId de cache na base de dados.
     * 
     * @param context
     *            Contexto do Android.
     * @param subjectId
     *            ID do subject.
     * @param themeId
     *            ID do tema.
     */
    public static void addSubjectCached(Context context, String subjectId, String themeId) {
        Log.d(LOG_TAG, "addSubjectCached: " + subjectId + " - " + themeId);

        DatabaseManager db = null;
        // TODO verificar motivo do themeId ser nulo
        String s = (themeId == null) ? UtilString.STR_EMPTY : themeId;
        
        BookmarkItemBean bookmarkItem = new BookmarkItemBean();
        bookmarkItem.setSubjectId(subjectId);
        bookmarkItem.setThemeId(s);
        db = DatabaseManager.getInstance(context);
        // Uses the insertCachedBookmarks form that takes a single item, unlike cacheBookmarks,
        // which passes a whole set.
        db.insertCachedBookmarks(context, bookmarkItem);

    }

    /**
     * Obtem a lista de detalhes dos itens da lista de favoritos.
     * 
     * @param context
     *            Contexto do Android.
     * @return lista de items do bookmark.
     */
    public static ArrayList<AttractionItem> retrieveBookmarkItens(Context context) {
        // Stays null when the first details request or its parsing fails; in that case the second
        // pass is skipped and null is returned.
        ArrayList<AttractionItem> bookmarkItems = null;
        // The refresh runs first so that the cache read on the next line also holds bookmarks the
        // server knows about.
        cacheBookmarks(context);
        List<BookmarkItemBean> bookmarks = retrieveBookmarks(context);

        JSONObject objJSON = retrieveBookmarksDetailsJSON(context, bookmarks);
        if (objJSON != null) {
            bookmarkItems = parseBookmarkItens(context, objJSON);
        }

        if (bookmarks != null && bookmarkItems != null) {
            List<BookmarkItemBean> bookmarksToRemove = new ArrayList<BookmarkItemBean>();

            for (AttractionItem item : bookmarkItems) {
                for (BookmarkItemBean bookmark : bookmarks) {
                    // Cached ids are strings and item ids are longs, so each cached id is parsed;
                    // a non-numeric cached id throws NumberFormatException, which this method does
                    // not catch.
                    if (item.getSubjectId() == Long.parseLong(bookmark.getSubjectId())) {
                        bookmarksToRemove.add(bookmark);
                    }
                }
            }
            // This prunes the list read from the cache so that only bookmarks with no returned
            // item are left. For example, cached ids 10, 11 and 12 with items returned for 10 and
            // 12 leave only 11.
            bookmarks.removeAll(bookmarksToRemove);

            // Os bookmarks que nao vieram na primeira consulta sao buscados separadamente.
            if (!bookmarks.isEmpty()) {
                // The leftovers are requested a single time and whatever comes back is appended;
                // subjects still missing after this second request are not retried.
                objJSON = retrieveBookmarksDetailsJSON(context, bookmarks);
                if (objJSON != null) {
                    ArrayList<AttractionItem> moreItems = parseBookmarkItens(context, objJSON);
                    if (moreItems != null) {
                        bookmarkItems.addAll(moreItems);
                    }
                }
            }
        }

        if (bookmarkItems != null) {
            for (AttractionItem item : bookmarkItems) {
                // Makes one more network request per item, and its answer replaces the
                // multiple-address flag that parseBookmarkItens set from the details response.
                item.setMultipleAddress(isMultipleAddress(context, item));
            }
        }

        return bookmarkItems;
    }

    /**
     * Procura por bookmarks na base de dados.
     * 
     * @param context
     *            Contexto do Android.
     * @return
     */
    private static List<BookmarkItemBean> retrieveBookmarks(Context context) {
        // The list returned here is the one that retrieveBookmarkItens later prunes with
        // removeAll.
        return DatabaseManager.getInstance(context).retrieveBookmarkCache(null);
    }

    /**
     * Obtem bookmarks com um JSON.
     * 
     * @param context
     *            Contexto do Android.
     * @return the JSON data of the list of bookmarks or <code>null</code> if anything wrong occurs.
     */
    private static JSONObject retrieveBookmarksJSON(Context context, int parentId, String sourceNetwork,
            String userId) {

        JSONObject jsonObjectData = null;
        String url = UtilsConfig.getConfigURL("bookmarks");
        // The base URL from the configuration is followed by the parent id, the network and the
        // user id, joined by slashes. For example, parent id 7, network N and user U give base +
        // "7/N/U", so the configured base must end with its own separator.
        url = url.concat(String.valueOf(parentId)).concat(SLASH_SYMBOL).concat(sourceNetwork).concat(SLASH_SYMBOL)
                .concat(userId);

        List<SocialManager.CookieType> types = new ArrayList<SocialManager.CookieType>();
        // Facebook and Twitter logins send the three social token cookies; any other source sends
        // only CAUBR01.
        if (sourceNetwork.equals(SocialNetworkType.FACEBOOK.getName())
                || sourceNetwork.equals(SocialNetworkType.TWITTER.getName())) {
            types.add(SocialManager.CookieType.UCMMT_SAT);
            types.add(SocialManager.CookieType.UCMMT_STK);
            types.add(SocialManager.CookieType.X_UOL_SOCIAL_TK);
        } else {
            types.add(SocialManager.CookieType.CAUBR01);
        }

        try {
            String response = SocialManager.getJsonDataViaHttpSettingSavedCookie(context, url, types);
            // An empty or missing body leaves the result null without attempting to parse it.
            if (UtilString.isStringNotEmpty(response)) {
                jsonObjectData = new JSONObject(response);
            }

        } catch (JSONException e) {
            jsonObjectData = null;
            Log.e(LOG_TAG, "Erro ao obter os favoritos.", e);
        }

        return jsonObjectData;
    }

    /**
     * Parse do JSON para obter lista de bookmarks
     * 
     * @param jsonObject
     *            JSON data of the list of bookmarks
     * @return <code>Set<BookmarkItemBean></code> list of bookmarks.
     * 
     * */
    private static Set<BookmarkItemBean> parseBookmarkCache(JSONObject jsonObject) {
        Set<BookmarkItemBean> bookmarkItens = null;

        if (jsonObject != null) {
            try {
                // getJSONArray throws when "docs" is missing; the catch then logs the error and
                // the method returns null.
                JSONArray jsonArray = jsonObject.getJSONArray(JSON_TAG_DOCS);
                if (jsonArray != null) {
                    // The set is created before the loop, so an error partway through returns the
                    // entries parsed before it.
                    bookmarkItens = new HashSet<BookmarkItemBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleJsonObject = jsonArray.getJSONObject(i);
                        if (singleJsonObject != null) {
                            BookmarkItemBean bean = new BookmarkItemBean();

                            // All four fields are read with getString, so a single entry missing
                            // any one of them throws and ends the parsing at that entry.
                            bean.setSubjectId(singleJsonObject.getString(JSON_TAG_SUBJECT_ID));
                            bean.setSubjectTitle(singleJsonObject.getString(JSON_TAG_SUBJECT_TITLE));
                            bean.setSubjectUrl(singleJsonObject.getString(JSON_TAG_SUBJECT_URL));
                            bean.setThemeId(singleJsonObject.getString(JSON_TAG_THEME));

                            bookmarkItens.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Erro parseando os favoritos.", e);
            }
        }

        return bookmarkItens;
    }

    /**
     * Obtem detalhes dos bookmarks.
     * 
     * @param context
     *            Contexto do Android.
     * @return <code>JSONObject</code> the JSON data of the list of bookmarks details or
     *         <code>null</code> if anything wrong occurs.
     */
    private static JSONObject retrieveBookmarksDetailsJSON(Context context, List<BookmarkItemBean> bookmarks) {
        JSONObject jsonObjectData = null;

        try {

            // A null or empty list makes no request and returns null.
            if (bookmarks != null && bookmarks.size() > 0) {

                // The selected city is sent with the request, so the details are looked up for
                // that city.
                String city = CityUtil.retrieveSelectedCity(context);

                Map<String, String> bookmarkDetailsParameters = new HashMap<String, String>();
                bookmarkDetailsParameters.put("city", city);

                Map<String, List<String>> categoryMap = new HashMap<String, List<String>>();
                // Construcao do Map para envio de subjectId para requisicao dos detalhes dos bookmarks.
                // Agrupado por categoria do theme, no formato:
                // categoria:id1,id2;categoria:id3;....
                for (BookmarkItemBean item : bookmarks) {
                    // The category comes from the cached theme id, and bookmarks whose themes
                    // share a category are grouped under one key.
                    String category = ThemeManager.retrieveThemeCategory(item.getThemeId());
                    Log.d(LOG_TAG, "Category :::: " + category + " SubjectID :::: " + item.getSubjectId());
                    if (categoryMap.containsKey(category)) {
                        List<String> ids = categoryMap.get(category);
                        ids.add(item.getSubjectId());
                        categoryMap.put(category, ids);
                    } else {
                        List<String> ids = new ArrayList<String>();
                        ids.add(item.getSubjectId());
                        categoryMap.put(category, ids);
                    }
                }
                Log.d(LOG_TAG, "Category MAP :::: " + categoryMap.toString());
                // Builds a value such as "a:1,2;b:3" from category a with ids 1 and 2 and category
                // b with id 3. Categories appear in HashMap iteration order, so their order in the
                // string is not fixed.
                StringBuilder subjectIdsValue = new StringBuilder();
                for (String key : categoryMap.keySet()) {
                    List<String> ids = categoryMap.get(key);

                    subjectIdsValue.append(key);
                    subjectIdsValue.append(":");

                    for (String id : ids) {
                        subjectIdsValue.append(id);

                        // A comma is written after an id unless its position is the last one in
                        // its category list.
                        if (ids.indexOf(id) != (ids.size() - 1)) {
                            subjectIdsValue.append(",");
                        }
                    }
                    subjectIdsValue.append(";");
                }

                // Drops the separator left after the last category; the list is non-empty here, so
                // at least one category exists.
                if (subjectIdsValue.toString().endsWith(";")) {
                    subjectIdsValue.deleteCharAt(subjectIdsValue.length() - 1);
                }
                bookmarkDetailsParameters.put("subjectIds", subjectIdsValue.toString());

                // The parameters are appended to the configured URL and spaces become %20, for
                // example in a city name, before the POST is sent.
                String response = UtilNetworking.getJsonDataAsStringViaHttpPost(UtilNetworking
                        .constructRequestUrl(UtilsConfig.getConfigURL("bookmarks-details"),
                                bookmarkDetailsParameters, false).replace(" ", "%20"));

                // An empty body leaves the result null without throwing.
                if (response.length() > 0) {
                    jsonObjectData = new JSONObject(response);

                    // A body flagged with "error": true is turned into a JSONException, so the
                    // catch returns null just as it does for malformed JSON.
                    boolean error = jsonObjectData.optBoolean(JSON_TAG_ERROR);
                    if (error) {

                        throw new JSONException("JSON returned with error status");
                    }
                }

            }

        } catch (JSONException e) {
            jsonObjectData = null;
            Log.e(LOG_TAG, "Erro ao obter os detalhes dos favoritos.", e);
        }

        return jsonObjectData;
    }

    /**
     * Parse do JSON para obter detalhes dos bookmarks.
     * 
     * @param context
     * 
     * @param jsonObject
     *            JSON data of the list of bookmarks details
     * @return <code>ArrayList<AttractionItem></code> details of the list of bookmarks.
     * 
     * */
    private static ArrayList<AttractionItem> parseBookmarkItens(Context context, JSONObject jsonObject) {
        ArrayList<AttractionItem> bookmarkItens = null;

        if (jsonObject != null) {
            try {
                // A missing "response" array throws before the list exists, so null is returned;
                // an error in a later entry returns the items parsed before it.
                JSONArray jsonArray = jsonObject.getJSONArray(JSON_TAG_RESPONSE);
                bookmarkItens = new ArrayList<AttractionItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonBookmark = jsonArray.getJSONObject(i);
                    if (jsonBookmark != null) {
                        // The current location is read once for each entry and used both to sort
                        // addresses by distance and to compute the distance text.
                        Point currentLocation = UtilLocation.retrieveLocation(context);
                        // TODO usar attractionmanager
                        AttractionItem item = new AttractionItem();
                        String next = jsonBookmark.getString(JSON_TAG_TYPE);
                        item.setNext(next);
                        // The "type" string picks the branch below; an entry of any other type is
                        // still added, with only next and type set.
                        AttractionType type = AttractionManager.getAttractionTypeByNext(next);
                        item.setType(type);

                        if (type == AttractionType.EVENT || type == AttractionType.PLACE) {

                            // The id is read with getLong, so an entry without one throws and ends
                            // the parsing of the remaining entries.
                            item.setItemId(jsonBookmark.getLong(JSON_TAG_ID));

                            item.setMainTitle(jsonBookmark.optString(JSON_TAG_NAME));
                            item.setSubtitle(jsonBookmark.optString(JSON_TAG_GENRE));

                            JSONArray addressesArray = jsonBookmark.getJSONArray(JSON_TAG_ADDRESSES);

                            long average = jsonBookmark.optLong(JSON_TAG_RATING_AVERAGE);
                            long subjectID = jsonBookmark.optLong(JSON_TAG_SUBJECTID);

                            int priceAverage = 0;

                            // The price label is turned into a number through PRICE_TAG_MAP; an
                            // empty or unknown label leaves the price at 0.
                            if (UtilString.isStringNotEmpty(jsonBookmark.optString(JSON_TAG_AVERAGE_PRICE))
                                    && Constants.PRICE_TAG_MAP.containsKey(jsonBookmark.optString(JSON_TAG_AVERAGE_PRICE))) {

                                priceAverage = Constants.PRICE_TAG_MAP.get(jsonBookmark.optString(JSON_TAG_AVERAGE_PRICE));
                            }

                            ArrayList<AddressItem> addressesList = new ArrayList<AddressItem>();
                            List<Long> ratingAverages = new ArrayList<Long>();
                            List<Long> totalComments = new ArrayList<Long>();

                            for (int j = 0; j < addressesArray.length(); j++) {
                                JSONObject addressItemObject = addressesArray.getJSONObject(j);

                                String street = addressItemObject.optString(JSON_TAG_STREET);
                                String neighborhood = addressItemObject
                                        .optString(JSON_TAG_NEIGHBOURHOOD);
                                String region = addressItemObject.optString(JSON_TAG_REGION);
                                String city = addressItemObject.optString(JSON_TAG_CITY);
                                String state = addressItemObject.optString(JSON_TAG_STATE);
                                String postalCode = addressItemObject.optString(JSON_TAG_POSTALCODE);

                                double latitude = addressItemObject.optDouble(JSON_TAG_LATITUDE);
                                double longitude = addressItemObject.optDouble(JSON_TAG_LONGITUDE);

                                // The rating and comment lists are filled in step with
                                // addressesList, so position j in each list refers to the same
                                // address.
                                ratingAverages.add(Long.valueOf(addressItemObject.optLong(JSON_TAG_RATING_AVERAGE)));
                                long addressSubjectID = addressItemObject.optLong(JSON_TAG_SUBJECTID);
                                totalComments
                                        .add(Long.valueOf(addressItemObject.optLong(JSON_TAG_TOTAL_COMMENTS)));

                                AddressItem address = new AddressItem(street, neighborhood, region, city, state,
                                        postalCode, latitude, longitude, addressSubjectID);

                                addressesList.add(address);
                            }

                            // Keeps a copy in response order, because the sort below reorders
                            // addressesList but the rating and comment lists stay in response
                            // order.
                            ArrayList<AddressItem> responseOrder = new ArrayList<AddressItem>(addressesList);
                            Collections.sort(addressesList, new LocationComparator(currentLocation));
                            // Finds where the nearest address sat in the response. For example,
                            // with addresses A, B and C and C nearest, the sort puts C first and
                            // nearest becomes 2, so the rating and comment count come from index
                            // 2. With no addresses it stays 0.
                            int nearest = addressesList.isEmpty() ? 0 : responseOrder.indexOf(addressesList.get(0));

                            // The rating comes from the nearest address. When there are no
                            // addresses, the item's own average is used instead.
                            if (!ratingAverages.isEmpty()) {
                                // ratingAverages is empty exactly when there are no addresses,
                                // because both are filled in the same loop.
                                item.setRatingAverage(ratingAverages.get(nearest));
                            }
                            else {
                                item.setRatingAverage(average);
                            }

                            item.setAveragePrice(priceAverage);

                            // An item without addresses keeps only its own subject id and has no
                            // description, location or distance; continue skips the add at the end
                            // of the loop, so the item is added only once.
                            if (addressesList.isEmpty()) {
                                item.setSubjectId(subjectID);
                                bookmarkItens.add(item);
                                continue;
                            }

                            AddressItem address = addressesList.get(0);

                            if (addressesList.size() > 1) {
                                item.setMultipleAddress(true);
                            }
                            // The description is "street, neighborhood", skipping blank parts.
                            StringBuilder addressText = new StringBuilder();
                            // Example: street "Rua X" with neighborhood "Centro" gives "Rua X,
                            // Centro"; a blank street gives just "Centro".
                            if (address.getStreet().trim().length() > 0) {
                                addressText.append(address.getStreet());
                            }

                            if (address.getNeighborhood().trim().length() > 0) {
                                if (addressText.length() > 0) {
                                    addressText.append(", ");
                                }
                                addressText.append(address.getNeighborhood());
                            }

                            item.setSimpleDescription(addressText.toString());
                            // optLong returns 0 when subjectId is missing, and the nearest
                            // address's subject id is used in its place.
                            if (subjectID == 0) {
                                item.setSubjectId(address.getSubjectID());
                            }
                            else {
                                item.setSubjectId(subjectID);
                            }

                            // The comment count, like the rating, comes from the nearest address.
                            item.setTotalComments(totalComments.get(nearest));

                            Point itemLocation = address.getLocation();
                            if (itemLocation != null) {
                                item.setLatitude(itemLocation.getLatitude());
                                item.setLongitude(itemLocation.getLongitude());
                            }

                            // Measured from the current location to the nearest address.
                            double distance = UtilLocation.calcDistance(currentLocation, itemLocation);
                            // "#.#" keeps at most one decimal, so 2.34 gives "2.3" and 12.0 gives
                            // "12"; the decimal separator follows the default locale.
                            DecimalFormat twoDigit = new DecimalFormat("#.#");
                            // TODO: extrair isso para uma constante
                            // Limita o valor da distância para 100 km
                            if (distance < 100) {
                                item.setDistance(twoDigit.format(distance) + " km");
                            }

                            if (addressesList.size() > 1) {
                                item.setMultipleAddress(true);
                            }

                        } else if (type == AttractionType.MOVIE) {

                            item.setItemId(jsonBookmark.getLong(JSON_TAG_ID));
                            item.setMainTitle(jsonBookmark.optString(JSON_TAG_TITLE));

                            item.setDebutDate(jsonBookmark.optString(JSON_TAG_DEBUT_DATE));
                            item.setUpcoming(jsonBookmark.optBoolean(JSON_TAG_UPCOMING));

                            item.setSimpleDescription(jsonBookmark.optString(JSON_TAG_STARS));
                            // TODO check if RatingAverage is for movies.
                            item.setRatingAverage(jsonBookmark.optLong(JSON_TAG_RATING_AVERAGE));
                            // TODO check if SubjectID is present for movies.
                            item.setSubjectId(jsonBookmark.optLong(JSON_TAG_SUBJECTID));

                            String genre = jsonBookmark.optString(JSON_TAG_GENRE);
                            String director = jsonBookmark.optString(JSON_TAG_DIRECTOR);

                            // The subtitle is "genre | director" when both are present, the
                            // director alone when the genre is empty, and otherwise the genre,
                            // which may be empty.
                            if (UtilString.isStringNotEmpty(director) && UtilString.isStringNotEmpty(genre)) {
                                item.setSubtitle(genre + " | " + director);

                            } else if (UtilString.isStringNotEmpty(director)) {
                                item.setSubtitle(director);
                            } else {
                                item.setSubtitle(genre);
                            }

                            String posterThumb = jsonBookmark.optString(JSON_TAG_POSTER_THUMB);
                            if (UtilString.isStringNotEmpty(posterThumb)) {
                                item.setPosterThumb(posterThumb);

                            }

                            String trailerURL = jsonBookmark.optString(JSON_TAG_TRAILER_URL);
                            if (UtilString.isStringNotEmpty(trailerURL)) {
                                item.setTrailerUrl(trailerURL);

                            }
                        } else if (type == AttractionType.MOVIE_THEATER) {
                            item.setItemId(jsonBookmark.getLong(JSON_TAG_ID));
                            item.setMainTitle(jsonBookmark.optString(JSON_TAG_NAME));
                            item.setSubjectId(jsonBookmark.optLong(JSON_TAG_SUBJECTID));

                            // TODO check if RatingAverage is for movie theaters.
                            item.setRatingAverage(jsonBookmark.optLong(JSON_TAG_RATING_AVERAGE));

                            item.setSimpleDescription(jsonBookmark.optString(JSON_TAG_MOVIES));

                            String region = jsonBookmark.optString(JSON_TAG_REGION);
                            String street = jsonBookmark.optString(JSON_TAG_STREET);

                            // Missing fields become empty strings, so the subtitle can end up as
                            // just " - ".
                            item.setSubtitle(street + " - " + region);

                            // optDouble returns NaN for a missing coordinate; the distance then
                            // comes out NaN, and because NaN < 100 is false, no distance text is
                            // set.
                            double latitude = jsonBookmark.optDouble(JSON_TAG_LATITUDE);
                            double longitude = jsonBookmark.optDouble(JSON_TAG_LONGITUDE);
                            item.setLatitude(latitude);
                            item.setLongitude(longitude);

                            Point point = new Point(latitude, longitude);
                            double distance = UtilLocation.calcDistance(currentLocation, point);
                            DecimalFormat twoDigit = new DecimalFormat("#.#");
                            // TODO: extrair isso para uma constante
                            // Limita o valor da distância para 100 km
                            if (distance < 100) {
                                item.setDistance(twoDigit.format(distance) + " km");
                            }

                        }

                        // Every non-null entry ends up here except an event or place without
                        // addresses, which was already added before its continue.
                        bookmarkItens.add(item);
                    }

                }

            } catch (JSONException e) {
                // An error stops the loop, but the items parsed before it stay in the returned
                // list.
                Log.e(LOG_TAG, "Erro ao parsear a lista de itens dos favoritos.", e);
            }
        }

        return bookmarkItens;
    }

    /**
     * Verifica se o item eh de multiplos enderecos.
     * 
     * @param context
     * @param item
     * @return true se o item eh de multiplos enderecos.
     */
    private static boolean isMultipleAddress(Context context, AttractionItem item) {
        // The selected city is passed to the per-item lookup along with the item's id and type.
        String city = CityUtil.retrieveSelectedCity(context);

        // Asks for the "basic" data of one item; since this runs once per bookmark, a list of n
        // items makes n extra requests.
        JSONObject jsonObject = AttractionManager.getAttractionItemListJsonData(String.valueOf(item.getItemId()),
                item.getNext(), "basic", city);

        return parseMultipleAddress(jsonObject);
    }

    /**
     * Verifica se o retorno do JSON possui mais de um endereco.
     * 
     * @param jsonObject
     * @return true se o JSON possui mais de um endereco.
     */
    private static boolean parseMultipleAddress(JSONObject jsonObject) {
        boolean ret = false;

        if (jsonObject != null) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray(JSON_TAG_RESPONSE);
                if (jsonArray != null) {
                    // Only the first element of the response is checked; an empty response array
                    // throws here and the result is false.
                    JSONArray jsonAddressArray = jsonArray.getJSONObject(0).getJSONArray(JSON_TAG_ADDRESSES);
                    if (jsonAddressArray != null && jsonAddressArray.length() > 1) {
                        ret = true;
                    }
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Fail to verify if the item is multiple address: " + e.getMessage());
                // Any parsing failure leaves the result false, so the item is treated as having a
                // single address.
                e.printStackTrace();
            }
        }
        return ret;
    }
}
