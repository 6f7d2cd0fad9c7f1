/*
 * Cookie attribute names as written in Cookie headers, with a case-insensitive lookup from text.
 */
package br.com.obnelia.tools.communication.request;

public enum CookieAttr {

    DOMAIN("Domain"), PATH("Path"), EXPIRES("Expires"), SECURE("Secure"), HTTP_ONLY("HttpOnly");

    private final String mAttrName;

    CookieAttr(String attrName) {
        mAttrName = attrName;
    }

    public String getAttrName() {
        return mAttrName;
    }

    /**
     * Scans in declaration order; "path" or "PATH" give PATH, while unknown or null text gives
     * null.
     */
    public static CookieAttr fromString(String attrName) {
        CookieAttr cookieAttr = null;
        CookieAttr[] cookieAttrList = CookieAttr.values();
        int i = 0;
        while (i < cookieAttrList.length && cookieAttr == null) {
            CookieAttr curAttr = cookieAttrList[i];
            if (curAttr.getAttrName().equalsIgnoreCase(attrName)) {
                cookieAttr = curAttr;
            }
            i++;
        }
        return cookieAttr;
    }

}
