package br.com.obnelia.tools.config.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.config.model.bean.config.RemoteConfigBean;

/**
 * Handler do config global ("reset-time" e "config-cache-expiration-interval"), lido do no "config".
 */
public class RemoteConfigParserHandler extends AbstractConfigParserConfigurator<RemoteConfigBean> {

	/**
	 * Construtor.
	 */
	public RemoteConfigParserHandler() {
		super(RemoteConfigBean.class);
	}

	/**
	 * O bean tambem e a chave do cache do config remoto (veja RemoteConfigBO#restoreRemoteConfigCache).
	 */
	@Override
	public String getConfigTag() {
		return "config";
	}
}
