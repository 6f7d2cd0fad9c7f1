/*
 * Fetches detail records for events, places, movies, movie theaters and photo albums from a remote
 * JSON service, turns them into beans, and formats some bean fields as display text. Each public
 * get...BeanDetails method first fetches a JSONObject and then passes it to a private parse
 * method. Item details come from getAttractionDetailsJsonData (HTTP POST) and albums from
 * getJsonObjectData (HTTP GET); both return null on an error flag or a parse failure. The parse
 * methods read the first element of the "response" array and build nested beans through shared
 * helpers: parseLocal combines parseAddress, parseLocalFeatures and parseSchedule, while movies
 * and theaters go down through parseTheater and parseRoom. Failures show up as null return values,
 * not exceptions, and the class keeps no mutable state.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.content.res.Resources;
import android.webkit.URLUtil;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAlbumBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalFeaturesBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsScheduleBean;
import br.org.fenletix.guiauol.manager.bean.EventFeaturesBean;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.MovieFeaturesBean;
import br.org.fenletix.guiauol.manager.bean.MovieSessionBean;
import br.org.fenletix.guiauol.manager.bean.MovieTrailerBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder for the JSON field names, the fetch and parse logic and the display
 * formatters; the private constructor blocks instances.
 */
public final class AttractionDetailsManager {

	/** JSON KEYS CONSTANTS **/

	public static final String JSON_TAG_RESPONSE = "response";
	/**
	 * Each JSON_TAG constant is the exact field name read from the service's JSON, so changing a
	 * value changes which field every parser below reads.
	 */
	public static final String JSON_TAG_ID = "id";
	public static final String JSON_TAG_SHARE_URL = "shareUrl";
	public static final String JSON_TAG_NAME = "name";
	public static final String JSON_TAG_TITLE = "title";
	public static final String JSON_TAG_TITLE_PT = "titulo";
	public static final String JSON_TAG_GENRE = "genre";
	public static final String JSON_TAG_SUMMARY = "summary";
	public static final String JSON_TAG_RANK = "rank";
	public static final String JSON_TAG_STARS = "stars";
	public static final String JSON_TAG_DESCRIPTION = "description";
	public static final String JSON_TAG_URL_SITE = "urlSite";
	public static final String JSON_TAG_URL = "url";
	public static final String JSON_TAG_TEL = "tel";
	public static final String JSON_TAG_ADDRESS = "address";
	public static final String JSON_TAG_ADDRESSES = "addresses";
	public static final String JSON_TAG_STREET = "street";
	public static final String JSON_TAG_MONDAY = "monday";
	public static final String JSON_TAG_TUESDAY = "tuesday";
	public static final String JSON_TAG_WEDNESDAY = "wednesday";
	public static final String JSON_TAG_THURSDAY = "thursday";
	public static final String JSON_TAG_FRIDAY = "friday";
	public static final String JSON_TAG_SATURDAY = "saturday";
	public static final String JSON_TAG_SUNDAY = "sunday";
	public static final String JSON_TAG_WEEKDAYS = "weekdays";
	public static final String JSON_TAG_WEEKEND = "weekend";
	public static final String JSON_TAG_ALLWEEK = "allWeek";
	public static final String JSON_TAG_DIRECTOR = "director";
	public static final String JSON_TAG_PRODUCTION = "production";
	public static final String JSON_TAG_SCREENPLAY = "screenplay";
	public static final String JSON_TAG_STUDIO = "studio";
	public static final String JSON_TAG_DISTRIBUTOR = "distributor";
	public static final String JSON_TAG_COLOR = "color";
	public static final String JSON_TAG_AWARDS = "awards";
	public static final String JSON_TAG_AGE_RATING = "ageRating";
	public static final String JSON_TAG_DURATION = "duration";
	public static final String JSON_TAG_TRAILER = "trailer";
	public static final String JSON_TAG_CITY = "city";
	public static final String JSON_TAG_HOUSE_NUMBER = "houseNumber";
	public static final String JSON_TAG_NEIGHBORHOOD = "neighborhood";
	public static final String JSON_TAG_REGION = "region";
	public static final String JSON_TAG_POSTAL_CODE = "postalCode";
	public static final String JSON_TAG_COUNTRY = "country";
	public static final String JSON_TAG_STATE = "state";
	public static final String JSON_TAG_LATITUDE = "latitude";
	public static final String JSON_TAG_LONGITUDE = "longitude";
	public static final String JSON_TAG_UPDATED = "updated";
	public static final String JSON_TAG_FEATURES = "features";
	public static final String JSON_TAG_CREDIT_CARDS = "creditCards";
	public static final String JSON_TAG_TICKETS = "tickets";
	/**
	 * The pictures constant holds the high-resolution array key, and three parsers read it:
	 * parseEvent, parsePlace and parseLocalFeatures.
	 */
	public static final String JSON_TAG_PICTURES = "picturesHigh";
	public static final String JSON_TAG_ACCEPT_CHECKS = "acceptChecks";
	public static final String JSON_TAG_ACCEPT_RESERVATION = "acceptReservation";
	public static final String JSON_TAG_AIR_CONDITIONING = "airConditioning";
	public static final String JSON_TAG_AVERAGE_PRICE = "averagePrice";
	public static final String JSON_TAG_CAPACITY = "capacity";
	public static final String JSON_TAG_CHEF = "chef";
	public static final String JSON_TAG_CUISINE = "cuisine";
	public static final String JSON_TAG_DELIVERY = "delivery";
	public static final String JSON_TAG_DIAPER_AREA = "diaperChangingArea";
	public static final String JSON_TAG_DISABLED_ACCESS = "disabledAccess";
	public static final String JSON_TAG_DJ_RESIDENT = "djResident";
	public static final String JSON_TAG_OBESE_SEATS = "obeseSeats";
	public static final String JSON_TAG_OUTDOOR_AREA = "outdoorArea";
	public static final String JSON_TAG_PARKING_INFO = "parkingInfo";
	public static final String JSON_TAG_PRICE_TEAR = "priceTier";
	public static final String JSON_TAG_SOMMELIER = "sommelier";
	public static final String JSON_TAG_TICKETS_DELIVERY = "ticketsDelivery";
	public static final String JSON_TAG_WHEELCHAIR_AREA = "wheelchairArea";
	public static final String JSON_TAG_WIFI = "wifi";
	public static final String JSON_TAG_PHONE_TICKET = "phoneTicket";
	public static final String JSON_TAG_FOOD_COURT = "foodCourt";
	public static final String JSON_TAG_SMOKING_AREA = "smokingArea";
	public static final String JSON_TAG_SMOKING_PERMITION = "smokingPermition";
	public static final String JSON_TAG_SCHEDULE = "schedule";
	public static final String JSON_TAG_DATE = "date";
	/**
	 * Album URL key read by parseMovie; getAlbumBeanDetails accepts a URL like this one.
	 */
	public static final String JSON_TAG_ALBUM_URL = "album_url";
	public static final String JSON_TAG_ALBUM = "album";
	public static final String JSON_TAG_PHOTOS = "photos";
	public static final String JSON_TAG_THUMB = "thumb";
	public static final String JSON_TAG_PHOTO = "photo";
	public static final String JSON_TAG_LEGEND = "legend";
	public static final String JSON_TAG_CREDIT = "credit";
	public static final String JSON_TAG_TIME = "time";
	public static final String JSON_TAG_PREMIERE = "premiere";
	public static final String JSON_TAG_DUBBED = "dubbed";
	/**
	 * Key for the 3D flag of a movie session, read in parseRoom.
	 */
	public static final String JSON_TAG_3D = "3D";
	public static final String JSON_TAG_DEBUT = "debut";
	public static final String JSON_TAG_DEBUT_DATE = "debutDate";
	public static final String JSON_TAG_ROOMS = "rooms";
	public static final String JSON_TAG_ROOM_NAME = "roomName";
	public static final String JSON_TAG_MOVIES = "movies";
	public static final String JSON_TAG_ORIGINAL_TITLE = "originalTitle";
	public static final String JSON_TAG_REVIEW = "review";
	public static final String JSON_TAG_POSTER = "poster";
	/**
	 * Preferred poster key; parseMovie falls back to the plain poster key when this one yields an
	 * empty string.
	 */
	public static final String JSON_TAG_POSTER_BIG = "poster260x365";
	public static final String JSON_TAG_STAFF = "staff";
	public static final String JSON_TAG_UPCOMING = "upcoming";
	public static final String JSON_TAG_THEATERS = "theaters";
	public static final String JSON_TAG_RATING = "rating";
	public static final String JSON_TAG_YEAR = "year";
	public static final String JSON_TAG_TOTAL_COMMENTS = "totalComments";
	public static final String JSON_TAG_SCHEDULES = "schedules";
	public static final String JSON_TAG_SESSIONS = "sessions";
	/**
	 * Boolean flag both fetch methods inspect; only a readable true value makes them discard the
	 * response.
	 */
	public static final String JSON_TAG_ERROR = "error";
	/**
	 * Read as a nested object for theater and room movie entries, but as a plain string in
	 * parseMovieTheater.
	 */
	public static final String JSON_TAG_INFO = "info";
	public static final String JSON_TAG_RATING_AVERAGE = "ratingAverage";
	/**
	 * Read with optLong in most parsers, which gives 0 when missing, but with optString in
	 * parseTheater.
	 */
	public static final String JSON_TAG_SUBJECT_ID = "subjectId";

	/** TICKET CONSTANTS **/
	public static final String TICKET_BONUS = "Bônus"; 
	/**
	 * Ticket names compared case-insensitively by getTicketDrawableIdByName; they must match the
	 * service's text, accented characters included.
	 */
	public static final String TICKET_CHEQUE_CARDAPIO = "Cheque Cardápio";
	public static final String TICKET_PLAN_VALE = "Plan Vale Refeição";
	public static final String TICKET_SMART_VR = "Smart VR";
	public static final String TICKET_RESTAURANTE = "Ticket Restaurante";
	public static final String TICKET_RESTAURANTE_ELETRONICO = "Ticket Restaurante Eletrônico";
	public static final String TICKET_SODEXHO = "Sodexho Pass";
	public static final String TICKET_TRANS_CHEQUE = "TransCheque";
	public static final String TICKET_VALE_REFEICAO = "Vale-Refeição";
	public static final String TICKET_VALE_TICKET = "Vale Ticket";
	public static final String TICKET_VR = "VR";
	public static final String TICKET_VISA_VALE = "Visa Vale";
	public static final String TICKET_REFEICAO_VISA_VALE = "Refeição Visa Vale";

	/** CREDIT CARD CONSTANTS **/
	public static final String CC_HIPER_CARD = "HiperCard";
	/**
	 * Credit card names matched case-insensitively by getCreditCardDrawableIdByName, so upper-case
	 * variants of these values also match.
	 */
	public static final String CC_MASTERCARD = "mastercard";
	public static final String CC_VISA = "visa";
	public static final String CC_AMERICAN_EXPRESS = "amex";
	public static final String CC_DINERS = "diners";	

	/** LOG TAG **/
	private static final String LOG_TAG = AttractionDetailsManager.class
			.getSimpleName();

	/** BOLD SYMBOLS CONSTANTS **/
	private static final String START_BOLD = "<b>";
	/**
	 * Bold tags wrap the date header and day labels; together with the "<br/>" breaks they make
	 * the schedule text markup, not plain text.
	 */
	private static final String END_BOLD = "</b>";
	
	/** MISCELLANEOUS CONSTANTS **/
	private static final int NUMBER_OF_WEEKDAYS = 5;

	/* Private constructor to prevent AttractionDetailsManager instantiation */
	private AttractionDetailsManager() {

	}

	/**
	 * Provide easy data retrieval for Attraction Details Item.
	 * 
	 * @param itemId
	 *            --> The id of the item to be detailed.
	 * @param itemType
	 *            --> The type of item to be detailed.
	 * @param currentCity
	 *            --> The current city of the item.
	 * @return JSONObject with item detailed data. null if none found or any
	 *         error occurred.
	 */
	public static JSONObject getAttractionDetailsJsonData(String itemId,
			String itemType, String currentCity) {
		// Builds the item-details request, posts it, and returns the parsed object only when the
		// error flag is not set and the response array is non-empty.
		String requestUrl;
		JSONObject jsonObjectEventListData = null;
		try {
			// Request parameters for the item-details endpoint; every request asks for the
			// "complete" level for the given id, type and city.
			Map<String, String> publicityParameters = new HashMap<String, String>();
			publicityParameters.put("ids", itemId);
			publicityParameters.put("type", itemType);
			publicityParameters.put("city", currentCity);
			publicityParameters.put("level", "complete");
			// Base URL comes from the "item-details" config entry; constructRequestUrl joins it
			// with the parameters and the line below encodes any remaining spaces.
			requestUrl = UtilNetworking.constructRequestUrl(
					UtilsConfig.getConfigURL("item-details"),
					publicityParameters);
			// Encode spaces in the request URL
			requestUrl = requestUrl.replace(" ", "%20");
			// The response body comes back as a single string; the JSON is parsed only when it has
			// at least one character.
			String result = UtilNetworking
					.getJsonDataAsStringViaHttpPost(requestUrl);
			// An empty body leaves the object null, so the method returns null without logging
			// anything.
			if (result.length() > 0) {
				jsonObjectEventListData = new JSONObject(result);
				// optBoolean yields false when "error" is absent, so only a response that
				// explicitly flags an error is rejected.
				boolean error = jsonObjectEventListData.optBoolean(JSON_TAG_ERROR);
				if (error) {
					throw new JSONException("JSON returned with error status");
				} else {
					// getJSONArray throws when "response" is missing or not an array, and the
					// catch below handles that like any other failure.
					JSONArray responseArray = jsonObjectEventListData
							.getJSONArray(JSON_TAG_RESPONSE);
					// Rejecting an empty array here means a successful return always carries at
					// least one response element for the parse methods to read at index 0.
					if (responseArray.length() == 0) {
						throw new JSONException(
								"JSON returned with no response elements.");
					}
				}
			}
		} catch (JSONException e) {
			// Every JSON failure, including the deliberate throws above, collapses to null; the
			// get...BeanDetails callers treat null as no details.
			jsonObjectEventListData = null;
			Log.e(LOG_TAG, "Erro ao obter os detalhes de um item.", e);
		}
		return jsonObjectEventListData;
	}

	/**
	 * Get JSON Data from an URL.
	 * 
	 * @param requestUrl
	 *            --> the URL to request the JSON data from.
	 * @return the parsed JSONObject, or null if none found or any error
	 *         occurred.
	 */
	private static JSONObject getJsonObjectData(String requestUrl) {
		// GET counterpart of the item-details fetch with no response-array check; album downloads
		// use it.
		JSONObject jsonObjectData = null;
		try {
			// Only spaces are encoded here; any other escaping depends on what the caller passed
			// in.
			requestUrl = requestUrl.replace(" ", "%20"); // Encode spaces in the URL
			String result = UtilNetworking
					.getJsonDataAsStringViaHttpGet(requestUrl);
			// A null or empty body leaves jsonObjectData null, so the caller receives null without
			// a log entry.
			if (result != null && result.length() > 0) {
				jsonObjectData = new JSONObject(result);
				// Same error-flag rule as the POST fetch: only an explicit true value triggers the
				// exception below.
				boolean error = jsonObjectData.optBoolean(JSON_TAG_ERROR);
				if (error) {
					throw new JSONException("JSON returned with error status");
				}
			}
		} catch (JSONException e) {
			// Failures are logged at debug level here, while the item-details fetch logs them as
			// errors.
			Log.d(LOG_TAG,
					"Error getting remote config JsonData: " + e.getMessage());
			jsonObjectData = null;
		}

		return jsonObjectData;
	}

	/**
	 * Parses a JSONObject to an AttractionDetailsEventBean.
	 * 
	 * @param jsonObjectData
	 *            -> response object.
	 * @return AttractionDetailsEventBean with the event data. null if there
	 *         is no data for parsing.
	 */
	private static AttractionDetailsEventBean parseEvent(JSONObject jsonObjectData) {
		// The bean is created up front and replaced by null when the input is null or any required
		// JSON is missing.
		AttractionDetailsEventBean eventSuggestionBean = new AttractionDetailsEventBean();
		if (jsonObjectData != null) {
			try {
				JSONArray responseArray = jsonObjectData
						.getJSONArray(JSON_TAG_RESPONSE);
				// Only the first response element is read; any further elements are ignored.
				JSONObject responseObject = responseArray.getJSONObject(0);
				if (responseObject != null) {
					// The id is the only required field: getString throws when it is missing, and
					// the catch then discards the whole bean.
					eventSuggestionBean
							.setId(responseObject.getString(JSON_TAG_ID));
					// optString returns "" for missing keys, so the other text fields hold empty
					// strings rather than null.
					eventSuggestionBean.setTitle(responseObject
							.optString(JSON_TAG_TITLE));
					eventSuggestionBean.setShareUrl(responseObject
							.optString(JSON_TAG_SHARE_URL));
					eventSuggestionBean.setSummary(responseObject
							.optString(JSON_TAG_SUMMARY));
					eventSuggestionBean.setDirector(responseObject
							.optString(JSON_TAG_DIRECTOR));
					eventSuggestionBean.setGenre(responseObject
							.optString(JSON_TAG_GENRE));
					eventSuggestionBean
							.setRank(responseObject.optString(JSON_TAG_RANK));
					// optLong yields 0 when the subject id is absent.
					eventSuggestionBean.setSubjectID(responseObject
							.optLong(JSON_TAG_SUBJECT_ID));
					// Feature values are written into the object returned by the bean's
					// getFeatures; if that returns null they are skipped silently.
					JSONObject featuresObject = responseObject
							.optJSONObject(JSON_TAG_FEATURES);
					if (featuresObject != null) {
						EventFeaturesBean eventFeatures = eventSuggestionBean
								.getFeatures();
						if (eventFeatures != null) {
							eventFeatures.setAgeRating(featuresObject
									.optString(JSON_TAG_AGE_RATING));
							eventFeatures.setAwards(featuresObject
									.optString(JSON_TAG_AWARDS));
							eventFeatures.setDuration(featuresObject
									.optString(JSON_TAG_DURATION));
							eventFeatures.setStars(featuresObject
									.optString(JSON_TAG_STARS));
							eventFeatures.setStaff(featuresObject
									.optString(JSON_TAG_STAFF));
						}
					}
					JSONArray picturesJsonArray = responseObject
							.optJSONArray(JSON_TAG_PICTURES);
					if (picturesJsonArray != null) {
						String picture;
						// A picture is kept only when it is non-empty and URLUtil accepts it as a
						// URL; others are logged and dropped, so the picture count can be lower
						// than the array length.
						for (int i = 0; i < picturesJsonArray.length(); i++) {
							picture = picturesJsonArray.optString(i);
							if (picture != null && picture.length() > 0
									&& URLUtil.isValidUrl(picture)) {
								eventSuggestionBean.addPicture(picture);
							} else {
								Log.w("AttractionDetailsManager",
										"Picture Error on parser: " + picture);
							}
						}
					}
					JSONArray addressesJsonArray = responseObject
							.optJSONArray(JSON_TAG_ADDRESSES);
					if (addressesJsonArray != null) {
						// Each address entry goes through parseLocal; entries that are not objects
						// or lack an id are skipped without failing the event.
						for (int i = 0; i < addressesJsonArray.length(); i++) {
							JSONObject localDataJson = addressesJsonArray
									.optJSONObject(i);
							if (localDataJson != null) {
								AttractionDetailsLocalBean addressLocalBean = parseLocal(localDataJson);
								if (addressLocalBean != null) {
									eventSuggestionBean
											.addLocal(addressLocalBean);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// Reached when "response" is missing, its first element is not an object, or the
				// id is missing.
				Log.d(LOG_TAG, "Event Id not found");
				eventSuggestionBean = null;
			}
		} else {
			eventSuggestionBean = null;
		}
		return eventSuggestionBean;
	}

	/**
	 * Parses a JSONObject to an AttractionDetailsPlaceBean.
	 * 
	 * @param jsonObjectData
	 *            -> response object.
	 * @return AttractionDetailsPlaceBean with the suggestion data. null if there
	 *         is no data for parsing.
	 */
	private static AttractionDetailsPlaceBean parsePlace(
			JSONObject jsonObjectData) {
		// Same structure as parseEvent, but reads name, description and rating and has no features
		// block.
		AttractionDetailsPlaceBean placeSuggestionBean = new AttractionDetailsPlaceBean();
		if (jsonObjectData != null) {
			try {
				JSONArray responseArray = jsonObjectData
						.getJSONArray(JSON_TAG_RESPONSE);
				JSONObject responseObject = responseArray.getJSONObject(0);
				if (responseObject != null) {
					// The id is required here too; a missing id turns the whole result into null
					// through the catch.
					placeSuggestionBean.setId(responseObject.getString(JSON_TAG_ID));
					placeSuggestionBean.setShareUrl(responseObject
							.optString(JSON_TAG_SHARE_URL));
					placeSuggestionBean.setName(responseObject
							.optString(JSON_TAG_NAME));
					placeSuggestionBean.setDescription(responseObject
							.optString(JSON_TAG_DESCRIPTION));
					placeSuggestionBean.setGenre(responseObject
							.optString(JSON_TAG_GENRE));
					placeSuggestionBean.setRating(responseObject
							.optString(JSON_TAG_RATING));
					placeSuggestionBean.setSubjectID(responseObject
							.optLong(JSON_TAG_SUBJECT_ID));
					JSONArray picturesJsonArray = responseObject
							.optJSONArray(JSON_TAG_PICTURES);
					if (picturesJsonArray != null) {
						String picture;
						// Same picture filter as in parseEvent: empty strings and strings URLUtil
						// rejects are dropped with a warning.
						for (int i = 0; i < picturesJsonArray.length(); i++) {
							picture = picturesJsonArray.optString(i);
							if (picture != null && picture.length() > 0
									&& URLUtil.isValidUrl(picture)) {
								placeSuggestionBean.addPicture(picture);
							} else {
								Log.w("AttractionDetailsManager",
										"Picture Error on parser: " + picture);
							}
						}
					}
					JSONArray addressesJsonArray = responseObject
							.optJSONArray(JSON_TAG_ADDRESSES);
					if (addressesJsonArray != null) {
						// Addresses follow the parseEvent rule: a null result from parseLocal is
						// skipped and does not fail the place.
						for (int i = 0; i < addressesJsonArray.length(); i++) {
							JSONObject localDataJson = addressesJsonArray
									.optJSONObject(i);
							if (localDataJson != null) {
								AttractionDetailsLocalBean addressLocalBean = parseLocal(localDataJson);
								if (addressLocalBean != null) {
									placeSuggestionBean
											.addLocal(addressLocalBean);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Place Id not found");
				placeSuggestionBean = null;
			}
		} else {
			placeSuggestionBean = null;
		}
		return placeSuggestionBean;
	}

	/**
	 * Parses a JSONObject to an AttractionDetailsMovieBean.
	 * 
	 * @param jsonObjectData
	 *            -> response object.
	 * @return AttractionDetailsMovieBean with the suggestion data. null if
	 *         there is no data for parsing.
	 */
	private static AttractionDetailsMovieBean parseMovie(
			JSONObject jsonObjectData) {
		// Builds the movie bean with its features, trailer and the theaters showing it; as in the
		// other parsers, only the id is required.
		AttractionDetailsMovieBean movieSuggestionBean = new AttractionDetailsMovieBean();
		if (jsonObjectData != null) {
			try {
				JSONArray responseArray = jsonObjectData
						.getJSONArray(JSON_TAG_RESPONSE);
				JSONObject responseObject = responseArray.getJSONObject(0);
				if (responseObject != null) {
					// Missing id throws and yields null; every other field falls back to the opt
					// defaults.
					movieSuggestionBean.setId(responseObject.getString(JSON_TAG_ID));
					movieSuggestionBean
							.setSubjectId(responseObject.optLong(JSON_TAG_SUBJECT_ID));
					movieSuggestionBean.setTitle(responseObject
							.optString(JSON_TAG_TITLE));
					movieSuggestionBean.setGenre(responseObject
							.optString(JSON_TAG_GENRE));
					movieSuggestionBean.setDirector(responseObject
							.optString(JSON_TAG_DIRECTOR));
					// optBoolean gives false when "upcoming" is absent, so a missing flag reads as
					// not upcoming.
					movieSuggestionBean.setUpcoming(responseObject
							.optBoolean(JSON_TAG_UPCOMING));
					movieSuggestionBean.setDebutDate(responseObject
							.optString(JSON_TAG_DEBUT_DATE));
					movieSuggestionBean.setStars(responseObject
							.optString(JSON_TAG_STARS));
					movieSuggestionBean
							.setRank(responseObject.optString(JSON_TAG_RANK));
					movieSuggestionBean.setShareUrl(responseObject
							.optString(JSON_TAG_SHARE_URL));
					movieSuggestionBean.setSummary(responseObject
							.optString(JSON_TAG_SUMMARY));
					movieSuggestionBean.setReview(responseObject
							.optString(JSON_TAG_REVIEW));
					movieSuggestionBean.setAlbumUrl(responseObject
							.optString(JSON_TAG_ALBUM_URL));
					// Poster is chosen by fallback: the big poster key is read first, and when it
					// yields "" (missing or empty) the plain poster key replaces it.
					movieSuggestionBean.setPosterUrl(responseObject
							.optString(JSON_TAG_POSTER_BIG));
					if (!UtilString.isStringNotEmpty(movieSuggestionBean
							.getPosterUrl()))
						movieSuggestionBean.setPosterUrl(responseObject
								.optString(JSON_TAG_POSTER));
					// Features fill the object returned by getFeatures, and only when both the
					// JSON object and the bean's object exist.
					JSONObject featuresObject = responseObject
							.optJSONObject(JSON_TAG_FEATURES);
					if (featuresObject != null) {
						MovieFeaturesBean movieFeatures = movieSuggestionBean
								.getFeatures();
						if (movieFeatures != null) {
							movieFeatures.setOriginalTitle(featuresObject
									.optString(JSON_TAG_ORIGINAL_TITLE));
							movieFeatures.setCountry(featuresObject
									.optString(JSON_TAG_COUNTRY));
							movieFeatures.setYear(featuresObject
									.optString(JSON_TAG_YEAR));
							movieFeatures.setDuration(featuresObject
									.optString(JSON_TAG_DURATION));
							movieFeatures.setProduction(featuresObject
									.optString(JSON_TAG_PRODUCTION));
							movieFeatures.setScreenPlay(featuresObject
									.optString(JSON_TAG_SCREENPLAY));
							movieFeatures.setStudio(featuresObject
									.optString(JSON_TAG_STUDIO));
							movieFeatures.setDistributor(featuresObject
									.optString(JSON_TAG_DISTRIBUTOR));
							movieFeatures.setColor(featuresObject
									.optString(JSON_TAG_COLOR));
							movieFeatures.setAwards(featuresObject
									.optString(JSON_TAG_AWARDS));
							movieFeatures.setAgeRating(featuresObject
									.optString(JSON_TAG_AGE_RATING));
						}
					}
					// Trailer URL, description and thumbnail fill the bean's trailer object under
					// the same both-must-exist rule.
					JSONObject trailerObject = responseObject
							.optJSONObject(JSON_TAG_TRAILER);
					if (trailerObject != null) {
						MovieTrailerBean movieTrailer = movieSuggestionBean
								.getTrailer();
						if (movieTrailer != null) {
							movieTrailer.setUrl(trailerObject
									.optString(JSON_TAG_URL));
							movieTrailer.setDescription(trailerObject
									.optString(JSON_TAG_DESCRIPTION));
							movieTrailer.setThumb(trailerObject
									.optString(JSON_TAG_THUMB));
						}
					}
					JSONArray theatersJsonArray = responseObject
							.optJSONArray(JSON_TAG_THEATERS);
					// Each theater entry goes through parseTheater, which catches its own
					// JSONException, so one bad theater is dropped without discarding the movie.
					if (theatersJsonArray != null && theatersJsonArray.length() > 0) {
						for (int i = 0; i < theatersJsonArray.length(); i++) {
							TheaterBean theater = parseTheater(theatersJsonArray.optJSONObject(i), movieSuggestionBean);
							if (theater != null) {
								movieSuggestionBean.addTheater(theater);
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Unable to retrieve required movie data.");
				movieSuggestionBean = null;
			}
		} else {
			movieSuggestionBean = null;
		}
		return movieSuggestionBean;
	}
	
	/**
	 * Builds a TheaterBean from an entry that holds an "info" object and a "sessions" object keyed
	 * by date; returns null for a null entry, a missing info object or a missing id.
	 */
	private static TheaterBean parseTheater(JSONObject theaterJsonData, AttractionDetailsMovieBean params) {
		TheaterBean theater = null;
		if (theaterJsonData != null) {
			try {
				theater = new TheaterBean();
				// Identity, rating and address live in "info", while the sessions object sits
				// beside it at the entry's top level.
				JSONObject info = theaterJsonData.optJSONObject(JSON_TAG_INFO);
				if (info != null) {
					// getString makes the theater id required; its absence sends control to the
					// catch, which returns null.
					theater.setId(info.getString(JSON_TAG_ID));
					theater.setSubjectId(info.optString(JSON_TAG_SUBJECT_ID));
					// optDouble yields NaN, not 0, for a missing rating or coordinate, so a
					// theater without a latitude carries NaN.
					theater.setRating(info.optDouble(JSON_TAG_RATING_AVERAGE));
					theater.setComments(info.optInt(JSON_TAG_TOTAL_COMMENTS));
					theater.setName(info.optString(JSON_TAG_NAME));
					theater.setMovies(info.optString(JSON_TAG_MOVIES));
					theater.setStreet(info.optString(JSON_TAG_STREET));
					theater.setHouseNumber(info.optString(JSON_TAG_HOUSE_NUMBER));
					theater.setNeighborhood(info.optString(JSON_TAG_NEIGHBORHOOD));
					theater.setRegion(info.optString(JSON_TAG_REGION));
					theater.setPostalCode(info.optString(JSON_TAG_POSTAL_CODE));
					theater.setLatitude(info.optDouble(JSON_TAG_LATITUDE));
					theater.setLongitude(info.optDouble(JSON_TAG_LONGITUDE));
					theater.setUpdateTime(info.optString(JSON_TAG_UPDATED));
					JSONObject sessionsJson = theaterJsonData.optJSONObject(JSON_TAG_SESSIONS);
					if (sessionsJson != null) {
						// names() lists the keys of the sessions object, and each key is taken as
						// a date; it returns null for an empty object, and JSONObject does not fix
						// the key order.
						JSONArray days = sessionsJson.names();
						if (days != null && days.length() > 0) {
							for (int i = 0; i < days.length(); i++) {
								String date = days.optString(i);
								if (UtilString.isStringNotEmpty(date)) {
									JSONArray sessionJsonArray = sessionsJson.optJSONArray(date);
									if (sessionJsonArray != null && sessionJsonArray.length() > 0) {
										// Times go into a HashSet, so duplicates for one date
										// collapse and order is lost; ["20:00","18:00","20:00"]
										// yields a two-element set.
										Set<String> listSessionTime = new HashSet<String>();
										for (int j = 0; j < sessionJsonArray.length(); j++) {
											String sessionTime = sessionJsonArray.optString(j);
											listSessionTime.add(sessionTime);
										}
										// Only dates whose arrays are non-empty reach the theater;
										// dates with empty arrays are left out.
										theater.addSession(date, listSessionTime);
									}
								}
							}
						}
					}
				} else {
					theater = null;
				}
			} catch (JSONException e) {
				theater = null;
			}
		}
		return theater;
	}

	/**
	 * Parses a JSONObject to an AttractionDetailsMovieTheaterBean.
	 * 
	 * @param jsonObjectData
	 *            -> response object.
	 * @return AttractionDetailsMovieTheaterBean with the suggestion data. null if
	 *         there is no data for parsing.
	 */
	private static AttractionDetailsMovieTheaterBean parseMovieTheater(JSONObject jsonObjectData) {
		// Builds a theater's own details page: the required id, contact fields, an optional
		// address and the rooms with their movies and sessions.
		AttractionDetailsMovieTheaterBean movieTheaterSuggestionBean = new AttractionDetailsMovieTheaterBean();
		if (jsonObjectData != null) {
			try {
				JSONArray responseArray = jsonObjectData.getJSONArray(JSON_TAG_RESPONSE);
				JSONObject responseObject = responseArray.getJSONObject(0);
				if (responseObject != null) {
					movieTheaterSuggestionBean.setId(responseObject.getString(JSON_TAG_ID));
					movieTheaterSuggestionBean.setName(responseObject.optString(JSON_TAG_NAME));
					movieTheaterSuggestionBean.setShareUrl(responseObject.optString(JSON_TAG_SHARE_URL));
					movieTheaterSuggestionBean.setUrlSite(responseObject.optString(JSON_TAG_URL_SITE));					
					movieTheaterSuggestionBean.setTelephone(responseObject.optString(JSON_TAG_TEL));
					// Here "info" is read as text; if the service sends an object under this key,
					// optString returns its JSON text.
					movieTheaterSuggestionBean.setInfo(responseObject.optString(JSON_TAG_INFO));					
					JSONObject addressJsonObject = responseObject.optJSONObject(JSON_TAG_ADDRESS);
					if (addressJsonObject != null) {
						// The address is parsed only when present; otherwise the bean's address
						// stays at its default.
						movieTheaterSuggestionBean.setAddress(parseAddress(addressJsonObject));
					}
					JSONArray roomsJsonArray = responseObject.optJSONArray(JSON_TAG_ROOMS);
					if (roomsJsonArray != null && roomsJsonArray.length() > 0) {
						for (int i = 0; i < roomsJsonArray.length(); i++) {
							// Each room object goes through parseRoom; non-object entries give
							// null and are skipped.
							RoomBean room = parseRoom(roomsJsonArray.optJSONObject(i), movieTheaterSuggestionBean);
							if (room != null) {
								movieTheaterSuggestionBean.addRoom(room);
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Unable to retrieve required movie data.");
				movieTheaterSuggestionBean = null;
			}
		} else {
			movieTheaterSuggestionBean = null;
		}
		return movieTheaterSuggestionBean;
	}

	
	/**
	 * Parses a room with its movies and their sessions.
	 * 
	 * @param roomJsonData
	 *            -> Json Object with the room data.
	 * @param movieTheater
	 *            -> the movie theater the room belongs to.
	 * @return a filled RoomBean, or null if there is no data for parsing.
	 */
	private static RoomBean parseRoom(JSONObject roomJsonData, AttractionDetailsMovieTheaterBean movieTheater) {
		// Never throws: it returns null only for a null input, and a room without a name gets ""
		// from optString.
		RoomBean room = null;
		if (roomJsonData != null) {
			room = new RoomBean();
			room.setName(roomJsonData.optString(JSON_TAG_ROOM_NAME));
			JSONArray movieJsonArray = roomJsonData.optJSONArray(JSON_TAG_MOVIES);
			if (movieJsonArray != null && movieJsonArray.length() > 0) {
				for (int i = 0; i < movieJsonArray.length(); i++) {
					JSONObject movieJsonData = movieJsonArray.optJSONObject(i);
					if (movieJsonData != null) {
						// A movie is created for every object entry, even without an "info"
						// object, in which case its fields stay at the bean's defaults.
						MovieBean movie = new MovieBean();
						JSONObject movieInfoJson = movieJsonData.optJSONObject(JSON_TAG_INFO);
						if (movieInfoJson != null) {
							movie.setId(movieInfoJson.optString(JSON_TAG_ID));
							movie.setUpdateTime(movieInfoJson.optString(JSON_TAG_UPDATED));
							movie.setTitle(movieInfoJson.optString(JSON_TAG_TITLE));
							movie.setDirector(movieInfoJson.optString(JSON_TAG_DIRECTOR));
							movie.setGenre(movieInfoJson.optString(JSON_TAG_GENRE));
							movie.setStars(movieInfoJson.optString(JSON_TAG_STARS));
						}
						JSONObject sessionsInfoJson = movieJsonData.optJSONObject(JSON_TAG_SESSIONS);
						if (sessionsInfoJson != null) {
							// Sessions are keyed by date; each date maps to an array of objects
							// carrying the flags and time of one showing.
							JSONArray days = sessionsInfoJson.names();
							if (days != null && days.length() > 0) {
								for (int j = 0; j < days.length(); j++) {
									String date = days.optString(j);
									if (UtilString.isStringNotEmpty(date)) {
										JSONArray sessionTimesJsonArray = sessionsInfoJson.optJSONArray(date);
										if (sessionTimesJsonArray != null && sessionTimesJsonArray.length() > 0) {
											// A list, not a set, so session order and duplicates
											// are kept, unlike the time sets in parseTheater.
											List<MovieSessionBean> listSessionDetails = new ArrayList<MovieSessionBean>();
											for (int z = 0; z < sessionTimesJsonArray.length(); z++) {
												JSONObject sessionDetailsJson = sessionTimesJsonArray.optJSONObject(z);
												if (sessionDetailsJson != null) {
													MovieSessionBean session = new MovieSessionBean();
													session.setDebut(sessionDetailsJson.optBoolean(JSON_TAG_DEBUT));
													session.setIs3d(sessionDetailsJson.optBoolean(JSON_TAG_3D));
													session.setIsDubbed(sessionDetailsJson.optBoolean(JSON_TAG_DUBBED));
													session.setTime(sessionDetailsJson.optString(JSON_TAG_TIME));
													session.setPremiere(sessionDetailsJson.optBoolean(JSON_TAG_PREMIERE));
													listSessionDetails.add(session);
												}
											}
											// Only dates with at least one object-valued session
											// are added; a date whose entries are all non-objects
											// is skipped.
											if (listSessionDetails.size() > 0) {
												movie.addSession(date, listSessionDetails);
											}
										}
									}
								}
							}
						}
						// Every object entry adds a movie to the room, whether or not any sessions
						// were found for it.
						room.addMovie(movie);
					}
				}
			}
		}
		return room;
	}
	
	/**
	 * Parses the address details for an Event or Place.
	 * 
	 * @param addressJsonData
	 *            -> Json Object that contains the address data.
	 * @return an AttractionDetailsAddressBean with the parsed data.
	 */
	public static AttractionDetailsAddressBean parseAddress(JSONObject addressJsonData) {
		// Always returns a bean, never null; a null input leaves every field at the bean's
		// defaults.
		AttractionDetailsAddressBean addressBean = new AttractionDetailsAddressBean();
		if (addressJsonData != null) {
			addressBean.setSubjectId(addressJsonData.optLong(JSON_TAG_SUBJECT_ID));
			addressBean.setCity(addressJsonData.optString(JSON_TAG_CITY));
			addressBean.setHouseNumber(addressJsonData.optString(JSON_TAG_HOUSE_NUMBER));
			// optDouble gives NaN for a missing coordinate or rating, while optLong and optInt
			// give 0 for a missing subject id or comment count.
			addressBean.setLatitude(addressJsonData.optDouble(JSON_TAG_LATITUDE));
			addressBean.setLongitude(addressJsonData.optDouble(JSON_TAG_LONGITUDE));
			addressBean.setNeighborhood(addressJsonData.optString(JSON_TAG_NEIGHBORHOOD));
			addressBean.setPostalCode(addressJsonData.optString(JSON_TAG_POSTAL_CODE));
			addressBean.setRegion(addressJsonData.optString(JSON_TAG_REGION));
			addressBean.setState(addressJsonData.optString(JSON_TAG_STATE));
			addressBean.setStreet(addressJsonData.optString(JSON_TAG_STREET));
			addressBean.setTotalComments(addressJsonData.optInt(JSON_TAG_TOTAL_COMMENTS));
			addressBean.setAverageRating(addressJsonData.optDouble(JSON_TAG_RATING_AVERAGE));
		}
		return addressBean;
	}

	/**
	 * Parses the features details for an Event or Place.
	 * 
	 * @param localFeaturesJsonData
	 *            -> Json Object that contains the features data.
	 * @return an AttractionDetailsLocalFeaturesBean with the parsed data.
	 */
	public static AttractionDetailsLocalFeaturesBean parseLocalFeatures(
			JSONObject localFeaturesJsonData) {
		// Always returns a non-null bean; a null input yields one with no cards, tickets, pictures
		// or flags set.
		AttractionDetailsLocalFeaturesBean featuresBean = new AttractionDetailsLocalFeaturesBean();
		if (localFeaturesJsonData != null) {

			// Card names are added in array order, skipping empty strings; duplicates are not
			// filtered here.
			JSONArray creditCardsJson = localFeaturesJsonData
					.optJSONArray(JSON_TAG_CREDIT_CARDS);
			if (creditCardsJson != null) {
				for (int i = 0; i < creditCardsJson.length(); i++) {
					String creditCard = creditCardsJson.optString(i);
					if (creditCard != null && creditCard.length() > 0) {
						featuresBean.addCreditCard(creditCard);
					}
				}
			}

			// Ticket names follow the same rule as cards, and getTicketDrawableIdByName later maps
			// each to an icon.
			JSONArray ticketsJson = localFeaturesJsonData
					.optJSONArray(JSON_TAG_TICKETS);
			if (ticketsJson != null) {
				for (int i = 0; i < ticketsJson.length(); i++) {
					String ticket = ticketsJson.optString(i);
					if (ticket != null && ticket.length() > 0) {
						featuresBean.addTicket(ticket);
					}
				}
			}

			JSONArray picturesJsonArray = localFeaturesJsonData
					.optJSONArray(JSON_TAG_PICTURES);
			// Pictures use the same URL filter as the event and place parsers.
			if (picturesJsonArray != null) {
				String picture;
				for (int i = 0; i < picturesJsonArray.length(); i++) {
					picture = picturesJsonArray.optString(i);
					if (picture != null && picture.length() > 0
							&& URLUtil.isValidUrl(picture)) {
						featuresBean.addPicture(picture);
					} else {
						Log.w("AttractionDetailsManager",
								"Picture Error on parser: " + picture);
					}
				}
			}

			// Boolean features are three-state: isNull is true for a missing key or JSON null,
			// giving null (unknown); otherwise optBoolean supplies the value, so "acceptChecks":
			// true stores TRUE and an absent key stores null.
			if (localFeaturesJsonData.isNull(JSON_TAG_ACCEPT_CHECKS)) {
				featuresBean.setAcceptChecks(null);
			} else {
				featuresBean.setAcceptChecks(localFeaturesJsonData
						.optBoolean(JSON_TAG_ACCEPT_CHECKS));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_ACCEPT_RESERVATION)) {
				featuresBean.setAcceptReservation(null);
			} else {
				featuresBean.setAcceptReservation(localFeaturesJsonData
						.optBoolean(JSON_TAG_ACCEPT_RESERVATION));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_AIR_CONDITIONING)) {
				featuresBean.setAirConditioning(null);
			} else {
				featuresBean.setAirConditioning(localFeaturesJsonData
						.optBoolean(JSON_TAG_AIR_CONDITIONING));
			}

			// Text features use optString, so missing values become "" rather than null;
			// getOtherInfoText tests them with isStringNotEmpty.
			featuresBean.setAveragePrice(localFeaturesJsonData
					.optString(JSON_TAG_AVERAGE_PRICE));
			featuresBean.setCapacity(localFeaturesJsonData
					.optString(JSON_TAG_CAPACITY));
			featuresBean.setChef(localFeaturesJsonData
					.optString(JSON_TAG_CHEF));
			featuresBean.setCuisine(localFeaturesJsonData
					.optString(JSON_TAG_CUISINE));

			if (localFeaturesJsonData.isNull(JSON_TAG_DELIVERY)) {
				featuresBean.setDelivery(null);
			} else {
				featuresBean.setDelivery(localFeaturesJsonData
						.optBoolean(JSON_TAG_DELIVERY));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_DIAPER_AREA)) {
				featuresBean.setDiaperChangingArea(null);
			} else {
				featuresBean.setDiaperChangingArea(localFeaturesJsonData
						.optBoolean(JSON_TAG_DIAPER_AREA));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_DISABLED_ACCESS)) {
				featuresBean.setDisabledAccess(null);
			} else {
				featuresBean.setDisabledAccess(localFeaturesJsonData
						.optBoolean(JSON_TAG_DISABLED_ACCESS));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_DJ_RESIDENT)) {
				featuresBean.setDJResident(null);
			} else {
				featuresBean.setDJResident(localFeaturesJsonData
						.optBoolean(JSON_TAG_DJ_RESIDENT));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_OBESE_SEATS)) {
				featuresBean.setObeseSeats(null);
			} else {
				featuresBean.setObeseSeats(localFeaturesJsonData
						.optBoolean(JSON_TAG_OBESE_SEATS));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_OUTDOOR_AREA)) {
				featuresBean.setOutdoorArea(null);
			} else {
				featuresBean.setOutdoorArea(localFeaturesJsonData
						.optBoolean(JSON_TAG_OUTDOOR_AREA));
			}
			if (localFeaturesJsonData.isNull(JSON_TAG_OUTDOOR_AREA)) {
				featuresBean.setOutdoorArea(null);
			} else {
				featuresBean.setOutdoorArea(localFeaturesJsonData
						.optBoolean(JSON_TAG_OUTDOOR_AREA));
			}
			// Parking info is free text shown as-is by getOtherInfoText.
			featuresBean.setParkingInfo(localFeaturesJsonData
					.optString(JSON_TAG_PARKING_INFO));

			featuresBean.setPriceTier(localFeaturesJsonData
					.optString(JSON_TAG_PRICE_TEAR));
			featuresBean.setSommelier(localFeaturesJsonData
					.optString(JSON_TAG_SOMMELIER));

			if (localFeaturesJsonData.isNull(JSON_TAG_TICKETS_DELIVERY)) {
				featuresBean.setTicketsDelivery(null);
			} else {
				featuresBean.setTicketsDelivery(localFeaturesJsonData
						.optBoolean(JSON_TAG_TICKETS_DELIVERY));
			}
			// The site URL is read from the features object with optString, giving "" when absent.
			featuresBean
					.setUrlSite(localFeaturesJsonData.optString(JSON_TAG_URL_SITE));
			// The wheelchair flag follows the same null-means-unknown rule as the other booleans.
			if (localFeaturesJsonData.isNull(JSON_TAG_WHEELCHAIR_AREA)) {
				featuresBean.setWhellchairArea(null);
			} else {
				featuresBean.setWhellchairArea(localFeaturesJsonData
						.optBoolean(JSON_TAG_WHEELCHAIR_AREA));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_WIFI)) {
				featuresBean.setWifi(null);
			} else {
				featuresBean.setWifi(localFeaturesJsonData
						.optBoolean(JSON_TAG_WIFI));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_PHONE_TICKET)) {
				featuresBean.setPhoneTicket(null);
			} else {
				featuresBean.setPhoneTicket(localFeaturesJsonData
						.optBoolean(JSON_TAG_PHONE_TICKET));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_FOOD_COURT)) {
				featuresBean.setFoodCourt(null);
			} else {
				featuresBean.setFoodCourt(localFeaturesJsonData
						.optBoolean(JSON_TAG_FOOD_COURT));
			}

			if (localFeaturesJsonData.isNull(JSON_TAG_SMOKING_AREA)) {
				featuresBean.setSmokingArea(null);
			} else {
				featuresBean.setSmokingArea(localFeaturesJsonData
						.optBoolean(JSON_TAG_SMOKING_AREA));
			}

			// The last three-state flag; getOtherInfoText shows it in both its true and false
			// forms.
			if (localFeaturesJsonData.isNull(JSON_TAG_SMOKING_PERMITION)) {
				featuresBean.setSmokingPermition(null);
			} else {
				featuresBean.setSmokingPermition(localFeaturesJsonData
						.optBoolean(JSON_TAG_SMOKING_PERMITION));
			}
		}
		return featuresBean;
	}

	/**
	 * Parses local details from an Event or Place.
	 * 
	 * @param localDataJson
	 *            -> Json Object that has the local detail data.
	 * @return an AttractionDetailsLocalBean with the parsed data, or null if
	 *         the id is missing.
	 */
	public static AttractionDetailsLocalBean parseLocal(JSONObject localDataJson) {
		// Returns null only when the id is missing; a null input returns an empty bean, not null.
		AttractionDetailsLocalBean localBean = new AttractionDetailsLocalBean();
		if (localDataJson != null) {
			try {
				localBean.setId(localDataJson.getString(JSON_TAG_ID));
				localBean.setName(localDataJson.optString(JSON_TAG_NAME));
				localBean.setTelephone(localDataJson.optString(JSON_TAG_TEL));
				JSONObject addressJsonObject = localDataJson.optJSONObject(JSON_TAG_ADDRESS);
				if (addressJsonObject != null) {
					// Address and features are parsed only when their objects exist, so the bean
					// keeps its defaults otherwise.
					localBean.setAddress(parseAddress(addressJsonObject));
				}
				JSONObject featuresJson = localDataJson.optJSONObject(JSON_TAG_FEATURES);
				if (featuresJson != null) {
					localBean.setFeatures(parseLocalFeatures(featuresJson));
				}
				JSONArray schedulesJson = localDataJson
						.optJSONArray(JSON_TAG_SCHEDULES);
				// Schedules are added in array order; non-object entries are skipped before
				// parseSchedule is called.
				if (schedulesJson != null) {
					for (int i = 0; i < schedulesJson.length(); i++) {
						JSONObject scheduleJson = schedulesJson.optJSONObject(i);
						if (scheduleJson != null) {
							localBean.addSchedule(parseSchedule(scheduleJson));
						}
					}
				}
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Local data not found");
				localBean = null;
			}
		}
		return localBean;
	}

	/**
	 * Parses schedule data from an Event or Place.
	 * 
	 * @param scheduleJsonData
	 *            -> Json Object that has the schedule.
	 * @return an AttractionDetailsScheduleBean with the parsed data, or null
	 *         if the inner schedule is missing.
	 */
	public static AttractionDetailsScheduleBean parseSchedule(
			JSONObject scheduleJsonData) {
		// Each entry holds a "schedule" object with per-day hour strings and a sibling "date"
		// string; a missing inner object yields null through the catch.
		AttractionDetailsScheduleBean scheduleBean = new AttractionDetailsScheduleBean();
		if (scheduleJsonData != null) {
			try {
				JSONObject scheduleJsonObject = scheduleJsonData
						.getJSONObject(JSON_TAG_SCHEDULE);
				// Every day field is filled with optString, so days without hours hold "" rather
				// than null, which scheduleBeanToString relies on when comparing days.
				scheduleBean.setAllWeek(scheduleJsonObject
						.optString(JSON_TAG_ALLWEEK));
				scheduleBean.setFriday(scheduleJsonObject
						.optString(JSON_TAG_FRIDAY));
				scheduleBean.setMonday(scheduleJsonObject
						.optString(JSON_TAG_MONDAY));
				scheduleBean.setSaturday(scheduleJsonObject
						.optString(JSON_TAG_SATURDAY));
				scheduleBean.setSunday(scheduleJsonObject
						.optString(JSON_TAG_SUNDAY));
				scheduleBean.setThursday(scheduleJsonObject
						.optString(JSON_TAG_THURSDAY));
				scheduleBean.setTuesday(scheduleJsonObject
						.optString(JSON_TAG_TUESDAY));
				scheduleBean.setWednesday(scheduleJsonObject
						.optString(JSON_TAG_WEDNESDAY));
				scheduleBean.setWeekdays(scheduleJsonObject
						.optString(JSON_TAG_WEEKDAYS));
				scheduleBean.setWeekend(scheduleJsonObject
						.optString(JSON_TAG_WEEKEND));
				// The date is read from the outer entry, not the inner schedule object.
				scheduleBean.setDate(scheduleJsonData.optString(JSON_TAG_DATE));
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Schedule data not found");
				scheduleBean = null;
			}
		}
		return scheduleBean;

	}

	/**
	 * Parses a JsonObject to a AlbumBean. Must be an Album Json Object.
	 * 
	 * @param albumJsonData
	 *            -> JsonObject with album data.
	 * @return a filled AlbumBean
	 * 
	 */
	public static AttractionDetailsAlbumBean parseAlbum(JSONObject albumJsonData) {
		// Reads only the first album in the "album" array and turns each photo object into an
		// ImageBean positioned by its array index.
		AttractionDetailsAlbumBean albumBean = new AttractionDetailsAlbumBean();
		if (albumJsonData != null) {
			try {
				JSONArray albumJsonObject = albumJsonData
						.getJSONArray(JSON_TAG_ALBUM);
				if (albumJsonObject != null) {
					// An empty album array makes get(0) throw a JSONException, which the catch
					// turns into a null result.
					JSONObject firstAlbum = (JSONObject) albumJsonObject.get(0);
					JSONArray photoArray = firstAlbum.getJSONArray(JSON_TAG_PHOTOS);
					if (photoArray != null) {
						ImageBean imageBean;
						for (int i = 0; i < photoArray.length(); i++) {
							JSONObject photoJsonObject = photoArray
									.optJSONObject(i);
							if (photoJsonObject != null) {
								// A photo without an id gets "" from optString and is still added.
								String id = photoJsonObject
										.optString(JSON_TAG_ID);
								// The raw array index is the position, so skipped non-object
								// entries leave gaps; photos [obj, null, obj] get positions 0 and
								// 2.
								imageBean = new ImageBean(id, i);
								imageBean.setLegend(photoJsonObject
										.optString(JSON_TAG_LEGEND));
								imageBean.setCredit(photoJsonObject
										.optString(JSON_TAG_CREDIT));
								imageBean.setPhotoUrl(photoJsonObject
										.optString(JSON_TAG_PHOTO));
								imageBean.setThumbUrl(photoJsonObject
										.optString(JSON_TAG_THUMB));
								albumBean.addPhoto(imageBean);
							}
						}
					}
				}
			} catch (JSONException e) {
				Log.d(LOG_TAG, "Album data not found");
				albumBean = null;
			}
		}
		return albumBean;
	}

	/**
	 * Retrieves the proper drawable id for the given credit card name. To be
	 * used to retrieve the right image for the credit card icon.
	 * 
	 * @param ccName
	 *            --> the name of the credit card.
	 * @return the drawable id for the specified resource.
	 */
	public static int getCreditCardDrawableIdByName(String ccName) {
		// -1 is returned for unknown names, and -1 is not a drawable id a view can load.
		int id = -1;
		// Comparison ignores case, so "AMEX" matches the amex constant.
		if (ccName.equalsIgnoreCase(CC_AMERICAN_EXPRESS)) {
			id = R.drawable.bank_american_express; // amex
		} else if (ccName.equalsIgnoreCase(CC_DINERS)) {
			id = R.drawable.bank_diners_club; // diners
		} else if (ccName.equalsIgnoreCase(CC_MASTERCARD)) {
			id = R.drawable.bank_mastercard; // mastercard
		} else if (ccName.equalsIgnoreCase(CC_VISA)) {
			id = R.drawable.bank_visa; // visa
		} else if (ccName.equalsIgnoreCase(CC_HIPER_CARD)) {
			id = R.drawable.bank_hipercard; // hipercard
		}
		return id;
	}

	/**
	 * Retrieves the proper drawable id for the given ticket name. To be used to
	 * retrieve the right image for the ticket icon.
	 * 
	 * @param ticketName
	 *            --> the name of the ticket.
	 * @return the drawable id for the specified resource.
	 */
	public static int getTicketDrawableIdByName(String ticketName) {
		// Same -1 convention as the credit card lookup for names that match no constant.
		int id = -1;
		if (ticketName.equalsIgnoreCase(TICKET_VISA_VALE)) {
			id = R.drawable.logo_visa_vale; // "Visa Vale"
		} else if (ticketName.equalsIgnoreCase(TICKET_VR)) {
			id = R.drawable.logo_vale_refeicao; // "VR"
		} else if (ticketName.equalsIgnoreCase(TICKET_SODEXHO)) {
			id = R.drawable.logo_sodexho_pass; // "Sodexho Pass"
		} else if (ticketName.equalsIgnoreCase(TICKET_SMART_VR)) {
			id = R.drawable.logo_smart_vr; // "Smart VR"
		} else if (ticketName.equalsIgnoreCase(TICKET_VALE_REFEICAO)) {
			id = R.drawable.logo_vale_refeicao; // "Vale-Refeição"
		} else if (ticketName.equalsIgnoreCase(TICKET_RESTAURANTE)) {
			id = R.drawable.logo_ticket_restaurante; // "Ticket Restaurante"
		} else if (ticketName.equalsIgnoreCase(TICKET_RESTAURANTE_ELETRONICO)) {
			id = R.drawable.logo_ticket_eletronico; // "Ticket Restaurante
													// Eletrônico"
		} else if (ticketName.equalsIgnoreCase(TICKET_BONUS)) {
			id = R.drawable.logo_bonus; // "Bônus"
		} else if (ticketName.equalsIgnoreCase(TICKET_CHEQUE_CARDAPIO)) {
			id = R.drawable.logo_cheque_cardapio;// "Cheque Cardápio"
		} else if (ticketName.equalsIgnoreCase(TICKET_PLAN_VALE)) {
			id = R.drawable.logo_planvale; // "Plan Vale Refeição"
		} else if (ticketName.equalsIgnoreCase(TICKET_TRANS_CHEQUE)) {
			id = R.drawable.logo_trans_cheque; // "TransCheque"
		} else if (ticketName.equalsIgnoreCase(TICKET_VALE_TICKET)) {
			id = R.drawable.logo_ticket_vale; // "Vale Ticket"
		} else if (ticketName.equalsIgnoreCase(TICKET_REFEICAO_VISA_VALE)) {
			id = R.drawable.logo_refeicao_visa_vale; // "Refeição Visa Vale"
		}
		return id;
	}

	/**
	 * Builds the info String that compose all the other useful information
	 * about the local like phone ticket, smoking permission etc...
	 * 
	 * @param localFeatures
	 *            --> the bean that contains the parsed data for the local
	 *            features.
	 * @param res
	 *            --> the Resources object of the activity.
	 * @return the formated other info string.
	 */
	public static String getOtherInfoText(
			AttractionDetailsLocalFeaturesBean localFeatures, Resources res) {
		// Builds one line per known feature, each starting with "- ", in the fixed order below,
		// separated by UtilString.NEW_LINE.
		StringBuilder sBuilder = new StringBuilder();

		String simbol = "- ";

		// Capacity and parking are free text copied verbatim when non-empty.
		if (UtilString.isStringNotEmpty(localFeatures.getCapacity()))
			sBuilder.append(simbol + localFeatures.getCapacity()
					+ UtilString.NEW_LINE);

		if (UtilString.isStringNotEmpty(localFeatures.getParkingInfo()))
			sBuilder.append(simbol + localFeatures.getParkingInfo()
					+ UtilString.NEW_LINE);

		// The accept-checks line is added only when the flag is explicitly false; null (unknown)
		// and true add nothing.
		if (localFeatures.isAcceptChecks() != null
				&& !localFeatures.isAcceptChecks()) // 0 = false
			sBuilder.append(simbol + res.getString(R.string.features_accept_checks) + UtilString.NEW_LINE);

		// For most flags only TRUE adds a line; false and null (unknown) are both left out.
		if (localFeatures.isDelivery() != null && localFeatures.isDelivery()) // 1
																				// =
																				// true
			sBuilder.append(simbol + res.getString(R.string.features_delivery) + UtilString.NEW_LINE);

		if (localFeatures.isAirConditioning() != null
				&& localFeatures.isAirConditioning()) // 1 = true
			sBuilder.append(simbol
					+ res.getString(R.string.features_air_conditioning) + UtilString.NEW_LINE);

		if (localFeatures.isOutdoorArea() != null
				&& localFeatures.isOutdoorArea()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_outdoor_area) + UtilString.NEW_LINE);

		if (localFeatures.isDJResident() != null
				&& localFeatures.isDJResident()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_dj_resident) + UtilString.NEW_LINE);

		if (localFeatures.isDiaperChangingArea() != null
				&& localFeatures.isDiaperChangingArea()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_diaper_area) + UtilString.NEW_LINE);

		if (localFeatures.isObeseSeats() != null
				&& localFeatures.isObeseSeats()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_obese_seat) + UtilString.NEW_LINE);

		if (localFeatures.isDisabledAccess() != null
				&& localFeatures.isDisabledAccess()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_disabled_access) + UtilString.NEW_LINE);

		if (localFeatures.isWifi() != null && localFeatures.isWifi()) // 1 =
																		// true
			sBuilder.append(simbol + res.getString(R.string.features_wifi) + UtilString.NEW_LINE);

		if (localFeatures.isWhellchairArea() != null
				&& localFeatures.isWhellchairArea()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_wheelchair_area) + UtilString.NEW_LINE);

		// Reservations, food court and both smoking flags are shown either way: true picks the
		// positive string, false the "_not" string, and null adds no line.
		if (localFeatures.isAcceptReservation() != null) {
			if (localFeatures.isAcceptReservation()) { // 1 = true
				sBuilder.append(simbol
						+ res.getString(R.string.features_accept_reservations) + UtilString.NEW_LINE);
			} else {
				sBuilder.append(simbol
						+ res.getString(R.string.features_accept_reservations_not) + UtilString.NEW_LINE);
			}
		}

		if (localFeatures.isPhoneTicket() != null
				&& localFeatures.isPhoneTicket()) // 1 = true
			sBuilder.append(simbol + res.getString(R.string.features_phone_ticket) + UtilString.NEW_LINE);

		if (localFeatures.isFoodCourt() != null) {
			if (localFeatures.isFoodCourt()) // 1 = true
				sBuilder.append(simbol + res.getString(R.string.features_food_court) + UtilString.NEW_LINE);
			else
				sBuilder.append(simbol + res.getString(R.string.features_food_court_not)
						+ UtilString.NEW_LINE);
		}

		if (localFeatures.isSmokingArea() != null) {
			if (localFeatures.isSmokingArea()) // 1 = true
				sBuilder.append(simbol + res.getString(R.string.features_smoking_area) + UtilString.NEW_LINE);
			else
				sBuilder.append(simbol + res.getString(R.string.features_smoking_area_not) + UtilString.NEW_LINE);
		}

		if (localFeatures.isSmokingPermition() != null) {
			if (localFeatures.isSmokingPermition()) // 1 = true
				sBuilder.append(simbol
						+ res.getString(R.string.features_smoking_permition)
						+ UtilString.NEW_LINE);
			else
				sBuilder.append(simbol
						+ res.getString(R.string.features_smoking_permition_not)
						+ UtilString.NEW_LINE);
		}

		// Drop the trailing line break
		if (sBuilder.toString().endsWith(UtilString.NEW_LINE)) {
			// Because endsWith held, lastIndexOf finds exactly the trailing separator; "- A<sep>-
			// B<sep>" becomes "- A<sep>- B", and an empty builder is left unchanged.
			int pos = sBuilder.lastIndexOf(UtilString.NEW_LINE);
			sBuilder.replace(pos, pos + UtilString.NEW_LINE.length(), UtilString.STR_EMPTY);
		}

		return sBuilder.toString();
	}

	/**
	 * Provides a formated string representation of the schedule bean. Used when
	 * showing details.
	 * 
	 * @param context
	 *            --> the base context.
	 * @param scheduleBean
	 *            --> the schedule bean.
	 * @return a formated representation of the schedule bean.
	 */
	public static String scheduleBeanToString(Context context,
			AttractionDetailsScheduleBean scheduleBean) {
		// Returns "" when either argument is null; otherwise the text is the date header, then the
		// weekday runs, the weekend days, and the combined lines.
		StringBuilder scheduleStr = new StringBuilder();
		if (context != null && scheduleBean != null) {
			// The date header comes first; parseDate gives "" when the bean has no date.
			scheduleStr.append(parseDate(context, scheduleBean.getDate()));
			// Rows pair each Monday-to-Friday label with that day's hours in calendar order, which
			// the grouping loop below depends on.
			String[][] weekdays = new String[][] { { context.getString(R.string.day_monday), scheduleBean.getMonday() },
					{ context.getString(R.string.day_tuesday), scheduleBean.getTuesday() }, 
					{ context.getString(R.string.day_wednesday), scheduleBean.getWednesday() }, 
					{ context.getString(R.string.day_thursday), scheduleBean.getThursday() }, 
					{ context.getString(R.string.day_friday), scheduleBean.getFriday() } };
			int i, j;
			// Group consecutive weekdays that share the same office hours
			for (i = 0; i < NUMBER_OF_WEEKDAYS; i++) {
				// j moves forward while the next day has the same hours, stopping at Friday; with
				// Mon-Wed "10:00_18:00", Thu "" and Fri "10:00_18:00" the runs are Mon-Wed, then
				// Thu (printed as nothing because its hours are empty), then Fri.
				for (j = i; j < (NUMBER_OF_WEEKDAYS - 1); ++j) {
					// equals is called on each day's value, which parseSchedule fills with
					// optString, so the values are "" rather than null.
					if (!weekdays[j][1].equals(weekdays[j + 1][1])) {
						break;
					}
				}
				if (i == j) {
					scheduleStr.append(parseDay(context, weekdays[i][0], weekdays[i][1]));
				} else {
					scheduleStr.append(parseDay(context, weekdays[i][0], weekdays[j][0], weekdays[i][1]));
					// Setting i to the run's last day lets the loop's i++ resume at the first day
					// after the run.
					i = j;
				}
			}
			// Equal Saturday and Sunday hours, including both empty, produce one combined line;
			// parseDay then prints nothing when the hours are empty.
			if (scheduleBean.getSaturday().equals(scheduleBean.getSunday()))
				scheduleStr.append(parseDay(context, context.getString(R.string.day_saturday_sunday), scheduleBean.getSaturday()));
			else {
				scheduleStr.append(parseDay(context, context.getString(R.string.day_saturday), scheduleBean.getSaturday()));
				scheduleStr.append(parseDay(context, context.getString(R.string.day_sunday), scheduleBean.getSunday()));
			}
			
			// Weekdays, weekend and all-week entries are appended after the individual days, each
			// left out when empty.
			scheduleStr.append(parseDay(context, context.getString(R.string.weekdays), scheduleBean.getWeekdays()));
			scheduleStr.append(parseDay(context, context.getString(R.string.weekend), scheduleBean.getWeekend()));
			scheduleStr.append(parseDay(context, context.getString(R.string.alldays), scheduleBean.getAllWeek()));
		}
		return scheduleStr.toString();
	}

	/**
	 * Parse the date to show it to the user.
	 * 
	 * @param context
	 *            --> the base context.
	 * @param date
	 *            --> the date string.
	 * @return a formated date string.
	 */
	private static String parseDate(Context context, String date) {
		// The date string uses "_" between start and end: "_X" gives until X, "X_" gives from X,
		// "X_Y" gives a range and "X" a single day; null or empty gives "".
		StringBuilder dateStr = new StringBuilder();
		if (date != null && UtilString.isStringNotEmpty(date)) {
			dateStr.append(START_BOLD);
			String[] dates = date.split("_");
			// The leading-underscore case is checked first because split then yields ["", X], so
			// the end date is at index 1.
			if (date.startsWith("_")) {
				dateStr.append(context.getString(R.string.until)+ " "
						+ UtilDate.formatDate(dates[1]));
			} else if (date.endsWith("_")) {
				dateStr.append(context.getString(R.string.initial_date) + " "
						+ UtilDate.formatDate(dates[0]));
			} else if (dates.length == 2) {
				// The range and single-day wording here is hard-coded text, while the until and
				// initial-date labels come from string resources.
				dateStr.append("De " + UtilDate.formatDate(dates[0]) + " até "
						+ UtilDate.formatDate(dates[1]));
			} else if (dates.length == 1)
				dateStr.append("Dia " + UtilDate.formatDate(dates[0]));
			// The formatted date is wrapped in bold and followed by a "<br/>" break, like each
			// line that parseDay produces.
			dateStr.append(END_BOLD);
			dateStr.append("<br/>");
		}
		return dateStr.toString();
	}

	/**
	 * Formats the string to show it to the user with the day of the week and
	 * the office hour.
	 * 
	 * @param context
	 *            --> the base context.
	 * @param dayName
	 *            --> the name of the day.
	 * @param dayOfficeHour
	 *            --> the office hour for this day.
	 * @return a string formated for user to read.
	 */
	private static String parseDay(Context context, String dayName, String dayOfficeHour) {
		// Single-day form: passing null as the second day makes the label just "Day:".
		return parseDay(context, dayName, null, dayOfficeHour);
	}

	/**
	 * Formats a string considering two day and office hour to show it to the
	 * user.
	 * 
	 * @param context
	 *            --> the base context.
	 * @param dayName
	 *            --> the name of the first day.
	 * @param nextDayName
	 *            --> the name of the second day.
	 * @param dayOfficeHour
	 *            --> the office hour of both days.
	 * @return a string formated for user to read.
	 */
	private static String parseDay(Context context, String dayName, String nextDayName, String dayOfficeHour) {
		// Returns "" when the hours are null or empty, so days without hours drop out of the
		// schedule text.
		StringBuilder formatedDay = new StringBuilder();
		if (dayOfficeHour != null && UtilString.isStringNotEmpty(dayOfficeHour)) {

			if (nextDayName != null && UtilString.isStringNotEmpty(nextDayName)) {
				// A run of days is labelled "First a Last:" in bold, and a single day "Day:".
				formatedDay.append(START_BOLD + dayName + " a " + nextDayName + ":" + END_BOLD + " ");
			} else {
				formatedDay.append(START_BOLD + dayName + ":" + END_BOLD + " ");
			}

			// Hours are ";"-separated intervals, each "start_end" or a single time; the sort is by
			// string, so "14:00_18:00;08:00_12:00" prints the 08:00 interval first.
			String[] horarioArray = dayOfficeHour.split(";");
			int i = 0;
			Arrays.sort(horarioArray);
			for (String horario : horarioArray) {
				String[] oficinaHoraArray = horario.split("_");
				if (oficinaHoraArray.length == 1) {
					// Colons become "h", so "08:00" is shown as "08h00".
					formatedDay.append(oficinaHoraArray[0].replaceAll(":", "h"));
				} else if (oficinaHoraArray.length == 2) {
					// Two parts are joined by the lower-cased until string;
					// "08:00_12:00;14:00_18:00" becomes "08h00 <until> 12h00 e 14h00 <until>
					// 18h00<br/>".
					formatedDay.append(oficinaHoraArray[0].replaceAll(":", "h") + " " + context.getString(R.string.until).toLowerCase() + " "
							+ oficinaHoraArray[1].replaceAll(":", "h"));
				}
				++i;
				// " e " goes between intervals but not after the last one.
				if (i < horarioArray.length) {
					formatedDay.append(" e ");
				}
			}
			formatedDay.append("<br/>");
		}
		return formatedDay.toString();
	}

	/**
	 * Calls the service return the details for this event, returns the event
	 * bean with the details details.
	 * 
	 * @param eventItemId
	 *            --> the id of the event.
	 * @param itemType
	 *            --> the type of the event.
	 * @param currentCity
	 *            --> the city where to find the event.
	 * @return a filled up event bean with the details or null if an error
	 *         occurred.
	 */
	public static AttractionDetailsEventBean getEventBeanDetails(
			String eventItemId, String itemType, String currentCity) {
		// Fetch then parse: a null from the fetch skips parsing, and parseEvent itself can also
		// return null.
		AttractionDetailsEventBean resultEventBean = null;
		JSONObject eventJsonObject = getAttractionDetailsJsonData(eventItemId,
				itemType, currentCity);
		if (eventJsonObject != null)
			resultEventBean = parseEvent(eventJsonObject);

		return resultEventBean;
	}

	/**
	 * Calls the service return the details for this place, returns the place
	 * bean with the details details.
	 * 
	 * @param placeItemId
	 *            --> the id of the place.
	 * @param itemType
	 *            --> the type of the place.
	 * @param currentCity
	 *            --> the city where to find the place.
	 * @return a filled up place bean with the details or null if an error
	 *         occurred.
	 */
	public static AttractionDetailsPlaceBean getPlaceBeanDetails(
			String placeItemId, String itemType, String currentCity) {
		// The itemType value goes to the service unchanged, but the bean type is fixed by which
		// method is called, here the place parser.
		AttractionDetailsPlaceBean resultPlaceBean = null;
		JSONObject placeJsonObject = getAttractionDetailsJsonData(placeItemId,
				itemType, currentCity);
		if (placeJsonObject != null)
			resultPlaceBean = parsePlace(placeJsonObject);

		return resultPlaceBean;
	}

	/**
	 * Calls the service return the details for this movie, returns the movie
	 * bean with the details details.
	 * 
	 * @param movieItemId
	 *            --> the id of the movie.
	 * @param itemType
	 *            --> the type of the movie.
	 * @param currentCity
	 *            --> the city where to find the movie.
	 * @return a filled up movie bean with the details or null if an error
	 *         occurred.
	 */
	public static AttractionDetailsMovieBean getMovieBeanDetails(
			String movieItemId, String itemType, String currentCity) {
		// Same fetch-then-parse chain as for events and places, ending in parseMovie with its
		// theaters and sessions.
		AttractionDetailsMovieBean resultMovieBean = null;
		JSONObject movieJsonObject = getAttractionDetailsJsonData(movieItemId,
				itemType, currentCity);
		if (movieJsonObject != null)
			resultMovieBean = parseMovie(movieJsonObject);

		return resultMovieBean;
	}

	/**
	 * Calls the service return the data for this album, returns the album
	 * bean filled with the given data.
	 * 
	 * @param albumUrl
	 *            --> the url of the album.
	 * @return a filled up album bean with the album data or null if an error
	 *         occurred.
	 */
	public static AttractionDetailsAlbumBean getAlbumBeanDetails(String albumUrl) {
		// Albums are fetched with GET from the given URL with no extra parameters, unlike item
		// details, which are posted to the configured endpoint.
		AttractionDetailsAlbumBean resultAlbumBean = null;

		// constructRequestUrl is given a null parameter map here.
		String requestUrl = UtilNetworking.constructRequestUrl(albumUrl, null);

		JSONObject albumJsonObject = getJsonObjectData(requestUrl);
		if (albumJsonObject != null)
			resultAlbumBean = parseAlbum(albumJsonObject);

		return resultAlbumBean;
	}

	/**
	 * Calls the service return the details for this movie theater, returns the movie theater
	 * bean with the details details.
	 * 
	 * @param movieTheatherItemId
	 *            --> the id of the movie theater.
	 * @param itemType
	 *            --> the type of the movie theater.
	 * @param currentCity
	 *            --> the city where to find the movie theater.
	 * @return a filled up movie theater bean with the details or null if an error
	 *         occurred.
	 */
	public static AttractionDetailsMovieTheaterBean getMovieTheaterBeanDetails(String movieTheatherItemId, String itemType,
			String currentCity) {		
		// A null fetch result leaves the result null; otherwise parseMovieTheater decides whether
		// a bean comes back.
		AttractionDetailsMovieTheaterBean resultMovieTheaterBean = null;
		JSONObject movieTheatherJsonObject = getAttractionDetailsJsonData(movieTheatherItemId, itemType, currentCity);
		if (movieTheatherJsonObject != null) {
			resultMovieTheaterBean = parseMovieTheater(movieTheatherJsonObject);
		}
		return resultMovieTheaterBean;
	}
}
