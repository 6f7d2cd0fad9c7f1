package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The Config Logged User Actions Metrics Track.<br>
 * Tracks the config user actions metrics when the user is logged in the app.
 */
public class ConfigLoggedUserActionsMetricsTrack extends ActionMetricsSendTrackBaseBean {

    /**
     * The screen name.
     */
    private static final String SCREEN = "configuracoes logado";

    /**
     * The action name.
     */
    private static final String ACTION = "sair";

    /**
     * Creates a Config Logged User Actions Metrics Track.
     */
    public ConfigLoggedUserActionsMetricsTrack() {
        // A fixed pair. The logged-out screen, by contrast, formats a network name into its
        // action.
        super(SCREEN, ACTION);
    }
}
