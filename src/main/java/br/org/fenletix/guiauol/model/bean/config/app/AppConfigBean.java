/*
 * Root of the app config tree: AppConfigParserHandler passes this class to its base with the tag
 * "app-guia", and Jackson fills it through the annotated setters, one per key. Four keys hold
 * nested objects bound to their own Serializable beans, so the whole tree serializes together.
 */
package br.org.fenletix.guiauol.model.bean.config.app;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class AppConfigBean implements Serializable {

    private int mSplashRelaunchTime;

    /**
     * The four nested beans stay null when their key is absent from the JSON.
     */
    private ApiSocialConfigBean mApiSocialConfigBean;

    private LoginSocialConfigBean mLoginSocialConfigBean;

    private FordConfigBean mFordConfigBean;

    private MapPinsConfigBean mMapPinsConfigBean;

    /**
     * Private, yet Jackson still calls it through the annotation; unboxing a null Integer throws
     * NullPointerException, and an absent key leaves 0.
     */
    @JsonSetter("splash-relaunch-time")
    private void setSplashRelaunchTime(Integer splashRelaunchTime) {
        mSplashRelaunchTime = splashRelaunchTime;
    }

    public int getSplashRelaunchTime() {
        return mSplashRelaunchTime;
    }

    @JsonSetter("api-social")
    public void setApiSocialConfigBean(ApiSocialConfigBean apiSocialConfigBean) {
        mApiSocialConfigBean = apiSocialConfigBean;
    }

    public ApiSocialConfigBean getApiSocialConfigBean() {
        return mApiSocialConfigBean;
    }

    @JsonSetter("login-social")
    public void setLoginSocialConfigBean(LoginSocialConfigBean loginSocialConfigBean) {
        mLoginSocialConfigBean = loginSocialConfigBean;
    }

    public LoginSocialConfigBean getLoginSocialConfigBean() {
        return mLoginSocialConfigBean;
    }

    @JsonSetter("ford")
    public void setFordConfigBean(FordConfigBean fordConfigBean) {
        mFordConfigBean = fordConfigBean;
    }

    public FordConfigBean getFordConfigBean() {
        return mFordConfigBean;
    }

    @JsonSetter("map-pins")
    public void setMapPinsConfigBean(MapPinsConfigBean mapPinsConfigBean) {
        mMapPinsConfigBean = mapPinsConfigBean;
    }

    public MapPinsConfigBean getMapPinsConfigBean() {
        return mMapPinsConfigBean;
    }
}
