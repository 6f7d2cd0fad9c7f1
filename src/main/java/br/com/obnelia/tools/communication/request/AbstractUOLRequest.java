/*
 * Adapts a UOLCommRequest settings object to a Volley request. The constructor derives the method
 * id, the URL (with parameters appended for GET), a wrapped error listener, the tag and the retry
 * policy. While sending, Volley calls getHeaders, getBody and getParams, which read the settings
 * each time. Protected helpers let a subclass store the response headers and Set-Cookie cookies in
 * shared collections and run the listener's background processing. The stored data reaches the
 * listener as read-only views on success. Failures go through InternalErrorListener, which
 * separates timeouts from other errors.
 */
package br.com.obnelia.tools.communication.request;

import android.net.Uri;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.util.RequestUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.DateUtils;

public abstract class AbstractUOLRequest<T> extends Request<T> {

    /**
     * Read again on every getHeaders, getBody and getParams call, so later changes to its headers,
     * cookies or parameters reach those calls.
     */
    private final UOLCommRequest mRequestParams;
    private final UOLCommRequestListener<T> mListener;
    /**
     * Filled by parseResponseHeaders and passed as read-only views to doBackgroundProcessing and
     * onSuccess.
     */
    private final List<Cookie> mResponseCookies;
    private final Map<String, String> mResponseHeaders;
    //Request Body
    private UOLBodyRequest mBody;

    public AbstractUOLRequest(UOLCommRequest commRequestParams, UOLCommRequestListener<T> listener) {
        // The URL is computed before the object exists, so rewriteUrl is static, and the error
        // listener is a static nested class for the same reason.
        super(commRequestParams.getRequestMethod().getRequestId(), rewriteUrl(commRequestParams.getRequestMethod(), commRequestParams.getUrl(), commRequestParams.getRequestParams(), commRequestParams.getSortRequestParameters()), new InternalErrorListener<>(listener));
        mRequestParams = commRequestParams;
        mListener = listener;
        mResponseCookies = new ArrayList<>();
        mResponseHeaders = new LinkedHashMap<>();
        setTag(commRequestParams.getRequestTag());
        // A timeout of 0 or less keeps Volley's default policy. Otherwise a null or negative retry
        // count becomes 1. The backoff multiplier 1.0 keeps the timeout the same on each attempt,
        // so a timeout of 5000 with no retry count gives 5000 ms per try and 1 retry.
        if (commRequestParams.getRequestTimeout() > 0) {
            int retry = 1;
            if (commRequestParams.getRequestRetry() != null && commRequestParams.getRequestRetry() >= 0) {
                retry = commRequestParams.getRequestRetry();
            }
            DefaultRetryPolicy policy = new DefaultRetryPolicy(commRequestParams.getRequestTimeout(), retry, 1.0F);
            setRetryPolicy(policy);
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Merge order is Volley's headers, then the configured headers, then User-Agent, then
        // Cookie; a later put wins when names repeat.
        Map<String, String> headers = new HashMap<>();
        Map<String, String> superHeaders = super.getHeaders();
        if (superHeaders != null) {
            headers.putAll(superHeaders);
        }
        if (mRequestParams.getHeaders() != null) {
            headers.putAll(mRequestParams.getHeaders());
        }
        if (mRequestParams.getUserAgent() != null) {
            headers.put("User-Agent", mRequestParams.getUserAgent());
        }
        // getRequestCookies never returns null, so the emptiness check is enough. Each cookie
        // becomes name=value plus its optional attributes, joined by "; ". A cookie a=1 with path
        // "/" and a cookie b=2 give "a=1; Path=/; b=2".
        if (!mRequestParams.getRequestCookies().isEmpty()) {
            StringBuilder cookieHeader = new StringBuilder();
            for (Cookie cookie : mRequestParams.getRequestCookies()) {
                StringBuilder hValue = new StringBuilder();
                hValue.append(cookie.getName());
                hValue.append("=");
                hValue.append(cookie.getValue());
                if (cookie.getDomain() != null) {
                    hValue.append("; ");
                    hValue.append(CookieAttr.DOMAIN.getAttrName());
                    hValue.append("=");
                    hValue.append(cookie.getDomain());
                }
                if (cookie.getPath() != null) {
                    hValue.append("; ");
                    hValue.append(CookieAttr.PATH.getAttrName());
                    hValue.append("=");
                    hValue.append(cookie.getPath());
                }
                if (cookie.getExpiryDate() != null) {
                    hValue.append("; ");
                    hValue.append(CookieAttr.EXPIRES.getAttrName());
                    hValue.append("=");
                    // The expiry is written in HTTP date format by the Apache DateUtils formatter.
                    hValue.append(DateUtils.formatDate(cookie.getExpiryDate()));
                }
                if (cookie.isSecure()) {
                    hValue.append("; ");
                    hValue.append(CookieAttr.SECURE.getAttrName());
                }
                if (cookieHeader.length() > 0) {
                    cookieHeader.append("; ");
                }
                cookieHeader.append(hValue);
            }
            headers.put("Cookie", cookieHeader.toString());
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
   		// The custom type is used only when both the body text and its content type are non-blank;
   		// otherwise Volley's default form content type applies.
   		if(mBody != null && StringUtils.isNotBlank(mBody.getValue())
              && StringUtils.isNotBlank(mBody.getContentType())){
        	return getBodyContentTypePost();
		}
        return super.getBodyContentType();
    }

    public String getBodyContentTypePost(){
        // A content type of application/json with Volley's default UTF-8 params encoding yields
        // "application/json;charset=UTF-8".
        return mBody.getContentType() + ";charset=" + getParamsEncoding();
    }

    @Override
	public byte[] getBody() throws AuthFailureError {
		byte[] bodyData = null;
		if (mRequestParams.getRequestMethod() == RequestMethod.POST){

				if (mBody != null && StringUtils.isNotBlank(mBody.getValue())) {

					// The body text is sent as its UTF-8 bytes, with no URL encoding.
					bodyData = getEncodedBody(mBody.getValue());

				} else if (hasRepeatedParams()) {

					// A Map cannot hold repeated keys, so such parameters are encoded here in list
					// order instead of through getParams.
					bodyData = getEncodedParametersForBody(mRequestParams
							.getRequestParams());

				} else {

					bodyData = super.getBody();
				}
		}
		return bodyData;
	}

    /**
     * Only body and content-type reads that happen after this call see the new value.
     */
    public void setBodyRequest(UOLBodyRequest bodyRequest){
    	this.mBody = bodyRequest;
    }

    public UOLBodyRequest getBodyRequest(){
    	return this.mBody;
    }

    @Override
    protected final void deliverResponse(T response) {
        // With no listener the parsed result is dropped.
        if (mListener != null) {
            mListener.onSuccess(response, Collections.unmodifiableList(mResponseCookies), Collections.unmodifiableMap(mResponseHeaders));
        }
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = null;
        // Returns null when keys repeat, or when there are no parameters, so Volley's default body
        // does not encode them; getBody handles the repeated case itself.
        if (!hasRepeatedParams() && mRequestParams.getRequestParams() != null) {
            params = RequestUtil.buildParamsMap(mRequestParams.getRequestParams());
        }
        return params;
    }

    /**
     * Returns null when there is no listener.
     */
    protected T deliveryDoBackgroundProcessing(String response) {
        T result = null;
        if (mListener != null) {
            result = mListener.doBackgroundProcessing(response, Collections.unmodifiableList(mResponseCookies), Collections.unmodifiableMap(mResponseHeaders));
        }
        return result;
    }

    /**
     * Headers and cookies are added to what is already stored, so calling this twice accumulates
     * duplicate cookies.
     */
    protected final void parseResponseHeaders(NetworkResponse response) {
        if (response.headers != null) {
            mResponseHeaders.putAll(response.headers);
        }
        if (response.headers != null) {
            List<Cookie> cookies = RequestUtil.parseSetCookieHeaders(response.headers);
            mResponseCookies.addAll(cookies);
        }
    }

    protected static String rewriteUrl(RequestMethod requestMethod, String url, List<KeyValuePair> requestParams, boolean sortRequestParameters) {
        String newUrl = url;
        // Only GET puts parameters into the URL; POST keeps the URL as given and sends them in the
        // body.
        if (requestMethod == RequestMethod.GET) {
            newUrl = RequestUtil.rewriteUrl(url, requestParams, sortRequestParameters);
        }
        return newUrl;
    }

    protected String getResponseEncoding(){
        return mRequestParams.getResponseEncoding();
    }

    protected UOLCommRequestListener<T> getListener() {
        return mListener;
    }

    /**
     * Stops at the first key already seen; keys [a, b, a] return true at index 2, and null or
     * empty lists return false.
     */
    private boolean hasRepeatedParams() {
        boolean hasRepeatedParams = false;
        List<KeyValuePair> params = mRequestParams.getRequestParams();
        if (params != null) {
            Set<String> requestParams = new HashSet<>();
            int i = 0;
            while (i < params.size() && !hasRepeatedParams) {
                String curKey = params.get(i).getKey();
                hasRepeatedParams = requestParams.contains(curKey);
                requestParams.add(curKey);
                i++;
            }
        }
        return hasRepeatedParams;
    }

    /**
     * Pairs are joined as key=value with '&' between them; a key "a b" with value "x&y" becomes
     * "a%20b=x%26y".
     */
    private byte[] getEncodedParametersForBody(List<KeyValuePair> paramsMap) {

        StringBuilder encodedParams = new StringBuilder();

        Iterator<KeyValuePair> it = paramsMap.iterator();
        while (it.hasNext()) {
            KeyValuePair entry = it.next();
            encodedParams.append(Uri.encode(entry.getKey(), "UTF-8"));
            encodedParams.append('=');
            encodedParams.append(Uri.encode(entry.getValue(), "UTF-8"));
            if (it.hasNext()) {
                encodedParams.append('&');
            }
        }
        return getEncodedBody(encodedParams.toString());
    }

    private byte[] getEncodedBody(String encodedParams) {

        byte[] bodyData;

        // Every Java platform must support UTF-8, so the empty-array fallback is not reached in
        // practice.
        try {
            bodyData = encodedParams
                    .getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            bodyData = new byte[0];
        }
        return bodyData;
    }

    /**
     * Static so it can be built inside the super(...) call, before the outer instance exists.
     */
    private static class InternalErrorListener<T> implements Response.ErrorListener {

        private final UOLCommRequestListener<T> mListener;

        InternalErrorListener(UOLCommRequestListener<T> listener) {
            mListener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mListener != null) {
                // Timeouts go to onTimeout with no status. Other errors go to onError with the
                // HTTP status, or -1 when no response arrived.
                if (error instanceof TimeoutError) {
                    mListener.onTimeout();
                } else {
                    int statusCode = -1;
                    if (error.networkResponse != null) {
                        statusCode = error.networkResponse.statusCode;
                    }
                    mListener.onError(statusCode, new UOLCommRequestException(error));
                }
            }
        }

    }

}
