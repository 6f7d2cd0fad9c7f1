package br.com.obnelia.tools.config.model.business;

/***
 * Enum responsável por definir os parâmetros que são passados PVR.
 * 
 */
public enum PVRParameters {
    
    /**
     * Query parameter names sent with the remote config download.
     */
    ParameterPlatformKey("p"),
    
    ParameterVersionKey("v"),
    
    ParameterApplicationKey("app");
    
    private final String mValue;
    
    PVRParameters(final String value) {
        mValue = value;
    }
    
    public String getValue() {
        return mValue;
    }
    
}
