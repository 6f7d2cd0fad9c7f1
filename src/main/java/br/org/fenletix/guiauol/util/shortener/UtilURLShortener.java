package br.org.fenletix.guiauol.util.shortener;

import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shortens the URLs put in shared texts. The shortening service is optional: its URL is the
 * "url-shortener" entry of the services config, and without it links are shared in full.
 */
public final class UtilURLShortener {

	private static final String LOG_TAG = UtilURLShortener.class.getSimpleName();

	/**
	 * Services config key of the shortening service. It answers GET &lt;url&gt;?url=&lt;long URL,
	 * URL-encoded&gt; with the short URL as plain text.
	 */
	private static final String SERVICE_KEY = "url-shortener";
	private static final String PARAM_URL = "url";

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilURLShortener() {
	}

	/**
	 * Gets a short form of a URL. Blocks on the network, so it must run off the UI thread.
	 * 
	 * @param url - the URL to shorten
	 * @return the short URL; the given URL itself when it is blank, when no shortening service is
	 *         configured or when the service fails or answers something that is not a URL
	 */
	public static String getShortenerURL(String url) {
		String serviceUrl = UtilsConfig.getConfigURL(SERVICE_KEY);
		if (!UtilString.isStringNotEmpty(url) || !UtilString.isStringNotEmpty(serviceUrl)) {
			return url;
		}

		String shortUrl = url;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(PARAM_URL, URLEncoder.encode(url, "UTF-8"));
			String answer = UtilNetworking.getJsonDataAsStringViaHttpGet(UtilNetworking.constructRequestUrl(serviceUrl, params)).trim();
			if (answer.startsWith("http://") || answer.startsWith("https://")) {
				shortUrl = answer;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error shortening " + url, e);
		}
		return shortUrl;
	}
}
