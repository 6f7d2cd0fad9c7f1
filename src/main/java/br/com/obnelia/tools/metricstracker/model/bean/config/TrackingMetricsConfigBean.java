package br.com.obnelia.tools.metricstracker.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * {@link TrackingMetricsConfigBean} representa o bean de configuração de rastreio de métricas do json de configuração.
 */
public class TrackingMetricsConfigBean implements Serializable
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * metrics configuration object.
     */
    private MetricsConfigBean mMetricsConfig;

    /**
     * Método para recuperar o atributo metricsConfig.
     *
     * @return Retorna o atributo metricsConfig.
     */
    public MetricsConfigBean getMetricsConfig()
    {
        return mMetricsConfig;
    }

    /**
     * Método para definir o atributo metricsConfig.
     *
     * @param metricsConfig
     *            Valor do atributo metricsConfig.
     */
    @JsonSetter("ga")
    public void setMetricsConfig(final MetricsConfigBean metricsConfig)
    {
        // The metrics configuration is read from the "ga" key. When that key is absent,
        // getMetricsConfig returns null.
        mMetricsConfig = metricsConfig;
    }
}
