package br.com.obnelia.tools.comscore.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.comscore.model.bean.config.TrackingComscoreConfigBean;

/**
 * Handler do config do Comscore: o no "tracking", cujo filho "comscore" vira o ComscoreConfigBean.
 */
public class ComscoreRemoteConfigParserHandler extends AbstractConfigParserConfigurator<TrackingComscoreConfigBean> {

	/**
	 * Construtor.
	 */
	public ComscoreRemoteConfigParserHandler() {
		super(TrackingComscoreConfigBean.class);
	}

	/**
	 * O no "tracking" e compartilhado com o config de metricas (filho "ga").
	 */
	@Override
	public String getConfigTag() {
		return "tracking";
	}
}
