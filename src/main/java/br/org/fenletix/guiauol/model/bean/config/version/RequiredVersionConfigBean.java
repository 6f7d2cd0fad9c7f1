/*
 * Holds the minimum required version as a plain string, along with the title, message and URL that
 * go with it, each bound by Jackson to its same-named key under "required-version".
 */
package br.org.fenletix.guiauol.model.bean.config.version;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class RequiredVersionConfigBean implements Serializable {

    /**
     * Kept exactly as received, with no parsing; every field here stays null when its key is
     * absent.
     */
    private String mVersion;

    private String mTitle;

    private String mMessage;

    private String mUrl;

    public String getVersion() {
        return mVersion;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUrl() {
        return mUrl;
    }

    @JsonSetter("version")
    public void setVersion(String version) {
        this.mVersion = version;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JsonSetter("message")
    public void setMessage(String message) {
        this.mMessage = message;
    }

    @JsonSetter("url")
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
