package br.com.obnelia.tools.request.model.business;

import android.util.Log;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.parser.UOLParser;
import br.com.obnelia.tools.parser.exception.UOLParseException;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * The Class RequestBO.
 * <p>
 * Responsible for handling all requests of the UOLTools FWK.
 */
public final class RequestBO {

	/** Log tag. */
	private static final String LOG_TAG = RequestBO.class.getSimpleName();

	/** The listener map. */
	private final Map<Object, RequestBO.InternalCommRequestListener<?>> mInternalListenerMap = new HashMap<>();

	/**
	 * Cancel a previously requested status using the outside tag.
	 * 
	 * @param requestTag the object used to tag the request.
	 */
	public void cancelRequest(Object requestTag) {
		// One listener is kept per tag. An unknown tag flags nothing, but UOLComm is still asked
		// to cancel.
		InternalCommRequestListener<?> listener;

		listener = mInternalListenerMap.get(requestTag);

		if (listener != null) {
			// The flag is set before the entry is removed, so a callback that is already queued
			// becomes a no-op. This is the only way to stop asset requests, whose AsyncTask keeps
			// running.
			listener.cancel();
		}

		mInternalListenerMap.remove(requestTag);
		UOLComm.getInstance().cancelRequests(requestTag);
	}

	/**
	 * Creates a request object for GET and POST methods.
	 * 
	 * @param urlToRequest the URL to request.
	 * @param requestMethod the request method to be called.
	 * @param requestTag the object used to tag this request.
	 * @return the endpoint request object.
	 */
	public UOLCommRequest createRequest(String urlToRequest, RequestMethod requestMethod, Object requestTag) {
		return createRequest(urlToRequest, requestMethod, requestTag, null);
	}

	/**
	 * Creates a request object for GET and POST methods.
	 * 
	 * @param urlToRequest the URL to request.
	 * @param requestMethod the request method to be called.
	 * @param requestTag the object used to tag this request.
	 * @param params Request's parameters.
	 * @return the endpoint request object.
	 */
	public UOLCommRequest createRequest(String urlToRequest, RequestMethod requestMethod, Object requestTag, List<KeyValuePair> params) {
		return createRequest(urlToRequest, requestMethod, requestTag, params, null);
	}

	/**
	 * Creates a request object for GET and POST methods.
	 * 
	 * @param urlToRequest the URL to request.
	 * @param requestMethod the request method to be called.
	 * @param requestTag the object used to tag this request.
	 * @param params Request's parameters.
	 * @param cookies Request's cookies.
	 * @return the endpoint request object.
	 */
	public UOLCommRequest createRequest(String urlToRequest, RequestMethod requestMethod, Object requestTag, List<KeyValuePair> params, List<KeyValuePair> cookies) {
		// -1 is passed unchanged when there is no enabled setup.
		int timeout = -1;

		if (UOLRequestSingleton.getInstance().getRequestSetupConfigBean() != null && UOLRequestSingleton.getInstance().getRequestSetupConfigBean().isEnabled()) {
			// Seconds to milliseconds: 15 becomes 15000. When the setup is enabled, the timeouts
			// bean must be non-null, and values above 2147483 seconds overflow int.
			timeout = UOLRequestSingleton.getInstance().getRequestSetupConfigBean().getTimeoutsConfigBean().getDefaultTimeout() * 1000;
		}


		return UOLCommRequest.createRequest(requestMethod, urlToRequest, params, cookies, requestTag, true, timeout);

	}

	/**
	 * Executes a request for the given request.
	 * 
	 * @param request the request object.
	 * @param uiListener the UI listener.
	 * @param boListener the BO listener.
	 */
	public <T> void executeRequest(UOLCommRequest request, UIRequestListener<T> uiListener, BORequestListener<T> boListener) {
		InternalCommRequestListener<T> internalListener = new InternalCommRequestListener<T>(request, uiListener, boListener);

		// Reusing a tag replaces the earlier listener in the map, so cancelRequest only flags the
		// latest request with that tag.
		mInternalListenerMap.put(request.getRequestTag(), internalListener);

		// Asset URLs bypass UOLComm, so neither header rules nor the timeout apply to them.
		if (AssetRequest.isAssetUrl(request.getUrl())) {
			AssetRequest<T> assetRequest = new AssetRequest<T>(request.getUrl(), internalListener);
			assetRequest.executeAssetRequest();
		} else {
			UOLComm.getInstance().makeObjectRequest(request, internalListener, false);
		}
	}

	/**
	 * Executes a request for the given JSON request.
	 * 
	 * @param request the request object.
	 * @param uiListener the UI listener.
	 * @param clazz the class of the deserialized object.
	 * @param applier the applied used for validation.
	 */
	public <T, U> void executeJsonRequest(UOLCommRequest request, UIRequestListener<U> uiListener, Class<T> clazz, String applier) {
		// With no BO listener, the parsed T is cast to U unchecked, so U must be T or a supertype
		// of it.
		executeJsonRequest(request, uiListener, null, clazz, applier, null);
	}

	/**
	 * Executes a request for the given JSON request.
	 * 
	 * @param request the request object.
	 * @param uiListener the UI listener.
	 * @param boJsonListener the BO listener for JSON requests.
	 * @param clazz the class of the deserialized object.
	 * @param applier the applied used for validation.
	 */
	public <T, U> void executeJsonRequest(UOLCommRequest request, UIRequestListener<U> uiListener, BOJsonRequestListener<T, U> boJsonListener, 
			Class<T> clazz, String applier) {
		executeJsonRequest(request, uiListener, boJsonListener, clazz, applier, null);
	}

	/**
	 * Executes a request for the given JSON request.
	 * 
	 * @param request the request object.
	 * @param uiListener the UI listener.
	 * @param boJsonListener the BO listener for JSON requests.
	 * @param clazz the class of the deserialized object.
	 * @param applier the applied used for validation.
	 * @param jsonSchemaReplace the JSON schema replacement map.
	 */
	public <T, U> void executeJsonRequest(UOLCommRequest request, UIRequestListener<U> uiListener, BOJsonRequestListener<T, U> boJsonListener, 
			Class<T> clazz, String applier, Map<String, String> jsonSchemaReplace) {
		executeJsonRequest(request, uiListener, boJsonListener, clazz, applier, jsonSchemaReplace, null);
	}

	/**
	 * Executes a request for the given JSON request.
	 * 
	 * @param request the request object.
	 * @param uiListener the UI listener.
	 * @param boJsonListener the BO listener for JSON requests.
	 * @param clazz the class of the deserialized object.
	 * @param applier the applied used for validation.
	 * @param jsonSchemaReplace the JSON schema replacement map.
	 * @param namedTypes the list of child classes to be registered for automatic serialization.
	 */
	public <T, U> void executeJsonRequest(UOLCommRequest request, UIRequestListener<U> uiListener, BOJsonRequestListener<T, U> boJsonListener, 
			Class<T> clazz, String applier, Map<String, String> jsonSchemaReplace, List<NamedType> namedTypes) {
		InternalJsonCommRequestListener<T, U> internalListener = new InternalJsonCommRequestListener<T, U>(request, uiListener, boJsonListener,
				clazz, applier, jsonSchemaReplace, namedTypes);

		mInternalListenerMap.put(request.getRequestTag(), internalListener);

		if (AssetRequest.isAssetUrl(request.getUrl())) {
			// Typed with U because the internal listener's processing step produces U.
			AssetRequest<U> assetRequest = new AssetRequest<U>(request.getUrl(), internalListener);
			assetRequest.executeAssetRequest();
		} else {
			UOLComm.getInstance().makeObjectRequest(request, internalListener, false);
		}
	}

	/**
	 * The Class InternalCommRequestListener.
	 * <p>
	 * Internal UOLCommRequest listener, used to abstract the UOLComm callbacks.
	 */
	class InternalCommRequestListener<T> implements UOLCommRequestListener<T> {

		/** The request. */
		private final UOLCommRequest mRequest;

		/** The UI listener. */
		private final UIRequestListener<T> mUIListener;

		/** The BO listener. */
		private final BORequestListener<T> mBOListener;

		/** Indicates if the request was canceled. */
		private boolean mIsCancelled;

		/**
		 * Instantiates a new internal UOLComm request listener.
		 * 
		 * @param request the request object.
		 * @param uiListener the UI listener.
		 * @param boListener the BO listener.
		 */
		InternalCommRequestListener(UOLCommRequest request, UIRequestListener<T> uiListener, BORequestListener<T> boListener) {
			this.mRequest = request;
			this.mUIListener = uiListener;
			this.mBOListener = boListener;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener#
		 * doBackgroundProcessing(java.lang.String, java.util.List, java.util.Map)
		 */
		@Override
		public T doBackgroundProcessing(String response, List<Cookie> cookies, Map<String, String> headers) {
			T processedResponse = null;

			// Returns null when the request is cancelled or no BO listener is set, so the UI
			// receives null.
			if (!mIsCancelled && (mBOListener != null)) {
				processedResponse = mBOListener.doBackgroundProcessing(response, cookies, headers);
			}

			return processedResponse;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener#
		 * onSuccess(java.lang.Object, java.util.List, java.util.Map)
		 */
		@Override
		public void onSuccess(T result, List<Cookie> cookies, Map<String, String> headers) {
			// A cancelled listener neither notifies the UI nor touches the map; cancelRequest has
			// already removed it.
			if (!mIsCancelled) {
				if (mUIListener != null) {
					mUIListener.onSuccess(result, cookies, headers);
				}

				// Removes by tag only while this listener still holds that tag.
				if (mInternalListenerMap.get(mRequest.getRequestTag()) == this) {
					mInternalListenerMap.remove(mRequest.getRequestTag());
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener#onError(int, UOLCommRequestException)
		 */
		@Override
		public void onError(int messageCode, UOLCommRequestException uolCommRequestException) {
			if (!mIsCancelled) {
				if (mUIListener != null) {
					mUIListener.onError(messageCode, uolCommRequestException);
				}

				if (mInternalListenerMap.get(mRequest.getRequestTag()) == this) {
					mInternalListenerMap.remove(mRequest.getRequestTag());
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see br.com.obnelia.tools.communication.request.interf.
		 * UOLCommRequestListener#onTimeout()
		 */
		@Override
		public void onTimeout() {
			if (!mIsCancelled) {
				if (mUIListener != null) {
					mUIListener.onTimeout();
				}

				if (mInternalListenerMap.get(mRequest.getRequestTag()) == this) {
					mInternalListenerMap.remove(mRequest.getRequestTag());
				}
			}

		}

		/**
		 * Cancel.
		 */
		void cancel() {
			this.mIsCancelled = true;
		}

		/**
		 * Checks if is cancelled.
		 * 
		 * @return true, if is cancelled
		 */
		boolean isCancelled() {
			return mIsCancelled;
		}

		/**
		 * Gets the UI listener.
		 * 
		 * @return the UI listener
		 */
		protected UIRequestListener<T> getUIListener() {
			return mUIListener;
		}
	}

	/**
	 * The Class InternalJsonCommRequestListener.
	 * <p>
	 * Internal Json listener to handle callbacks from UOLComm and asset requests.
	 */
	class InternalJsonCommRequestListener<T, U> extends InternalCommRequestListener<U> {

		/** The BO listener. */
		private final BOJsonRequestListener<T, U> mBOJsonListener;

		/** The corresponding class. */
		private Class<T> mClass;

		/** The JSON Applier. */
		private String mApplier;

		/** The JSON schema replace map. */
		private Map<String, String> mJsonSchemaReplace;

		/** The TypeAlias list. */
		private List<NamedType> mNamedTypes;

		/**
		 * Instantiates a new internal UOLComm request listener.
		 * 
		 * @param request the request object.
		 * @param uiListener the UI listener.
		 * @param boJsonListener the BO listener.
		 * @param clazz the class of the deserialized object.
		 * @param applier the applied used for validation.
		 * @param jsonSchemaReplace the JSON schema replacement map.
		 * @param namedTypes the list of child objects to be registered.
		 */
		InternalJsonCommRequestListener(UOLCommRequest request, UIRequestListener<U> uiListener, BOJsonRequestListener<T, U> boJsonListener, 
				Class<T> clazz, String applier, Map<String, String> jsonSchemaReplace, List<NamedType> namedTypes) {

			// Passes no BO listener, because this subclass overrides doBackgroundProcessing and
			// uses mBOJsonListener instead.
			super(request, uiListener, null);
			this.mBOJsonListener = boJsonListener;
			this.mClass = clazz;
			this.mApplier = applier;
			this.mJsonSchemaReplace = jsonSchemaReplace;
			this.mNamedTypes = namedTypes;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * br.com.obnelia.tools.request.model.business.RequestBO.InternalCommRequestListener
		 * #doBackgroundProcessing(java.lang.String, java.util.List,
		 * java.util.Map)
		 */
		@Override
		public U doBackgroundProcessing(String response, List<Cookie> cookies, Map<String, String> headers) {
			T parsedObject = null;
			U processedObject = null;

			if (!isCancelled()) {
				if (mClass != null) {
					try {
						// With an applier the response is parsed and schema-validated; without one
						// it is only deserialized.
						if (mApplier != null) {
							parsedObject = UOLParser.parseAndValidateJson(response, mApplier, mClass, mJsonSchemaReplace, mNamedTypes);
						} else {
							parsedObject = UOLParser.parseJson(response, mClass);
						}
					} catch (UOLParseException e) {
						// Parse and validation failures are logged and swallowed; parsedObject
						// stays null and takes the error branch below.
						Log.e(LOG_TAG, "Error parsing and validating json", e);
					}
				}

				// There are three cases. With no BO listener, the parsed object is passed on
				// through an unchecked cast. A null parse, including a null mClass, goes to the
				// error hook with null. Otherwise full processing runs with the cookies and
				// headers.
				processedObject = (mBOJsonListener == null) ? (U) parsedObject :
					(parsedObject == null) ? mBOJsonListener.doBackgroundProcessingWithResponseError(null) :
						mBOJsonListener.doBackgroundProcessing(parsedObject, cookies, headers);

			}

			return processedObject;
		}
	}

}
