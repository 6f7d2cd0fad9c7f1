package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The Evaluate User Actions Metrics Track.<br>
 * Tracks the evaluate user actions metrics.
 */
public class EvaluateUserActionsMetricsTrack extends ActionMetricsSendTrackBaseBean {

    /**
     * The screen name.
     */
    private static final String SCREEN = "avaliacao";

    /**
     * An Enum with the actions to be tracked.
     */
    public enum EvaluateUserAction {

        /**
         * Each template must hold one %1$s for the network name. A reference to a second argument
         * would throw when formatted.
         */
        ENABLE("habilitar-%1$s"),

        DISABLE("desabilitar-%1$s");

        private final String mAction;

        EvaluateUserAction(final String action){
            this.mAction = action;
        }

        private String getValue() {
            return mAction;
        }
    }

    /**
     * Creates a new Evaluate User Actions Metrics Track with given action and social network name.
     *
     * @param action the action to track.
     * @param socialNetworkName the social network name to track.
     */
    public EvaluateUserActionsMetricsTrack(final EvaluateUserAction action, final String socialNetworkName) {
        // For example, ENABLE with "abc" gives "habilitar-abc". A null action throws before the
        // base constructor runs.
        super(SCREEN, String.format(action.getValue(), socialNetworkName));
    }
}
