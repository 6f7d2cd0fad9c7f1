package br.com.obnelia.tools.request.model.business.config;

import br.com.obnelia.tools.config.AbstractConfigParserConfigurator;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

/**
 * Handler do config das requisicoes (habilitado, timeouts e regras de headers), lido do no "request-setup".
 */
public class RequestSetupConfigParserHandler extends AbstractConfigParserConfigurator<RequestSetupConfigBean> {

	/**
	 * Construtor.
	 */
	public RequestSetupConfigParserHandler() {
		super(RequestSetupConfigBean.class);
	}

	/**
	 * Mesmo no de onde o RemoteConfigBO le o timeout padrao do download do config remoto.
	 */
	@Override
	public String getConfigTag() {
		return "request-setup";
	}
}
