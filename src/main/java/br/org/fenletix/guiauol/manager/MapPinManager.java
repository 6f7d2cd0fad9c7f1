/*
 * Keeps one process-wide instance that loads sponsor map pins in the background and keeps their
 * icon bitmaps in memory. InitializeMapPinManager creates it from a non-empty list of sponsor
 * config URLs. When a city is given, the constructor starts PinsLoaderTask: a first pass reads
 * each URL's XML into a SponsorBean, and a second pass fetches each sponsor's pins JSON for that
 * city and screen density, fills the beans and caches the icons. getSponsors and getPinImage
 * expose that data, doSmartCount sends GETs to the sponsors' smart-count URLs, and dispose cancels
 * the tasks and empties everything.
 */
package br.org.fenletix.guiauol.manager;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import br.org.fenletix.guiauol.cache.MemoryCache;
import br.org.fenletix.guiauol.manager.bean.PinsBean;
import br.org.fenletix.guiauol.manager.bean.SponsorBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MapPinManager
{ 	
	// Tags Constants 
	private static final String XML_ELEMENT_PINS_URL = "url";
	private static final String XML_ELEMENT_SMART_COUNT_URL = "SmartCountURL";

	/**
	 * Keys read from each pins response: a top-level "mapPins" array whose entries have name,
	 * defaultIcon and a "locations" array of label, address, customIcon, latitude and longitude.
	 */
	private static final String JSON_TAG_MAP_PINS = "mapPins";
	private static final String JSON_TAG_LOCATIONS = "locations";
	private static final String JSON_TAG_LABEL = "label";
	private static final String JSON_TAG_ADDRESS = "address";
	private static final String JSON_TAG_CUSTOM_ICON = "customIcon";
	private static final String JSON_TAG_DEFAULT_ICON = "defaultIcon";
	private static final String JSON_TAG_LATITUDE = "latitude";
	private static final String JSON_TAG_LONGITUDE = "longitude";
	private static final String JSON_TAG_NAME = "name";
	
	// Log
	private static final String LOG_TAG = MapPinManager.class.getSimpleName();

	/* ---------------------------------------------------- */
	/* -------------------- Atributos -------------------- */
	/* ---------------------------------------------------- */

	private static MapPinManager pinManagerInstance = null;
	/**
	 * Written by PinsLoaderTask on its background thread, and read by callers and SmartCountTask.
	 */
	private List<SponsorBean> mSponsorList = new ArrayList<SponsorBean>();
	private String mCity = UtilString.STR_EMPTY;
	/**
	 * Set to false when the loader starts; stays false for good when no city was given, because
	 * the loader never runs.
	 */
	private boolean isFullyInitiated = false;

	/**
	 * Holds icon bitmaps keyed by their URL string.
	 */
	private MemoryCache mMemoryCache = new MemoryCache();
	private AsyncTask<Void, Void, Void> mTaskPinLoader = null;
	private AsyncTask<Void, Void, Void> mTaskSmartCount = null;

	private List<String> mSponsorUrlList = new ArrayList<String>();
	/**
	 * Compared against DisplayMetrics.DENSITY_HIGH to choose the icon platform sent with the pins
	 * request.
	 */
	private int mDensity;
	

	/* ---------------------------------------------------- */
	/* --------------------- Métodos --------------------- */
	/* ---------------------------------------------------- */

	/** Construtor -- Privado por ser Singleton */
	private MapPinManager(List<String> sponsorUrlList, String city, int density)
	{
		// Copies the caller's entries, so clear() empties only this copy.
		mSponsorUrlList.addAll(sponsorUrlList);
		mCity = city;
		mDensity = density;

		// With a blank city nothing loads: the sponsor list stays empty and isFullyInitialised
		// stays false.
		if(UtilString.isStringNotEmpty(mCity))
		{
			mTaskPinLoader = new PinsLoaderTask().execute();
		}
	}	
	
	/**
	 * Sends one GET per sponsor that has a non-empty smart-count URL; the responses are not read.
	 */
	public class SmartCountTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if(mSponsorList != null && mSponsorList.size() > 0)	{
				for (SponsorBean sponsorBean : mSponsorList) {
					if(UtilString.isStringNotEmpty(sponsorBean.getSmartCountURL())){
						UtilNetworking.makeHttpGetRequest(sponsorBean.getSmartCountURL());
					}
				}
			}
			
			return null;
		}
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException	{
		// Refusing to clone keeps the instance single.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Later calls are ignored while an instance exists, and a null or empty list creates nothing,
	 * so getInstance can return null; after dispose a new call builds a fresh instance.
	 */
	public static synchronized void InitializeMapPinManager(List<String> sponsorUrlList, String city, int density)	{
		// InitializeMapPinManager make sure only a single instance can be create
		if(pinManagerInstance == null && sponsorUrlList != null && sponsorUrlList.size() > 0)	{
			Log.d(LOG_TAG, "Initialising MapPinManager");
			pinManagerInstance = new MapPinManager(sponsorUrlList, city, density);
		}
	}

	public static synchronized MapPinManager getInstance()	{
		return pinManagerInstance;
	}
	
	public static synchronized void dispose() {
		if(pinManagerInstance != null) {
			pinManagerInstance.clear();
			pinManagerInstance = null;
		}
	}
	
	/**
	 * True as soon as an instance exists, even before loading finishes; isFullyInitialised reports
	 * the loading.
	 */
	public static boolean isInitialized() {
		boolean result = false;
		
		if (pinManagerInstance != null) {
			result = true;
		}
		
		return result;
	}

	public boolean isFullyInitialised()	{
		return isFullyInitiated;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SponsorBean> getSponsors() {
		return mSponsorList;
	}

	/**
	 * Reads the cache only and never downloads: it gives null for a blank url or for an icon the
	 * loader has not fetched yet.
	 */
	public Bitmap getPinImage(String url) {
		Bitmap iconBitmap = null;
		
		if (url != null && url.trim().length() > 0) {
			iconBitmap = mMemoryCache.get(url);			
		}
		
		return iconBitmap;
	}

	public List<String> getSponsorUrlList() {
		return mSponsorUrlList;
	}

	/**
	 * cancel(true) asks the running task to interrupt; the loader checks isCancelled between
	 * sponsors, so it stops at the next item.
	 */
	public void clear()	{
		if(mTaskPinLoader != null && !mTaskPinLoader.isCancelled()) {
			mTaskPinLoader.cancel(true);
		}
		
		if(mTaskSmartCount != null && !mTaskSmartCount.isCancelled()) {
			mTaskSmartCount.cancel(true);
		}
		
		mMemoryCache.clear();
		mSponsorList.clear();
		mSponsorUrlList.clear();
	}

	public void doSmartCount() {
		// Each call starts a new task and replaces the stored reference, so clear() cancels only
		// the latest one.
		mTaskSmartCount = new SmartCountTask().execute();
	}
	
	private void cacheBitmap(String url)
	{
		// Downloads only on a cache miss; a failed download stores nothing, so a later call tries
		// again.
		Bitmap bitmap = mMemoryCache.get(url);

		if(bitmap == null){
			bitmap = DownloadManager.downloadBitmapFromURL(url);

			if(bitmap != null) {
				mMemoryCache.put(url, bitmap);
			}
		}
	}

	private class PinsLoaderTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			isFullyInitiated = false;

			// The loops walk copies and stop once cancelled, as dispose clears the lists meanwhile.
			for (String url : new ArrayList<String>(mSponsorUrlList))
			{
				if (isCancelled()) {
					break;
				}
				getSponsorInfo(url);
			}

			if (mSponsorList != null)
			{
				for (SponsorBean sponsor : new ArrayList<SponsorBean>(mSponsorList))
				{
					if (isCancelled()) {
						break;
					}
					if(sponsor != null)
					{
						getSponsorPins(sponsor);
					}
				}

				isFullyInitiated = true;
			}

			return null;
		}

		/**
		 * Adds one bean per readable XML document, even when both values are blank; blank values
		 * leave the bean's setters uncalled.
		 */
		private void getSponsorInfo(String url)
		{
			String xmlInfo = UtilXml.getXmlFromUrl(url);

			if(xmlInfo != null)
			{
				Document doc = UtilXml.getDomElement(xmlInfo);

				if(doc != null)
				{
					Element elementSponsor = doc.getDocumentElement();
					
					if(elementSponsor != null)
					{
						SponsorBean sponsorInfo = new SponsorBean();
						String smartCountURL 	= UtilXml.getValue(elementSponsor, XML_ELEMENT_SMART_COUNT_URL);
						String pinsURL 			= UtilXml.getValue(elementSponsor, XML_ELEMENT_PINS_URL);

						if(smartCountURL != null && smartCountURL.trim().length() > 0){
							sponsorInfo.setSmartCountURL(smartCountURL);
						}

						if(pinsURL != null && pinsURL.trim().length() > 0){
							sponsorInfo.setMapPinsURL(pinsURL);
						}

						mSponsorList.add(sponsorInfo);
					}
				}
			}
		}

		private void getSponsorPins(SponsorBean sponsor)
		{
			String url = sponsor.getMapPinsURL();

			if(url != null && url.trim().length() > 0)
			{
				try
				{
					Map<String, String> mapPinsPatameters = new HashMap<String, String>();
					mapPinsPatameters.put("city", mCity);

					// DENSITY_HIGH is 240, so a density of 320 asks for "android_hdpi" and 160
					// asks for "android".
					if(mDensity >= DisplayMetrics.DENSITY_HIGH) {
						mapPinsPatameters.put("platform", "android_hdpi");
					} else {
						mapPinsPatameters.put("platform", "android");
					}

					String mapPinUrl = UtilNetworking.constructRequestUrl(url, mapPinsPatameters);
					String jsonData = UtilNetworking.getJsonDataAsStringViaHttpGet(mapPinUrl);

					if(jsonData != null && jsonData.length() > 0)
					{
						JSONObject jsonObjectMapPinsListData = new JSONObject(jsonData);

						JSONArray mapPins = jsonObjectMapPinsListData.getJSONArray(JSON_TAG_MAP_PINS);

						if(mapPins != null)
						{
							for(int mapPinsCount = 0; mapPinsCount < mapPins.length(); mapPinsCount++)
							{
								JSONObject mapPin = mapPins.getJSONObject(mapPinsCount);											
								// A missing name or defaultIcon throws to the outer catch, which
								// abandons this sponsor's remaining pins.
								String pinName = mapPin.getString(JSON_TAG_NAME);
								String defaultIcon = mapPin.getString(JSON_TAG_DEFAULT_ICON);

								if(defaultIcon != null && defaultIcon.trim().length() > 0){
									// Each pin with a non-empty defaultIcon overwrites the
									// sponsor's default icon, so the last such pin's value
									// remains.
									sponsor.setDefaultIconURL(defaultIcon);
									cacheBitmap(defaultIcon);
								}
								
								try
								{
									// A missing "locations" array skips only this pin, through the
									// catch below.
									JSONArray locations = mapPin.getJSONArray(JSON_TAG_LOCATIONS);
									
									if(locations != null) 
									{
										List<PinsBean> pinsList = new ArrayList<PinsBean>();
										
										for(int locationsCont = 0; locationsCont < locations.length(); locationsCont++)
										{	
											JSONObject location = locations.getJSONObject(locationsCont);
											
											if(location != null)
											{
												PinsBean pins = new PinsBean();
												try
												{
													String label = location.getString(JSON_TAG_LABEL); 
													pins.setLabel(label);
												} 
												catch (JSONException labelException) {
													// A location without a label takes the pin's name.
													pins.setLabel(pinName);
												}
												
												try
												{
													String address = location.getString(JSON_TAG_ADDRESS); 
													pins.setAddress(address);
												} 
												catch (JSONException addresException) {
													pins.setAddress(UtilString.STR_EMPTY);
												}
												
												try
												{
													String custonIcon = location.getString(JSON_TAG_CUSTOM_ICON);
													pins.setCustomIconURL(custonIcon);
													
													cacheBitmap(custonIcon);
												} 
												catch (JSONException customIconException)
												{
													// A location without a custom icon falls back to the
													// pin's default icon, or to an empty string when
													// that is blank.
													if(defaultIcon != null && defaultIcon.trim().length() > 0){
														pins.setCustomIconURL(defaultIcon);
													}
													else {
														pins.setCustomIconURL(UtilString.STR_EMPTY);
													}
												}
												
												try
												{
													Double latitude = location.getDouble(JSON_TAG_LATITUDE);
													Double longitude = location.getDouble(JSON_TAG_LONGITUDE);
													pins.setLatitude(latitude);
													pins.setLongitude(longitude);
												
													// A location is kept only when both coordinates
													// parse; otherwise it is dropped along with its
													// label and address.
													pinsList.add(pins);
												} 
												catch (JSONException locationException) {
													Log.d(LOG_TAG, "Error getting latitude and longitude: " + locationException.getMessage());
												} 
											}
										}
										
										// Each pin with at least one valid location replaces the
										// sponsor's pins list, so the sponsor ends with the last
										// such pin's locations.
										if(pinsList != null && ! pinsList.isEmpty()){
											sponsor.setPinsList(pinsList);
										}
									}
								}
								catch (JSONException locationsException) {
									Log.d(LOG_TAG, "Error getting location: " + locationsException.getMessage());
								}
							}
						}
					}
				}
				catch (JSONException e) {
					// Malformed JSON, or a missing "mapPins" array, leaves this sponsor without
					// pins; the loader then goes on to the next sponsor.
					Log.d(LOG_TAG, "Error getting remote config JsonData: " + e.getMessage());
				}
			}
		}
	}
}
