package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Metrics track for search result events.
 */
public class SearchResultMetricsTrack extends MetricsSendTrackBaseBean {
	/**
	 * Constant for track name on metrics server.
	 */
	private static final String TRACK = "busca_resultado";

	/**
	 * Constant for key name on metrics server.
	 */
	private static final String PARAM_KEY = "pChave";

	/**
	 * Default constructor.
	 *
	 * @param key Key parameter.
	 */
	public SearchResultMetricsTrack(final String key) {
		super(TRACK);

		// The search key is sent under "pChave" as given; this constructor does not check it for
		// null or empty.
		addParam(PARAM_KEY, key);
	}
}
