package br.com.obnelia.tools.metricstracker.model.bean;

import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Representação da track.
 * 
 */
public class MetricsTrackBean {
	private String type;
    private String screenName;
	private String track;
    private String action;
    private String category;
    private String label;
    /**
     * This is a Long so that a missing value stays null, which sendEventTrack treats as "do not
     * set a value".
     */
    private Long value;
	private MetricsTrackCustomDimensionsBean customDimensions;
	
	/**
	 * Obtém o tipo da track.
	 *
	 * @return {@link MetricsTrackType} - Um {@link MetricsTrackType} com o tipo da track.
	 */
	public MetricsTrackType getType() {
		// The raw string is converted on every call. A missing or unknown type throws
		// IllegalArgumentException instead of returning null.
		return MetricsTrackType.getEnumFromString(this.type);
	}

	/**
	 * Seta o tipo da track.
	 *
	 * @param type a {@link String} com o tipo da track.
	 */
	@JsonSetter(value = "type")
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Obtém a screen name.
	 *
	 * @return {@link String} - Uma {@link String} com a screen name.
	 */
	public String getScreenName() {
		return screenName;
	}

	/**
	 * Seta a screen name.
	 *
	 * @param screenName a {@link String} com a screen name.
	 */
	@JsonSetter(value = "screen-name")
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

    /**
     * Obtém o nome da track.
     * 
     * @return {@link String} - Uma {@link String} com o nome da track.
     */
    public String getTrack() {
        return track;
    }
    
    /**
     * Seta o nome da track.
     * 
     * @param track a {@link String} com o nome da track.
     */
    @JsonSetter(value = "track")
    public void setTrack(String track) {
        this.track = track;
    }

    /**
     * Obtém a ação de track.
     *
     * @return {@link String} - Uma {@link String} com a ação da track.
     */
    public String getAction() {
        return action;
    }

    /**
     * Seta a ação de track.
     *
     * @param action a {@link String} com a ação da track.
     */
    @JsonSetter(value = "action")
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Obtém a categoria de track.
     *
     * @return {@link String} - Uma {@link String} com a categoria da track.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Seta a categoria de track.
     *
     * @param category a {@link String} com a categoria da track.
     */
    @JsonSetter(value = "category")
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Obtém o rótulo de track.
     *
     * @return {@link String} - Uma {@link String} com o rótulo da track.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Seta o rótulo da track.
     *
     * @param label a {@link String} com o rótulo da track.
     */
    @JsonSetter(value = "label")
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Obtém o valor da track.
     *
     * @return {@link Long} - Um {@link Long} com o valor da track.
     */
    public Long getValue() {
        return value;
    }

    /**
     * Seta o valor da track.
     *
     * @param value um {@link Long} com o valor da track.
     */
    @JsonSetter(value = "value")
    public void setValue(Long value) {
        this.value = value;
    }

	/**
	 * Obtém as custom dimensions.
	 *
	 * @return {@link MetricsTrackCustomDimensionsBean} - Um {@link MetricsTrackCustomDimensionsBean} com as custom dimensions.
	 */
	public MetricsTrackCustomDimensionsBean getCustomDimensions() {
		return customDimensions;
	}

	/**
	 * Seta as custom dimensions.
	 *
	 * @param customDimensions {@link MetricsTrackCustomDimensionsBean} com as custom dimensions.
	 */
	@JsonSetter(value = "custom-dimensions")
	public void setCustomDimensions(MetricsTrackCustomDimensionsBean customDimensions) {
		this.customDimensions = customDimensions;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// This returns the track name, which is null when the JSON had no "track" key.
		return getTrack();
	}
}
