package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Metrics track for map user actions events.
 */
public class MapUserActionsMetricsTrack extends ActionMetricsSendTrackBaseBean {
	/**
	 * Constant for screen name on metrics server.
	 */
	private static final String SCREEN = "mapa";

	/**
	 * Constant for action data. Value to compose the action parameter.
	 */
	private static final String ACTION = "ver rota";

	/**
	 * Default constructor.
	 */
	public MapUserActionsMetricsTrack() {
		// Every instance reports the same "ver rota" action on the "mapa" screen and adds no
		// parameters.
		super(SCREEN, ACTION);
	}
}
