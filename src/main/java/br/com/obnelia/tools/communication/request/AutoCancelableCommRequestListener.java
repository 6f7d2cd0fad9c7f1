/*
 * Wraps another listener and drops its callbacks once the linked Volley request is canceled. It
 * also records whether a terminal callback (success, error or timeout) has arrived. setRequest
 * links the request; until then the cancel check is false and every call is forwarded. A forwarded
 * timeout also cancels the request, which silences any later callbacks.
 */
package br.com.obnelia.tools.communication.request;

import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;

import com.android.volley.Request;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class AutoCancelableCommRequestListener<T> implements UOLCommRequestListener<T> {

    private final UOLCommRequestListener<T> mOriginalListener;
    /**
     * Set by any terminal callback even when forwarding is suppressed, or by markAsFinished.
     */
    private boolean mFinished;
    private Request<T> mRequest;

    public AutoCancelableCommRequestListener(UOLCommRequestListener<T> listener) {
        super();
        mOriginalListener = listener;
    }

    @Override
    public T doBackgroundProcessing(String rawContent, List<Cookie> cookies, Map<String, String> headers) {
        // A canceled request skips the wrapped parsing and yields null.
        T returnValue = null;
        if (!isRequestCancelled() && mOriginalListener != null) {
            returnValue = mOriginalListener.doBackgroundProcessing(rawContent, cookies, headers);
        }
        return returnValue;
    }

    @Override
    public void onSuccess(T content, List<Cookie> cookies, Map<String, String> headers) {
        mFinished = true;
        if (!isRequestCancelled() && mOriginalListener != null) {
            mOriginalListener.onSuccess(content, cookies, headers);
        }
    }

    @Override
    public void onError(int statusCode, UOLCommRequestException error) {
        mFinished = true;
        if (!isRequestCancelled() && mOriginalListener != null) {
            mOriginalListener.onError(statusCode, error);
        }
    }

    @Override
    public void onTimeout() {
        mFinished = true;
        if (!isRequestCancelled() && mOriginalListener != null) {
            mOriginalListener.onTimeout();
            // The cancel happens only after a forwarded timeout, so later results from the same
            // request are dropped.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void markAsFinished() {
        mFinished = true;
    }

    public void setRequest(Request<T> request) {
        mRequest = request;
    }

    private boolean isRequestCancelled() {
        return mRequest != null && mRequest.isCanceled();
    }

}
