package br.com.obnelia.tools.request;

import android.app.Application;
import android.content.Context;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.parser.UOLParser;
import br.com.obnelia.tools.request.model.bean.config.RequestSetupConfigBean;

import java.lang.ref.WeakReference;

/**
 * The Class UOLRequestSingleton.
 * <p>
 * The singleton for dependency injection.
 */
public final class UOLRequestSingleton {

	/** The instance. */
	private static UOLRequestSingleton sInstance;

	/** The application reference. */
	private WeakReference<Application> mApplication;

	/**
	 * Instantiates a new uOL request singleton.
	 */
	private UOLRequestSingleton() {

	}

	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static synchronized UOLRequestSingleton getInstance() {
		// Created lazily. synchronized stops two threads from each creating an instance.
		if (sInstance == null) {
			sInstance = new UOLRequestSingleton();
		}

		return sInstance;
	}

	/**
	 * Initialize the FWK libs.
	 *
	 * @param application the application reference.
	 */
	public void initialize(Application application) {
		// The comm and parser libraries are set up before the reference is stored.
		// getApplicationContext returns null until this method has finished.
		UOLComm.getInstance().initialize(application);
		UOLParser.getInstance().initialize(application.getApplicationContext());
		// Holding a weak reference means this singleton does not by itself keep the Application
		// reachable.
		mApplication = new WeakReference<>(application);
	}

	/**
	 * Gets the application context.
	 *
	 * @return the application context
	 */
	public Context getApplicationContext() {
		Context ctx = null;
		// Null before initialize runs or after the Application has been collected. Callers such as
		// AssetRequest must handle null.
		if ((mApplication != null) && (mApplication.get() != null)) {
			ctx = mApplication.get().getApplicationContext();
		}
		return ctx;
	}

	/**
	 * Gets the request setup configuration bean.
	 *
	 * @return the request setup configuration bean.
	 */
	public RequestSetupConfigBean getRequestSetupConfigBean() {
		// The cast relies on getBean returning an instance of the requested class.
		return (RequestSetupConfigBean) UOLConfigManager.getInstance().getBean(RequestSetupConfigBean.class);
	}
}
