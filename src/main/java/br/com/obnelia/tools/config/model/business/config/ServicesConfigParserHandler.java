package br.com.obnelia.tools.config.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;

/**
 * Handler do config dos servicos: cada chave do no "services" e o nome de um servico e o valor e a sua URL.
 */
public class ServicesConfigParserHandler extends AbstractConfigParserConfigurator<ServicesConfigBean> {

	/**
	 * Construtor.
	 */
	public ServicesConfigParserHandler() {
		super(ServicesConfigBean.class);
	}

	/**
	 * Mesma tag usada pelo RemoteConfigBO para ler a URL do config remoto (services/config).
	 */
	@Override
	public String getConfigTag() {
		return RemoteConfigBO.SERVICES_TAG;
	}
}
