package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Metrics track for map events.
 */
public class MapMetricsTrack extends MetricsSendTrackBaseBean {
	/**
	 * Constant for track name on metrics server.
	 */
	private static final String TRACK = "mapa";

	/** Constants for parameters names on metrics server. */
	private static final String PARAM_CATEGORY = "categoria";
	private static final String PARAM_TITLE = "titulo";

	/**
	 * Default constructor.
	 *
	 * @param category Category name parameter.
	 * @param title Title parameter.
	 */
	public MapMetricsTrack(final String category, final String title) {
		super(TRACK);

		// Category and title are added under the server's "categoria" and "titulo" keys, passed
		// through unchanged without any check.
		addParam(PARAM_CATEGORY, category);
		addParam(PARAM_TITLE, title);
	}
}
