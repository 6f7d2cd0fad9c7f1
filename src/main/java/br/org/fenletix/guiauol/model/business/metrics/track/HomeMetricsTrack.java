package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;

/**
 * The Home Metrics Track.<br>
 * Tracks the home metrics.
 */
public class HomeMetricsTrack extends MetricsSendTrackBaseBean {

    private static final String TRACK = "home";

    private static final String PARAM_TAB = "aba";

    /**
     * Creates a Home Metrics Track with given tab.
     *
     * @param tab the tab to track.
     */
    public HomeMetricsTrack(final String tab) {
        super(TRACK);

        // The tab is added under "aba" as given, with no null check.
        addParam(PARAM_TAB, tab);
    }
}
