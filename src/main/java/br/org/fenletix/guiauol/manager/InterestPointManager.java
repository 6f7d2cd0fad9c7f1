package br.org.fenletix.guiauol.manager;

import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsável por obter os dados de um ponto de interesse
 */
public final class InterestPointManager {

	public static final String JSON_TAG_RESPONSE = "response";

	public static final String JSON_TAG_ID = "id";
	public static final String JSON_TAG_LABEL = "label";
	public static final String JSON_TAG_CATEGORY = "category";
	public static final String JSON_TAG_DETAILS = "details";
	public static final String JSON_TAG_NEXT = "next";
	public static final String JSON_TAG_LATITUDE = "latitude";
	public static final String JSON_TAG_LONGITUDE = "longitude";

	public static final String JSON_TAG_ERROR = "error";

	private static final String JSON_TAG_SUBJECTID = "subjectId";
	private static final String JSON_TAG_RATING_AVG = "ratingAverage";
	private static final String JSON_TAG_TOTAL_COMMENT = "totalComments";
	private static final String JSON_TAG_PICTURE = "picture";
	private static final String JSON_TAG_PRICE_AVG = "avaragePrice";

	private static final String LOG_TAG = InterestPointManager.class.getSimpleName();

	private InterestPointManager() {
		// Esta classe não pode ser instanciada
	}
	
	/**
	 * Obtem uma lista de lugares que estão próximos da localização atual do
	 * usuário
	 * 
	 * @param currentLocation
	 * @return a lista de lugares próximos
	 */
	public static ArrayList<PlaceAroundBean> getPlaceAroundList(Point currentLocation) {

		// Null when the request fails, the response is empty or it reports an error. An empty list
		// when it holds no places.
		ArrayList<PlaceAroundBean> placeAroundList = null;

		JSONObject interestJson = getAttractionDetailsJsonData(
				Double.toString(currentLocation.getLatitude()),
				Double.toString(currentLocation.getLongitude()));

		if (interestJson != null) {
			placeAroundList = parsePlaceAround(interestJson, currentLocation);
		}

		return placeAroundList;
	}

	/**
	 * Obtem os dados, em um String JSON, de um ponto de interesse a partir de
	 * sua latitude e longitude.
	 * 
	 * @param latitude
	 *            Latitude
	 * @param longitude
	 *            Longitude
	 * 
	 * @return Dados no formato JSONObject
	 */
	private static JSONObject getAttractionDetailsJsonData(String latitude, String longitude) {

		JSONObject jsonObjectInterestPointData = null;

		try {
			// Define os parâmetros para a busca
			Map<String, String> publicityParameters = new HashMap<String, String>();

			publicityParameters.put("lat", latitude);
			publicityParameters.put("long", longitude);

			String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("nearby-items"),
					publicityParameters);

			// Any space left in the built URL is percent-encoded as %20.
			url = url.replace(" ", "%20");

			// Busca o JSON com as informações dos lugares próximos.
			String response = UtilNetworking.getJsonDataAsStringViaHttpPost(url);

			// An empty response yields null without an exception.
			if (response.length() > 0) {
				jsonObjectInterestPointData = new JSONObject(response);
				// A missing "error" reads as false. A true value is turned into a JSONException so
				// the catch below logs it and returns null.
				boolean error = jsonObjectInterestPointData.optBoolean(JSON_TAG_ERROR);
				if (error) {
					throw new JSONException("JSON returned with error status");
				}
			}
		} catch (JSONException e) {
			jsonObjectInterestPointData = null;
			Log.e(LOG_TAG, "Erro ao obter os dados dos lugares próximos.", e);
		}
		return jsonObjectInterestPointData;
	}

	/**
	 * Processa as informações de cada ponto de interesse contidos no JSON e
	 * retornas estes dados em uma lista.
	 * 
	 * @param placeAroundObject
	 *            Objeto com os dados dos lugares próximos
	 * @param currentLocation
	 * 
	 * @return lista de lugares próximos
	 */
	private static ArrayList<PlaceAroundBean> parsePlaceAround(JSONObject placeAroundObject,
			Point currentLocation) {

		ArrayList<PlaceAroundBean> listBean = new ArrayList<PlaceAroundBean>();

		if (placeAroundObject != null) {
			try {
				// A missing "response" array gives an empty list. A failing item ends the loop,
				// keeping the places parsed before it.
				JSONArray responseArray = placeAroundObject.getJSONArray(JSON_TAG_RESPONSE);

				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject interestPointObject = responseArray.getJSONObject(i);

					if (interestPointObject != null) {
						PlaceAroundBean bean = new PlaceAroundBean();

						// The id is mandatory: a missing or non-numeric id throws. Other fields
						// fall back to "", 0 or NaN.
						bean.setId(interestPointObject.getLong(JSON_TAG_ID));

						bean.setLabel(interestPointObject.optString(JSON_TAG_LABEL));
                        bean.setCategory(interestPointObject.optString(JSON_TAG_CATEGORY));
						bean.setDetails(interestPointObject.optString(JSON_TAG_DETAILS));
						bean.setNext(interestPointObject.optString(JSON_TAG_NEXT));
						bean.setLatitude(interestPointObject.optDouble(JSON_TAG_LATITUDE));
						bean.setLongitude(interestPointObject.optDouble(JSON_TAG_LONGITUDE));
						bean.setSubjectID(interestPointObject.optLong(JSON_TAG_SUBJECTID));
						bean.setAverageRating(interestPointObject.optInt(JSON_TAG_RATING_AVG));
						bean.setNumRating(interestPointObject.optInt(JSON_TAG_TOTAL_COMMENT));
						bean.setPicture(interestPointObject.optString(JSON_TAG_PICTURE));

						int priceAverage = 0;
						// An empty or unknown price tag leaves the average cost at 0.
						if (UtilString.isStringNotEmpty(interestPointObject.optString(JSON_TAG_PRICE_AVG))
								&& Constants.PRICE_TAG_MAP.containsKey(interestPointObject.optString(JSON_TAG_PRICE_AVG))) {
							priceAverage = Constants.PRICE_TAG_MAP.get(
									interestPointObject.optString(JSON_TAG_PRICE_AVG)).intValue();
						}

						bean.setAverageCost(priceAverage);

						Point point = new Point(bean.getLatitude(), bean.getLongitude());

						double distance = UtilLocation.calcDistance(currentLocation, point);

						// One decimal at most, so 3.456 becomes "3.5". The separator follows the
						// default locale, giving "3,5" in Portuguese.
						DecimalFormat twoDigit = new DecimalFormat("#.#");

						// Distances of 100 or more leave the distance text unset.
						if (distance < 100) {
							bean.setDistance(twoDigit.format(distance) + " km");
						}

						listBean.add(bean);
					}
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Erro ao parsear os dados dos lugares próximos.", e);
			}
		}
		return listBean;
	}
}
