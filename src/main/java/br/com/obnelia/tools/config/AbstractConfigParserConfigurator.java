package br.com.obnelia.tools.config;

/**
 * Classe abstrata para a classe de um modulo informar a classe de configuracao dele ao UOLConfigManager.
 *
 */
public abstract class AbstractConfigParserConfigurator<T> {
	/**
	 * This class is both the parse target and the key under which the parsed bean is stored. A
	 * blank config tag makes the bean parse from the whole root JSON.
	 */
	private Class<T> mType;

	public AbstractConfigParserConfigurator(final Class<T> type) {
		this.mType = type;
	}
	
	/**
	 * Retorna a classe do bean de configuracao do modulo.
	 * @return a classe do bean de configuracao do modulo.
	 */
	public Class<T> getConfigClass() {
		return this.mType;
	}

	/**
	 * Retorna o texto com o nome da tag do config.
	 * 
	 * @return o texto com o nome da tag do config.
	 */
	public abstract String getConfigTag();
}
