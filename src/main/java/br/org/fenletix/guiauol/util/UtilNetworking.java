package br.org.fenletix.guiauol.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Plain HTTP helpers used by the managers: URL building, GET and POST returning the body as text,
 * network availability and cookie parsing. No method throws: a failed request gives "" (or an
 * empty list), and the error is logged. Requests block, so they must run off the UI thread.
 */
public final class UtilNetworking {

	private static final String LOG_TAG = UtilNetworking.class.getSimpleName();

	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";
	private static final String DEFAULT_CHARSET = "UTF-8";
	private static final String CHARSET_PREFIX = "charset=";

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilNetworking() {
	}

	/**
	 * Builds a request URL with the parameters sorted by name. Same as
	 * {@link #constructRequestUrl(String, Map, boolean)} with sorting on.
	 * 
	 * @param url - the base URL
	 * @param params - the query parameters; may be null
	 * @return the URL with its query string
	 */
	public static String constructRequestUrl(String url, Map<String, String> params) {
		return constructRequestUrl(url, params, true);
	}

	/**
	 * Builds a request URL by appending "name=value" pairs joined with "&". They start with "?",
	 * or with "&" when the base URL already has a query. Values are written as given, not
	 * URL-encoded (callers encode what needs it, and replace spaces afterwards); a null value is
	 * written as "null". With no parameters the base URL is returned as it is, and a null base URL
	 * counts as "".
	 * 
	 * @param url - the base URL
	 * @param params - the query parameters; may be null
	 * @param sortParameters - true to write the parameters sorted by name, false to keep the
	 *            iteration order of the map
	 * @return the URL with its query string
	 */
	public static String constructRequestUrl(String url, Map<String, String> params, boolean sortParameters) {
		StringBuilder requestUrl = new StringBuilder(url != null ? url : UtilString.STR_EMPTY);
		if (params != null && !params.isEmpty()) {
			List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(params.entrySet());
			if (sortParameters) {
				Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
						return String.valueOf(lhs.getKey()).compareTo(String.valueOf(rhs.getKey()));
					}
				});
			}

			char separator = requestUrl.indexOf("?") >= 0 ? '&' : '?';
			for (Map.Entry<String, String> entry : entries) {
				requestUrl.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
				separator = '&';
			}
		}
		return requestUrl.toString();
	}

	/**
	 * Sends a GET and returns the response body.
	 * 
	 * @param url - the request URL
	 * @return the body, or "" when the request fails or the status is not 2xx
	 */
	public static String getJsonDataAsStringViaHttpGet(String url) {
		return request(url, METHOD_GET);
	}

	/**
	 * Sends a POST with an empty body (the parameters travel in the URL) and returns the response
	 * body.
	 * 
	 * @param url - the request URL
	 * @return the body, or "" when the request fails or the status is not 2xx
	 */
	public static String getJsonDataAsStringViaHttpPost(String url) {
		return request(url, METHOD_POST);
	}

	/**
	 * Sends a GET for a plain-text answer and returns its lines, without line terminators.
	 * 
	 * @param url - the request URL
	 * @return the lines, empty when the request fails
	 */
	public static List<String> getDataAsList(String url) {
		List<String> lines = new ArrayList<String>();
		String body = request(url, METHOD_GET);
		BufferedReader reader = new BufferedReader(new StringReader(body));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// Reading from a String does not fail.
			Log.e(LOG_TAG, "Error splitting the response lines", e);
		}
		return lines;
	}

	/**
	 * Sends a GET whose answer is not needed, such as a counting pixel. The body is read and
	 * dropped; failures are only logged.
	 * 
	 * @param url - the request URL
	 */
	public static void makeHttpGetRequest(String url) {
		request(url, METHOD_GET);
	}

	/**
	 * Tells whether a network connection is up.
	 * 
	 * @param context - any context
	 * @return true when the active network is connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Parses a cookie header value such as "a=1; b=2" into cookies keyed by name. Each pair is
	 * split at its first "="; pairs without a name are skipped. A header carries no domain, so the
	 * cookies have none.
	 * 
	 * @param cookieString - the header value; may be null
	 * @return the cookies by name, empty when there are none
	 */
	public static Map<String, Cookie> makeCookiesWithString(String cookieString) {
		Map<String, Cookie> cookies = new HashMap<String, Cookie>();
		if (cookieString != null) {
			for (String pair : cookieString.split(";")) {
				int equals = pair.indexOf('=');
				String name = (equals >= 0 ? pair.substring(0, equals) : pair).trim();
				String value = (equals >= 0 ? pair.substring(equals + 1) : UtilString.STR_EMPTY).trim();
				if (name.length() > 0) {
					cookies.put(name, new BasicClientCookie(name, value));
				}
			}
		}
		return cookies;
	}

	/**
	 * Sends a request with no body and returns the response body decoded with the charset of the
	 * response (UTF-8 when none is given).
	 */
	private static String request(String url, String method) {
		String body = UtilString.STR_EMPTY;
		if (url == null || url.trim().length() == 0) {
			Log.d(LOG_TAG, "No URL to request");
			return body;
		}

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int timeout = UtilsConfig.getTimeout();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method);
			if (METHOD_POST.equals(method)) {
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(0);
				connection.getOutputStream().close();
			}

			int status = connection.getResponseCode();
			if (status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) {
				body = readBody(connection.getInputStream(), charsetOf(connection.getContentType()));
			} else {
				Log.d(LOG_TAG, method + " " + url + " answered " + status);
			}
		} catch (Exception e) {
			// Any failure (bad URL, no network, timeout, unknown charset) ends as "".
			Log.e(LOG_TAG, "Error on " + method + " " + url, e);
			body = UtilString.STR_EMPTY;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return body;
	}

	private static String charsetOf(String contentType) {
		String charset = DEFAULT_CHARSET;
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String trimmed = part.trim();
				if (trimmed.toLowerCase(Locale.US).startsWith(CHARSET_PREFIX)) {
					charset = trimmed.substring(CHARSET_PREFIX.length()).replace("\"", "").trim();
				}
			}
		}
		return charset;
	}

	private static String readBody(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			return bytes.toString(charset);
		} catch (UnsupportedEncodingException e) {
			throw new IOException("Unsupported charset " + charset, e);
		} finally {
			in.close();
		}
	}
}
