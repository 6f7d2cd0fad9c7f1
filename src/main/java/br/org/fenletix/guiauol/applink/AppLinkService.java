package br.org.fenletix.guiauol.applink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import br.org.fenletix.guiauol.R;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;

/**
 * Keeps the connection to the car: owns the SYNC proxy, whose callbacks go to
 * AppLinkScreenManager. Started by AppLinkConnection.
 */
public class AppLinkService extends Service {

	private static final String TAG = AppLinkService.class.getCanonicalName();

	/**
	 * Set in onCreate and cleared in onDestroy. Null when the service is not running.
	 */
	private static AppLinkService sInstance = null;

	private SyncProxyALM mProxy = null;

	public static AppLinkService getInstance() {
		return sInstance;
	}

	public SyncProxyALM getProxy() {
		return mProxy;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startProxy();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creates the proxy unless one exists.
	 */
	public void startProxy() {
		if (mProxy == null) {
			mProxy = new SyncProxyALM(AppLinkScreenManager.getInstance(), getString(R.string.app_name));
		}
	}

	/**
	 * Resets the existing proxy, or starts one when there is none or the reset fails.
	 */
	public void reset() {
		if (mProxy != null) {
			try {
				mProxy.resetProxy();
			} catch (SyncException e) {
				Log.e(TAG, "Erro ao reiniciar o proxy", e);
				mProxy = null;
				startProxy();
			}
		} else {
			startProxy();
		}
	}

	/**
	 * Ends the connection to the car and stops the service.
	 */
	public void stopService() {
		disposeProxy();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		disposeProxy();
		sInstance = null;
		super.onDestroy();
	}

	/**
	 * A disposed proxy reports no close, so the lock screen state is cleared here.
	 */
	private void disposeProxy() {
		if (mProxy != null) {
			try {
				mProxy.dispose();
			} catch (SyncException e) {
				Log.e(TAG, "Erro ao finalizar o proxy", e);
			}
			mProxy = null;
			LockScreenManager.setHMILevelState(null);
			LockScreenManager.clearLockScreen();
		}
	}
}
