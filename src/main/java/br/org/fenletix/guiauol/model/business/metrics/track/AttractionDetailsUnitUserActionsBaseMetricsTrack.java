package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * The Attraction Details Unit User Actions Metrics Track.
 * Tracks the attraction details unit user actions metrics.
 */
public class AttractionDetailsUnitUserActionsBaseMetricsTrack extends ActionMetricsSendTrackBaseBean {

    /**
     * An Enum with the actions to be tracked.
     */
    public enum AttractionDetailsUnitUserActionsBase {

        /**
         * Action strings keep their spaces, as in "ver site".
         */
        ADD_BOOKMARK("favoritar"),

        REMOVE_BOOKMARK("desfavoritar"),

        CALL("ligar"),

        SEE_WEBSITE("ver site"),

        LIKE_COMMENT("curtir comentario"),

        SEE_ALL("ver todos"),

        BUY_TICKET("comprar ingresso"),

        CHANGE_PHOTO("mudar foto");

        private final String mAction;

        AttractionDetailsUnitUserActionsBase(final String action){
            this.mAction = action;
        }

        /**
         * Private, yet callable from the outer class because both share one top-level class.
         * Subclasses in other files cannot call it.
         */
        private String getValue() {
            return mAction;
        }
    }

    /**
     * Creates a new Attraction Details Unit User Actions Metrics Track with given screen and action.
     *
     * @param screen the screen to track.
     * @param action the action to track.
     */
    public AttractionDetailsUnitUserActionsBaseMetricsTrack(final String screen, final AttractionDetailsUnitUserActionsBase action) {
        // A null action throws NullPointerException here, before the base constructor runs.
        super(screen, action.getValue());
    }
}
