package br.com.obnelia.tools.config.util.constants;

/**
 * Classe com as constantes utilizadas no componente.
 *
 */
public final class ConfigConstants {
	/** Constante com o nome da intent de erro fatal de configurações. */
	public static final String INTENT_FATAL_CONFIG = 
			"br.com.obnelia.tools.config.intent.INTENT_FATAL_CONFIG";

	/** Constante com o path do arquivo de configuração local. */
	public static final String LOCAL_CONFIG_FILE_PATH = "app-config-local.json";
	
	/** Constante com o path do arquivo de configuração local para Smartphones. */
	public static final String SMART_LOCAL_CONFIG_FILE_PATH = "app-config-local-smart.json";
	
	/** Constante com o path do arquivo de configuração local para Tablets. */
	public static final String TABLET_LOCAL_CONFIG_FILE_PATH = "app-config-local-tablet.json";

	/** Constante com o encoding utilizando nas escritas e leituras dos JSON`s. */
	public static final String UTF_8_ENCODING = "UTF8";
	
	/** Constante numérica com o valor que representa 1 segundo em milissegundos. */
	public static final int ONE_SEC_IN_MILLI = 1000;

	/**
	 * Construtor privado da classe.
	 */
	private ConfigConstants() {}
}
