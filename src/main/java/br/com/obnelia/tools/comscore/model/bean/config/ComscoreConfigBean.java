package br.com.obnelia.tools.comscore.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Configuracao do Comscore, remotamente.
 */
public class ComscoreConfigBean implements Serializable {

    /**
     * Wrapper type, so this is null when the JSON has no "enabled" key; callers that unbox it must
     * handle null.
     */
    private Boolean mEnabled;
    private Boolean mDebug;
    private String mCustomerC2;
    private String mPublisherSecret;
    private String mAppName;
    /**
     * Primitive, so a missing "secure" key leaves it false, unlike the Boolean fields above.
     */
    private boolean mSecure;

    /**
     * Determina se o Comscore esta habilitado.
     *
     * @return true, se esta habilitado, caso contrario, false.
     */
    public Boolean getEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(Boolean enable) {
        mEnabled = enable;
    }

    /**
     * Determina se o Comscore esta no modo debug.
     *
     * @return true, se esta no modo debug, caso contrario, false.
     */
    public Boolean getDebug() {
        return mDebug;
    }

    @JsonSetter("debug")
    public void setDebug(Boolean debug) {
        mDebug = debug;
    }

    /**
     * Retorna o valor da Customer C2 do Comscore.
     *
     * @return o valor da Customer C2 do Comscore.
     */
    public String getCustomerC2() {
        return mCustomerC2;
    }

    /**
     * The JSON key is matched exactly as spelled here; renaming it stops the value from being
     * read.
     */
    @JsonSetter("costumer-c2")
    public void setCustomerC2(String customer) {
        // The first non-null value wins and later calls are ignored. A null argument leaves the
        // field open for the next call.
        if (this.mCustomerC2 == null)
            this.mCustomerC2 = customer;
    }

    /**
     * Retorna a chave secreta de acesso do Comscore.
     *
     * @return a chave secreta de acesso do Comscore.
     */
    public String getPublisherSecret() {
        return mPublisherSecret;
    }

    @JsonSetter("publisher-secret")
    public void setPublisherSecret(String publisherSecret) {
        // Same first-non-null-wins rule as the customer C2 setter.
        if (this.mPublisherSecret == null)
            this.mPublisherSecret = publisherSecret;
    }

    /**
     * Retorna o valor da tag App Name para enviar para o Comscore.
     *
     * @return o valor da tag App Name para enviar para o Comscore.
     */
    public String getAppName() {
        return mAppName;
    }

    @JsonSetter("app-name")
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    /**
     * Retorna o valor referente ao modelo https do Comscore.
     *
     * @return o valor referente ao modelo https do Comscore.
     */
    public boolean getSecure() {
        return mSecure;
    }

    @JsonSetter("secure")
    public void setSecure(boolean secure) {
        this.mSecure = secure;
    }
}
