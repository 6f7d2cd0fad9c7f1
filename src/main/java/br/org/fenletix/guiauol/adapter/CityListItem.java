/*
 * Model for one city entry holding its name, tag, latitude, longitude and a selection status.
 * Coordinates are boxed Double values and may be null, and the constructor always starts the
 * status at UNSELECTED.
 */
package br.org.fenletix.guiauol.adapter;

/**
 * Classe modelo para os itens da lista de cidades.
 * 
 *
 */
public class CityListItem {
	
	private String mCityName = null;
	private String mCityTag = null;
	private Double mCityLon = null;
	private Double mCityLat = null;
	private CityStatus mCityStatus = null; 
	
	/**
	 * Takes latitude before longitude, the reverse of the field declaration order, so callers must
	 * pass the coordinates in this order.
	 */
	public CityListItem(String strCityName, String strCityTag, Double dCityLat, Double dCityLon){
		this.setCityName(strCityName);
		this.setCityTag(strCityTag);
		this.setCityLat(dCityLat);
		this.setCityLon(dCityLon);
		this.setCityStatus(CityStatus.UNSELECTED);
	}
	
	public String getCityName() {
		return this.mCityName;
	}
	
	public void setCityName(String strCityName) {
		this.mCityName = strCityName;
	}
	
	public CityStatus getCityStatus() {
		return this.mCityStatus;
	}
	
	public void setCityStatus(CityStatus status) {
		this.mCityStatus = status;
	}

	public String getCityTag() {
		return mCityTag;
	}

	public void setCityTag(String mCityTag) {
		this.mCityTag = mCityTag;
	}

	public Double getCityLon() {
		return mCityLon;
	}

	public void setCityLon(Double mCityLon) {
		this.mCityLon = mCityLon;
	}

	public Double getCityLat() {
		return mCityLat;
	}

	public void setCityLat(Double mCityLat) {
		this.mCityLat = mCityLat;
	}
	
	/**
	 * Enumeração do estado da cidade.
	 * 
	 * 
	 */
	public enum CityStatus {
		SELECTED, UNSELECTED, NEXT,
	};
}
