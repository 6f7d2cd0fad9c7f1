/*
 * Describes the newest app release as a version string, a title, a message, a URL and a repeat
 * count, each bound by Jackson to its same-named key; no comparison or validation happens here.
 */
package br.org.fenletix.guiauol.model.bean.config.version;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class LastUpdateConfigBean implements Serializable {

    private String mVersion;

    private String mTitle;

    private String mMessage;

    private String mUrl;

    /**
     * A primitive int, so an absent "repeat" key leaves 0, while the strings stay null.
     */
    private int mRepeat;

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

    public int getRepeat() {
        return mRepeat;
    }

    @JsonSetter("repeat")
    public void setRepeat(int repeat) {
        mRepeat = repeat;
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
