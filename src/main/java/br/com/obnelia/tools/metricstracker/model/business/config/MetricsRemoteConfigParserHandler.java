package br.com.obnelia.tools.metricstracker.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;

/**
 * Handler do config de metricas: o no "tracking", cujo filho "ga" vira o MetricsConfigBean.
 */
public class MetricsRemoteConfigParserHandler extends AbstractConfigParserConfigurator<TrackingMetricsConfigBean> {

	/**
	 * Construtor.
	 */
	public MetricsRemoteConfigParserHandler() {
		super(TrackingMetricsConfigBean.class);
	}

	/**
	 * O no "tracking" e compartilhado com o config do Comscore (filho "comscore").
	 */
	@Override
	public String getConfigTag() {
		return "tracking";
	}
}
