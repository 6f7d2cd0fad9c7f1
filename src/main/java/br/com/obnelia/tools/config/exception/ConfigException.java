/*
 * Checked exception for configuration failures; each constructor passes its message, cause or both
 * unchanged to Exception.
 */
package br.com.obnelia.tools.config.exception;

public class ConfigException extends Exception {
    
    private static final long serialVersionUID = 1L;
    
    public ConfigException() {
        super();
    }
    
    /**
     * Keeps the underlying error as cause so its stack trace stays reachable.
     */
    public ConfigException(final String exceptionDescription, final Throwable throwable) {
        super(exceptionDescription, throwable);
    }
    
    public ConfigException(final String detailMessage) {
        super(detailMessage);
    }
    
    public ConfigException(final Throwable throwable) {
        super(throwable);
    }
    
}
