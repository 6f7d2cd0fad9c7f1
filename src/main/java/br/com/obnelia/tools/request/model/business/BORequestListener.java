package br.com.obnelia.tools.request.model.business;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * The Interface BORequestListener.
 * 
 * <p>
 * Interface for String requests.
 */
public interface BORequestListener<T> {

	/**
	 * Do background processing when the response has been served correctly.
	 *
	 * @param response the string response.
	 * @return the processed object passed to the UI listener.
	 * @param cookies string representing the cookies to be passed to the mainthread.
	 * @param headers headers returned by the request.
	 */
	public T doBackgroundProcessing(String response, List<Cookie> cookies, Map<String, String> headers);
}
