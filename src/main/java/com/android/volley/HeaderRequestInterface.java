/*
 * Exposes a request's URL and headers, and lets callers add a header.
 */
package com.android.volley;

import java.util.Map;

public interface HeaderRequestInterface {
    String getUrl();
    void addHeader(String key, String value);
    Map<String, String> getHeaders() throws AuthFailureError;
}
