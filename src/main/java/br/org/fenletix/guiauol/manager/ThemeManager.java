package br.org.fenletix.guiauol.manager;

import br.org.fenletix.guiauol.manager.bean.ThemeBean;
import br.org.fenletix.guiauol.manager.bean.ThemeListBean;
import br.org.fenletix.guiauol.manager.bean.ThemeRatingBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible to analyze and retrieve
 * the themes information.
 */
public final class ThemeManager {

    /** Logging TAG. */
    private static final String LOG_TAG = ThemeManager.class.getSimpleName();

    /** Service theme-list JSON parameters. */
    private static final String JSON_TAG_THEME_NAME = "themeName";
    private static final String JSON_TAG_THEME_ID = "themeId";
    private static final String JSON_TAG_THEME_REPOSITORY = "themeRepository";
    /**
     * The category arrives under the short key "cat", not "category".
     */
    private static final String JSON_TAG_THEME_CATEGORY = "cat";
    private static final String JSON_TAG_PARENT_THEME_ID = "parentThemeId";
    private static final String JSON_TAG_RESPONSE = "response";
    private static final String JSON_TAG_OBJECT_RATING_ID = "ratingId";
    private static final String JSON_TAG_RATING_USER = "user";

    /**
     * Private Constructor.
     */
    private ThemeManager() {
    }

    /**
     * Method that resolves the repository name according to the category name.
     * @param category the actual category.
     * @return The repository name or null.
     */
    public static String retrieveThemeRepo(final String category) {

        Log.d(LOG_TAG, "retrieveThemeRepo: " + category);

        String repositoryTag = null;
        // Returns null when the singleton has no theme for this category; retrieveThemeId and
        // retrieveThemeCategory behave the same way.
        ThemeListBean themeListBean = ThemeListBean.getInstance();
        ThemeBean themeBean = themeListBean.getThemeByCategory(category);

        if (themeBean != null) {
            repositoryTag = themeBean.getThemeRepository();
        }

        return repositoryTag;
    }

    /**
     * Method that resolves the theme ID according to the category name.
     * @param category the actual category.
     * @return The theme ID or null.
     */
    public static String retrieveThemeId(final String category) {

        Log.d(LOG_TAG, "retrieveThemeId: " + category);

        String themeId = null;
        ThemeListBean themeListBean = ThemeListBean.getInstance();
        ThemeBean themeBean = themeListBean.getThemeByCategory(category);

        if (themeBean != null) {
            themeId = themeBean.getThemeId();
        }

        return themeId;
    }

    /**
     * Method that resolves
     * the category name according to the theme ID.
     * @param themeId the actual theme ID.
     * @return The theme category or null.
     */
    public static String retrieveThemeCategory(final String themeId) {

        Log.d(LOG_TAG, "retrieveThemeCategory: " + themeId);

        String category = null;
        ThemeListBean themeListBean = ThemeListBean.getInstance();
        ThemeBean themeBean = themeListBean.getThemeById(themeId);

        if (themeBean != null) {
            category = themeBean.getThemeCat();
        }

        return category;
    }

    /**
     * Method that resolves
     * the rating ID according to the category name.
     * @param category the actual category.
     * @return The rating user ID.
     */
    static String retrieveThemeRatingId(final String category) {

        Log.d(LOG_TAG, "retrieveThemeRatingId: " + category);

        ThemeListBean themeListBean = ThemeListBean.getInstance();
        ThemeBean themeBean = themeListBean.getThemeByCategory(category);

        // Unlike the lookups above there is no null fallback. The category must resolve to a
        // loaded theme that carries a rating id.
        return String.valueOf(themeBean.getRatingId().getUser());
    }

    /**
     * Method that retrieve the theme data from the server.
     * And save the data on themeListBean Singleton with
     * the call of the parseTheme method that save the data.
     * @return ThemeListBean object
     */
    public static ThemeListBean retrieveThemeList() {
        // Null means the request returned an empty body or JSON that did not parse. Otherwise the
        // result is the shared singleton, not a new object.
        ThemeListBean themeListBean = null;

        // Getting the theme list data
        JSONObject themeDataObject = getThemeJsonData();

        // Generating the theme list data
        if (themeDataObject != null) {
            themeListBean = parseTheme(themeDataObject);
        }

        return themeListBean;
    }

    /**
     * Method that return JSONObject of theme service.
     * @return JSONObject with data of theme service.
     */
    private static JSONObject getThemeJsonData() {
        JSONObject jsonObjectData = null;
        try {
            String jsonString = UtilNetworking.getJsonDataAsStringViaHttpGet(
                    UtilsConfig.getConfigURL("themes-list"));

            // An empty response body is treated as no data, and null is returned without
            // attempting a parse.
            if (jsonString.length() > 0) {
                jsonObjectData = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and mapped to null, so callers see the same result as for
            // an empty response.
            jsonObjectData = null;
            Log.e(LOG_TAG, "Erro ao obter a lista de temas.", e);
        }

        return jsonObjectData;
    }

    /**
     * Transforms the JSON theme information and saves it in the ThemeListBean singleton.
     *
     * @param listJsonObject JSON object.
     * @return The ThemeListBean singleton.
     */
    private static ThemeListBean parseTheme(final JSONObject listJsonObject) {
        ThemeListBean themeListBean =
                ThemeListBean.getInstance();

        try {
            // The parent id is read first. If it is missing or not an integer, the exception skips
            // the whole list and no theme is added.
            themeListBean.setParentThemeId(listJsonObject.getInt(JSON_TAG_PARENT_THEME_ID));

            JSONArray responseJsonArray = listJsonObject.getJSONArray(JSON_TAG_RESPONSE);
            // Each parsed theme is passed to addThemes on the shared singleton, which is not
            // cleared here. A second call therefore adds on top of what it already holds.
            for (int i = 0; i < responseJsonArray.length(); i++) {
                JSONObject jsonResponseObject = responseJsonArray.getJSONObject(i);

                ThemeBean themeBean = new ThemeBean();
                themeBean.setThemeName(jsonResponseObject.getString(JSON_TAG_THEME_NAME));
                themeBean.setThemeId(jsonResponseObject.getString(JSON_TAG_THEME_ID));
                themeBean.setThemeRepository(jsonResponseObject.getString(JSON_TAG_THEME_REPOSITORY));
                themeBean.setThemeCat(jsonResponseObject.getString(JSON_TAG_THEME_CATEGORY));

                ThemeRatingBean themeRatingBean = new ThemeRatingBean();

                // Every entry needs themeName, themeId, themeRepository, cat and a ratingId object
                // with an integer user. A missing field throws, ends the loop, and keeps only the
                // themes added before that entry.
                JSONObject jsonRatingIDObject = jsonResponseObject.getJSONObject(JSON_TAG_OBJECT_RATING_ID);

                themeRatingBean.setUser(jsonRatingIDObject.getInt(JSON_TAG_RATING_USER));

                themeBean.setRatingId(themeRatingBean);

                themeListBean.addThemes(themeBean);
            }
        } catch (JSONException e) {
            // After a parse failure the partly filled singleton is still returned, not null.
            Log.e(LOG_TAG, "Erro ao parsear a lista de temas.", e);
        }

        return themeListBean;
    }
}
