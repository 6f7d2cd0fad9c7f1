package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Album Details Metrics Track.<br>
 * Tracks the attraction's album details metrics.
 */
public class AlbumDetailsMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "album_interna";

    /**
     * The keys "categoria" and "atracao" recur across several tracks. Rename them together.
     */
    private static final String PARAM_CATEGORY = "categoria";

    private static final String PARAM_ATTRACTION = "atracao";

    private static final String PARAM_N = "n";

    /**
     * Creates a new Album Details Metrics Track with given category, attraction and n value.
     *
     * @param category the category to track.
     * @param attraction the attraction to track.
     * @param n the n value to track.
     */
    public AlbumDetailsMetricsTrack(final String category, final String attraction, final int n) {
        super(TRACK);

        addParam(PARAM_CATEGORY, category);
        addParam(PARAM_ATTRACTION, attraction);
        // n goes out as decimal text, e.g. 3 becomes "3" and -1 becomes "-1".
        addParam(PARAM_N, Integer.toString(n));
    }
}
