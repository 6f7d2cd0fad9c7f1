/*
 * Fetches a category list from the server endpoint configured under "category-details" and turns
 * it into CategoryItem objects. getCategoryList first calls getCategoryJsonData, which builds the
 * request URL from city, cat and an optional subgroup, runs an HTTP GET and rejects replies whose
 * "error" flag is true. parseCategoryList then maps each element of the "response" array to an
 * item. A failure at either stage gives null, while a successful reply with no elements gives an
 * empty list.
 */
package br.org.fenletix.guiauol.manager;

import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryManager {

    private static final String LOG_TAG = CategoryManager.class.getSimpleName();

    private static final String JSON_TAG_RESPONSE = "response";
    private static final String JSON_TAG_ERROR = "error";
    private static final String JSON_TAG_NAME = "tag";
    private static final String JSON_TAG_LABEL = "label";
    private static final String JSON_TAG_NEXT = "next";
    private static final String JSON_TAG_ORDER = "order";
    private static final String JSON_TAG_GEO = "geo";

    /**
     * Utility class must have a private constructor! SHOULD be final.
     */
    private CategoryManager() {
    }

    /**
     * Returns null when the fetch, the error check or the parse fails, so callers must check for
     * null before using the list.
     */
    public static ArrayList<CategoryItem> getCategoryList(String city, String category, String subGroup) {

        ArrayList<CategoryItem> categoryList = null;

        JSONObject jsonData = getCategoryJsonData(city, category, subGroup);
        if (jsonData != null) {
            categoryList = parseCategoryList(jsonData);
        }

        return categoryList;
    }

    private static JSONObject getCategoryJsonData(String city, String cat, String subGroup) {

        JSONObject jsonObjectCategoryListData = null;

        try {

            // Constroi a Url a partir dos parametros adicionados ao Map
            Map<String, String> publicityParameters = new HashMap<String, String>();
            publicityParameters.put("city", city);
            publicityParameters.put("cat", cat);
            // The subgroup parameter is sent only when it is non-null and differs from
            // UtilString.STR_EMPTY; otherwise the request carries only city and cat.
            if (subGroup != null && !subGroup.equals(UtilString.STR_EMPTY)) {
                publicityParameters.put("subgroup", subGroup);
            }

            // Constroi a URL e efetua a leitura no servidor
            String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("category-details"),
                    publicityParameters);
            String response = UtilNetworking.getJsonDataAsStringViaHttpGet(url);

            // Caso retorne dados
            if (response.length() > 0) {

                // An empty response skips parsing, leaving the result null, the same as a failed
                // request.
                jsonObjectCategoryListData = new JSONObject(response);

                // getBoolean throws JSONException when "error" is missing or not a boolean, so
                // such a reply is rejected just like an explicit error.
                boolean error = jsonObjectCategoryListData.getBoolean(JSON_TAG_ERROR);
                if (error) {
                    // Throwing sends the error status into the same catch that logs it and clears
                    // the result.
                    throw new JSONException("JSON returned with error status");
                }
            }

        } catch (JSONException e) {
            // Clearing here keeps an object that parsed but was flagged as an error from reaching
            // the caller.
            jsonObjectCategoryListData = null;
            Log.e(LOG_TAG, "Erro ao obter os dados da categoria.", e);
        }

        return jsonObjectCategoryListData;
    }

    private static ArrayList<CategoryItem> parseCategoryList(final JSONObject jsonCategoryData) {

        ArrayList<CategoryItem> categoryList = new ArrayList<CategoryItem>();

        try {

            // A missing or non-array "response" aborts the whole parse and the method returns
            // null.
            JSONArray responseArray = jsonCategoryData.getJSONArray(JSON_TAG_RESPONSE);
            for (int i = 0; i < responseArray.length(); i++) {

                JSONObject categoryItemObject = responseArray.getJSONObject(i);
                if (categoryItemObject != null) {
                    // tag, label and next are required, and one item missing any of them fails the
                    // whole list.
                    String tag = categoryItemObject.getString(JSON_TAG_NAME);
                    String label = categoryItemObject.getString(JSON_TAG_LABEL);
                    String next = categoryItemObject.getString(JSON_TAG_NEXT);
                    // order and geo are optional: optString gives an empty string and geo defaults
                    // to false when absent.
                    String order = categoryItemObject.optString(JSON_TAG_ORDER);
                    boolean geo = categoryItemObject.optBoolean(JSON_TAG_GEO, false);

                    CategoryItem item = new CategoryItem(tag, label, next);
                    item.setGeoFlag(geo);
                    item.setOrder(order);
                    categoryList.add(item);
                }
            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro ao parsear os dados da categoria.", e);
            // Items already parsed are discarded, so the caller never receives a partial list.
            categoryList = null;
        }

        return categoryList;
    }

}
