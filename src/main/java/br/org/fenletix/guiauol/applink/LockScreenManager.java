package br.org.fenletix.guiauol.applink;

import android.content.Intent;

import br.org.fenletix.guiauol.LockScreenActivity;
import br.org.fenletix.guiauol.application.GuiaUolApplication;

import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;

/**
 * Decides whether the phone shows the lock screen. It is shown while the app is in front on the
 * head unit (HMI_FULL) and the car reports driver distraction, unless UOLSyncApplinkManager says
 * it may not start now; otherwise a live lock screen is closed.
 */
public class LockScreenManager {

	/**
	 * Null until the head unit reports a level, and again after the proxy closed.
	 */
	private static HMILevel sHMILevel = null;

	private static DriverDistractionState sDriverDistractionState = null;

	private LockScreenManager() {
	}

	public static synchronized void setHMILevelState(HMILevel hmiLevel) {
		sHMILevel = hmiLevel;
	}

	public static synchronized void setDriverDistractionState(DriverDistractionState state) {
		sDriverDistractionState = state;
	}

	/**
	 * Starts the lock screen when it should be shown and is not in front already, or closes the
	 * live one when it should not be shown.
	 */
	public static synchronized void updateLockScreen() {
		UOLSyncApplinkManager manager = UOLSyncApplinkManager.getInstance();
		if (sHMILevel == HMILevel.HMI_FULL && sDriverDistractionState == DriverDistractionState.DD_ON) {
			if (manager.canStartLockScreenActivity() && !manager.isShowingLockScreenActivity()) {
				GuiaUolApplication application = GuiaUolApplication.getInstance();
				Intent intent = new Intent(application, LockScreenActivity.class);
				// Started from the application context, so it needs a task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				application.startActivity(intent);
			}
		} else {
			closeLockScreen();
		}
	}

	/**
	 * Forgets the driver distraction state and closes a live lock screen, e.g. when the
	 * connection to the car ends.
	 */
	public static synchronized void clearLockScreen() {
		sDriverDistractionState = null;
		closeLockScreen();
	}

	private static void closeLockScreen() {
		LockScreenActivity lockScreen = LockScreenActivity.getInstance();
		if (lockScreen != null) {
			lockScreen.exit();
		}
	}
}
