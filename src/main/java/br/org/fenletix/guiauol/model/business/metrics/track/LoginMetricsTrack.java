package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Login Metrics Track.<br>
 * Tracks the login metrics.
 */
public class LoginMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "login";

    /**
     * Creates a Login Metrics Track.
     */
    public LoginMetricsTrack() {
        // Track name only; no parameters are added here.
        super(TRACK);
    }
}
