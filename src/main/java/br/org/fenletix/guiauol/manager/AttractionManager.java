/*
 * Fetches attraction lists and attraction details from a back end over HTTP GET and turns the JSON
 * replies into AttractionItem objects for display. getAttractionListJsonData and
 * getAttractionItemListJsonData build query URLs, check the reply envelope and return null on any
 * failure, while parseAttractionList turns a list reply into items holding only id, update date
 * and next type. The detail parsers then fill, in place, items already present in an id-keyed map,
 * choosing which fields to read by the AttractionType derived from a next value. For events and
 * places they sort each entry's addresses so the one nearest the current location supplies the
 * shown details. The category helpers map abbreviations and next values to AttractionType and
 * filter items by category; all members are static and no state is kept between calls.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.adapter.AddressItem;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttractionManager {
	
	/**
	 * Substituted for each literal space in the built request URL after the query parameters are
	 * assembled, so a city such as "Sao Paulo" is sent as "Sao%20Paulo".
	 */
	private static final String HTML_SPACE_COD = "%20";
	
	/**
	 * Values of the "next" field; getAttractionTypeByNext maps movie to MOVIE, movie_theater to
	 * MOVIE_THEATER, the six place kinds below to PLACE, and any other value to EVENT.
	 */
	public static final String NEXT_SHOW_HOUSE = "show_house";
	public static final String NEXT_MOVIES = "movie";
	public static final String NEXT_MOVIE_THEATHER = "movie_theater";
	public static final String NEXT_BAR = "bar";
	public static final String NEXT_RESTAURANT = "restaurant";
	public static final String NEXT_NIGHT_CLUB = "night_club";
	public static final String NEXT_GROCERY_STORE = "grocery_store";
	public static final String NEXT_EXHIBITION_PLACE = "exhibition_place";
	/**
	 * Keys read from the back-end JSON; error and response are checked on every fetched envelope,
	 * the rest are read per entry or per address by the parsers.
	 */
	public static final String JSON_TAG_ERROR = "error";
	public static final String JSON_TAG_RESPONSE = "response";
	public static final String JSON_TAG_ID = "id";
	public static final String JSON_TAG_NEXT = "next";
	public static final String JSON_TAG_UPDATED = "updated";
	public static final String JSON_TAG_NAME = "name";
	public static final String JSON_TAG_ADDRESSES = "addresses";
	public static final String JSON_TAG_STREET = "street";
	public static final String JSON_TAG_NEIGHBOURHOOD = "neighborhood";
	public static final String JSON_TAG_REGION = "region";
	public static final String JSON_TAG_CITY = "city";
	public static final String JSON_TAG_STATE = "state";
	public static final String JSON_TAG_POSTALCODE = "postalCode";
	public static final String JSON_TAG_LATITUDE = "latitude";
	public static final String JSON_TAG_LONGITUDE = "longitude";
	public static final String JSON_TAG_GENRE = "genre";
	public static final String JSON_TAG_DIRECTOR = "director";
	public static final String JSON_TAG_DEBUT_DATE = "debutDate";
	public static final String JSON_TAG_STARS = "stars";
	public static final String JSON_TAG_UPCOMING = "upcoming";
	public static final String JSON_TAG_TITLE = "title";
	public static final String JSON_TAG_POSTER_THUMB = "posterThumb";
	public static final String JSON_TAG_RATING_AVERAGE = "ratingAverage";
	public static final String JSON_TAG_TOTAL_COMMENTS = "totalComments";
	public static final String JSON_TAG_TRAILER_URL = "movieTrailer";
	public static final String JSON_TAG_SUBJECT_ID = "subjectId";
	public static final String JSON_TAG_MOVIES = "movies";
	public static final String JSON_TAG_AVERAGE_PRICE = "averagePrice";
	public static final String JSON_TAG_ROWS = "rows";
	public static final String JSON_TAG_START = "start";
	public static final String JSON_TAG_EOF = "eof";
	
	/**
	 * Four-letter category abbreviations; getAttractionType treats movi as MOVIE, bars, groc, rest
	 * and nigh as PLACE, and every other value as EVENT, and filterAttractionListByCategory
	 * compares them with the abbreviation derived from an item's next.
	 */
	public static final String CATEGORY_EXHIBITION = "exhi";
	public static final String CATEGORY_SHOW = "shws";
	public static final String CATEGORY_MOVIES = "movi";
	public static final String CATEGORY_CONCERT = "conc";
	public static final String CATEGORY_DANCE = "danc";
	public static final String CATEGORY_STROLL = "stro";
	public static final String CATEGORY_THEATER = "thea";
	public static final String CATEGORY_BAR = "bars";
	public static final String CATEGORY_NIGHT = "nigh";
	public static final String CATEGORY_CHILDREN = "chil";
	public static final String CATEGORY_GROCERY = "groc";
	public static final String CATEGORY_RESTAURANT = "rest";
	
	/**
	 * Order value that makes getAttractionListJsonData add the lat and long query parameters.
	 */
	private static final String ORDER_NEAR = "near";
	private static final String ORDER_AZ = "AZ";
	
	private static final String LOG_TAG = AttractionManager.class.getSimpleName();
	
	/*
	 * Prevent instantiation of this class.
	 */
	private AttractionManager() {}
	
	/**
	 * Request JSON data to the back-end.
	 * @param city - The city name.
	 * @param tag - The tag of the list to be requested.
	 * @return JSONObject containing the requested data.
	 */
	public static JSONObject getAttractionListJsonData(String city, String tag, String order, Point location, String start, String rows) {

		// Stays null unless a non-empty body parses and passes both envelope checks; null is the
		// only failure signal callers receive.
		JSONObject jsonObjectEventListData = null;
		
		// Without a location these stay empty strings, and they are still sent as lat and long
		// when the order is near.
		String lat = UtilString.STR_EMPTY;
		String lon = UtilString.STR_EMPTY;
		
		if(location != null) {
			lat = String.valueOf(location.getLatitude());
			lon = String.valueOf(location.getLongitude());
		}

		try {
			Map<String, String> publicityParameters = new HashMap<String, String>();
			publicityParameters.put("city", city);
			publicityParameters.put("tag", tag);
			
			//TODO mudar/retirar este if
			if(UtilString.isStringNotEmpty(rows) && UtilString.isStringNotEmpty(start)) {
				// start and rows are sent only as a pair; if either is empty neither is sent, so a
				// lone start value is dropped.
				publicityParameters.put("start", start);
				publicityParameters.put("rows", rows);
			}
			
			if(UtilString.isStringNotEmpty(order)) {
				// Only the near order needs the caller's coordinates; any other non-empty order is
				// passed through unchanged, and an empty order sends no order parameter at all.
				if(order.equals(ORDER_NEAR)) {
					publicityParameters.put("lat", lat);
					publicityParameters.put("long", lon);
				}
				publicityParameters.put("order", order);
			}
			
			// Builds the items-list URL from the configured base and the parameter map, encodes
			// spaces, and performs the HTTP GET, taking the body back as text.
			String response = UtilNetworking.getJsonDataAsStringViaHttpGet(UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("items-list"), publicityParameters).replace(" ", HTML_SPACE_COD));
			// An empty body skips parsing and leaves the result null without logging anything.
			if(response.length() > 0) {
				jsonObjectEventListData = new JSONObject(response);
				// getBoolean throws when the error key is missing or not boolean, so a body
				// lacking it is treated as a failure as well.
				boolean error = jsonObjectEventListData.getBoolean(JSON_TAG_ERROR);
				if(error) { throw new JSONException("JSON returned with error status"); }
				// A successful envelope must carry a non-empty response array; parseAttractionList
				// later reads this same array.
				JSONArray responseArray = jsonObjectEventListData.getJSONArray(JSON_TAG_RESPONSE);
				if(responseArray.length() <= 0) { throw new JSONException("JSON returned with no response elements."); }
			}
			
		} catch(JSONException e) {
			// Any parse failure or rejected envelope discards the partly built object so callers
			// never receive an error payload.
			jsonObjectEventListData = null;
			Log.e(LOG_TAG, "Erro ao obter a lista de itens.", e);
		}
		
		return jsonObjectEventListData;
	}
	
	/**
	 * Parse the JSON data containing all the event updates.
	 * @param jsonEventListData
	 * @return
	 */
	public static ArrayList<AttractionItem> parseAttractionList(JSONObject jsonEventListData, String nextType) {
		// Builds one AttractionItem per response entry that has an id, in response order, holding
		// only id, updated date and next type; the detail parsers later add more fields to items
		// found by id.
		ArrayList<AttractionItem> eventList = new ArrayList<AttractionItem>();
		
		if(jsonEventListData != null) {
			try {
				JSONArray responseArray = jsonEventListData.getJSONArray(JSON_TAG_RESPONSE);
				for(int i = 0; i < responseArray.length(); i++) {
					JSONObject eventItemObject = responseArray.getJSONObject(i);
					if(eventItemObject != null) {
						// Entries without an id are skipped silently; an entry with an id but no
						// updated value throws and voids the whole list.
						if(eventItemObject.has(JSON_TAG_ID)) {
							long id = eventItemObject.getLong(JSON_TAG_ID);
							String date = eventItemObject.getString(JSON_TAG_UPDATED);
							String next = eventItemObject.optString(JSON_TAG_NEXT);
							
							// A non-empty next overwrites nextType for this and every later entry,
							// so entries lacking next inherit the last one seen. Example: nextType
							// movie with entries A (next bar) and B (no next) gives A and B both
							// typed bar.
							if(next != null && UtilString.isStringNotEmpty(next)) {
								nextType = next;
							}
							
							// If neither the entry, any earlier entry nor the argument supplies a
							// type, the entry is dropped.
							if(UtilString.isStringNotEmpty(nextType)) {
								AttractionItem item = new AttractionItem(id, date, nextType);
								eventList.add(item);
							}
						}
					}
				}
			} catch(JSONException e) {
				// A malformed entry discards every item already collected; null, not an empty
				// list, signals failure, just as it does for null input.
				Log.d(LOG_TAG, "Error getting jsonArray for Attraction Item");
				eventList = null;
			}
		} else {
			eventList = null;
		}
		
		
		return eventList;
	}
	
	/**
	 * Get JSON data containing all info related to a certain list of event IDs.
	 * @param ids - The list of event IDs.
	 * @param type
	 * @param level
	 * @param city
	 * @return
	 */
	public static JSONObject getAttractionItemListJsonData(String ids, String type, String level, String city) {
		
		// Fetches details for a batch of ids in one request, with ids sent as a single parameter
		// value; the envelope checks match getAttractionListJsonData, so null means empty body,
		// error flag, missing keys or empty response.
		JSONObject jsonObjectEventItemListData = null;
		
		try {
			Map<String, String> publicityParameters = new HashMap<String, String>();
			publicityParameters.put("type", type);
			publicityParameters.put("level", level);
			publicityParameters.put("ids", ids);
			publicityParameters.put("city", city);
			
			String response = UtilNetworking.getJsonDataAsStringViaHttpGet(UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("item-details"), publicityParameters).replace(" ", HTML_SPACE_COD));
			if(response.length() > 0) {
				jsonObjectEventItemListData = new JSONObject(response);
				boolean error = jsonObjectEventItemListData.getBoolean(JSON_TAG_ERROR);
				if(error) { throw new JSONException("JSON returned with error status"); }
				JSONArray responseArray = jsonObjectEventItemListData.getJSONArray(JSON_TAG_RESPONSE);
				if(responseArray.length() <= 0) { throw new JSONException("JSON returned with no response elements."); }
			}
			
		} catch(JSONException e) {
			jsonObjectEventItemListData = null;
			Log.e(LOG_TAG, "Erro ao obter os detalhes de um item.", e);
		}
		
		return jsonObjectEventItemListData;
	}
	
	/**
	 * Parse the JSON holding all the information of one category, so that you can pass the
	 * information to UI for display.
	 * @param jsonEventItemListData
	 * @param eventMap - Hashtable of EventItem holding some information. This data relates 
	 * to the eventMap and this will be modified with more profound information.
	 * @return - Hashtable of EventItem with more information related to each EventItem.
	 */
	public static Hashtable<Long, AttractionItem> parseAttractionItemList(Point currentLocation, Hashtable<Long, AttractionItem> eventMap, JSONObject jsonEventItemListData, String template) {
		
		// The template, not any per-entry field, fixes one AttractionType for the whole batch, and
		// that type decides which JSON fields are read below; template must be non-null since
		// equals is called on it.
		AttractionType type = AttractionManager.getAttractionTypeByNext(template);
		
		try {
			// The caller must pass the non-null result of getAttractionItemListJsonData; only
			// JSONException is caught here.
			JSONArray responseArray = jsonEventItemListData.getJSONArray(JSON_TAG_RESPONSE);
			
			for(int i = 0; i < responseArray.length(); i++) {
				JSONObject eventItemObject = responseArray.getJSONObject(i);
				
				if(eventItemObject != null) {
					// Events and places share this branch: they read a list of addresses and show
					// details taken from the address nearest to currentLocation.
					if(type == AttractionType.EVENT || type == AttractionType.PLACE) {
						
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						// optString and optLong yield empty strings and zero for absent keys, so
						// only id and addresses are required in this branch; a missing one aborts
						// the whole parse.
						String name = eventItemObject.optString(JSON_TAG_NAME);
						String genre = eventItemObject.optString(JSON_TAG_GENRE);
						JSONArray addressesArray = eventItemObject.getJSONArray(JSON_TAG_ADDRESSES);
						long average = eventItemObject.optLong(JSON_TAG_RATING_AVERAGE);
						long subjectID = eventItemObject.optLong(JSON_TAG_SUBJECT_ID);
						int priceAverage = 0;
						// The raw averagePrice text is mapped through Constants.PRICE_TAG_MAP; an
						// empty or unknown value leaves the price at 0.
						if(UtilString.isStringNotEmpty(eventItemObject.optString(JSON_TAG_AVERAGE_PRICE)) && Constants.PRICE_TAG_MAP.containsKey(eventItemObject.optString(JSON_TAG_AVERAGE_PRICE))) {
							priceAverage = Constants.PRICE_TAG_MAP.get(eventItemObject.optString(JSON_TAG_AVERAGE_PRICE));
						}
											
						// ratingAverages and totalComments run parallel to addressesArray, one
						// value per address.
						ArrayList<AddressItem> addressesList = new ArrayList<AddressItem>();
						List<Long> ratingAverages = new ArrayList<Long>();
						List<Long> totalComments = new ArrayList<Long>();
						
						for(int j = 0; j < addressesArray.length(); j++) {
							JSONObject addressItemObject = addressesArray.getJSONObject(j);
							
							//= Mandatory fields
							String street = addressItemObject.optString(JSON_TAG_STREET);
							String neighborhood = addressItemObject.optString(JSON_TAG_NEIGHBOURHOOD);
							String region = addressItemObject.optString(JSON_TAG_REGION);
							String city = addressItemObject.optString(JSON_TAG_CITY);
							String state = addressItemObject.optString(JSON_TAG_STATE);
							String postalCode = addressItemObject.optString(JSON_TAG_POSTALCODE);
							double latitude = addressItemObject.optDouble(JSON_TAG_LATITUDE);
							double longitude = addressItemObject.optDouble(JSON_TAG_LONGITUDE);
							// Rating and comment lists stay in response order. The sort below
							// reorders only addressesList, so the nearest address's response
							// index is looked up after it.
							ratingAverages.add(addressItemObject.optLong(JSON_TAG_RATING_AVERAGE));
							long addressSubjectID = addressItemObject.optLong(JSON_TAG_SUBJECT_ID);
							totalComments.add(addressItemObject.optLong(JSON_TAG_TOTAL_COMMENTS));			
							
							AddressItem item = new AddressItem(street, neighborhood, region, city, state, postalCode, latitude, longitude, addressSubjectID);
							addressesList.add(item);
						}

						// Copy taken before sorting so the response order survives the in-place
						// sort.
						ArrayList<AddressItem> responseOrder = new ArrayList<AddressItem>(addressesList);
						//Sort list of addresses
						Collections.sort(addressesList, new LocationComparator(currentLocation));
						// Index, in response order, of the address sorted first, used to pick its
						// rating and comment count. Example: addresses [far, near] sort to [near,
						// far], so nearest is 1 and ratingAverages.get(1) belongs to the near
						// address. With no addresses it is 0 but is then never used to index.
						int nearest = addressesList.isEmpty() ? 0 : responseOrder.indexOf(addressesList.get(0));
						
						//Get Item
						AttractionItem item = eventMap.get(id);
						
						// Ids returned by the server but absent from eventMap are ignored; the map
						// is never extended, only its existing items are updated.
						if(item != null) {
							//Main Title
							item.setMainTitle(name);
							//Subtitle
							item.setSubtitle(genre);
							
							//Rating Average
							if(ratingAverages != null && ratingAverages.size() > 0) {
								// Rating comes from the nearest address; the entry-level
								// ratingAverage is used only when there are no addresses.
								item.setRatingAverage(ratingAverages.get(nearest));
							} else {
								item.setRatingAverage(average);	
							}
							
							//Average Price
							item.setAveragePrice(priceAverage);
							
							// With no addresses the item gets no description, location or
							// distance; it still receives the entry-level subject id and the type
							// before continue skips the address-based steps.
							if(addressesList.isEmpty()) {
								item.setSubjectId(subjectID);
								item.setType(type);
								continue;
							}
							
							//Simple Description
							AddressItem address = addressesList.get(0);
							// The description is built from the nearest address only; the trim
							// checks ignore blank parts, but the untrimmed text is what gets
							// appended.
							StringBuilder addressText = new StringBuilder();				
							if(address.getStreet().trim().length() > 0) {
								addressText.append(address.getStreet());
							}
							if(address.getNeighborhood().trim().length() > 0) {
								// Example: street "Rua A" and neighborhood "Centro" give "Rua A,
								// Centro". An empty street gives "Centro".
								if(addressText.length() > 0) {
									addressText.append(", ");
								}
								addressText.append(address.getNeighborhood());
							}
							// An address with both parts blank yields an empty description.
							item.setSimpleDescription(addressText.toString());
							
							//Subject ID
							if(subjectID == 0) {
								// An entry-level subjectId of 0, which optLong also returns when
								// the key is absent, falls back to the nearest address's own
								// subject id.
								item.setSubjectId(address.getSubjectID());
							} else {
								item.setSubjectId(subjectID);
							}
							
							//Total Comments
							item.setTotalComments(totalComments.get(nearest));	
							
							//Location in the item
							Point itemLocation = address.getLocation();
							// Coordinates are copied onto the item only when the address supplies
							// a location; the distance below is computed either way.
							if(itemLocation != null) {
								item.setLatitude(itemLocation.getLatitude());
								item.setLongitude(itemLocation.getLongitude());
							}
							
							//Distance from current location
							double distance = UtilLocation.calcDistance(currentLocation, itemLocation);
							// The pattern #.# keeps at most one fractional digit and drops a
							// trailing zero, so 3.46 prints as 3.5 and 2.0 prints as 2.
							DecimalFormat twoDigit = new DecimalFormat("#.#");
							// Only distances under 100 are shown; at 100 or more the item's
							// distance is left as it was.
							if(distance < 100.0) {
								item.setDistance(twoDigit.format(distance)+" km");
							}
							
							//Multiple Addresses
							if(addressesList.size() > 1) {
								// Marks items with more than one address; a single address leaves
								// the flag untouched.
								item.setMultipleAddress(true);
							}
							
							item.setType(type);
						}
						
					} else if(type == AttractionType.MOVIE) {
						
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						// Movies carry no addresses, so no distance is computed, and the stars
						// text becomes the description.
						String title = eventItemObject.optString(JSON_TAG_TITLE);
						String genre = eventItemObject.optString(JSON_TAG_GENRE);
						String director = eventItemObject.optString(JSON_TAG_DIRECTOR);
						String debutDate = eventItemObject.optString(JSON_TAG_DEBUT_DATE);
						String movies = eventItemObject.optString(JSON_TAG_STARS);
						boolean upcoming = eventItemObject.optBoolean(JSON_TAG_UPCOMING);
						String posterThumb = eventItemObject.optString(JSON_TAG_POSTER_THUMB);
						long ratingAverage = eventItemObject.optLong(JSON_TAG_RATING_AVERAGE);
						String trailerURL = eventItemObject.optString(JSON_TAG_TRAILER_URL);
						long subjectID = eventItemObject.optLong(JSON_TAG_SUBJECT_ID);
												
						AttractionItem item = eventMap.get(id);
						
						if(item != null) {
							//Main Title
							item.setMainTitle(title);
							//Subtitle
							if(UtilString.isStringNotEmpty(director) && UtilString.isStringNotEmpty(genre)) {
								// Genre and director are joined when both are non-empty, e.g.
								// genre Drama gives "Drama | " followed by the director; with only
								// a genre, or neither, the subtitle is the genre, possibly empty.
								item.setSubtitle(genre + " | " + director);
							} else if(UtilString.isStringNotEmpty(director)) {
								item.setSubtitle(director);
							} else {
								item.setSubtitle(genre);
							}
							//Poster Thumbnail
							if(UtilString.isStringNotEmpty(posterThumb)) {
								// Poster and trailer are set only when non-empty, so a value
								// already on the item is kept when the response omits them.
								item.setPosterThumb(posterThumb);
							}
							//Trailer URL
							if(UtilString.isStringNotEmpty(trailerURL)) {
								item.setTrailerUrl(trailerURL);
							}
							//Debut Date
							item.setDebutDate(debutDate);
							//Is upcoming
							item.setUpcoming(upcoming);
							//Simple Description
							item.setSimpleDescription(movies);
							//Type
							item.setType(type);
							//Rating Average
							item.setRatingAverage(ratingAverage);
							//Subject ID
							item.setSubjectId(subjectID);
						}
						
					} else if(type == AttractionType.MOVIE_THEATER) {
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						// Theater entries hold street, region and coordinates directly rather than
						// in an addresses array, and only id is required; the subtitle is "street
						// - region".
						String name = eventItemObject.optString(JSON_TAG_NAME);
						String region = eventItemObject.optString(JSON_TAG_REGION);
						String movies = eventItemObject.optString(JSON_TAG_MOVIES);
						String street = eventItemObject.optString(JSON_TAG_STREET);
						double latitude = eventItemObject.optDouble(JSON_TAG_LATITUDE);
						double longitude = eventItemObject.optDouble(JSON_TAG_LONGITUDE);
						long ratingAverage = eventItemObject.optLong(JSON_TAG_RATING_AVERAGE);
						long subjectId = eventItemObject.optLong(JSON_TAG_SUBJECT_ID);
						
						//Get Item
						AttractionItem item = eventMap.get(id);
						
						if(item != null) {
							//Main Title
							item.setMainTitle(name);
							//Subtitle
							item.setSubtitle(street + " - " + region);
							//Simple Description
							item.setSimpleDescription(movies);
							//Subjects ID
							item.setSubjectId(subjectId);
							//Distance from current location
							Point location = new Point(latitude, longitude);
							// The coordinates are used only to compute the distance; unlike the
							// address branch they are not stored on the item.
							double distance = UtilLocation.calcDistance(currentLocation, location);
							DecimalFormat twoDigit = new DecimalFormat("#.#");
							if(distance < 100.0) {
								item.setDistance(twoDigit.format(distance)+" km");
							}
							//Type
							item.setType(type);
							//Rating Average
							item.setRatingAverage(ratingAverage);
						}
					}				
				}
			}		
		} catch(JSONException e) {
			// Any JSONException, even one thrown midway, returns null; items already updated keep
			// their new values because the map is modified in place.
			Log.d(LOG_TAG, "Error getting jsonArray with splash and banner data");
			eventMap = null;
		}
		
		return eventMap;
	}
	
	/**
	 * Parse the JSON holding all the information of one category, so that you can pass the
	 * information to UI for display.
	 * @param context 
	 * @param jsonEventItemListData
	 * @param eventMap - Hashtable of EventItem holding some information. This data relates 
	 * to the eventMap and this will be modified with more profound information.
	 * @return - Hashtable of EventItem with more information related to each EventItem.
	 */
	public static Hashtable<Long, AttractionItem> parseSearchHintAttractionItemList(Context context, Point currentLocation, Hashtable<Long, AttractionItem> eventMap, JSONObject jsonEventItemListData, String template) {
		
		// Same flow as parseAttractionItemList, but it fills items for search hints: the category
		// label becomes the main title and the entry's own name or title becomes the subtitle, and
		// ratings, prices and comment counts are not read.
		AttractionType type = AttractionManager.getAttractionTypeByNext(template);
		
		// template doubles as the key into Constants.HINT_CATEGORY_MAP for the string resource
		// used as label, and this lookup runs before parsing, so it happens even when the response
		// holds nothing usable.
		String categoryLabel = context.getString(Constants.HINT_CATEGORY_MAP.get(template));
		
		try {
			JSONArray responseArray = jsonEventItemListData.getJSONArray(JSON_TAG_RESPONSE);
			
			for(int i = 0; i < responseArray.length(); i++) {
				JSONObject eventItemObject = responseArray.getJSONObject(i);
				
				if(eventItemObject != null) {
					if(type == AttractionType.EVENT || type == AttractionType.PLACE) {
						
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						String name = eventItemObject.optString(JSON_TAG_NAME);
						// Only id and addresses are required; each address keeps its own subject
						// id, and the list is sorted nearest first as in the detail parser.
						JSONArray addressesArray = eventItemObject.getJSONArray(JSON_TAG_ADDRESSES);
											
						ArrayList<AddressItem> addressesList = new ArrayList<AddressItem>();
						
						for(int j = 0; j < addressesArray.length(); j++) {
							JSONObject addressItemObject = addressesArray.getJSONObject(j);
							
							//= Mandatory fields
							String street = addressItemObject.optString(JSON_TAG_STREET);
							String neighborhood = addressItemObject.optString(JSON_TAG_NEIGHBOURHOOD);
							String region = addressItemObject.optString(JSON_TAG_REGION);
							String city = addressItemObject.optString(JSON_TAG_CITY);
							String state = addressItemObject.optString(JSON_TAG_STATE);
							String postalCode = addressItemObject.optString(JSON_TAG_POSTALCODE);
							double latitude = addressItemObject.optDouble(JSON_TAG_LATITUDE);
							double longitude = addressItemObject.optDouble(JSON_TAG_LONGITUDE);
							long subjectID = addressItemObject.optLong(JSON_TAG_SUBJECT_ID);						
							
							AddressItem item = new AddressItem(street, neighborhood, region, city, state, postalCode, latitude, longitude, subjectID);
							addressesList.add(item);
						}

						//Sort list of addresses
						Collections.sort(addressesList, new LocationComparator(currentLocation));
						
						//Get Item
						AttractionItem item = eventMap.get(id);
						
						// Only items the caller already placed in eventMap receive hint text;
						// other ids are ignored.
						if(item != null) {
							//Main Title
							item.setMainTitle(categoryLabel);
							//Subtitle
							item.setSubtitle(name);
							
							// With no addresses only the type is added; the label and name set
							// above stay.
							if(addressesList.isEmpty()) {
								item.setType(type);
								continue;
							}
													
							//Simple Description
							AddressItem address = addressesList.get(0);
							// Same street and neighborhood rule as the detail parser, applied to
							// the nearest address.
							StringBuilder addressText = new StringBuilder();				
							if(address.getStreet().trim().length() > 0) {
								addressText.append(address.getStreet());
							}
							if(address.getNeighborhood().trim().length() > 0) {
								if(addressText.length() > 0) {
									addressText.append(", ");
								}
								addressText.append(address.getNeighborhood());
							}
							item.setSimpleDescription(addressText.toString());
							
							//Subject ID
							item.setSubjectId(address.getSubjectID());		
							
							//Location in the item
							Point itemLocation = new Point(address.getLatitude(), address.getLongitude());
							
							//Distance from current location
							double distance = UtilLocation.calcDistance(currentLocation, itemLocation);
							// The subject id here always comes from the nearest address, with no
							// entry-level fallback, and the location rebuilt from its coordinates
							// serves only the distance.
							DecimalFormat twoDigit = new DecimalFormat("#.#");
							if(distance < 100.0) {
								item.setDistance(twoDigit.format(distance)+" km");
							}
							
							//Multiple Addresses
							if(addressesList.size() > 1) {
								item.setMultipleAddress(true);
							}
							
							item.setType(type);
						}
						
					} else if(type == AttractionType.MOVIE) {
						
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						String title = eventItemObject.optString(JSON_TAG_TITLE);
						String genre = eventItemObject.optString(JSON_TAG_GENRE);
												
						AttractionItem item = eventMap.get(id);
						
						// Movie hints show the title as subtitle and the genre as description,
						// with no distance.
						if(item != null) {
							//Main Title
							item.setMainTitle(categoryLabel);
							//Subtitle
							item.setSubtitle(title);
							//Simple Description
							item.setSimpleDescription(genre);
							//Type
							item.setType(type);
						}						
					} else if(type == AttractionType.MOVIE_THEATER) {
						//= Mandatory fields
						long id = eventItemObject.getLong(JSON_TAG_ID);
						String name = eventItemObject.optString(JSON_TAG_NAME);
						String region = eventItemObject.optString(JSON_TAG_REGION);
						String street = eventItemObject.optString(JSON_TAG_STREET);
						double latitude = eventItemObject.optDouble(JSON_TAG_LATITUDE);
						double longitude = eventItemObject.optDouble(JSON_TAG_LONGITUDE);
						
						//Get Item
						AttractionItem item = eventMap.get(id);
						
						// Theater hints show the name as subtitle and move street and region into
						// the description; no subject id or rating is set.
						if(item != null) {
							//Main Title
							item.setMainTitle(categoryLabel);
							//Subtitle
							item.setSubtitle(name);
							//Simple Description
							item.setSimpleDescription(street + " - " + region);
							//Distance from current location
							Point location = new Point(latitude, longitude);
							double distance = UtilLocation.calcDistance(currentLocation, location);
							DecimalFormat twoDigit = new DecimalFormat("#.#");
							if(distance < 100.0) {
								item.setDistance(twoDigit.format(distance)+" km");
							}
							//Type
							item.setType(type);
						}
					}				
				}
			}		
		} catch(JSONException e) {
			Log.d(LOG_TAG, "Error getting jsonArray with splash and banner data");
			// Null on any JSONException, as in parseAttractionItemList.
			eventMap = null;
		}
		
		return eventMap;
	}
	
	/**
	 * Filter a list of Attraction Items based on its category.
	 * @param attractionList Not filtered Attraction List.
	 * @param categoryAbbrev Category name Abbreviation.
	 * @return Filtered Attraction List.
	 */
	public static ArrayList<AttractionItem> filterAttractionListByCategory(List<AttractionItem> attractionList, String categoryAbbrev) {
		// Always returns a new list, never null; a null category or a null or empty input gives an
		// empty list, and matching items keep their input order.
		ArrayList<AttractionItem> filteredList = new ArrayList<AttractionItem>();
		if(categoryAbbrev != null && attractionList != null && !attractionList.isEmpty()) {
			for(AttractionItem item : attractionList) {
				// The abbreviation is derived from each item's next by
				// UtilString.nextToCategoryAbbrev, so items are matched on their next type rather
				// than on any stored category.
				if(categoryAbbrev.equals(UtilString.nextToCategoryAbbrev(item.getNext()))) {
					filteredList.add(item);
				}
			}
		}
		return filteredList;
	}
	
	/**
	 * Return the attraction type based on the category abbreviation.
	 * @param category The category abbreviation.
	 * @return The AttractionType correspondent to the category.
	 */
	public static AttractionType getAttractionType(String category ) {
		
		// category must be non-null. Example: bars gives PLACE, movi gives MOVIE, and exhi, conc
		// or any unknown value gives EVENT.
		AttractionType type;
		
		if(category.equals(AttractionManager.CATEGORY_MOVIES)) {
			type = AttractionType.MOVIE;
		} else if(category.equals(AttractionManager.CATEGORY_BAR) || 
				category.equals(AttractionManager.CATEGORY_GROCERY) || 
				category.equals(AttractionManager.CATEGORY_RESTAURANT) ||
				category.equals(AttractionManager.CATEGORY_NIGHT)) {
			type = AttractionType.PLACE;
		} else {
			type = AttractionType.EVENT;
		}
		return type;
	}
	
	/**
	 * Return the attraction type based on the category abbreviation and the next. (Special case for movie theater)
	 * @param category The category abbreviation.
	 * @param next The next key.
	 * @return The AttractionType correspondent to the category abbreviation and the next key.
	 */
	public static AttractionType getAttractionType(String category, String next) {
		
		AttractionType type = getAttractionType(category);
		
		// Only MOVIE is refined, to MOVIE_THEATER when next is movie_theater; short-circuit
		// evaluation reads next only for the movi category, so it may be null for any other.
		if(type == AttractionType.MOVIE && next.equals(NEXT_MOVIE_THEATHER)) {
			type = AttractionType.MOVIE_THEATER;
		}
		
		return type;		
	}
	
	/**
	 * Maps an item's next value to its AttractionType, which selects the parsing branch in both
	 * detail parsers; next must be non-null, and an empty or unknown value falls through to EVENT.
	 */
	public static AttractionType getAttractionTypeByNext(String next) {
		
		AttractionType type;
		
		if(next.equals(NEXT_MOVIES)) {
			type = AttractionType.MOVIE;
		} else if(next.equals(NEXT_MOVIE_THEATHER)) {
			type = AttractionType.MOVIE_THEATER;
		} else if(next.equals(NEXT_RESTAURANT) || 
				next.equals(NEXT_SHOW_HOUSE) || 
				next.equals(NEXT_BAR) ||
				next.equals(NEXT_GROCERY_STORE) ||
				next.equals(NEXT_NIGHT_CLUB) || 
				next.equals(NEXT_EXHIBITION_PLACE)) {
			// show_house and exhibition_place count as places; since PLACE and EVENT share one
			// branch in the detail parsers, the difference shows only in the type stored on the
			// item.
			type = AttractionType.PLACE;
		} else {
			type = AttractionType.EVENT;
		}
		return type;
	}
}
