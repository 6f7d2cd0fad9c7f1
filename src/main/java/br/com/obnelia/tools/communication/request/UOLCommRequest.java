/*
 * Holds the mutable settings of one HTTP call, built through the createRequest factory since the
 * constructor is private. The constructor gives the instance to the global headers applier from
 * VolleySingleton, which can add headers through the HeaderRequestInterface methods.
 * AbstractUOLRequest takes method, URL, tag and timeout at construction. It reads headers,
 * cookies, parameters and user agent again while the request is being sent.
 */
package br.com.obnelia.tools.communication.request;

import com.android.volley.AuthFailureError;
import com.android.volley.HeaderRequestInterface;
import com.android.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie2;

public final class UOLCommRequest implements HeaderRequestInterface {

    private RequestMethod mRequestMethod;
    private String mUrl;
    private final List<KeyValuePair> mRequestParams;
    private final List<Cookie> mRequestCookies;
    private final Map<String, String> mHeaders;
    private String mUserAgent;
    /**
     * Defaults to true, so parameters are sorted by key unless turned off.
     */
    private Boolean mSortRequestParameters = true;
    private Object mRequestTag;
    private int mRequestTimeout;
    private Integer mRequestRetry;
    private String mResponseEncoding;
    private boolean mForceTimeoutOnTransfer;
    //Request Body
    private UOLBodyRequest mBody;


    /**
     * The applier runs after the collections exist, since it may call addHeader, but before
     * createRequest sets tag, timeout and cookies. It therefore sees only method, URL and
     * parameters.
     */
    private UOLCommRequest(RequestMethod requestMethod, String url, List<KeyValuePair> requestParams) {
        mRequestMethod = requestMethod;
        mUrl = url;
        mRequestParams = new ArrayList<>();
        if (requestParams != null) {
            mRequestParams.addAll(requestParams);
        }
        mRequestCookies = new ArrayList<>();
        mHeaders = new HashMap<>();

        if(VolleySingleton.getInstance().getHeadersApplierInterface() != null){
            VolleySingleton.getInstance().getHeadersApplierInterface().applyHeadersRules(this);
        }
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        mRequestMethod = requestMethod;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Sorting rearranges the stored list itself, so the order persists even if sorting is later
     * disabled. The stable sort keeps same-key order: [b=1, a=2, a=1] becomes [a=2, a=1, b=1].
     */
    public List<KeyValuePair> getRequestParams() {
        if (mSortRequestParameters != null && mSortRequestParameters) {
            Collections.sort(mRequestParams);
        }
        return Collections.unmodifiableList(mRequestParams);
    }

    /**
     * The given list is copied; null just clears the parameters.
     */
    public void setRequestParams(List<KeyValuePair> requestParams) {
        mRequestParams.clear();
        if (requestParams != null) {
            mRequestParams.addAll(requestParams);
        }
    }

    public void addRequestParam(String key, String value) {
        addRequestParam(new KeyValuePair(key, value));
    }

    public void addRequestParam(KeyValuePair param) {
        mRequestParams.add(param);
    }

    public Object getRequestTag() {
        return mRequestTag;
    }

    public void setRequestTag(Object requestTag) {
        mRequestTag = requestTag;
    }

    /**
     * 0 by default, which makes AbstractUOLRequest keep Volley's default retry policy.
     */
    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    /**
     * Null by default; AbstractUOLRequest treats null or negative values as 1 retry.
     */
    public Integer getRequestRetry() {
        return mRequestRetry;
    }

    public void setRequestRetry(Integer retry) {
        mRequestRetry = retry;
    }

    public final void addRequestCookie(String cookieKey, String cookieValue) {
        // BasicClientCookie2 starts without domain, path or expiry, so the Cookie header gets only
        // name=value for it.
        addRequestCookie(new BasicClientCookie2(cookieKey, cookieValue));
    }

    public final void addRequestCookie(Cookie cookie) {
        mRequestCookies.add(cookie);
    }

    public final List<Cookie> getRequestCookies() {
        return Collections.unmodifiableList(mRequestCookies);
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setResponseEncoding(String responseEncoding){
        this.mResponseEncoding = responseEncoding;
    }

    public String getResponseEncoding(){
        return mResponseEncoding;
    }

    public boolean isForceTimeoutOnTransfer() {
        return mForceTimeoutOnTransfer;
    }

    public void setForceTimeoutOnTransfer(boolean forceTimeoutOnTransfer) {
        mForceTimeoutOnTransfer = forceTimeoutOnTransfer;
    }

    /**
     * Any timeout above -1 is stored, including 0, which AbstractUOLRequest treats as the default
     * policy. Each cookie pair becomes a name=value cookie.
     */
    public static UOLCommRequest createRequest(RequestMethod requestMethod, String url, List<KeyValuePair> requestParams, List<KeyValuePair> requestCookies, Object requestTag, boolean forceTimeoutOnTransfer, int timeout) {
        UOLCommRequest commRequest = new UOLCommRequest(requestMethod, url, requestParams);
        commRequest.setRequestTag(requestTag);
        commRequest.setForceTimeoutOnTransfer(forceTimeoutOnTransfer);
        if (timeout > -1) {
            commRequest.setRequestTimeout(timeout);
        }
        if (requestCookies != null) {
            for (KeyValuePair cookie : requestCookies) {
                commRequest.addRequestCookie(cookie.getKey(), cookie.getValue());
            }
        }
        return commRequest;
    }

    public void setSortRequestParameters(boolean sort) {
        mSortRequestParameters = sort;
    }

    /**
     * Never null here, since the setter takes a primitive and the default is true.
     */
    public Boolean getSortRequestParameters() {
        return mSortRequestParameters;
    }

    public void setBodyRequest(UOLBodyRequest bodyRequest){
    	this.mBody = bodyRequest;
    }

    public UOLBodyRequest getBodyRequest(){
    	return this.mBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.mHeaders;
    }

    @Override
    public void addHeader(String headerName, String headerValue) {
        mHeaders.put(headerName, headerValue);
    }
}
