package br.org.fenletix.guiauol.model.business.metrics.track;

import br.com.obnelia.tools.metricstracker.model.bean.ActionMetricsSendTrackBaseBean;

/**
 * Metrics track for login user actions events.
 */
public class LoginUserActionsMetricsTrack extends ActionMetricsSendTrackBaseBean {
	/**
	 * Constant for screen name on metrics server.
	 */
	private static final String SCREEN = "login";

	/**
	 * Default constructor.
	 *
	 * @param action Login user action type.
	 */
	public LoginUserActionsMetricsTrack(final LoginUserAction action) {
		// The screen is always "login"; only the action text varies, and it comes from the enum,
		// so callers cannot send free text.
		super(SCREEN, action.getValue());
	}

	/**
	 * Enumerator for login user action events.
	 */
	public enum LoginUserAction {

		/**
		 * These strings are sent to the metrics server as they are, so changing one changes what
		 * the server receives for that action.
		 */
		CONNECT_UOL("conectar-uol"), 
		USE_TERMS("termos de uso");

		/** Action data. Value to compose the action parameter. */
		private final String mAction;

		/**
		 * Default constructor.
		 *
		 * @param action Action value.
		 */
		private LoginUserAction(final String action) {
			mAction = action;
		}

		/**
		 * Get the action value.
		 *
		 * @return The action.
		 */
		private String getValue() {
			return mAction;
		}
	}
}
