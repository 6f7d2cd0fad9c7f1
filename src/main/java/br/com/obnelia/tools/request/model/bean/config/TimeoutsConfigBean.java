package br.com.obnelia.tools.request.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * The Class TimeoutsConfigBean.
 * <p>
 * Represents the timeouts bean configuration (used internally to inject dependencies).
 */
public class TimeoutsConfigBean implements Serializable {

	/** The default timeout value. */
	private int mDefaultTimeout;

	/**
	 * Gets the default timeout.
	 *
	 * @return the default timeout
	 */
	public int getDefaultTimeout() {
		// Interpreted as seconds: RequestBO multiplies it by 1000, so 30 becomes 30000. It is 0
		// when the "default" key is absent.
		return mDefaultTimeout;
	}

	/**
	 * Sets the default timeout.
	 *
	 * @param defaultTimeout the new default timeout
	 */
	@JsonSetter("default")
	public void setDefaultTimeout(int defaultTimeout) {
		this.mDefaultTimeout = defaultTimeout;
	}

}
