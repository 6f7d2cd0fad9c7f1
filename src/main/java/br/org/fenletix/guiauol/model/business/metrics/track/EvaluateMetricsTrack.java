package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Evaluate Metrics Track.<br>
 * Tracks the evaluate metrics.
 */
public class EvaluateMetricsTrack extends MetricsSendTrackBaseBean {

    /**
     * Equal to the SCREEN of EvaluateUserActionsMetricsTrack. Change both together.
     */
    private static final String TRACK = "avaliacao";

    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_ATTRACTION = "atracao";

    /**
     * Creates a new Evaluate Metrics Track with given category and attraction.
     *
     * @param category the category to track.
     * @param attraction the attraction to track.
     */
    public EvaluateMetricsTrack(final String category, final String attraction) {
        super(TRACK);

        // Same key pair and order as the attraction details tracks.
        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_ATTRACTION, attraction);
    }
}
