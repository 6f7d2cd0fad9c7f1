/*
 * Fetches the advertising configuration as JSON from the configured "ads" address and turns it
 * into a PublicityBean holding one entry per ad type, plus the splash colour and time. It also
 * downloads splash XML whose extracted values are stored through the bean. getPublicityJsonData
 * produces the JSON that getPublicityBeanFromJson and getArraysUrl read, and getDataSplash fetches
 * each orientation's XML with the query suffix from getPublicityParameters appended. The remaining
 * static methods map a PublicityType to database field names and cache file names, and save or
 * read template XML through CacheManager. The only mutable shared state is embedBannerAppId, which
 * changes how every later response is rewritten.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.graphics.Color;

import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.enums.PublicityType;
import br.org.fenletix.guiauol.enums.ScreenSize;
import br.org.fenletix.guiauol.manager.bean.PublicityBean;
import br.org.fenletix.guiauol.manager.bean.Splash;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.PublicityInfo;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilXml;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only static members. The JSON keys below describe a response shaped as
 * {"error":false,"ads":{"splash":{"time":n,"background":[r,g,b],"urls":[...]},"banner":{"template_date":..,"template_portrait":..,"template_landscape":..,"url":{"portrait":..,"landscape":..}}}},
 * with "selo", "jumbo_slide" and "full_page" built like "banner".
 */
public class PublicityManager {

	public static final String TEMPLATE_IMAGE_URL_PATTERN = "[URL_DART]";
	
	/*
	 * Tag's JSON - INICIO
	 */
	//publicidade
    private static final String JSON_TAG_ADS = "ads";
    
	//splash
    private static final String JSON_TAG_SPLASH = "splash";
    /**
     * "time" is read with optDouble, so a missing or non-numeric value falls back to 3000;
     * "background" must be an array of at least three integers.
     */
    private static final String JSON_TAG_TIME = "time";
    private static final String JSON_TAG_BACKGROUND = "background";
    
    //banner, selo, jumbo_slide, full_page
    private static final String JSON_TAG_BANNER = "banner";
    private static final String JSON_TAG_SELO = "selo";
    private static final String JSON_TAG_JUMBO_SLIDE = "jumbo_slide";
    private static final String JSON_TAG_FULL_PAGE = "full_page";
    
    
    /**
     * The three template keys are read with optString, so each becomes an empty string when absent
     * rather than failing the whole ad type.
     */
    private static final String JSON_TAG_TEMPLATE_DATE = "template_date";
    private static final String JSON_TAG_TEMPLATE_PORTRAIT = "template_portrait";
    private static final String JSON_TAG_TEMPLATE_LANDSCAPE = "template_landscape";
    
    /**
     * "url" is required: if that object is missing the whole type is dropped, while its "portrait"
     * and "landscape" strings default to empty.
     */
    private static final String JSON_TAG_URL = "url";
    private static final String JSON_TAG_PORTRAIT = "portrait";
    private static final String JSON_TAG_LANDSCAPE = "landscape";
    
    /**
     * "urls" sits under ads.splash, not under an ad type, and getArraysUrl returns it whole.
     */
    private static final String JSON_TAG_URLS = "urls";
    
    /**
     * "error" is read with getBoolean, so a response lacking it is treated as failed, just like
     * one where it is true.
     */
    private static final String JSON_TAG_ERROR = "error";
    //Tag's JSON - FIM
    
    /*
	 * TAG's do XML - INICIO
	 */
    private static final String XML_ELEMENT_SMART_COUNT_URL = "SmartCountURL";
    /**
     * Text values read from the root element of each splash XML document, kept separately for
     * portrait and landscape.
     */
    private static final String XML_ELEMENT_TRACKING_TAG = "trackingTag";
    private static final String XML_ELEMENT_SRC = "src";
	/*
	 * TAG's do XML - FIM
	 */
	
    
	/*
	 * Resposta dos Ads da DART - INICIO
	 */
	private static final String RESPONSE_NO_ADS = "<!--NOADS//-->";
	/*
	 * Resposta dos Ads da DART - FIM
	 */
	
	/*
	 * Cache Template - INICIO
	 */
	public static final String CACHE_TEMPLATE_FILE_NAME_SELO_PORTRAIT = "publicity_template_selo_portrait";
	/**
	 * One cache file name per ad type and orientation, selected by
	 * getTemplateCacheFileNamePortrait and getTemplateCacheFileNameLandscape.
	 */
	public static final String CACHE_TEMPLATE_FILE_NAME_SELO_LANDSCAPE = "publicity_template_selo_landscape";
	 
	public static final String CACHE_TEMPLATE_FILE_NAME_BANNER_PORTRAIT = "publicity_template_banner_portrait";
	public static final String CACHE_TEMPLATE_FILE_NAME_BANNER_LANDSCAPE = "publicity_template_banner_landscape";
	 
	public static final String CACHE_TEMPLATE_FILE_NAME_JUMBOSLIDE_PORTRAIT = "publicity_template_jumboslide_portrait";
	public static final String CACHE_TEMPLATE_FILE_NAME_JUMBOSLIDE_LANDSCAPE = "publicity_template_jumboslide_landscape";
	 
	public static final String CACHE_TEMPLATE_FILE_NAME_FULLPAGE_PORTRAIT = "publicity_template_fullpage_portrait";
	public static final String CACHE_TEMPLATE_FILE_NAME_FULLPAGE_LANDSCAPE = "publicity_template_fullpage_landscape";
	/*
	 * Cache Template - FIM
	 */
	
	/*
	 * Expressões regulares e parâmetros - INICIO
	 */
	public static final String PUBLICITY_IMAGE_HREF_PATTERN = "(.*)href=['\"]?([^'\" >]+)(.*)";
	
	/**
	 * Query keys written by getPublicityParameters: "locto" carries the normalised city and
	 * breadcrumb path, "lat" and "lon" the current position, and "dist" its distance to the
	 * current city location.
	 */
	private static final String PARAM_PUBLICITY_PATH = "locto";
	private static final String PARAM_PUBLICITY_LATITUDE = "lat";
	private static final String PARAM_PUBLICITY_LONGITUDE = "lon";
    private static final String PARAM_PUBLICITY_DISTANCE = "dist";
	/*
	 * Expressões regulares e parâmetros - FIM
	 */
	
    private static final String LOG_TAG = PublicityManager.class.getSimpleName();
    
    /**
     * Used to lowercase the path in adjustValue, so case folding does not depend on the device's
     * default locale.
     */
    private static final Locale LOCALE_VALUE = new Locale("pt","BR");
    
    /**
     * Public and mutable; while it is non-null, every response fetched by getPublicityJsonData has
     * its wapsubc values rewritten, and null leaves responses untouched.
     */
    public static String embedBannerAppId = null;


		
	/**
	 * Returns the parsed response, or null when parsing fails or the "error" flag is true or
	 * absent; only JSONException is caught, so any other runtime exception from the helpers
	 * propagates to the caller.
	 */
	public static JSONObject getPublicityJsonData(ScreenSize screenSize, DeviceType deviceType) {
		Log.i("EMBED", "getPublicityJsonData()");
		JSONObject jsonObjectPublicityData = null;
		
		try {
			// Create hashMap with parameters to be sent to the server
			Map<String, String> publicityParameters = new HashMap<String, String>();
			publicityParameters.put( "plataforma", deviceType.getValue() );
			publicityParameters.put( "device", screenSize.getValue() );
			// "tile" is a new random int on every call and may be negative, for example
			// "-1234567".
			publicityParameters.put("tile", Integer
					.toString(new Random().nextInt()));
	
			// Build the request url from the configured ads url
			String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("ads"),
					publicityParameters);
	
			if(url != null){
				Log.d("JONAS", url);
			}
	
			// Retrieve publicity data from server
			String response = UtilNetworking
					.getJsonDataAsStringViaHttpGet(url);
	
			if (embedBannerAppId != null) {
				// Every "wapsubc=" value in the raw response text is swapped for embedBannerAppId
				// before parsing. The value ends at the next "&", quote or backslash, which is kept.
				// For example, "...?wapsubc=123&sz=1" with id "abc" becomes "...?wapsubc=abc&sz=1".
				// The id is used as a regex replacement string, so any "$" or "\" in it is read as a
				// group reference or escape.
				response = response.replaceAll("(wapsubc=)([^&\"\\\\]*)", "$1"+embedBannerAppId );
			}
			
			jsonObjectPublicityData = new JSONObject(response);
	
			if (jsonObjectPublicityData != null) {
				Log.d("JONAS", jsonObjectPublicityData.toString());
			}
			
			// Throwing here reuses the catch below, so an error flag and a malformed body both end
			// with a null result.
			boolean error = jsonObjectPublicityData.getBoolean(JSON_TAG_ERROR);
			if( error ){
				throw new JSONException("JSON returned with error status");
			}
		} catch (JSONException e) {
			jsonObjectPublicityData = null;
			Log.d(LOG_TAG,"Error getting publicity JsonData.");
		}
		
		return jsonObjectPublicityData;
	}

	

	/**
	 * Gera um objeto publicity a partir de um Json
	 * */
	public static PublicityBean getPublicityBeanFromJson(JSONObject jData) {

		// The helpers run in this order and each reads a different path; every one of them does
		// nothing when jData is null, so a null argument yields a bean holding only what its
		// constructor sets.
		PublicityBean _publicityBean = new PublicityBean();

		getDataBackgroundColour(jData, _publicityBean);
		getSplashDisplayTime(jData, _publicityBean);
		getDataBanner(jData, _publicityBean);
		getDataSelo(jData, _publicityBean);
		getDataJumboSlide(jData, _publicityBean);
		getDataFullPage(jData, _publicityBean);

		return _publicityBean;
	}

	/**
	 * Obtem os XMLs de splash (portrait e landscape) e repassa os dados encontrados ao PublicityBean
	 * @return Splash, ou null se nenhum XML tiver conteudo
	 * */
	public static Splash getDataSplash(JSONObject jData,
			PublicityBean _publicityBean, JSONObject objUrl, Context context) {

		String counterUrlPortrait = null;
		String counterUrlLandscape = null;
		String sourceUrlPortrait = null;
		String sourceUrlLandscape = null;
		String trakcingTagPortrait = null;
		String trakcingTagLandscape = null;

		String sXmlDataPortrait;
		String sXmlDataLandscape;
		
		// optString gives an empty string for a missing key, so the parameter suffix is appended
		// only to a non-empty URL; the empty or bare URL is still passed to getXmlFromUrl, and the
		// landscape side follows the same rule.
		String urlPortrait = objUrl.optString(PublicityManager.JSON_TAG_PORTRAIT);
		if(urlPortrait != null & UtilString.isStringNotEmpty(urlPortrait)) {
			urlPortrait += PublicityManager.getPublicityParameters(context);
		}
		
		sXmlDataPortrait = UtilXml.getXmlFromUrl(urlPortrait);
		
		String urlLandscape = objUrl.optString(PublicityManager.JSON_TAG_LANDSCAPE);
		if(urlLandscape != null & UtilString.isStringNotEmpty(urlLandscape)) {
			urlLandscape += PublicityManager.getPublicityParameters(context);
		}
		
		sXmlDataLandscape = UtilXml.getXmlFromUrl(urlLandscape);

		boolean possuiConteudo = false;

		// getXMLSplash PORTRAIT
		if (sXmlDataPortrait != null && sXmlDataPortrait.length() > 0 && ! sXmlDataPortrait.equals(PublicityManager.RESPONSE_NO_ADS)) {
			// Only a non-empty answer that is not exactly the no-ads marker is parsed; the marker
			// surrounded by whitespace would not be equal and would reach the parser.
			Document doc = UtilXml.getDomElement(sXmlDataPortrait);

			if (doc != null) {
				Element e = doc.getDocumentElement();

				if (e != null) {
					counterUrlPortrait = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_SMART_COUNT_URL);
					sourceUrlPortrait = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_SRC);
					trakcingTagPortrait = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_TRACKING_TAG);

					// Set only once a root element is found, so a document that fails to parse
					// adds nothing; either orientation alone is enough to build the Splash.
					possuiConteudo = true;
				}
			}
		}

		if (sXmlDataLandscape != null && sXmlDataLandscape.length() > 0 && ! sXmlDataLandscape.equals(PublicityManager.RESPONSE_NO_ADS)) {
			Document doc = UtilXml.getDomElement(sXmlDataLandscape);

			if (doc != null) {
				Element e = doc.getDocumentElement();

				if (e != null) {
					counterUrlLandscape = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_SMART_COUNT_URL);
					sourceUrlLandscape = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_SRC);
					trakcingTagLandscape = UtilXml.getValue(e,
							PublicityManager.XML_ELEMENT_TRACKING_TAG);

					possuiConteudo = true;
				}
			}
		}

		Splash _splash = null;

		if (possuiConteudo) {

			// Both raw XML strings are passed even when one side was empty or the no-ads marker,
			// with null for that side's three extracted values; for example, a marker in portrait
			// and valid landscape XML still builds a Splash with null portrait values.
			_splash = _publicityBean.saveSplashData(sXmlDataPortrait, sXmlDataLandscape, sourceUrlPortrait,
					sourceUrlLandscape, counterUrlPortrait, counterUrlLandscape, trakcingTagPortrait,
					trakcingTagLandscape);
		}

		return _splash;
	}

	private static void getDataBanner(JSONObject jData, PublicityBean _publicityBean) {

		if (jData != null) {
			try {
				// A missing "ads", "banner" or "url" object throws before anything is saved, and
				// the catch then removes BANNER from the map returned by getPublicityMap.
				JSONObject objBanner = jData.getJSONObject(
						PublicityManager.JSON_TAG_ADS).getJSONObject(PublicityManager.JSON_TAG_BANNER);
				JSONObject objUrl = objBanner.getJSONObject(PublicityManager.JSON_TAG_URL);

				_publicityBean.savePublictyData(PublicityType.BANNER, objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_DATE),
						objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_PORTRAIT),
						objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_LANDSCAPE),
						objUrl.optString(PublicityManager.JSON_TAG_PORTRAIT),
						objUrl.optString(PublicityManager.JSON_TAG_LANDSCAPE));

			} catch (JSONException e) {
				Log.d(PublicityManager.LOG_TAG, "Error getting Banner publicity data");
				
				if(_publicityBean.getPublicityMap().containsKey(PublicityType.BANNER))
					_publicityBean.getPublicityMap().remove(PublicityType.BANNER);
			}
		}
	}

	private static void getDataSelo(JSONObject jData, PublicityBean _publicityBean) {

		if (jData == null) {
			return;
		}

		try {
			// Same steps as getDataBanner, reading ads.selo into the variable named objBanner and
			// removing SELO on failure.
			JSONObject objBanner = jData.getJSONObject(
					PublicityManager.JSON_TAG_ADS).getJSONObject(PublicityManager.JSON_TAG_SELO);
			JSONObject objUrl = objBanner.getJSONObject(PublicityManager.JSON_TAG_URL);

			_publicityBean.savePublictyData(PublicityType.SELO, objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_DATE),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_PORTRAIT),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_LANDSCAPE),
					objUrl.optString(PublicityManager.JSON_TAG_PORTRAIT),
					objUrl.optString(PublicityManager.JSON_TAG_LANDSCAPE));

		} catch (JSONException e) {
			Log.d(PublicityManager.LOG_TAG, "Error getting Selo publicity data");
			
			if(_publicityBean.getPublicityMap().containsKey(PublicityType.SELO))
				_publicityBean.getPublicityMap().remove(PublicityType.SELO);
		}

	}

	private static void getDataJumboSlide(JSONObject jData,
			PublicityBean _publicityBean) {

		if (jData == null) {
			return;
		}

		try {
			// Same steps as getDataBanner, reading ads.jumbo_slide and removing JUMBO_SLIDE on
			// failure.
			JSONObject objBanner = jData.getJSONObject(
					PublicityManager.JSON_TAG_ADS).getJSONObject(PublicityManager.JSON_TAG_JUMBO_SLIDE);
			JSONObject objUrl = objBanner.getJSONObject(PublicityManager.JSON_TAG_URL);

			_publicityBean.savePublictyData(PublicityType.JUMBO_SLIDE, objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_DATE),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_PORTRAIT),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_LANDSCAPE),
					objUrl.optString(PublicityManager.JSON_TAG_PORTRAIT),
					objUrl.optString(PublicityManager.JSON_TAG_LANDSCAPE));

		} catch (JSONException e) {
			Log.d(PublicityManager.LOG_TAG, "Error getting Jumbo Slide publicity data");
			if(_publicityBean.getPublicityMap().containsKey(PublicityType.JUMBO_SLIDE))
				_publicityBean.getPublicityMap().remove(PublicityType.JUMBO_SLIDE);
		}

	}

	private static void getDataFullPage(JSONObject jData,
			PublicityBean _publicityBean) {

		if (jData == null) {
			return;
		}

		try {
			// Same steps as getDataBanner, reading ads.full_page and removing FULL_PAGE on
			// failure.
			JSONObject objBanner = jData.getJSONObject(
					PublicityManager.JSON_TAG_ADS).getJSONObject(PublicityManager.JSON_TAG_FULL_PAGE);
			JSONObject objUrl = objBanner.getJSONObject(PublicityManager.JSON_TAG_URL);

			_publicityBean.savePublictyData(PublicityType.FULL_PAGE, objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_DATE),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_PORTRAIT),
					objBanner.optString(PublicityManager.JSON_TAG_TEMPLATE_LANDSCAPE),
					objUrl.optString(PublicityManager.JSON_TAG_PORTRAIT),
					objUrl.optString(PublicityManager.JSON_TAG_LANDSCAPE));

		} catch (JSONException e) {
			Log.d(PublicityManager.LOG_TAG, "Error getting FullPage publicity data");
			if(_publicityBean.getPublicityMap().containsKey(PublicityType.FULL_PAGE))
				_publicityBean.getPublicityMap().remove(PublicityType.FULL_PAGE);
		}

	}

	private static void getDataBackgroundColour(JSONObject jData, PublicityBean _publicityBean) {

		if(jData != null) {
			try {
				
				
				// Only the first three entries are read, as red, green and blue; fewer than three
				// or a non-numeric entry throws and the colour falls back to white. For [255, 128,
				// 0], Color.rgb gives opaque 0xFFFF8000.
				JSONArray arrColor = jData.getJSONObject(JSON_TAG_ADS).getJSONObject(JSON_TAG_SPLASH).getJSONArray(
						JSON_TAG_BACKGROUND);
				
				int R = arrColor.getInt(0);
				int G = arrColor.getInt(1);
				int B = arrColor.getInt(2);
							
				_publicityBean.setColorBackground(Color.rgb(R, G, B));
	
			} catch (JSONException e) {
				Log.d(PublicityManager.LOG_TAG, "Error getting Background colour publicity data");
				_publicityBean.setColorBackground(Color.WHITE);
			}
		}
		
	}

	private static void getSplashDisplayTime(JSONObject jData, PublicityBean _publicityBean) {
		if(jData != null) {
			try {
				
				// Two fallbacks lead to 3000: optDouble covers a missing or non-numeric "time",
				// and the catch covers a missing ads or splash object.
				_publicityBean.setTimeSplashDisplay(jData.getJSONObject(JSON_TAG_ADS).getJSONObject(
						JSON_TAG_SPLASH).optDouble(JSON_TAG_TIME, 3000));
				
				
			} catch (JSONException e) {
				Log.d(PublicityManager.LOG_TAG, "Error getting Background colour publicity data");
				_publicityBean.setTimeSplashDisplay(3000);
			}
		}
	}

	
	/**
	 * Retorna a Tag do Banco para o parâmetro do data
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getDbFieldTemplateDate(PublicityType _pType) {
		
		String fieldName = null;
		
		// Switching on a null _pType throws NullPointerException, and a type without a case below
		// returns null; the same two rules hold for every mapping method that follows.
		switch (_pType) {
		
		case BANNER:
			// Field names follow "<type>_template_date", with "fullpage" and "jumboslide" written
			// without separators, as in the cache file names.
			fieldName = "banner_template_date";
			break;

		case FULL_PAGE:
			fieldName = "fullpage_template_date";
			break;
			
		case JUMBO_SLIDE:
			fieldName = "jumboslide_template_date";
			break;
			
		case SELO:
			fieldName = "selo_template_date";
			break;

		default:
			break;
		}

		return fieldName;
	}
	
	/**
	 * Retorna a Tag do Banco para o parâmetro da url do layout para modo portrait
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getDbFieldTemplateUrlPortrait(PublicityType _pType) {
		
		String fieldName = null;
		
		// Names follow "<type>_template_url_portrait", the template address rather than the ad
		// image.
		switch (_pType) {
		
		case BANNER:
			fieldName = "banner_template_url_portrait";
			break;

		case FULL_PAGE:
			fieldName = "fullpage_template_url_portrait";
			break;
			
		case JUMBO_SLIDE:
			fieldName = "jumboslide_template_url_portrait";
			break;
			
		case SELO:
			fieldName = "selo_template_url_portrait";
			break;

		default:
			break;
		}

		return fieldName;
	}
	
	/**
	 * Retorna a Tag do Banco para o parâmetro da url do layout para modo landscape
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getDbFieldTemplateUrlLandscape(PublicityType _pType) {
		
		String fieldName = null;
		
		// Names follow "<type>_template_url_landscape", pairing with
		// getDbFieldTemplateUrlPortrait.
		switch (_pType) {
		
		case BANNER:
			fieldName = "banner_template_url_landscape";
			break;

		case FULL_PAGE:
			fieldName = "fullpage_template_url_landscape";
			break;
			
		case JUMBO_SLIDE:
			fieldName = "jumboslide_template_url_landscape";
			break;
			
		case SELO:
			fieldName = "selo_template_url_landscape";
			break;

		default:
			break;
		}

		return fieldName;
	}
	
	/**
	 * Retorna a Tag do Banco para o parâmetro da url da imagem do ad para modo portrait
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getDbFieldImageUrlPortrait(PublicityType _pType) {
		
		String fieldName = null;
		
		// Names follow "<type>_url_portrait", the ad image address rather than the template.
		switch (_pType) {
		
		case BANNER:
			fieldName = "banner_url_portrait";
			break;

		case FULL_PAGE:
			fieldName = "fullpage_url_portrait";
			break;
			
		case JUMBO_SLIDE:
			fieldName = "jumboslide_url_portrait";
			break;
			
		case SELO:
			fieldName = "selo_url_portrait";
			break;

		default:
			break;
		}

		return fieldName;
	}
	
	/**
	 * Retorna a Tag do Banco para o parâmetro da url da imagem do ad para modo landscape
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getDbFieldImageUrlLandscape(PublicityType _pType) {
		
		String fieldName = null;
		
		// Names follow "<type>_url_landscape", pairing with getDbFieldImageUrlPortrait.
		switch (_pType) {
		
		case BANNER:
			fieldName = "banner_url_landscape";
			break;

		case FULL_PAGE:
			fieldName = "fullpage_url_landscape";
			break;
			
		case JUMBO_SLIDE:
			fieldName = "jumboslide_url_landscape";
			break;
			
		case SELO:
			fieldName = "selo_url_landscape";
			break;

		default:
			break;
		}

		return fieldName;
	}
	
	/**
	 * Retorna o nome do arquivo do layout para modo portrait.
	 * Este nome é utilizado na hora de guardar o arquivo em cache.
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getTemplateCacheFileNamePortrait(PublicityType _pType) {
		
		String cacheFileName = null;
		
		// Returns the matching CACHE_TEMPLATE_FILE_NAME_* constant; a null result can be passed to
		// saveTemplateFileInCache and readTemplateFileContent, whose checks reject it.
		switch (_pType) {
		
		case BANNER:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_BANNER_PORTRAIT;
			break;

		case FULL_PAGE:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_FULLPAGE_PORTRAIT;
			break;
			
		case JUMBO_SLIDE:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_JUMBOSLIDE_PORTRAIT;
			break;
			
		case SELO:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_SELO_PORTRAIT;
			break;

		default:
			break;
		}

		return cacheFileName;
	}
	
	/**
	 * Retorna o nome do arquivo do layout para modo landscape.
	 * Este nome é utilizado na hora de guardar o arquivo em cache.
	 * @param PublicityType _pType
	 * @return String
	 * */
	public static String getTemplateCacheFileNameLandscape(PublicityType _pType) {
		
		String cacheFileName = null;
		
		// Same mapping as the portrait variant, using the *_LANDSCAPE constants.
		switch (_pType) {
		
		case BANNER:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_BANNER_LANDSCAPE;
			break;

		case FULL_PAGE:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_FULLPAGE_LANDSCAPE;
			break;
			
		case JUMBO_SLIDE:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_JUMBOSLIDE_LANDSCAPE;
			break;
			
		case SELO:
			cacheFileName = PublicityManager.CACHE_TEMPLATE_FILE_NAME_SELO_LANDSCAPE;
			break;

		default:
			break;
		}

		return cacheFileName;
	}
	
	/**
	 * Salva o conteudo do layout no cache
	 * @param String _fileName, String _pUrl, Context _ctx
	 * */
	public static void saveTemplateFileInCache(String _fileName, String _pUrl, Context _ctx) {
		
		//Verificando os paramentro
		if(_fileName != null && _fileName.length() > 0 
				&& _pUrl != null && _pUrl.length() > 0 
				&& _ctx != null) {
			
			// The download happens only when the name, URL and context are all present; a null or
			// empty download skips CacheManager, so this method leaves any existing cache file as
			// it was.
			String sXml = UtilXml.getXmlFromUrl(_pUrl);
			
			if(sXml != null && sXml.length() > 0) {
				CacheManager.saveCacheFile(_fileName, sXml, _ctx);
			}
			
		}
		
	}
	
	/**
	 * Obtem o conteúdo do layout armazenado no cache<br />
	 * Obs.: retorna null se os parâmetros forem inválidos
	 * @return String
	 * */
	public static String readTemplateFileContent(String _fileName, Context _ctx) {
		
		String fileContent = null;
		
		// Checks its arguments first and returns null instead of calling CacheManager with a
		// missing name or context.
		if(_fileName != null && _fileName.length() > 0 && _ctx != null) {
			fileContent = CacheManager.readFileContent(_fileName, _ctx);
		}
		
		return fileContent;
		
	}
	
	/**
	 * Verifica se existe o arquivo no cache
	 * @return boolean
	 * */
	public static boolean cacheFileExists(String _fileName, Context _ctx) {
		// Passes its arguments through without the null or empty checks that the two methods above
		// apply.
		return CacheManager.cacheFileExists(_fileName, _ctx);
	}

	public static JSONArray getArraysUrl(JSONObject jData) {
		JSONArray arrUrls = null;
		if (jData != null) {
			try {
				// Returns null, not an empty array, when jData is null or ads, splash or urls is
				// missing.
				arrUrls = jData.getJSONObject(PublicityManager.JSON_TAG_ADS)
						.getJSONObject(PublicityManager.JSON_TAG_SPLASH)
						.getJSONArray(PublicityManager.JSON_TAG_URLS);
			} catch (JSONException e) {
				Log.d(PublicityManager.LOG_TAG, "Error getting json array");
			}
		}

		return arrUrls;
	}
	
	
	public static String getPublicityParameters(Context context) {
		
		// Each parameter is written as "&key=value", so the result is either empty or begins with
		// "&"; values are appended exactly as built.
		StringBuilder parameters = new StringBuilder();
		
		String path = buildPathParameter(context);
		if(path != null && UtilString.isStringNotEmpty(path)) {
			parameters.append("&");
			parameters.append(PARAM_PUBLICITY_PATH);
			parameters.append("=");
			parameters.append(path);
		}
		
        // Example: path "sao_paulo;restaurantes", location (-23.5, -46.6) and a known city
        // location give "&locto=sao_paulo;restaurantes&lat=-23.5&lon=-46.6&dist=" followed by the
        // computed distance.
        Point currentLocation = UtilLocation.retrieveLocation(context);
        Point currentCityLocation = UtilLocation.retrieveCurrentCityLocation(context);
        
		// A latitude or longitude of exactly 0 is treated like no location and drops lat, lon and
		// dist together; dist additionally needs the current city location.
		if(currentLocation != null && currentLocation.getLatitude() != 0 && currentLocation.getLongitude() != 0) {
			parameters.append("&" + PARAM_PUBLICITY_LATITUDE + "=" + currentLocation.getLatitude());
			parameters.append("&" + PARAM_PUBLICITY_LONGITUDE + "=" + currentLocation.getLongitude());
            
            if (currentCityLocation != null) {
                double distance = UtilLocation.calcDistance(currentLocation, currentCityLocation, 1);
                parameters.append("&" + PARAM_PUBLICITY_DISTANCE + "=" + distance);
            }
		}
		
		return parameters.toString();
		
	}
	
	private static String buildPathParameter(Context context) {
		StringBuilder sb = new StringBuilder();
		
		// The city name comes first and the breadcrumb follows after ";", so with no city the path
		// starts with ";", for example ";restaurantes".
		String city = CityUtil.getDisplayName(CityUtil.retrieveSelectedCity(context));
		if(city != null && UtilString.isStringNotEmpty(city)){
			sb.append(city);
		}
		
		String breadCrumb = PublicityInfo.getInstance().getBreadCrumbString();
		if(breadCrumb != null && UtilString.isStringNotEmpty(breadCrumb)){
			sb.append(";" + breadCrumb);
		}
		
		// Normalisation runs on the joined string, so the city and the breadcrumb are lowercased
		// and de-accented alike.
		return PublicityManager.adjustValue(sb.toString());
	}
	
	/**
	 * Converte para minúsculas, troca espaços por _ e remove a acentuação
	 * */
	private static String adjustValue(String _str) {
		
		if(_str == null) return null;
		
		// Lowercasing must come first because the accent classes below list only lowercase
		// letters; "São Paulo" becomes "são paulo", then "são_paulo", then "sao_paulo".
		String str = _str.toLowerCase(LOCALE_VALUE);
		
		// Only the space character is replaced; tabs and punctuation, including ";", pass through
		// unchanged, as do accented letters not listed below.
		str = str.replaceAll(" ", "_");
		
		//a acentuado
		str = str.replaceAll("[àáâãä]", "a");
        
		//e acentuado
		str = str.replaceAll("[èéêë]", "e");
        
		//i acentuado
		str = str.replaceAll("[ìíîï]", "i");
        
		//o acentuado
		str = str.replaceAll("[òóôõö]", "o");
        
		//u acentuado
		str = str.replaceAll("[ùúûü]", "u");
		
		//c com cedilha
		str = str.replaceAll("[ç]", "c");
		
		return str;
	}
	
}
