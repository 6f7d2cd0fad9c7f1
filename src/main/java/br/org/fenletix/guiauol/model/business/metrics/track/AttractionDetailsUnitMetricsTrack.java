package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Attraction Details Unit Metrics Track.<br>
 * Tracks the attraction details unit metrics.
 */
public class AttractionDetailsUnitMetricsTrack extends MetricsSendTrackBaseBean {

    /**
     * Equal to the SCREEN of AttractionDetailsUnitUserActionsMetricsTrack. Keep both the same when
     * renaming.
     */
    private static final String TRACK = "atracao_detalhes_unidade";

    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_ATTRACTION = "atracao";

    /**
     * Creates a new Attraction Details Unit Metrics Track with given category and attraction.
     *
     * @param category the category to track.
     * @param attraction the attraction to track.
     */
    public AttractionDetailsUnitMetricsTrack(final String category, final String attraction) {
        super(TRACK);

        // Same key pair as AttractionDetailsMetricsTrack. Only the track name tells the unit view
        // apart.
        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_ATTRACTION, attraction);
    }
}
