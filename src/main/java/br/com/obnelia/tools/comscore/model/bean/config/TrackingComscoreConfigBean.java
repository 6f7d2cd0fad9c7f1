package br.com.obnelia.tools.comscore.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Bean de configuracao do Comscore remoto.
 */
public class TrackingComscoreConfigBean implements Serializable {

    private ComscoreConfigBean mComscoreConfig;

    /**
     * Retorna o bean com as configuracoes do Comscore.
     *
     * @return o bean com as configuracoes do Comscore.
     */
    public ComscoreConfigBean getComscoreConfig() {
        return mComscoreConfig;
    }

    /**
     * Bound to the "comscore" object in the config JSON; stays null when that key is absent.
     */
    @JsonSetter("comscore")
    public void setComscoreConfig(ComscoreConfigBean comscoreConfig) {
        this.mComscoreConfig = comscoreConfig;
    }
}
