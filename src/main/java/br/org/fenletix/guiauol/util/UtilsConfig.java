/*
 * Reads request timeouts and service URLs from beans held by the UOLConfigManager singleton.
 * Timeouts are multiplied by 1000, so a configured 15 becomes 15000.
 */
package br.org.fenletix.guiauol.util;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.bean.config.ServicesConfigBean;
import br.com.obnelia.tools.metricstracker.model.bean.config.TrackingMetricsConfigBean;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

public final class UtilsConfig {
		
	private UtilsConfig() {
		
	}
	
	public static int getTimeout() {
		// Used when no RequestSetupConfigBean is available, which makes the returned value 15000.
		int timeout = 15;
		RequestSetupConfigBean requestSetupConfigBean = (RequestSetupConfigBean) UOLConfigManager.getInstance().getBean(RequestSetupConfigBean.class);
		if(requestSetupConfigBean != null) {
			timeout = requestSetupConfigBean.getTimeoutsConfigBean().getDefaultTimeout();
		}
		return (timeout * 1000);
	}
	
	public static int getMetricsTimeout() {
		TrackingMetricsConfigBean trackingMetricsConfigBean = (TrackingMetricsConfigBean) UOLConfigManager.getInstance().getBean(TrackingMetricsConfigBean.class);
		return (trackingMetricsConfigBean.getMetricsConfig().getTrackRequestTimeout() * 1000);
	}
	
	public static String getConfigURL(String tag) {
		// Stays null when the services bean is absent; otherwise it is whatever the bean maps to
		// the tag.
		String url = null;
		ServicesConfigBean servicesConfigBean = (ServicesConfigBean) UOLConfigManager.getInstance().getBean(ServicesConfigBean.class);
		if(servicesConfigBean != null) {
			url = servicesConfigBean.getService(tag);
		}
		return url;
	}
	
	public static String getMetricsURL() {
		TrackingMetricsConfigBean trackingMetricsConfigBean = (TrackingMetricsConfigBean) UOLConfigManager.getInstance().getBean(TrackingMetricsConfigBean.class);
		return trackingMetricsConfigBean.getMetricsConfig().getTrackingUrl();
	}

}
