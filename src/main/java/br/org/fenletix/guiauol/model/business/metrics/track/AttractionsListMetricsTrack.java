package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Attractions List Metrics Track.<br>
 * Tracks the attractions list metrics.
 */
public class AttractionsListMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "atracoes_lista";

    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_TITLE = "titulo";

    /**
     * Creates a new Attractions List Metrics Track with given category and title.
     *
     * @param category the category to track.
     * @param title the title to track.
     */
    public AttractionsListMetricsTrack(String category, String title) {
        // The title is tracked alongside the category. Neither is checked for null or emptiness
        // before being added.
        super(TRACK);

        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_TITLE, title);
    }
}
