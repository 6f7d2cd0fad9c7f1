/*
 * Takes a header-bearing request, applies header rules to it, and returns a request.
 */
package com.android.volley;

public interface UOLHeadersApplierInterface {
    HeaderRequestInterface applyHeadersRules(HeaderRequestInterface request);
}
