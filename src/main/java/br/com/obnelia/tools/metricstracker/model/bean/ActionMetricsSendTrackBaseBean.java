package br.com.obnelia.tools.metricstracker.model.bean;

/**
 * Bean de envio de track de ação do usuário.
 *
 */
public abstract class ActionMetricsSendTrackBaseBean extends MetricsSendTrackBaseBean {
	
	private static final String TRACK = "acoes_usuario";
	private static final String PARAM_SCREEN = "tela";
	private static final String PARAM_ACTION = "acao";
	
	/**
	 * Construtor.
	 * 
	 * @param screen	Uma {@link String} com a tela onde ocorreu a ação.
	 * @param action	Uma {@link String} com a ação.
	 */
	public ActionMetricsSendTrackBaseBean(String screen, String action) {
		// Every action track shares the name "acoes_usuario" and is told apart by its screen and
		// action params, added in that order.
		super(TRACK);
		
		addParam(PARAM_SCREEN, screen);
		addParam(PARAM_ACTION, action);
	}
}
