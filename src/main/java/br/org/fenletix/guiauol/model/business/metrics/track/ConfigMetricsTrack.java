package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Config Metrics Track.<br>
 * Tracks the config metrics.
 */
public class ConfigMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "configuracoes";

    /**
     * Creates a Config Metrics Track.
     */
    public ConfigMetricsTrack() {
        // Takes no parameters; only the track name is set.
        super(TRACK);
    }
}
