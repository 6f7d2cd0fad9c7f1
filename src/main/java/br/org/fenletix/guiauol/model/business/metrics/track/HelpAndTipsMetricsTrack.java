package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Help And Tips Metrics Track.<br>
 * Tracks the help and tips metrics.
 */
public class HelpAndTipsMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "dicas_ajuda";

    /**
     * Creates a Help And Tips Metrics Track.
     */
    public HelpAndTipsMetricsTrack() {
        // No parameters; only the track name is passed.
        super(TRACK);
    }
}
