/*
 * Holds the settings for social login: a request timeout plus the title and message of two alerts,
 * one for timeouts and one for errors. Jackson fills each field from its hyphenated key under
 * AppConfigBean's "login-social" object.
 */
package br.org.fenletix.guiauol.model.bean.config.app;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class LoginSocialConfigBean implements Serializable {

    /**
     * The int is kept exactly as sent, and an absent key leaves 0.
     */
    private int mRequestTimeout;

    /**
     * The four alert strings stay null when their keys are absent, and no default text is kept
     * here.
     */
    private String mTimeoutAlertTitle;

    private String mTimeoutAlertMessage;

    private String mErrorAlertTitle;

    private String mErrorAlertMessage;

    @JsonSetter("request-timeout")
    public void setRequestTimeout(int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    @JsonSetter("timeout-alert-title")
    public void setTimeoutAlertTitle(String timeoutAlertTitle) {
        mTimeoutAlertTitle = timeoutAlertTitle;
    }

    public String getTimeoutAlertTitle() {
        return mTimeoutAlertTitle;
    }

    @JsonSetter("timeout-alert-message")
    public void setTimeoutAlertMessage(String timeoutAlertMessage) {
        mTimeoutAlertMessage = timeoutAlertMessage;
    }

    public String getTimeoutAlertMessage() {
        return mTimeoutAlertMessage;
    }

    @JsonSetter("error-alert-title")
    public void setErrorAlertTitle(String errorAlertTitle) {
        mErrorAlertTitle = errorAlertTitle;
    }

    public String getErrorAlertTitle() {
        return mErrorAlertTitle;
    }

    @JsonSetter("error-alert-message")
    public void setErrorAlertMessage(String errorAlertMessage) {
        mErrorAlertMessage = errorAlertMessage;
    }

    public String getErrorAlertMessage() {
        return mErrorAlertMessage;
    }
}
