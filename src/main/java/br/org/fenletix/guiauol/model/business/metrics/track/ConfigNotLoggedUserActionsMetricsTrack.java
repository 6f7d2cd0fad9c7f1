package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The Config Not Logged User Actions Metrics Track.<br>
 * Tracks the config user actions metrics when the user is not logged in the app.
 */
public class ConfigNotLoggedUserActionsMetricsTrack extends ActionMetricsSendTrackBaseBean {

    /**
     * The screen name.
     */
    private static final String SCREEN = "configuracoes deslogado";

    /**
     * The action name.
     */
    private static final String ACTION_SOCIAL_NETWORK_NAME = "conectar-%1$s";

    /**
     * Creates a Config Not Logged User Actions Metrics Track with given social network name.
     *
     * @param socialNetworkName the social network name.
     */
    public ConfigNotLoggedUserActionsMetricsTrack(final String socialNetworkName) {
        // %1$s takes the network name as given, e.g. "abc" gives "conectar-abc". A null name gives
        // "conectar-null".
        super(SCREEN, String.format(ACTION_SOCIAL_NETWORK_NAME, socialNetworkName));
    }
}
