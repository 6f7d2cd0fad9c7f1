/*
 * Runs the app's social and password login sessions over blocking HTTP calls. It starts a social
 * login and opens the returned OAuth page in BrowseActivity, posts credentials to obtain a CAUBR01
 * cookie, fetches the logged-in user profile, adds and removes bookmarks, and logs out. Session
 * cookies persist as value and domain pairs in shared preferences through saveCookie, loadCookie,
 * hasCookie and clearCookie, and each request rebuilds the cookies it needs from there. The GET
 * helpers return the response body as one string, or an empty string on a non-200 status or I/O
 * error. Callers treat that empty string as failure before parsing JSON whose "code" field must
 * equal 200.
 */
package br.org.fenletix.guiauol.manager.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.exception.UolLoginException;
import br.org.fenletix.guiauol.exception.UolLoginTimeoutException;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.manager.bean.SocialResponseBean;
import br.org.fenletix.guiauol.manager.bean.SocialUserBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder for the session flow; the private constructor below keeps it from being
 * instantiated, and its only mutable state is the two static fields mCookieStore and mAlertDialog.
 */
public final class SocialManager {

	private static final String LOG_TAG = SocialManager.class.getSimpleName();

	/**
	 * Cookie names as they appear on the wire; loadCookie uses them as the names of rebuilt
	 * cookies, and the response scans compare against them.
	 */
	public static final String UCMMT_SAT = "UCMMT_SAT";
	public static final String UCMMT_STK = "UCMMT_STK";
	public static final String CAUBR01 = "CAUBR01";
	public static final String X_UOL_SOCIAL_TK = "x-uol-social-tk";
	/**
	 * A CAUBR01 value equal to this, ignoring case, is skipped by requestUolLoginCookie and so is
	 * never returned as a login cookie.
	 */
	public static final String CAUBR01_EMPTY_VALUE = "eos";

	/**
	 * Social network ids sent as the "sn" request parameter; requestSNLogin maps only SN_FACEBOOK
	 * and SN_TWITTER to a SocialNetworkType.
	 */
	public static final int SN_UOL = -1;
	public static final int SN_FACEBOOK = 1;
	public static final int SN_TWITTER = 5;

	/**
	 * Compared with the "code" field inside the JSON body, not with the HTTP status line, which
	 * the GET helpers already require to be 200.
	 */
	public static final int SN_SUCESS_RESPONSE = 200;

	/**
	 * Dialog id accepted by showDialog; any other id shows nothing.
	 */
	public static final int DIALOG_TRY_AGAIN_LATER = 1;

	/**
	 * Prefixed to the configured session-cookie URL to form the "dest" parameter of the password
	 * login request.
	 */
	private static final String  API_URL_UOL_LOGIN_REDIRECT = "REDIR|";
	
	// JSON tags
	private static final String JSON_TAG_SOCIAL_ID = "socialId";
	private static final String JSON_TAG_SOCIAL_TOKEN = "socialtoken";
	private static final String JSON_TAG_AUTHOR_TYPE = "socialAuthType";
	private static final String JSON_TAG_AVATAR_URL = "avatarUrl";
	private static final String JSON_TAG_COD_PROFILE = "codProfile";
	private static final String JSON_TAG_COD_PROFILE_HASH = "codProfileHash";
	private static final String JSON_TAG_CREATED = "created";
	private static final String JSON_TAG_GROUP_USER_ID = "groupUserId";
	private static final String JSON_TAG_IS_LOGGED = "isLogged";
	private static final String JSON_TAG_MODERATION = "moderation";
	private static final String JSON_TAG_NEW_SESSION = "newSession";
	private static final String JSON_TAG_PRODUCT_GROUP_ID = "productGroupId";
	private static final String JSON_TAG_REPLAY_NOTIFICATION = "replyNotification";
	private static final String JSON_TAG_SIGNATURE = "signature";
	private static final String JSON_TAG_SN = "sn";
	private static final String JSON_TAG_SOCIAL_NETWORK = "socialNetwork";
	private static final String JSON_TAG_SOURCE = "source";
	private static final String JSON_TAG_THEME_ID = "themeId";
	private static final String JSON_TAG_TOKEN = "token";
	private static final String JSON_TAG_UNIQUE_ID = "uniqueId";
	private static final String JSON_TAG_USER = "user";
	private static final String JSON_TAG_USERNAME = "username";
	private static final String JSON_TAG_USER_ROLE = "userRole";
	private static final String JSON_TAG_USER_STATUS = "userStatus";
	private static final String JSON_TAG_RESULT = "result";
	private static final String JSON_TAG_RESPONSE_TYPE = "responseType";
	/**
	 * Same key as JSON_TAG_TOKEN; it is used when reading the token out of the start-session
	 * response.
	 */
	private static final String JSON_TAG_SOCIAL_PROXY_TOKEN = "token";
	private static final String JSON_TAG_ERROR = "error";
	private static final String JSON_TAG_CODE = "code";

	/**
	 * Holds the dialog last created by showDialog, or null after a call with an unknown id.
	 */
	private static Dialog mAlertDialog = null;

	private SocialManager(){
		super();
	}

	/**
	 * Convenience overload that passes isToDelete as false.
	 */
	public static void requestSNLogin(int sn, Context context, String loginType) {
		requestSNLogin(sn, context, loginType,false);
	}

	/**
	 * Sends all four saved cookies to the configured logout URL and returns true only when the
	 * body parses and its "code" is 200, in which case the saved cookies and all database users
	 * are cleared; an empty body or a missing "code" leaves the local state untouched and returns
	 * false.
	 */
	public static boolean requestSNLogout(Context context){
		boolean logoutWasDone = false;

		String socialLogoutUrl = UtilsConfig.getConfigURL("social-logout");

		// The null map means no query parameters are added to the configured URL.
		socialLogoutUrl = UtilNetworking.constructRequestUrl(socialLogoutUrl, (Map<String, String>)null, false);

		List<SocialManager.CookieType> cookietypes = new ArrayList<SocialManager.CookieType>();
		cookietypes.add(CookieType.UCMMT_SAT);
		cookietypes.add(CookieType.UCMMT_STK);
		cookietypes.add(CookieType.X_UOL_SOCIAL_TK);
		cookietypes.add(CookieType.CAUBR01);

		// Cookie types that have no saved value are left out by the helper, so logout still runs
		// with whatever subset is stored.
		String jsonData = getJsonDataViaHttpSettingSavedCookie(context, socialLogoutUrl, cookietypes);


		try {
			// The helper never returns null, only an empty string on failure, so this length check
			// is enough to skip parsing a failed request.
			if(jsonData.length() > 0){
				final JSONObject jsonObject = new JSONObject(jsonData);
				final int code = jsonObject.getInt(JSON_TAG_CODE);

				if (code == SN_SUCESS_RESPONSE) {
					removeSNSavedInfo(context);
					logoutWasDone = true;
				}
			}

		} catch (JSONException e) {
			Log.e(LOG_TAG, "Erro ao realizar o logout.", e);
		}

		return logoutWasDone;
	}

	/**
	 * Clears all four cookie types and then wipes every stored user, so isUserLoggedOnUOL returns
	 * false afterwards.
	 */
	private static void removeSNSavedInfo(Context context) {
		clearCookie(context, CookieType.CAUBR01);
		clearCookie(context, CookieType.UCMMT_SAT);
		clearCookie(context, CookieType.UCMMT_STK);
		clearCookie(context, CookieType.X_UOL_SOCIAL_TK);
		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		databaseManager.deleteAllUsers();
	}

	/**
	 * Requests a social login token for network sn, stores it in preferences and opens the OAuth
	 * page in BrowseActivity. Failures end in a log line only, with nothing thrown or returned.
	 */
	public static void requestSNLogin(int sn, Context context, String loginType, boolean isToDelete) {

		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("sn", "" + sn);
		parameter.put("social_auth_type", loginType);

		String socialLoginUrl = UtilsConfig.getConfigURL("social-start-session");
		// The value from KeyManager is appended directly to the configured URL, before the query
		// parameters are added.
		socialLoginUrl += KeyManager.getInstance().getKey(context);
		socialLoginUrl = UtilNetworking.constructRequestUrl(socialLoginUrl, parameter, false);
		// Sends any saved UCMMT_STK and UCMMT_SAT cookies with the start-session request and
		// returns the body, or "" on failure.
		String jsonData = getJsonDataViaHttpGetSaveCookie(socialLoginUrl, context);

		try{
			if(jsonData.length() > 0){
				JSONObject jsonObject = new JSONObject(jsonData);
				// parseSocialLoginRequest never returns null, so the check below fails only when
				// the "token" field was missing and the bean's token stayed unset.
				SocialResponseBean socialLoginResponse = parseSocialLoginRequest(jsonObject);

				// The OAuth URL is built before the context check, so the token ends up both in
				// this URL and in the preference written below.
				if (socialLoginResponse != null && socialLoginResponse.getSocialToken() != null){
					String oAuthServiceURL = getOAuthServiceURL(sn, socialLoginResponse.getSocialToken() );

					if (context != null){
						String token = socialLoginResponse.getSocialToken();
						if (token != null && token.trim().length() > 0){

							// Preference key is "sn=" followed by the bean's SN value; the parser
							// fills only the token, so that part comes from whatever the bean
							// holds when the field is unset.
							SharedPreferencesManager.writePreferenceString(context, "sn=" + socialLoginResponse.getSN(), socialLoginResponse.getSocialToken());
							SocialNetworkType socialNetwork = null;

							// Any other sn, for example SN_UOL (-1), leaves socialNetwork null
							// when the browser activity is opened.
							if(sn == SN_FACEBOOK){
								socialNetwork = SocialNetworkType.FACEBOOK;
							}else if(sn == SN_TWITTER){
								socialNetwork = SocialNetworkType.TWITTER;
							}

							BrowseActivity.openBrowserActivity(context, oAuthServiceURL, socialNetwork, loginType, isToDelete);
						} else {
							Log.d(LOG_TAG, "Token not found!");
						}
					}else {
						Log.d(LOG_TAG, "Cookie not found!");
					}
				}else {
					Log.d(LOG_TAG, "Error response from server!");
				}
			}
		}catch(JSONException e){
			Log.e(LOG_TAG, "Erro ao requisitar o login na rede social.");
		}
	}

	/**
	 * Builds a bean holding only the "token" field. A null object or a missing field yields a bean
	 * whose token was never set, rather than null.
	 */
	private static SocialResponseBean parseSocialLoginRequest(JSONObject jObject) {
		SocialResponseBean bean = new SocialResponseBean();
		if (jObject != null){
			try {
				String token = jObject.getString(JSON_TAG_SOCIAL_PROXY_TOKEN);
				bean.setSocialToken(token);

			} catch (JSONException e) {
				Log.d(LOG_TAG, "Could not get social response.");
			}
		}
		return bean;
	}

	/**
	 * Builds the configured social-login URL with the network id as "sn" and the session token
	 * under the X_UOL_SOCIAL_TK name, e.g. sn 5 and token t give the parameters sn=5 and
	 * x-uol-social-tk=t.
	 */
	private static String getOAuthServiceURL(int sn, String token){
		String url = UtilsConfig.getConfigURL("social-login");
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("sn", "" + sn);
		parameter.put(X_UOL_SOCIAL_TK, token);
		return UtilNetworking.constructRequestUrl(url, parameter, false);
	}

	/**
	 * Each constant selects a cookie name and a pair of preference keys ("cookieValue" or
	 * "cookieDomain" followed by the constant's name) in saveCookie, hasCookie, loadCookie and
	 * clearCookie. A new constant must be added to all four switches, or its keys stay null.
	 */
	public enum CookieType {
		UCMMT_SAT,
		UCMMT_STK,
		CAUBR01,
		X_UOL_SOCIAL_TK
	}

	/**
	 * Returns the first cookie whose name equals UCMMT_SAT exactly, case-sensitive. A null store,
	 * a null list or no match gives null.
	 */
	public static Cookie getUCMMTSATCookie(CookieStore cookieStore) {

		if (cookieStore != null) {
			List<Cookie> cookies = cookieStore.getCookies();

			if (cookies != null) {
				for (Cookie cookie : cookies) {
					if (cookie.getName().equals(UCMMT_SAT)) {
						return cookie;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Replaced on every call to getJsonDataViaHttpGetSaveCookie, so it holds the cookies of the
	 * most recent GET, including any the server set, even after that client is shut down.
	 */
	private static CookieStore mCookieStore = null;

	/**
	 * Performs a GET with the saved UCMMT_STK and UCMMT_SAT cookies and returns the trimmed,
	 * concatenated body lines. It returns "" when the URI cannot be built, the status is not 200,
	 * or a protocol, argument or I/O error occurs. It only reads cookies from preferences;
	 * response cookies are kept in mCookieStore and not written back.
	 */
	public static String getJsonDataViaHttpGetSaveCookie(String url, Context context){

        URI uri = null;
        URL cServiceURL = null;

        StringBuilder jData = new StringBuilder();
        HttpClient c = new DefaultHttpClient();
        HttpResponse resp = null;
        InputStream in = null;
        BufferedReader r = null;
        InputStreamReader inp = null;
        // Preset to 200 but overwritten from the response before it is tested, so this value is
        // never used to accept a body.
        int statusCode = 200;

        // The query string may carry session keys, so only the part before it is logged
        String logUrl = (url != null && url.indexOf('?') >= 0) ? url.substring(0, url.indexOf('?')) : url;
        Log.d(LOG_TAG, "Downloading Json data from: " + logUrl);

        try {

        	// A malformed URL throws MalformedURLException, an IOException, so it lands in the
        	// IOException handler and yields "".
        	cServiceURL = new URL(url);

            try {
                // The URI is built only to check the URL's parts. On failure uri stays null and no
                // request is sent, while the request itself uses the raw url string.
                uri = new URI(
                	cServiceURL.getProtocol(),
                	cServiceURL.getUserInfo(),
                	cServiceURL.getHost(),
                	cServiceURL.getPort(),
                	cServiceURL.getPath(),
                	cServiceURL.getQuery(),
                	cServiceURL.getRef());

            } catch (URISyntaxException e) {
                Log.e(LOG_TAG, "URISyntaxException: ", e);
            }

            // A fresh store per call keeps cookies from an earlier request from being sent again;
            // only the cookies loaded from preferences go out.
            mCookieStore = new BasicCookieStore();

            final Cookie ucmmt_stk = loadCookie(context, CookieType.UCMMT_STK);
            if(ucmmt_stk != null){
            	mCookieStore.addCookie(ucmmt_stk);
            }

            final Cookie ucmmt_sat = loadCookie(context, CookieType.UCMMT_SAT);
            if(ucmmt_sat != null){
            	mCookieStore.addCookie(ucmmt_sat);
            }

            ((AbstractHttpClient)c).setCookieStore(mCookieStore);

            if (uri != null){

            	// Despite the variable name this is a GET request.
            	HttpGet hPost = new HttpGet(url);

            	resp = c.execute(hPost);
            	// Reads back the client's store after execution so mCookieStore also holds cookies
            	// set by the response.
            	mCookieStore = ((AbstractHttpClient)c).getCookieStore();
                statusCode = resp.getStatusLine().getStatusCode();

            	if (statusCode == 200){

            		in =  resp.getEntity().getContent();
                    inp = new InputStreamReader(in);
                    r = new BufferedReader(inp, 4000);

                    String nextLine;
                    // Lines are trimmed and joined with no separator, so a body of "{", "
                    // \"code\": 200", "}" becomes {"code": 200}. Any line break inside a JSON
                    // string value is lost.
                    while ((nextLine = r.readLine()) != null){
                        nextLine = nextLine.trim();
                        if (UtilString.isStringNotEmpty(nextLine)){
                            jData.append(nextLine);
                        }

                    }
                } else {
                    // HTTP Status was not OK!
                    Log.d(LOG_TAG, "Failed to download JsonData");
                }
            }
        } catch (ClientProtocolException e) {
            Log.e(LOG_TAG, "ClientProtocolException: " + e.getMessage());
            // Clearing the buffer makes a partly read body count as failure, so callers never
            // parse truncated JSON.
            jData.setLength(0);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "IllegalArgumentException: " + e.getMessage());
            jData.setLength(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: " + e.getMessage());
            jData.setLength(0);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {

                }
            }
            if (r != null) {
                try {
                    r.close();
                } catch (final IOException e) {
                }
            }
            if (inp != null) {
                try {
                    inp.close();
                } catch (final IOException e) {
                }
            }
            // Shutting the connection manager down after each call means every request opens a new
            // connection with a new client.
            c.getConnectionManager().shutdown();
        }

        return jData.toString();
	}

	/**
	 * GET helper that sends the given cookies both through the client's store and as an explicit
	 * Cookie header. If the response carries a CAUBR01 cookie whose value differs from the one
	 * sent, that cookie is saved to preferences. The cookie list must not be null, because it is
	 * iterated before the try block.
	 */
	private static String getJsonDataViaHttpSettingCookie(String url, List<Cookie> cookies, Context context){

        URI uri = null;
        URL cServiceURL = null;

        StringBuilder jData = new StringBuilder();
        HttpClient c = new DefaultHttpClient();
        HttpResponse resp = null;
        InputStream in = null;
        BufferedReader r = null;
        InputStreamReader inp = null;
        int statusCode = 200;

        // The query string may carry session tokens, so only the part before it is logged
        String logUrl = (url != null && url.indexOf('?') >= 0) ? url.substring(0, url.indexOf('?')) : url;
        Log.d(LOG_TAG, "Downloading Json data from: " + logUrl);

        // Records the CAUBR01 value that was sent. It stays null when none is sent, so any CAUBR01
        // returned by the server counts as changed and is saved.
        String cookies0 = null;


        CookieStore mCookieStore;
		mCookieStore = ((AbstractHttpClient)c).getCookieStore();
		StringBuilder cookiesToString = new StringBuilder();

        // Duplicate names are not merged: each cookie in the list is added and also appended to
        // the header.
        for(Cookie  cookie : cookies){
        	mCookieStore.addCookie(cookie);

        	if (cookiesToString.length() > 0) {
        		cookiesToString.append("; ");
        	}
        	// Builds a header such as "UCMMT_SAT=a; CAUBR01=b" from the cookies in list order.
        	cookiesToString.append(cookie.getName()).append("=").append(cookie.getValue());

        	// The match here is case-sensitive, while the response scan below ignores case.
        	if(cookie.getName().equals(CAUBR01)){
				cookies0 = cookie.getValue();
			}

        }

        try {

        	cServiceURL = new URL(url);

            try {

                uri = new URI(
                	cServiceURL.getProtocol(),
                	cServiceURL.getUserInfo(),
                	cServiceURL.getHost(),
                	cServiceURL.getPort(),
                	cServiceURL.getPath(),
                	cServiceURL.getQuery(),
                	cServiceURL.getRef());

            } catch (URISyntaxException e) {
                Log.e(LOG_TAG, "URISyntaxException: ", e);
            }
            if (uri != null){
            	// Despite the name this is a GET request; the manual Cookie header is set on it
            	// below.
            	final HttpGet hPost = new HttpGet(url);

            	HttpContext localContext = new BasicHttpContext();

            	localContext.setAttribute("http.cookie-store", mCookieStore);

            	((AbstractHttpClient)c).setCookieStore(mCookieStore);

            	final Header cookieHeader = new BasicHeader("Cookie", cookiesToString.toString());

            	hPost.setHeader(cookieHeader);

            	resp = c.execute(hPost);

            	// The scan runs before the status check, so a CAUBR01 that changes on a non-200
            	// response is still persisted.
            	mCookieStore = ((AbstractHttpClient)c).getCookieStore();
            	for(final Cookie cookie : mCookieStore.getCookies()){
            		if(cookie.getName().equalsIgnoreCase("CAUBR01")){

            			// Comparing with the sent value avoids rewriting preferences when the
            			// server echoes the same cookie back.
            			if(!cookie.getValue().equals(cookies0)){
        					SocialManager.saveCookie(context, cookie, CookieType.CAUBR01);
        				}
        			}

        		}

                statusCode = resp.getStatusLine().getStatusCode();

            	// The body is read only for a 200 status; otherwise jData stays empty and the
            	// method returns "".
            	if (statusCode == 200){

            		in =  resp.getEntity().getContent();
                    inp = new InputStreamReader(in);
                    r = new BufferedReader(inp, 4000);
                    String nextLine;
                    while ((nextLine = r.readLine()) != null){
                        nextLine = nextLine.trim();

                        if (UtilString.isStringNotEmpty(nextLine)){
                            jData.append(nextLine);
                        }

                    }
                } else {
                    // HTTP Status was not OK!
                    Log.d(LOG_TAG, "Failed to download JsonData");
                }
            }
        } catch (ClientProtocolException e) {
            Log.e(LOG_TAG, "ClientProtocolException: ", e);
            jData.setLength(0);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "IllegalArgumentException: ", e);
            jData.setLength(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: ", e);
            jData.setLength(0);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {

                }
            }
            if (r != null) {
                try {
                    r.close();
                } catch (final IOException e) {
                }
            }
            if (inp != null) {
                try {
                    inp.close();
                } catch (final IOException e) {
                }
            }
            // Runs on every path, so the client never outlives the call.
            c.getConnectionManager().shutdown();
        }

        return jData.toString();
	}

	/**
	 * Loads each requested cookie type from preferences and sends the ones that exist. For
	 * example, asking for CAUBR01 and X_UOL_SOCIAL_TK when only CAUBR01 is stored sends one
	 * cookie, and an empty list sends a request with no cookies.
	 */
	public static String getJsonDataViaHttpSettingSavedCookie(Context context, String url, List<CookieType> cookieTypes){
		final List<Cookie> cookies = new ArrayList<Cookie>();

		// Order follows cookieTypes, which sets the order of names in the Cookie header.
		for(CookieType cookieType : cookieTypes){
			final Cookie cookie = loadCookie(context, cookieType);

			if(cookie != null){
				cookies.add(cookie);
			}
		}

		String json = getJsonDataViaHttpSettingCookie(url, cookies, context);

		return json;
	}

    /**
     * Requesting the user authentication info.
     *
     * @param context
     * @param source
     * @return SocialUserBean, or null if it could not be retrieved
     */
    public static SocialUserBean requestUserAuthenticationInfo(Context context, SocialNetworkType source) {

        // Stays null unless the body parses, has "code" 200 and a "result" object whose "user"
        // object is present.
        SocialUserBean user = null;
        List<CookieType> cookietypes = new ArrayList<CookieType>();

        // A null source throws NullPointerException here. Any type not listed adds no cookie, so
        // the request goes out without credentials.
        switch (source) {
		case FACEBOOK:
			cookietypes.add(CookieType.X_UOL_SOCIAL_TK);
			break;
		case TWITTER:
			cookietypes.add(CookieType.X_UOL_SOCIAL_TK);
			break;
		case UOLK:
			cookietypes.add(CookieType.CAUBR01);
			break;
		default:
			break;
		}

        Map<String, String> requestParams = new HashMap<String, String>();
        // The enum's getName() value is what the server receives as "source".
        requestParams.put("source", source.getName());
        requestParams.put("new_user", "true");

        String requestUrl = UtilsConfig.getConfigURL("login-babel");
        requestUrl = UtilNetworking.constructRequestUrl(requestUrl, requestParams, false);
        String jsonData = getJsonDataViaHttpSettingSavedCookie(context, requestUrl, cookietypes);

        // A JSONException from a missing "code" or "result" is swallowed, leaving user null.
        if (UtilString.isStringNotEmpty(jsonData)){

            try {

                final JSONObject jObject = new JSONObject(jsonData);
                final int jsonCode = jObject.getInt(JSON_TAG_CODE);

                if (jsonCode == SN_SUCESS_RESPONSE){
                    final JSONObject jResult = jObject.getJSONObject(JSON_TAG_RESULT);
                    user = parseSociaUserJsonData(jResult);
                }
            } catch (JSONException e) {
            }
        }

        return user;
    }

    /**
     * Answers from the local database only, true when a row for SocialNetworkType.UOL exists; no
     * request is made.
     */
    public static boolean isUserLoggedOnUOL(Context context){
    	boolean _result = false;

		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		SocialUserBean socialUser = databaseManager.selectBySocialNetwork(SocialNetworkType.UOL);

		if(socialUser != null){
			_result = true;
		}

    	return _result;
    }

    /**
     * Maps the result JSON onto a SocialUserBean. The opt* getters return "" or false for missing
     * fields, so only a missing "user" object makes the whole parse fail and return null.
     */
    private static SocialUserBean parseSociaUserJsonData(JSONObject jsonData) {
    	SocialUserBean user = new SocialUserBean();
        try {
            // "isLogged" and "token" come from the result object itself; every other field comes
            // from its nested "user" object.
            user.setIsLogged(jsonData.optBoolean(JSON_TAG_IS_LOGGED));
            user.setToken(jsonData.optString(JSON_TAG_TOKEN));
            JSONObject jObject = jsonData.getJSONObject(JSON_TAG_USER);
            user.setGroupUserId(jObject.optString(JSON_TAG_GROUP_USER_ID));
            user.setCodProfileHash(jObject.optString(JSON_TAG_COD_PROFILE_HASH));
            user.setUserName(jObject.optString(JSON_TAG_USERNAME));
            user.setAvatarUrl(jObject.optString(JSON_TAG_AVATAR_URL));
            user.setUserStatus(jObject.optString(JSON_TAG_USER_STATUS));
            user.setUserRole(jObject.optString(JSON_TAG_USER_ROLE));
            user.setProductGroupId(jObject.optString(JSON_TAG_PRODUCT_GROUP_ID));
            user.setThemeId(jObject.optString(JSON_TAG_THEME_ID));
            user.setReplyNotification(jObject.optBoolean(JSON_TAG_REPLAY_NOTIFICATION));
            user.setCodProfile(jObject.optString(JSON_TAG_COD_PROFILE));
            user.setSocialId(jObject.optString(JSON_TAG_SOCIAL_ID));
            user.setSource(jObject.optString(JSON_TAG_SOURCE));
            user.setCreated(jObject.optString(JSON_TAG_CREATED));
            user.setSignature(jObject.optString(JSON_TAG_SIGNATURE));
            user.setModeration(jObject.optString(JSON_TAG_MODERATION));
            user.setSocialNetwork(jObject.optString(JSON_TAG_SOCIAL_NETWORK));
            user.setUniqueId(jObject.optString(JSON_TAG_UNIQUE_ID));

        } catch (JSONException e) {

        	user = null;
        }

        return user;
    }

	/**
	 * Posts "user" and "pass" as a form to the configured login URL and returns the CAUBR01 cookie
	 * set in reply. It returns null when no acceptable cookie arrives or on a protocol, argument
	 * or non-timeout I/O error. The cookie is only returned; saveCookie is the method that
	 * persists it.
	 */
	@SuppressWarnings("deprecation")
	public static Cookie requestUolLoginCookie(String userName, String Password, Context context) throws UolLoginException {

		Cookie uolCaubr01 = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();

		// The configured timeout is multiplied by 1000 because the HttpConnectionParams values are
		// in milliseconds, so a setting of 30 gives 30000 ms for both connecting and reading.
		HttpConnectionParams.setConnectionTimeout(params, ConfigSocialManager.getRequestTimeout() * 1000);
		HttpConnectionParams.setSoTimeout(params, ConfigSocialManager.getRequestTimeout() * 1000);

		Map<String, String> parameter = new HashMap<String, String>();
		// The redirect destination is passed as the "dest" query parameter, with
		// API_URL_UOL_LOGIN_REDIRECT prepended to the configured URL.
		parameter.put("dest", API_URL_UOL_LOGIN_REDIRECT + UtilsConfig.getConfigURL("uol-retrieve-session-cookie"));
		String socialLoginUrl = UtilsConfig.getConfigURL("uol-login");
		socialLoginUrl = UtilNetworking.constructRequestUrl(socialLoginUrl, parameter, false);

		try {

			URL urlTemp = new  URL(socialLoginUrl);
			java.net.URI uri = null;

			try {
				uri = new java.net.URI(urlTemp.getProtocol(), urlTemp.getUserInfo(), urlTemp.getHost(),
						urlTemp.getPort(), urlTemp.getPath(), urlTemp.getQuery(), urlTemp.getRef());

			} catch (URISyntaxException e) {
				Log.e(LOG_TAG, "URISyntaxException", e);
			}

			if (uri != null) {
				// Unlike the GET helpers, this request is built from the validated URI rather than
				// the raw string.
				HttpPost httpPost = new HttpPost(uri);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("user", userName));
				nameValuePairs.add(new BasicNameValuePair("pass", Password));

				// UrlEncodedFormEntity form-encodes the credentials into the request body, so they
				// are not part of the query string.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = (HttpResponse) httpclient.execute(httpPost);

				int statusCode = response.getStatusLine().getStatusCode();

				// A non-200 status is reported as UolLoginException rather than as a null cookie.
				if(statusCode != 200){
					throw new UolLoginException();
				}

				CookieStore cookieStore = ((AbstractHttpClient)httpclient).getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies( ) ;

				if( cookies != null ) {
					for (Cookie cookie : cookies) {
						// If several CAUBR01 cookies qualify, the last one in the store wins.
						if(cookie.getName().equals(CAUBR01) && !cookie.getValue().equalsIgnoreCase(CAUBR01_EMPTY_VALUE)) {
							uolCaubr01 = cookie;
						}

					}
				}
			}

		} catch (ClientProtocolException e) {
			Log.e(LOG_TAG, "ClientProtocolException", e);

		} catch(IllegalArgumentException e){
			Log.e(LOG_TAG, "IllegalArgumentException", e);

		} catch (SocketTimeoutException e){
			Log.e(LOG_TAG, "SpcketTimeoutException", e);
			// Timeouts are split from other I/O errors so they surface as UolLoginTimeoutException
			// instead of a null return.
			throw new UolLoginTimeoutException();

		} catch (IOException e) {
			Log.e(LOG_TAG, "IOException", e);

		} finally {
			// Runs after a thrown login exception as well, so the client is shut down on every
			// path.
			httpclient.getConnectionManager().shutdown();
		}

		return uolCaubr01;
	}


	/**
	 * Stores the cookie's value and domain under the type's two preference keys. Path, expiry and
	 * other attributes are dropped, and a null cookieType throws in the switch.
	 */
	public static void saveCookie(Context context, Cookie cookie, CookieType cookieType){

		String cookieValueKey = null;
		String cookieDomainKey = null;

		switch (cookieType) {
		case CAUBR01:
			cookieValueKey = "cookieValueCAUBR01";
			cookieDomainKey = "cookieDomainCAUBR01";
			break;

		case UCMMT_SAT:
			cookieValueKey = "cookieValueUCMMT_SAT";
			cookieDomainKey = "cookieDomainUCMMT_SAT";
			break;

		case UCMMT_STK:
			cookieValueKey = "cookieValueUCMMT_STK";
			cookieDomainKey = "cookieDomainUCMMT_STK";
			break;

		case X_UOL_SOCIAL_TK:
			cookieValueKey = "cookieValueX_UOL_SOCIAL_TK";
			cookieDomainKey = "cookieDomainX_UOL_SOCIAL_TK";
			break;

		default:
			break;
		}

		SharedPreferencesManager.writePreferenceString(context, cookieValueKey, cookie.getValue());
		SharedPreferencesManager.writePreferenceString(context, cookieDomainKey, cookie.getDomain());
	}

	/**
	 * Checks only the value key, so a stored domain without a value does not count.
	 */
	public static boolean hasCookie(Context context, CookieType cookieType){

		String cookieValueKey = null;

		switch (cookieType) {
		case CAUBR01:
			cookieValueKey = "cookieValueCAUBR01";
			break;

		case UCMMT_SAT:
			cookieValueKey = "cookieValueUCMMT_SAT";
			break;

		case UCMMT_STK:
			cookieValueKey = "cookieValueUCMMT_STK";
			break;

		case X_UOL_SOCIAL_TK:
			cookieValueKey = "cookieValueX_UOL_SOCIAL_TK";
			break;

		default:
			break;
		}

		return SharedPreferencesManager.hasPreference(context, cookieValueKey);
	}

	/**
	 * Rebuilds a BasicClientCookie from the stored value and domain, with the type's wire name. It
	 * returns null when UtilString.isStringNotEmpty rejects the stored value, so a cleared cookie
	 * is simply not sent.
	 */
	public static Cookie loadCookie(Context context, CookieType cookieType){

		Cookie cookie = null;
		String cookieName = null;
		String cookieValueKey = null;
		String cookieDomainKey = null;

		switch (cookieType) {
		case CAUBR01:
			cookieName = CAUBR01;
			cookieValueKey = "cookieValueCAUBR01";
			cookieDomainKey = "cookieDomainCAUBR01";
			break;

		case UCMMT_SAT:
			cookieName = UCMMT_SAT;
			cookieValueKey = "cookieValueUCMMT_SAT";
			cookieDomainKey = "cookieDomainUCMMT_SAT";
			break;

		case UCMMT_STK:
			cookieName = UCMMT_STK;
			cookieValueKey = "cookieValueUCMMT_STK";
			cookieDomainKey = "cookieDomainUCMMT_STK";
			break;

		case X_UOL_SOCIAL_TK:
			cookieName = X_UOL_SOCIAL_TK;
			cookieValueKey = "cookieValueX_UOL_SOCIAL_TK";
			cookieDomainKey = "cookieDomainX_UOL_SOCIAL_TK";
			break;

		default:
			break;
		}

		final String cookieValue = SharedPreferencesManager.readPreferenceString(context, cookieValueKey);
		final String cookieDomain = SharedPreferencesManager.readPreferenceString(context, cookieDomainKey);

		if(UtilString.isStringNotEmpty(cookieValue)){
			BasicClientCookie newCookie = new BasicClientCookie(cookieName, cookieValue);
			newCookie.setDomain(cookieDomain);
			cookie = newCookie;
		}

		return cookie;
	}

	/**
	 * Removes both the value and the domain key, so a later loadCookie or hasCookie for this type
	 * finds nothing.
	 */
	public static void clearCookie(Context context, CookieType cookieType){

		String cookieValueKey = null;
		String cookieDomainKey = null;

		switch (cookieType) {
		case CAUBR01:
			cookieValueKey = "cookieValueCAUBR01";
			cookieDomainKey = "cookieDomainCAUBR01";
			break;

		case UCMMT_SAT:
			cookieValueKey = "cookieValueUCMMT_SAT";
			cookieDomainKey = "cookieDomainUCMMT_SAT";
			break;

		case UCMMT_STK:
			cookieValueKey = "cookieValueUCMMT_STK";
			cookieDomainKey = "cookieDomainUCMMT_STK";
			break;

		case X_UOL_SOCIAL_TK:
			cookieValueKey = "cookieValueX_UOL_SOCIAL_TK";
			cookieDomainKey = "cookieDomainX_UOL_SOCIAL_TK";
			break;

		default:
			break;
		}

		SharedPreferencesManager.removePreference(context, cookieValueKey);
		SharedPreferencesManager.removePreference(context, cookieDomainKey);
	}

	/**
	 * Bookmarks itemId for the user of the last login source. It first calls
	 * requestUserAuthenticationInfo to get a fresh token, then sends all four saved cookies. It
	 * returns true only for a JSON "code" of 200; a null context or an unknown source returns
	 * false with no request.
	 */
	public static Boolean addToFavorite(Context context, long itemId) {

		Boolean result = false;

		if (context != null) {
			// The "lastLoginSource" preference picks which cookie the user lookup sends; a value
			// convert cannot map yields null and ends the method.
			final SocialNetworkType sn = SocialNetworkType.convert(SharedPreferencesManager.readPreferenceString(context, "lastLoginSource"));

			if(sn != null){

				// This is a full network request. A null result makes getToken throw below, and
				// the broad Exception handler logs it while result stays false.
				SocialUserBean user = SocialManager.requestUserAuthenticationInfo(context, sn);

				try {
					final String token = user.getToken();
					// URL-encodes the token before it becomes a parameter, so a token "a b+c" is
					// sent as "a+b%2Bc".
					final String normalizedToken = URLEncoder.encode(token, "UTF-8");

					Map<String, String> parameter = new HashMap<String, String>();
					parameter.put("source", user.getSocialNetwork());
					parameter.put("token", normalizedToken);

					// The item id is appended straight onto the configured path, so itemId 42
					// gives the add-bookmark URL followed by "42".
					String socialLoginUrl  = UtilsConfig.getConfigURL("add-bookmark")+itemId;
					socialLoginUrl = UtilNetworking.constructRequestUrl(socialLoginUrl, parameter, false);

					List<CookieType> cookieTypes = new ArrayList<CookieType>();
					cookieTypes.add(CookieType.UCMMT_SAT);
					cookieTypes.add(CookieType.UCMMT_STK);
					cookieTypes.add(CookieType.CAUBR01);
					cookieTypes.add(CookieType.X_UOL_SOCIAL_TK);

					String jsonData = SocialManager.getJsonDataViaHttpSettingSavedCookie(context, socialLoginUrl, cookieTypes);

					if (jsonData.length() > 0) {

						final JSONObject jsonObject = new JSONObject(jsonData);
						final int code = jsonObject.getInt(JSON_TAG_CODE);

						// A non-200 code must come with an "error" field; if it is missing,
						// getString throws and the JSONException handler logs it instead.
						if (code == 200) {
							result = true;
						} else {
							final String error = jsonObject.getString(JSON_TAG_ERROR);
							Log.e(LOG_TAG, "It was not possible to add to favorite item id :::: " + itemId + " Error code :::: " + code + " Error Message :::: " + error);
						}
					}
				} catch (JSONException e) {
					Log.e(LOG_TAG, "Could not get json object.", e);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Could not get normalize social token.", e);
				}
			}
		}
		return result;
	}

	/**
	 * Same flow as addToFavorite, but with no context check before the user lookup, which runs
	 * outside the try block. An unconvertible source returns false without a request.
	 */
	public static Boolean removeFromFavorite(Context context, long itemId) {

		Boolean result = false;

		// A null context is passed straight into the preference read here, with no guard before
		// it.
		SocialNetworkType sn = SocialNetworkType.convert(SharedPreferencesManager.readPreferenceString(context, "lastLoginSource"));
		if (sn == null) {
			return result;
		}
		SocialUserBean userInfo = SocialManager.requestUserAuthenticationInfo(context, sn);

		try {
			// A null userInfo throws NullPointerException here, which only the final Exception
			// handler catches, so result stays false.
			final String normalizedToken = URLEncoder.encode(userInfo.getToken(), "UTF-8");
			Map<String, String> parameter = new HashMap<String, String>();
			// This method sends the user's "source" field, while addToFavorite sends its
			// "socialNetwork" field.
			parameter.put("source", userInfo.getSource());
			parameter.put("token", normalizedToken);

			String socialLoginUrl = UtilsConfig.getConfigURL("remove-bookmark") + itemId;
			socialLoginUrl = UtilNetworking.constructRequestUrl(socialLoginUrl, parameter, false);

			List<CookieType> cookieTypes = new ArrayList<CookieType>();
			cookieTypes.add(CookieType.UCMMT_SAT);
			cookieTypes.add(CookieType.UCMMT_STK);
			cookieTypes.add(CookieType.CAUBR01);
			cookieTypes.add(CookieType.X_UOL_SOCIAL_TK);

			String jsonData = SocialManager.getJsonDataViaHttpSettingSavedCookie(context, socialLoginUrl, cookieTypes);

			if (jsonData.length() > 0) {

				final JSONObject jsonObject = new JSONObject(jsonData);
				final int code = jsonObject.getInt(JSON_TAG_CODE);

				if (code == 200) {
					result = true;
				} else {
					final String error = jsonObject.getString(JSON_TAG_ERROR);
					Log.e(LOG_TAG, "It was not possible to remove from favorite item id :::: " + itemId
							+ " Error code :::: " + code + " Error Message :::: " + error);
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Could not get json object.", e);
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "Could not get normalize social token.", e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Coud not get user info.", e);
		}

		return result;
	}

	/**
	 * Builds and shows a blocking alert for DIALOG_TRY_AGAIN_LATER, and for any other id only
	 * resets mAlertDialog to null. It uses the given context to build the dialog, so that context
	 * must be able to host a dialog.
	 */
	public static void showDialog(int id, final Context context){

        mAlertDialog = null;
        final AlertDialog.Builder b = new AlertDialog.Builder(context);

        switch(id) {
            case DIALOG_TRY_AGAIN_LATER:
                String tryAgainLaterTitle = context.getString(R.string.alert_dialog_title);
                String tryAgainLaterMessage = context.getString(R.string.login_sn_error_msg);
                b.setTitle(tryAgainLaterTitle);
                b.setMessage(tryAgainLaterMessage);
                b.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // The builder and the created dialog are both made non-cancelable, so the neutral
                // button is the only way to dismiss it.
                b.setCancelable(false);

                mAlertDialog = b.create();
                mAlertDialog.setCancelable(false);
                mAlertDialog.show();
            break;

            default:
            break;
        }
    }
}
