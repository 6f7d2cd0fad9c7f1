/*
 * Serializable model for one category entry, built from a tag name, a display label and a
 * next-event value. The constructor leaves the order null and the geo flag false; they change only
 * through their setters.
 */
package br.org.fenletix.guiauol.adapter;

import java.io.Serializable;

/**
 * Classe modelo para os itens da lista de categorias.
 * 
 *
 */
public class CategoryItem implements Serializable {

	/**
	 * Fixed identifier checked when a serialized CategoryItem is read back; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6564574389494092670L;
	
	private String mTagName = null;
	private String mDisplayLabel = null;
	private String mOrder = null;
	private String mNextEvent = null;
	private boolean mGeoFlag = false;
	
	public CategoryItem(String strTagName, String strDspLbl, String strNext){
		this.setTagName(strTagName);
		this.setDisplayLabel(strDspLbl);
		this.setNextEvent(strNext);
	}
	
	public String getTagName() {
		return mTagName;
	}
	
	public void setTagName(String mTagName) {
		this.mTagName = mTagName;
	}
	
	public String getDisplayLabel() {
		return mDisplayLabel;
	}
	
	public void setDisplayLabel(String mDisplayLabel) {
		this.mDisplayLabel = mDisplayLabel;
	}
	
	public String getNextEvent() {
		return mNextEvent;
	}
	
	public void setNextEvent(String mNextEvent) {
		this.mNextEvent = mNextEvent;
	}

	public boolean isGeoFlag() {
		return mGeoFlag;
	}
	
	public void setGeoFlag(boolean mGeoFlag) {
		this.mGeoFlag = mGeoFlag;
	}

	public String getOrder() {
		return mOrder;
	}

	public void setOrder(String mOrder) {
		this.mOrder = mOrder;
	}
}
