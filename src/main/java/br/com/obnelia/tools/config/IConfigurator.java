package br.com.obnelia.tools.config;

/**
 * Informacoes da aplicacao enviadas na requisicao do config remoto (parametros "app", "v" e "p").
 */
public interface IConfigurator {

	/**
	 * Retorna o nome da aplicacao.
	 *
	 * @return o nome da aplicacao.
	 */
	public String getApplicationName();

	/**
	 * Retorna a versao da aplicacao.
	 *
	 * @return a versao da aplicacao.
	 */
	public String getAppVersion();

	/**
	 * Retorna a plataforma (tipo do dispositivo) da aplicacao.
	 *
	 * @return a plataforma da aplicacao.
	 */
	public String getAppPlatform();
}
