package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Best Metrics Track.<br>
 * Tracks best metrics.
 */
public class BestMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "melhores";

    /**
     * Creates a Best Metrics Track.
     */
    public BestMetricsTrack() {
        // No parameters; the track name alone identifies this event.
        super(TRACK);
    }
}
