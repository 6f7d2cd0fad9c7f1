package br.com.obnelia.tools.request.model.business;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * The Class BOJsonRequestListener.
 * 
 * <p>
 * Listener for JSON requests.
 */
public abstract class BOJsonRequestListener<T, U> {

	/**
	 * Do background processing when the response has been served correctly.
	 *
	 * @param jsonResponse the object that will be passed to the UI thread.
	 * @param cookies string representing the cookies to be passed to the mainthread.
	 * @param headers headers returned by the request.
	 * @return the object to be served to the main thread.
	 */
	public abstract U doBackgroundProcessing(T jsonResponse, List<Cookie> cookies, Map<String, String> headers);

	/**
	 * Do background processing when the response could not be parsed (default returns <code>null</code>).
	 *
	 * @param jsonResponse the object to be handled.
	 * @return the object to be served to the main thread.
	 */
	public U doBackgroundProcessingWithResponseError(T jsonResponse) {
		// RequestBO calls this with null when parsing or validation fails or no class was given.
		// For asset URLs a null return is reported through onError.
		return null;
	}
}
