package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Attraction Details Metrics Track.<br>
 * Tracks the attraction details metrics.
 */
public class AttractionDetailsMetricsTrack extends MetricsSendTrackBaseBean {

    /**
     * Equal to the SCREEN of AttractionDetailsUserActionsMetricsTrack. Change both together to
     * keep them matched.
     */
    private static final String TRACK = "atracao_detalhes";

    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_ATTRACTION = "atracao";

    /**
     * Creates a new Attraction Details Metrics Track with given category and attraction.
     *
     * @param category the category to track.
     * @param attraction the attraction to track.
     */
    public AttractionDetailsMetricsTrack(final String category, final String attraction) {
        super(TRACK);

        // Category comes first, then attraction, the same order as the other attraction tracks.
        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_ATTRACTION, attraction);
    }
}
