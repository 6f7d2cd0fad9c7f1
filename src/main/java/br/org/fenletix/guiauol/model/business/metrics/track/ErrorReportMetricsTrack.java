package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Error Report Metrics Track.<br>
 * Tracks the error report metrics.
 */
public class ErrorReportMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "comunicar_erro";

    /**
     * Creates an Error Report Metrics Track.
     */
    public ErrorReportMetricsTrack() {
        // No parameters are added; the track name alone marks the event.
        super(TRACK);
    }
}
