package br.org.fenletix.guiauol.model.business.metrics.track;

/**
 * The Attraction Details Unit User Actions Metrics Track.
 * Tracks the attraction details unit user actions metrics.
 */
public class AttractionDetailsUnitUserActionsMetricsTrack extends AttractionDetailsUnitUserActionsBaseMetricsTrack {

    /**
     * The screen name.
     */
    private static final String SCREEN = "atracao_detalhes_unidade";

    /**
     * Creates a new Attraction Details Unit User Actions Metrics Track with given action.
     *
     * @param action the action to track.
     */
    public AttractionDetailsUnitUserActionsMetricsTrack(final AttractionDetailsUnitUserActionsBase action) {
        // Same actions as AttractionDetailsUserActionsMetricsTrack; only this screen name sets
        // them apart. A null action throws before the base constructor runs.
        super(SCREEN, action);
    }
}
