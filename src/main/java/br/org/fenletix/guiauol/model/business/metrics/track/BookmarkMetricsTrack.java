package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Bookmarks Metrics Track.<br>
 * Tracks the bookmarks metrics.
 */
public class BookmarkMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "favoritos";

    /**
     * Creates a Bookmark Metrics Track.
     */
    public BookmarkMetricsTrack() {
        // Only the track name is set; no parameters are added.
        super(TRACK);
    }
}
