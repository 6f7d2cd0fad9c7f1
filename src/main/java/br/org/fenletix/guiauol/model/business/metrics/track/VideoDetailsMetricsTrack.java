package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Metrics track for video details events.
 */
public class VideoDetailsMetricsTrack extends MetricsSendTrackBaseBean {
	/**
	 * Constant for track name on metrics server.
	 */
	private static final String TRACK = "video_interna";

	/** Constants for parameters names on metrics server. */
	private static final String PARAM_CATEGORY = "categoria";
	private static final String PARAM_ATTRACTION = "atracao";

	/**
	 * Default constructor.
	 *
	 * @param category Category parameter.
	 * @param attraction Attraction parameter.
	 */
	public VideoDetailsMetricsTrack(final String category, final String attraction) {
		super(TRACK);
		// Uses the "categoria" key that other tracks also use, plus "atracao"; renaming either key
		// changes what the server receives.
		addParam(PARAM_CATEGORY, category);
		addParam(PARAM_ATTRACTION, attraction);
	}
}
