package br.com.obnelia.tools.config.model.bean.config;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/***
 * Classe responsável por manter informações sobre os endpoint.
 * 
 * <p>
 * Os endpoints são informados dinamicamente após a validação do JSON.
 * </p>
 * 
 */
public class ServicesConfigBean implements Serializable {
    
    private final Map<String, String> mServices = new LinkedHashMap<>();
    
    /**
     * Retorna o serviço de acordo com a tag solicitada.
     * 
     * @param tag
     *            String com o endpoint solicitado.
     * @return Retorna a url do serviço ou null se não encontrado.
     */
    public String getService(final String tag) {
        return mServices.get(tag);
    }
    
    /**
     * Every JSON property with no other mapping is stored here as a tag-to-URL pair. A repeated
     * tag keeps the last URL but its first position.
     */
    @JsonAnySetter
    public void addService(final String tag, final String url) {
        mServices.put(tag, url);
    }
    
}
