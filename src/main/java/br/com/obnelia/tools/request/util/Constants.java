/*
 * Holds shared constants: the HTTP Date header name and milliseconds per second.
 */
package br.com.obnelia.tools.request.util;

public final class Constants
{
    public static final String HTTP_HEADER_DATE = "Date";

    public static final int ONE_SEC_IN_MILLI = 1000;

    private Constants()
    {
        // Do nothing
    }
}
