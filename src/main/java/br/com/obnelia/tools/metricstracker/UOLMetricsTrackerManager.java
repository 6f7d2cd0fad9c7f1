package br.com.obnelia.tools.metricstracker;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerListener;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsTrackBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.MetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;
import br.com.obnelia.tools.metricstracker.model.business.listener.MetricsTrackRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe com implementação acessível aos módulos de negócio. Utiliza o padrão Singleton.
 * 
 */
public final class UOLMetricsTrackerManager {
	private static final String LOG_TAG = UOLMetricsTrackerManager.class.getSimpleName();
	
	private static final int ONE_SECOND_IN_MS = 1000;
	private static final String REQUEST_TAG = "metrics-tracker";
	private static final String TRACK_PARAM = "track";
	private static final String JSON_APPLIER = "metrics-track.applier";

	/**
	 * The single instance is created lazily on the first getInstance call, which is synchronized
	 * so only one instance is ever built.
	 */
	private static UOLMetricsTrackerManager sInstance;
	
	private final List<MetricsTrackerListener> mListeners;
	/**
	 * Guards mListeners. Add, remove and notify all hold it, so listener callbacks run while the
	 * lock is held.
	 */
	private final Object mListenerLock;
	
	/**
	 * Stays null until init finds a metrics config. While it is null, screen view and event tracks
	 * are silently dropped.
	 */
	private Tracker mTracker;

	/**
	 * Construtor privado da classe.
	 */
	private UOLMetricsTrackerManager() {
		mListeners = new ArrayList<MetricsTrackerListener>();
		mListenerLock = new Object();
	}

	/**
	 * Método responsável por criar uma instância do componente ou retornar a já criada.
	 * 
	 * @return {@link UOLMetricsTrackerManager} - Instância única do objeto.
	 */
	public static synchronized UOLMetricsTrackerManager getInstance() {
		if (sInstance == null) {
			sInstance = new UOLMetricsTrackerManager();
		}

		return sInstance;
	}

	/**
	 * Método responsável por inicializar o componente.
	 * 
	 * @param context	A instância de um {@link Context}.
	 */
	public void init(Context context) {
		// If no config is available, the tracker is not created and a later init call can still
		// create it.
		MetricsConfigBean metricsConfig = getMetricsConfigBean();
		
		if (metricsConfig != null) {
			mTracker = GoogleAnalytics.getInstance(context).newTracker(metricsConfig.getTrackingId());
		} else {
			Log.e(LOG_TAG, "O bean de configurações das métricas está nulo. O componente não será inicializado.");
		}
	}
	
	/**
	 * Adiciona um listener no componente.
	 * 
	 * @param listener	Um {@link MetricsTrackerListener} com o listener a ser adicionado.
	 */
	public void addListener(MetricsTrackerListener listener) {
		if (listener != null) {
			synchronized (mListenerLock) {
				// Duplicates are ignored, so each listener is notified once per track.
				if (!mListeners.contains(listener)) {
					mListeners.add(listener);
				}
			}
		}
	}
	
	/**
	 * Remove um listener do componente.
	 * 
	 * @param listener	Um {@link MetricsTrackerListener} com o listener a ser removido.
	 */
	public void removeListener(MetricsTrackerListener listener) {
		if (listener != null) {
			synchronized (mListenerLock) {
				mListeners.remove(listener);
			}
		}
	}
	
	/**
	 * Envia uma track.
	 * 
	 * @param track	Um {@link MetricsSendTrackBaseBean} com a track a ser enviada.
	 */
	public void sendTrack(MetricsSendTrackBaseBean track) {
		if (track != null) {
			sendTrack(track.getTrack(), track.getParams());
		}
	}
	
	/**
	 * Envia uma track.
	 * 
	 * @param track		Uma {@link String} com o nome da track.
	 * @param params	Um array de {@link KeyValuePair} com os parâmetros da track (se houver).
	 */
	public void sendTrack(String track, KeyValuePair... params) {
        // A null varargs array becomes an empty list. For example, sendTrack("x", (KeyValuePair[])
        // null) behaves like sendTrack("x").
        List<KeyValuePair> paramList = new ArrayList<KeyValuePair>();
        if (params != null) {
            Collections.addAll(paramList, params);
        }
        sendTrack(track, paramList);
	}

	/**
	 * Envia uma track de view.
	 *
     * @param track		Uma {@link String} com o nome da track.
     * @param screenName A screen name.
	 * @param customDimensions	A {@link SparseArray} with the custom dimensions.
	 */
	public void sendScreenViewTrack(String track, String screenName, SparseArray<String> customDimensions) {
		if(mTracker != null) {

			Log.d(LOG_TAG, "Enviando a track (ScreenView): "+track);

			HitBuilders.ScreenViewBuilder screenViewTrack = new HitBuilders.ScreenViewBuilder();

			// Insert custom dimensions
			for(int index = 0; index < customDimensions.size(); ++index) {
				screenViewTrack.setCustomDimension(customDimensions.keyAt(index), customDimensions.get(customDimensions.keyAt(index)));
			}

			// The screen name is set on the shared tracker, so it also applies to later hits sent
			// through it.
			mTracker.setScreenName(screenName);
			mTracker.send(screenViewTrack.build());
		}
	}

	/**
	 * Envia uma track de evento.
	 *
     * @param track		Uma {@link String} com o nome da track.
	 * @param screenName	A screen name.
     * @param action A track's action.
	 * @param category A track's category.
     * @param label A track's label.
	 * @param value A track's value.
	 * @param customDimensions	A {@link SparseArray} with the custom dimensions.
	 */
	public void sendEventTrack(String track, String screenName, String action, String category, String label, Long value,
                               SparseArray<String> customDimensions) {
		if(mTracker != null) {

			Log.d(LOG_TAG, "Enviando a track (Event): "+track);

			HitBuilders.EventBuilder eventTrack = new HitBuilders.EventBuilder();

			// Set action
			eventTrack.setAction(action);

			// Set category
			eventTrack.setCategory(category);

			// Set label
			if(label != null) {
				eventTrack.setLabel(label);
			}

			// Set value
			if(value != null) {
				eventTrack.setValue(value);
            }

			// Insert custom dimensions
			for(int index = 0; index < customDimensions.size(); ++index) {
				eventTrack.setCustomDimension(customDimensions.keyAt(index), customDimensions.get(customDimensions.keyAt(index)));
			}

			mTracker.setScreenName(screenName);
			mTracker.send(eventTrack.build());
		}
	}

	// -------------------------------------------------------------------------------------------
	// - Métodos privados
	// -------------------------------------------------------------------------------------------

	private void sendTrack(String track, List<KeyValuePair> params) {
		// Listeners are notified before any check, so they also hear about tracks that are
		// disabled or have a blank name, with the enabled flag telling which case applies.
		boolean enabled = isEnabled();
		
		notifyListener(enabled, track, params);
		
		if (enabled) {
			if (!StringUtils.isBlank(track)) {
				List<KeyValuePair> allParams = new ArrayList<KeyValuePair>();
				// The track name always goes first, followed by the caller's params. For example,
				// an action track yields [track=acoes_usuario, tela=..., acao=...].
				allParams.add(new KeyValuePair(TRACK_PARAM, track));
				
				if (params != null) {
					allParams.addAll(params);
				}
				
				// The config is fetched again on every send rather than cached from init.
				MetricsConfigBean metricsConfig = getMetricsConfigBean();
				
				if (metricsConfig != null) {
					RequestBO requestBO = new RequestBO();
					UOLCommRequest request = requestBO.createRequest(metricsConfig.getTrackingUrl(), RequestMethod.GET, 
							REQUEST_TAG, allParams);
					// The configured timeout is in seconds and must be non-null. For example, 10
					// becomes 10000 ms.
					request.setRequestTimeout(metricsConfig.getTrackRequestTimeout().intValue() * ONE_SECOND_IN_MS);
				
					requestBO.executeJsonRequest(request, new MetricsTrackRequestListener(), null,
                            MetricsTrackBean.class, JSON_APPLIER, null);
				} else {
					Log.e(LOG_TAG, "O bean de configurações das métricas está nulo. A track não será enviada.");
				}
			} else {
				Log.e(LOG_TAG, "Nome da track não foi definida. A track não será enviada.");
			}
		} else {
			Log.e(LOG_TAG, "Métricas não estão ativadas. A track não será enviada.");
		}
	}
	
	private void notifyListener(boolean enable, String track, List<KeyValuePair> params) {
		// Listeners get only the param values, in order, with the keys dropped. The "track" entry
		// is not among them because it is added later in sendTrack.
		List<String> array = new ArrayList<String>();
		
		if (params != null) {
			for (KeyValuePair kp : params) {
				array.add(kp.getValue());
			}
		}
		
		synchronized (mListenerLock) {
			for (MetricsTrackerListener listener : mListeners) {
				listener.trackSent(enable, track, array);
			}
		}
	}
	
	/**
	 * Metrics count as disabled whenever no config is available.
	 */
	private boolean isEnabled() {
		boolean enabled = false;
		
		MetricsConfigBean metricsConfig = getMetricsConfigBean();
		
		if (metricsConfig != null) {
			enabled = metricsConfig.isEnabled();
		}
		
		return enabled;
	}
	
	private MetricsConfigBean getMetricsConfigBean() {
		MetricsConfigBean result = null;
		
		TrackingMetricsConfigBean metricsConfigBean = (TrackingMetricsConfigBean) UOLConfigManager.getInstance()
				.getBean(TrackingMetricsConfigBean.class);
		
		if (metricsConfigBean != null) {
			result = metricsConfigBean.getMetricsConfig();
		}
		
		return result;
	}
}
