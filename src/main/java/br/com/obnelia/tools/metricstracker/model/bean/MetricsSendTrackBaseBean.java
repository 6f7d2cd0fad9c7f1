package br.com.obnelia.tools.metricstracker.model.bean;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.parser.util.UtilsString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean padrão de envio de track.
 *
 */
public abstract class MetricsSendTrackBaseBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String mTrack;
	private final List<KeyValuePair> mParams;

	/**
	 * Construtor.
	 * 
	 * @param track	Uma {@link String} com o nome da track.
	 */
	public MetricsSendTrackBaseBean(String track) {
		mTrack = track;
		mParams = new ArrayList<KeyValuePair>();
	}	
	
	/**
	 * Obtém a track.
	 * 
	 * @return {@link String} - Uma {@link String} com a track.
	 */
	public String getTrack() {
		return mTrack;
	}
	
	/**
	 * Obtém os parâmetros.
	 * 
	 * @return {@link List}<{@link KeyValuePair}> - Uma {@link List}<{@link KeyValuePair}> com os parâmetros.
	 */
	public List<KeyValuePair> getParams() {
		// This returns the bean's own list, so changes made by the caller affect the params that
		// get sent.
		return mParams;
	}
	
	/**
	 * Adiciona um parâmetro.
	 * 
	 * @param key		Uma {@link String} com a chave.
	 * @param value		Uma {@link String} com o valor.
	 */
	protected void addParam(String key, String value) {		
		// Replaces an existing entry with the same key, so each key appears at most once. A
		// replaced key moves to the end of the list.
		for (int i = 0; i < mParams.size(); i++) {
			if (mParams.get(i).getKey().equals(key)) {
				mParams.remove(i);
				break;
			}
		}
		
		// The value is always passed through UtilsString.normalize before it is stored.
		mParams.add(new KeyValuePair(key, UtilsString.normalize(value)));
	}
}
