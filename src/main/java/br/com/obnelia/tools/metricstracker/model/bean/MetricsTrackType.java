package br.com.obnelia.tools.metricstracker.model.bean;

/**
 * Enum com a relação dos tipos de track.
 *
 */
public enum MetricsTrackType {
    /**
     * These strings are the accepted values of the JSON "type" field.
     */
    ACTION("action"), SCREEN_VIEW("screenView");

	private final String mValue;

	/**
	 * Constructor.
	 * 
	 * @param type	Uma {@link String} com a descrição do tipo.
     */
	private MetricsTrackType(String type) {
		mValue = type;
	}
	
	/**
	 * Obtém a descrição do tipo.
	 * 
	 * @return {@link String} - Uma {@link String} com a descrição do tipo.
	 */
	public String getValue() {
		return mValue;
	}
	 
	/**
	 * Busca o tipo no enum de acordo com uma string.
	 * 
	 * @param value	Uma {@link String} com o valor a ser buscado.
	 * @return 	Um valor do enum de {@link MetricsTrackType}.
	 * @throws IllegalArgumentException	Exceção será lançada se o parâmetro for nulo
	 * ou o valor não existir no enum.
	 */
    public static MetricsTrackType getEnumFromString(String value){
        if (value != null){
        	for (MetricsTrackType type : values()) {
				// Matching ignores case and surrounding whitespace. For example, " SCREENVIEW "
				// resolves to SCREEN_VIEW.
				if (value.trim().equalsIgnoreCase(type.getValue())) {
					return type;
				}
			}
        }
        
        // Null, blank or unmatched input always throws and never yields null.
        throw new IllegalArgumentException();
    }
}
