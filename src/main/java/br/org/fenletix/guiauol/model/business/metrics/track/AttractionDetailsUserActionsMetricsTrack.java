package br.org.fenletix.guiauol.model.business.metrics.track;

/**
 * The Attraction Details User Actions Metrics Track.
 * Tracks the attraction details user actions metrics.
 */
public class AttractionDetailsUserActionsMetricsTrack extends AttractionDetailsUnitUserActionsBaseMetricsTrack {

    /**
     * The screen name.
     */
    private static final String SCREEN = "atracao_detalhes";

    /**
     * Creates a new Attraction Details User Actions Metrics Track with given action.
     *
     * @param action the action to track.
     */
    public AttractionDetailsUserActionsMetricsTrack(final AttractionDetailsUnitUserActionsBase action) {
        // Shares the action enum with the unit variant, and the screen "atracao_detalhes" is the
        // only difference. A null action throws.
        super(SCREEN, action);
    }
}
