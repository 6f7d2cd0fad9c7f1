/*
 * Maps the two supported methods to the Volley method ids passed to Request's constructor.
 */
package br.com.obnelia.tools.communication.request;

import com.android.volley.Request;

public enum RequestMethod {

    GET(Request.Method.GET),
    POST(Request.Method.POST);

    private final int mRequestId;

    RequestMethod(int requestId) {
        mRequestId = requestId;
    }

    public int getRequestId() {
        return mRequestId;
    }

}
