/*
 * Holds two integer settings that Jackson fills from JSON through the annotated setters; a key
 * missing from the JSON leaves its field at 0.
 */
package br.com.obnelia.tools.config.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/***
 * Classe responsável por manter as configurações globais do aplicativo.
 * 
 */
public class RemoteConfigBean implements Serializable {
    
    private int mAppResetTime;
    
    /**
     * Read as seconds by the cache check, which multiplies it by 1000; e.g. 3600 keeps a cached
     * config valid for an hour after the cache file was last modified.
     */
    private int mConfigCacheExpirationInterval;
    
    public int getAppResetTime() {
        return mAppResetTime;
    }
    
    /**
     * Jackson binds only the exact key "reset-time" to this setter.
     */
    @JsonSetter("reset-time")
    public void setAppResetTime(final int appResetTime) {
        mAppResetTime = appResetTime;
    }
    
    public int getConfigCacheExpirationInterval() {
        return mConfigCacheExpirationInterval;
    }
    
    @JsonSetter("config-cache-expiration-interval")
    public void setConfigCacheExpirationInterval(final int configCacheExpirationInterval) {
        mConfigCacheExpirationInterval = configCacheExpirationInterval;
    }
    
}
