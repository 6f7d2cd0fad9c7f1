package br.com.obnelia.tools.schemaapplier;

/**
 * Resource Class.
 */
public final class R
{
    /**
     * Contains all the resource identifiers for app_name string.
     */
    public static final class string
    {
        public static final int app_name = 2131165258;
    }
}
