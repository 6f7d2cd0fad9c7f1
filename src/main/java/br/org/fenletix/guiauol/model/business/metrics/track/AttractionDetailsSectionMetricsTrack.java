package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Attraction Details Section Metrics Track.<br>
 * Tracks the attraction details section metrics.
 */
public class AttractionDetailsSectionMetricsTrack extends MetricsSendTrackBaseBean {

    /**
     * This is its own track name, distinct from "atracao_detalhes". It adds a section key to the
     * same category and attraction pair.
     */
    private static final String TRACK = "atracao_detalhes_secao";

    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_ATTRACTION = "atracao";

    private static final String PARAM_SECTION = "secao";

    /**
     * Creates a new Attraction Details Section Metrics Track with given category, attraction and section.
     *
     * @param category the category to track.
     * @param attraction the attraction to track.
     * @param section the section to track.
     */
    public AttractionDetailsSectionMetricsTrack(final String category, final String attraction, final String section) {
        super(TRACK);

        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_ATTRACTION, attraction);
        // No null or empty check is made before adding the section.
        addParam(PARAM_SECTION, section);
    }
}
