/*
 * Carries one text value, read by Jackson from the "welcome-message" key of the nested object; it
 * stays null when that key is absent.
 */
package br.org.fenletix.guiauol.model.bean.config.app;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class FordConfigBean implements Serializable {

    private String mWelcomeMessage;

    @JsonSetter("welcome-message")
    public void setWelcomeMessage(String welcomeMessage) {
        mWelcomeMessage = welcomeMessage;
    }

    public String getWelcomeMessage() {
        return mWelcomeMessage;
    }
}
