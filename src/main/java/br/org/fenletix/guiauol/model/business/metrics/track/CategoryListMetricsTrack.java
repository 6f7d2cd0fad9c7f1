package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Category List Metrics Track.<br>
 * Tracks the category list metrics.
 */
public class CategoryListMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "categoria_lista";

    private static final String PARAM_CATEGORY = "categoria";

    /**
     * Creates a new Category List Metrics Track with given category.
     *
     * @param category the category to track.
     */
    public CategoryListMetricsTrack(final String category) {
        super(TRACK);

        // Uses the same "categoria" key as the attraction tracks, but without an attraction.
        addParam(PARAM_CATEGORY, category);
    }
}
