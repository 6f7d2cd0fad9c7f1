package br.com.obnelia.tools.request.model.business;

/**
 * The Interface ResponseRequestListener.
 * 
 * <p>
 * Listener for request responses.
 */
public interface ResponseRequestListener<T> {

	/**
	 * Called on request success.
	 *
	 * @param jsonResponse the JSON response.
	 */
	public void onSuccess(T jsonResponse);

	/**
	 * Called on request error.
	 *
	 */
	public void onError();

	/**
	 * Called if a timeout happened.
	 *
	 */
	public void onTimeout();

}
