package br.com.obnelia.tools.metricstracker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * {@link MetricsConfigBean} representa o objeto de configuração de métricas do json de configuração.
 */
public class MetricsConfigBean implements Serializable
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Flag para habilitar e desabilitar as métricas.
     */
    private boolean mEnabled;

    /**
     * tempo de expiração da chamada http de rastreio das métricas.
     */
    private Integer mTrackRequestTimeout;

    /**
     * Tracking id.
     */
    private String mTrackingId;

    /**
     * URL base para realizar a comunicação com o webservice.
     */
    private String mTrackingUrl;

    /**
     * Método para recuperar o atributo enabled.
     *
     * @return Retorna o atributo enabled.
     */
    public boolean isEnabled()
    {
        // Defaults to false, so metrics stay off when the "enabled" key is missing from the
        // configuration JSON.
        return mEnabled;
    }

    /**
     * Método para definir o atributo enabled.
     *
     * @param enabled
     *            Valor do atributo enabled.
     */
    @JsonSetter("enabled")
    public void setEnabled(final boolean enabled)
    {
        mEnabled = enabled;
    }

    /**
     * Método para recuperar o atributo trackingUrl.
     *
     * @return Retorna o atributo trackingUrl.
     */
    public String getTrackingUrl()
    {
        return mTrackingUrl;
    }

    /**
     * Método para definir o atributo trackingUrl.
     *
     * @param trackingUrl
     *            Valor do atributo trackingUrl.
     */
    @JsonSetter("base-tracking-url")
    public void setTrackingUrl(final String trackingUrl)
    {
        // Jackson binds this from the "base-tracking-url" key, not from the property name, so
        // renaming the annotation value breaks existing configuration files.
        mTrackingUrl = trackingUrl;
    }

    /**
     * Método para recuperar o atributo trackRequestTimeout.
     *
     * @return Retorna o atributo trackRequestTimeout.
     */
    public Integer getTrackRequestTimeout()
    {
        return mTrackRequestTimeout;
    }

    /**
     * Método para definir o atributo trackRequestTimeout.
     *
     * @param trackRequestTimeout
     *            Valor do atributo trackRequestTimeout.
     */
    @JsonSetter("track-request-timeout")
    public void setTrackRequestTimeout(final int trackRequestTimeout)
    {
        // The field stays null until this setter runs, so a missing "track-request-timeout" key
        // leaves getTrackRequestTimeout returning null, which callers must handle.
        mTrackRequestTimeout = Integer.valueOf(trackRequestTimeout);
    }

    /**
     * Método para resgatar o atributo trackingId.
     *
     * @return Retorna o atributo trackingId.
     */
    public String getTrackingId()
    {
        return mTrackingId;
    }

    /**
     * Método para definir o atributo trackingId.
     *
     * @param trackingId
     *            Valor do atributo trackingId.
     */
    @JsonSetter("tracking-id")
    public void setTrackingId(String trackingId)
    {
        mTrackingId = trackingId;
    }
}
