package br.com.obnelia.tools.metricstracker.controller;

import java.util.List;

/**
 * Listener avisado a cada track pedida ao {@link br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager}.
 */
public interface MetricsTrackerListener {

	/**
	 * Chamado antes do envio de uma track, mesmo quando ela nao sera enviada.
	 *
	 * @param enabled true se as metricas estao habilitadas.
	 * @param track o nome da track.
	 * @param paramValues os valores dos parametros da track, na ordem em que foram passados.
	 */
	public void trackSent(boolean enabled, String track, List<String> paramValues);
}
