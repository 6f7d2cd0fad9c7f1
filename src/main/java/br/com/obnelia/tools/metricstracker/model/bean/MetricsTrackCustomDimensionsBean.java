package br.com.obnelia.tools.metricstracker.model.bean;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Bean com a representação do atributo "custom-dimensions" da track.
 *
 */
public class MetricsTrackCustomDimensionsBean implements Serializable {

    private static final long serialVersionUID = 1L;
	
	/**
	 * Keys are the property names found in the JSON "custom-dimensions" object, kept as strings.
	 */
	private final Map<String, String> mCustomDimensions;
    
    /**
	 * Construtor da classe.
	 * 
	 */
    public MetricsTrackCustomDimensionsBean() {
    	this.mCustomDimensions = new HashMap<String, String>();
    }
    
    /**
	 * Obtém a custom dimensions.
	 * 
	 * @return {@link Map}&lt;{@link String}, {@link String}&gt; - Um {@link Map}&lt;{@link String}, {@link String}&gt; com as custom dimensions.
	 */
    public Map<String, String> getCustomDimensions() {
		// This returns the bean's own map, not a copy.
		return mCustomDimensions;
	}
    
    /**
	 * Insere os valores de custom dimension de acordo com o auto-mapeamento do Jackson.
	 *  
	 * @param key	Uma {@link String} com a chave da custom dimension.
	 * @param value	Uma {@link String} com o valor da custom dimension.
	 */
    @JsonAnySetter
	public void putCustomDimension(String key, String value) {
    	// Jackson calls this once for each property of the object. A repeated key overwrites the
    	// earlier value.
    	mCustomDimensions.put(key, value);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
}
