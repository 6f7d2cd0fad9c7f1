package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Metrics track for search events.
 */
public class SearchMetricsTrack extends MetricsSendTrackBaseBean {
	/**
	 * Constant for track name on metrics server.
	 */
	private static final String TRACK = "busca";

	/**
	 * Default constructor.
	 */
	public SearchMetricsTrack() {
		// Carries only the track name "busca"; no parameters are added.
		super(TRACK);
	}
}
