package br.com.obnelia.tools.request.model.bean.config;

import br.com.obnelia.tools.request.UOLRequestSingleton;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class RequestSetupConfigBean.
 * <p>
 * Represents the requests setup bean used to inject dependencies (used internally to inject dependencies).
 */
public class RequestSetupConfigBean implements Serializable {

	/** Indicates if the header rules are enabled. */
	private boolean mEnabled;

	/** The header rules. */
	private final List<HeaderRuleConfigBean> mHeaderRulesList;

	/** The timeouts bean configuration. */
	private TimeoutsConfigBean mTimeoutsConfigBean;

	/**
	 * Instantiates a new request setup bean.
	 */
	public RequestSetupConfigBean() {
		// The list is final; the setter replaces its contents in place.
		mHeaderRulesList = new ArrayList<>();
	}

	/**
	 * Checks if is enabled requests.
	 *
	 * @return true, if is enabled
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param isEnabled indicates if the requests settings are enabled.
	 */
	@JsonSetter("enabled")
	public void setEnabled(boolean isEnabled) {
		this.mEnabled = isEnabled;
	}

	/**
	 * Gets the timeouts config bean.
	 *
	 * @return the timeouts config bean
	 */
	public TimeoutsConfigBean getTimeoutsConfigBean() {
		// Null when "timeouts" is absent. RequestBO dereferences it whenever the setup is enabled.
		return mTimeoutsConfigBean;
	}

	/**
	 * Sets the timeouts config bean.
	 *
	 * @param timeoutsConfigBean the new timeouts config bean
	 */
	@JsonSetter("timeouts")
	public void setTimeoutsConfigBean(TimeoutsConfigBean timeoutsConfigBean) {
		this.mTimeoutsConfigBean = timeoutsConfigBean;
	}

	/**
	 * Gets the header rules list.
	 *
	 * @return the headers rules list.
	 */
	public List<HeaderRuleConfigBean> getHeaderRulesList() {
		// Returns a read-only snapshot. Later setter calls do not change a list that was already
		// returned.
		return Collections.unmodifiableList(new ArrayList<>(mHeaderRulesList));
	}

	/**
	 * Sets the headers rules to be applied to the requests.
	 *
	 * @param headerRulesList the Headers Rules list to be applied.
	 */
	@JsonSetter("header-replace-rules")
	public void setHeaderRulesList(List<HeaderRuleConfigBean> headerRulesList) {
		// Cleared first so a second call replaces the rules instead of appending to them. A null
		// argument leaves the list empty.
		this.mHeaderRulesList.clear();

		if (headerRulesList != null)
		{
			this.mHeaderRulesList.addAll(headerRulesList);
		}
	}

	/**
	 * Gets the headers based on the header rules matching the request url.
	 * 
	 * @param url the request url to create a headers map.
	 * @return the headers map for the request.
	 */
	public Map<String, String> getHeaders(String url) {
		Map<String, String> headers = new HashMap<>();

		// A disabled setup or a blank URL yields an empty map, never null.
		if (isEnabled() && StringUtils.isNotBlank(url)) {
			// The rules come from the singleton's configured bean, not from this instance's list.
			// This instance only decides whether lookup is enabled.
			for (HeaderRuleConfigBean header : UOLRequestSingleton.getInstance().getRequestSetupConfigBean().getHeaderRulesList()) {
				// Rules are applied in list order. If rule A gives {X: 1} and rule B gives {X: 2}
				// and both match, X ends as 2.
				if (url.matches(header.getUrlRegex())) {
					headers.putAll(header.getFields().getFields());
				}
			}
		}

		return headers;
	}
}
