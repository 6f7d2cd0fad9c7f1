/*
 * Holds a remote block switch with its title and message, filled by Jackson from the "enabled",
 * "title" and "message" keys under "remote-block".
 */
package br.org.fenletix.guiauol.model.bean.config.version;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class RemoteBlockConfigBean implements Serializable {

	/**
	 * Defaults to false when the key is absent, while title and message default to null.
	 */
	private boolean mEnabled;
	
	private String mTitle;
	
	private String mMessage;
	
	public boolean isEnabled() {
		return mEnabled;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getMessage() {
		return mMessage;
	}
	
	@JsonSetter("enabled")
	public void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}
	
	@JsonSetter("title")
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	@JsonSetter("message")
	public void setMessage(String message) {
		this.mMessage = message;
	}
}
