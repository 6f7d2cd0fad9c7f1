package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * Metrics track for subcategory list events.
 */
public class SubcategoryListMetricsTrack extends MetricsSendTrackBaseBean {
	/**
	 * Constant for track name on metrics server.
	 */
	private static final String TRACK = "subcategoria_lista";

	/** Constants for parameters names on metrics server. */
	private static final String PARAM_CATEGORY = "categoria";
	private static final String PARAM_SUBCATEGORY = "subcategoria";

	/**
	 * Default constructor.
	 *
	 * @param category Category name parameter.
	 * @param subcategory Subcategory name parameter.
	 */
	public SubcategoryListMetricsTrack(final String category, final String subcategory) {
		super(TRACK);

		// Both values go out under the server's parameter names, category first, then subcategory;
		// neither is checked here.
		addParam(PARAM_CATEGORY, category);
		addParam(PARAM_SUBCATEGORY, subcategory);
	}
}
