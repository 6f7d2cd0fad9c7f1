/*
 * Holds five on/off switches for the social features, filled by Jackson from the JSON object under
 * AppConfigBean's "api-social" key; each setter is bound to a hyphenated key through @JsonSetter,
 * and each getter just returns the stored flag.
 */
package br.org.fenletix.guiauol.model.bean.config.app;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class ApiSocialConfigBean implements Serializable {

    /**
     * Set from the key "enabled", though its accessors are named setApiSocialEnabled and
     * isApiSocialEnabled.
     */
    private boolean mEnabled;

    /**
     * Every flag is a primitive, so a key missing from the JSON leaves it false rather than null.
     */
    private boolean mCheckInEnabled;

    private boolean mCommentsEnabled;

    private boolean mBookmarksEnabled;

    private boolean mBookmarkBtnEnabled;

    @JsonSetter("enabled")
    public void setApiSocialEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isApiSocialEnabled() {
        return mEnabled;
    }

    @JsonSetter("check-in-enabled")
    public void setCheckInEnabled(boolean checkInEnabled) {
        mCheckInEnabled = checkInEnabled;
    }

    public boolean isCheckInEnabled() {
        return mCheckInEnabled;
    }

    @JsonSetter("comments-enabled")
    public void setCommentsEnabled(boolean commentsEnabled) {
        mCommentsEnabled = commentsEnabled;
    }

    public boolean areCommentsEnabled() {
        return mCommentsEnabled;
    }

    @JsonSetter("bookmarks-enabled")
    public void setBookmarksEnabled(boolean bookmarksEnabled) {
        mBookmarksEnabled = bookmarksEnabled;
    }

    public boolean areBookmarksEnabled() {
        return mBookmarksEnabled;
    }

    @JsonSetter("bookmark-btn-enabled")
    public void setBookmarkBtnEnabled(boolean bookmarkBtnEnabled) {
        mBookmarkBtnEnabled = bookmarkBtnEnabled;
    }

    public boolean isBookmarkBtnEnabled() {
        return mBookmarkBtnEnabled;
    }
}
