package br.org.fenletix.guiauol.applink;

/**
 * Holds the lock screen flags shared by the car steps, the splash and the lock screen itself.
 * LockScreenManager reads them before starting the lock screen.
 */
public class UOLSyncApplinkManager {

	private static final UOLSyncApplinkManager sInstance = new UOLSyncApplinkManager();

	/**
	 * Cleared while the phone runs a call or the maps app started from the car, so the lock
	 * screen does not cover it; set again by the next car step, the splash and the lock screen.
	 */
	private volatile boolean mCanStartLockScreenActivity = true;

	/**
	 * True between the lock screen's onResume and onPause.
	 */
	private volatile boolean mIsShowingLockScreenActivity = false;

	private UOLSyncApplinkManager() {
	}

	public static UOLSyncApplinkManager getInstance() {
		return sInstance;
	}

	public void setCanStartLockScreenActivity(boolean canStart) {
		mCanStartLockScreenActivity = canStart;
	}

	public boolean canStartLockScreenActivity() {
		return mCanStartLockScreenActivity;
	}

	public void setIfIsShowinLockScreenActivity(boolean isShowing) {
		mIsShowingLockScreenActivity = isShowing;
	}

	public boolean isShowingLockScreenActivity() {
		return mIsShowingLockScreenActivity;
	}
}
