package br.com.obnelia.tools.config.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

/**
 * Key/value store whose entries fill ${key} tokens in strings through replaceWithDictionaryData.
 */
public class UOLDictionary implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private static final char[] INVALID_CHARS_FOR_KEY = { '#', '{', '}' };
	
	private Map<String, String> mDictionary = new HashMap<>();

	/**
	 * Informa um valor específico no dicionário.
	 * 
	 * @param key
	 *            Chave onde será armazenado o dado no dicionário.
	 * @param value
	 *            Dado que será armazenado no dicionário.
	 * @return Retorna verdadeiro se o valor foi alterado com sucesso.
	 */
	public boolean setValue(final String key, final String value) {
		boolean set = false;
		
		// A blank key or a null value is rejected: false is returned and any existing entry is
		// left unchanged.
		if (StringUtils.isNotBlank(key) && (value != null)) {
		    boolean isValid = true;
			boolean finish = false;
			
			// Stops at the first forbidden character found. Braces are the token delimiters used
			// in replaceWithDictionaryData, so keys may not contain them.
			for (int i = 0; (i < UOLDictionary.INVALID_CHARS_FOR_KEY.length) && !finish; i++) {
				if (key.indexOf(UOLDictionary.INVALID_CHARS_FOR_KEY[i]) == -1) {
					isValid = true;
				} else {
					isValid = false;
					finish = true;
				}
			}
			
			if (isValid) {
				mDictionary.put(key, value);
				set = true;
			}
		}
		
		return set;
	}
	
	/**
	 * Realiza o merge de dois UOLDictionaries.
	 * 
	 * @param dictionary
	 *            Dicionário que será fundido com o dicionário do objeto.
	 */
	public void merge(final UOLDictionary dictionary) {
	    if (dictionary != null) {
	        // Keys present in both dictionaries take the argument's value. A null argument changes
	        // nothing.
	        mDictionary.putAll(dictionary.mDictionary);
	    }
	}
	
	/**
	 * Método responsável por converter uma string e seus tokens com os dados do dicionário na forma real.
	 * 
	 * Ex: Converte ${data.foo}/userInfo.bar para 1/3123.
	 * 
	 * @param str
	 *            String a ser convertida.
	 * @return Retornar String com conteúdo dos tokens convertido.
	 */
	public String replaceWithDictionaryData(final String str) {
	    String replacedData = null;
        
	    try {
            // With "data.foo" mapped to "1", "${data.foo}/x" becomes "1/x". Tokens with no entry
            // are left as they are.
            replacedData = StrSubstitutor.replace(str, mDictionary);
        } catch (final Exception ex) {
            // On any failure the input is returned unchanged.
            replacedData = str;
        }
	    
        return replacedData;
	}
	
	/**
	 * Retorna o valor armazenado no dicionário de acordo com a chave.
	 * 
	 * @param key
	 *            Chave para buscar o dado.
	 * @return Retorna uma instância de String com o valor requisitado.
	 */
	public String getValue(final String key) {
		String value = null;
		
		// A blank key returns null without a lookup.
		if (StringUtils.isNotBlank(key)) {
			value = mDictionary.get(key);
		}
		
		return value;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public UOLDictionary clone() {
        UOLDictionary clone = null;
		
		try {
			clone = (UOLDictionary) super.clone();
			clone.mDictionary = new HashMap<>(mDictionary);
		} catch (final CloneNotSupportedException ex) {
		}
		
		return clone;
	}
	
}
