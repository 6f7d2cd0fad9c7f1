/*
 * Acts as the single SYNC proxy listener for the in-car screens, keeping a stack of
 * AppLinkScreenStep objects whose top is the screen shown on the head unit. HMI status decides
 * when that stack is rebuilt. A first-run HMI_FULL, or one after HMI_NONE, empties the stack, sets
 * up networking and the config manager and downloads the remote config; only when that finishes,
 * fails or times out is a HomeAppLinkScreenStep pushed with the configured welcome message.
 * Returning to HMI_FULL from LIMITED or BACKGROUND re-shows the current top instead. Six proxy
 * callbacks are forwarded to the top step and the rest are only logged as JSON, while driver
 * distraction, HMI level and proxy closure also feed LockScreenManager.
 */
package br.org.fenletix.guiauol.applink;

import android.util.Log;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.comscore.model.business.config.ComscoreRemoteConfigParserHandler;
import br.com.obnelia.tools.config.IConfigurator;
import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.exception.ConfigException;
import br.com.obnelia.tools.config.model.business.RemoteConfigBO;
import br.com.obnelia.tools.config.model.business.config.ServicesConfigParserHandler;
import br.com.obnelia.tools.metricstracker.model.business.config.MetricsRemoteConfigParserHandler;
import br.com.obnelia.tools.request.UOLRequestSingleton;
import br.com.obnelia.tools.request.model.business.HeaderApplier;
import br.com.obnelia.tools.request.model.business.config.RequestSetupConfigParserHandler;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.step.AppLinkScreenStep;
import br.org.fenletix.guiauol.applink.step.HomeAppLinkScreenStep;
import br.org.fenletix.guiauol.model.bean.config.app.AppConfigBean;
import br.org.fenletix.guiauol.model.business.config.AppConfigParserHandler;
import br.org.fenletix.guiauol.model.business.config.VersionConfigParserHandler;
import br.org.fenletix.guiauol.util.DeviceInfo;

import com.android.volley.VolleySingleton;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionCause;
import com.ford.syncV4.proxy.RPCNotification;
import com.ford.syncV4.proxy.RPCResponse;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.AddSubMenuResponse;
import com.ford.syncV4.proxy.rpc.AlertResponse;
import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteSubMenuResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GenericResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonEvent;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnPermissionsChange;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTBTClientState;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ResetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.SetMediaClockTimerResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.SpeakResponse;
import com.ford.syncV4.proxy.rpc.SubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;

import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public final class AppLinkScreenManager implements IProxyListenerALM {
	/**
	 * Step-stack traces from addStep, removeStep, setHomeStep, removeAllButNotRemoveHome and
	 * checkSteps use this fixed short tag, while the RPC callback traces use the canonical class
	 * name.
	 */
	private final static String TAG_STEPS = "AppLinkScreenManager",
			TAG = AppLinkScreenManager.class.getCanonicalName();

	/**
	 * Filled once by the static initializer and not reassigned anywhere in this class, so
	 * getInstance returns the same manager on every call.
	 */
	private static AtomicReference<AppLinkScreenManager> sInstance = new AtomicReference<AppLinkScreenManager>();

	/**
	 * Set when the head unit moves the app to HMI_LIMITED or HMI_BACKGROUND. The next non-first
	 * HMI_FULL then re-shows the top step instead of rebuilding the stack, and clears the flag.
	 */
	private AtomicBoolean stateChanged = new AtomicBoolean(false);
	/**
	 * Set on HMI_NONE. It takes priority over stateChanged on the next HMI_FULL, which then
	 * rebuilds the stack from a fresh home step; both flags are also cleared on a first run.
	 */
	private AtomicBoolean noneStateChanged = new AtomicBoolean(false);

	/**
	 * Screens in navigation order, bottom first. After a rebuild the bottom entry is the home step
	 * pushed by processConfig, and the step at lastElement receives the forwarded events and the
	 * stackTop calls.
	 */
	private Stack<AppLinkScreenStep> mStep = new Stack<AppLinkScreenStep>();

	static {
		sInstance.set(new AppLinkScreenManager());
	}

	public static AppLinkScreenManager getInstance() {
		return sInstance.get();
	}

	/**
	 * Lock-screen state is cleared before anything else, whatever the cause. The exception is cast
	 * to SyncException without a check, so it must be one. Both nested tests must pass before the
	 * service is reset, so every cause except SYNC_PROXY_CYCLED and BLUETOOTH_DISABLED triggers
	 * the reset.
	 */
	@Override
	public void onProxyClosed(String info, Exception e,
			SyncDisconnectedReason reason) {
		LockScreenManager.setHMILevelState(null);
		LockScreenManager.clearLockScreen();

		if (((SyncException) e).getSyncExceptionCause() != SyncExceptionCause.SYNC_PROXY_CYCLED) {
			if (((SyncException) e).getSyncExceptionCause() != SyncExceptionCause.BLUETOOTH_DISABLED) {
				Log.v(AppLinkConnection.TAG, "reset proxy in onproxy closed");
				AppLinkService.getInstance().reset();
			}
		}
	}

	/**
	 * Stores the new distraction state before refreshing, so updateLockScreen works from the value
	 * just received.
	 */
	@Override
	public void onOnDriverDistraction(OnDriverDistraction notification) {
		LockScreenManager.setDriverDistractionState(notification.getState());
		LockScreenManager.updateLockScreen();
	}

	/**
	 * The old top gets stackPop and stays in the stack, losing only its top position; the new step
	 * then gets stackAdd followed by stackTop. For example, with [Home], addStep(A) calls
	 * Home.stackPop, A.stackAdd and A.stackTop, leaving [Home, A]. checkSteps logs the stack
	 * before and after the change.
	 */
	public void addStep(AppLinkScreenStep nextStep) {
		Log.d(TAG_STEPS, "addStep " + nextStep);
		checkSteps();
		if (mStep.size() > 0) {
			mStep.lastElement().stackPop();
		}

		mStep.add(nextStep);
		mStep.lastElement().stackAdd();
		mStep.lastElement().stackTop();

		checkSteps();
	}

	/**
	 * Removes the step from wherever it sits, since Stack.remove drops the first equal element,
	 * and gives stackTop to whichever step is now last, even if the removed one was not the top.
	 * For example, [Home, A, B] with removeStep(B) calls B.stackPop, leaves [Home, A] and calls
	 * A.stackTop. At least one step must remain, because lastElement throws NoSuchElementException
	 * on an empty stack.
	 */
	public void removeStep(AppLinkScreenStep removeStep) {
		Log.d(TAG_STEPS, "removeStep " + removeStep);
		checkSteps();

		removeStep.stackPop();
		mStep.remove(removeStep);

		mStep.lastElement().stackTop();

		checkSteps();
	}

	/**
	 * Empties the stack top-down and calls stackPop on each step as it leaves. The size is read
	 * once up front because each pop shrinks it. No step receives stackTop afterwards.
	 */
	private void removeSteps() {
		int aux = mStep.size();
		AppLinkScreenStep step;
		for (int i = 0; i < aux; i++) {
			step = mStep.pop();
			step.stackPop();
		}
	}

	/**
	 * Unwinds to the bottom step and re-shows it. The stack must not be empty, since lastElement
	 * throws on an empty one.
	 */
	public void setHomeStep() {
		Log.d(TAG_STEPS, "setHomeStep");
		removeAllButNotRemoveHome();
		mStep.lastElement().stackTop();
	}

	/**
	 * Pops every step except the bottom one and calls stackPop on each. For example, [Home, A, B]
	 * gives aux 3, so two pops (B, then A) leave [Home]. With one step the loop does nothing, and
	 * with an empty stack aux - 1 is -1, so the loop also does nothing.
	 */
	public void removeAllButNotRemoveHome() {
		Log.d(TAG_STEPS, "removeAllButNotRemoveHome");
		int aux = mStep.size();
		AppLinkScreenStep step;
		for (int i = 0; i < aux - 1; i++) {
			step = mStep.pop();
			step.stackPop();
		}
	}

	@Override
	public void onOnHMIStatus(OnHMIStatus notification) {
		Log.d(TAG, "onOnHMIStatus");
		// Only the main, voice-recognition and menu contexts with an AUDIBLE or NOT_AUDIBLE audio
		// state are acted on. Any other context or audio state leaves the lock screen, the flags
		// and the stack unchanged. The nested case groups fall through to their default breaks,
		// which do nothing more.
		switch (notification.getSystemContext()) {
		case SYSCTXT_MAIN:
		case SYSCTXT_VRSESSION:
		case SYSCTXT_MENU:
			switch (notification.getAudioStreamingState()) {
			case AUDIBLE:
			case NOT_AUDIBLE:
				// The HMI level is stored for the lock screen before the level-specific handling,
				// for every level including NONE.
				LockScreenManager.setHMILevelState(notification.getHmiLevel());
				LockScreenManager.updateLockScreen();
				switch (notification.getHmiLevel()) {
				case HMI_FULL:
					Log.d(AppLinkConnection.TAG, "HMI_FULL");
					// A first run rebuilds from a fresh home step and clears both flags,
					// regardless of earlier transitions.
					if (notification.getFirstRun()) {
						Log.d(AppLinkConnection.TAG, "HMI_FULL First Run");
						noneStateChanged.set(false);
						stateChanged.set(false);
						addHomeStep();
					} else {
						// If neither flag is set, a repeated HMI_FULL leaves the stack as it is.
						if (noneStateChanged.get()) {
							Log.d(AppLinkConnection.TAG,
									"HMI_FULL none state changed");
							noneStateChanged.set(false);
							stateChanged.set(false);
							addHomeStep();
						} else if (stateChanged.get()) {
							Log.d(AppLinkConnection.TAG,
									"HMI_FULL state changed");
							// Re-shows the step the user left when the app went to LIMITED or
							// BACKGROUND, if the stack holds one.
							if (!mStep.isEmpty()) {
								mStep.lastElement().stackTop();
							}
							noneStateChanged.set(false);
							stateChanged.set(false);
						}
					}
					break;
				case HMI_LIMITED:
					Log.d(AppLinkConnection.TAG, "HMI_LIMITED");
					stateChanged.set(true);
					break;
				case HMI_BACKGROUND:
					Log.d(AppLinkConnection.TAG, "HMI_BACKGROUND");
					stateChanged.set(true);
					break;
				case HMI_NONE:
					Log.d(AppLinkConnection.TAG, "HMI_NONE");
					noneStateChanged.set(true);
					break;
				default:
					break;
				}
			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * The stack is emptied at once, but the home step is pushed only when processConfig runs after
	 * the remote config finishes, fails or throws. Until then, handlers that forward to
	 * lastElement find an empty stack and skip the event.
	 */
	private void addHomeStep() {
		removeSteps();

		// Communication and the config manager are set up before the download starts. The download
		// comes last because its outcome calls processConfig, which pushes the home step.
		initCommunication();
		initConfigManager();
		downloadRemoteConfig();
	}

	/**
	 * Errors are only logged; the stack and the lock screen are not touched.
	 */
	@Override
	public void onError(String info, Exception e) {
		Log.e(TAG, "onError: " + info, e);
	}

	@Override
	public void onGenericResponse(GenericResponse response) {
		Log.d(TAG,
				String.format("onGenericResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnCommand(OnCommand notification) {
		Log.d(TAG,
				String.format("onOnCommand [%s]", serializeReponse(notification)));
		// Commands go only to the current top step, and the JSON is logged first either way.
		if (!mStep.isEmpty()) {
			mStep.lastElement().onOnCommand(notification);
		}
	}

	/**
	 * Add-command results are only logged; no step sees them.
	 */
	@Override
	public void onAddCommandResponse(AddCommandResponse response) {
		Log.d(TAG,
				String.format("onAddCommandResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onAddSubMenuResponse(AddSubMenuResponse response) {
		Log.d(TAG,
				String.format("onAddSubMenuResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onCreateInteractionChoiceSetResponse(
			CreateInteractionChoiceSetResponse response) {
		Log.d(TAG,
				String.format("onCreateInteractionChoiceSetResponse [%s]",
						serializeReponse(response)));
		if (!mStep.isEmpty()) {
			mStep.lastElement().onCreateInteractionChoiceSetResponse(response);
		}
	}

	@Override
	public void onAlertResponse(AlertResponse response) {
		Log.d(TAG,
				String.format("onAlertResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onDeleteCommandResponse(DeleteCommandResponse response) {
		Log.d(TAG,
				String.format("onDeleteCommandResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onDeleteInteractionChoiceSetResponse(
			DeleteInteractionChoiceSetResponse response) {
		Log.d(TAG,
				String.format("onDeleteInteractionChoiceSetResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onDeleteSubMenuResponse(DeleteSubMenuResponse response) {
		Log.d(TAG,
				String.format("onDeleteSubMenuResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onPerformInteractionResponse(
			PerformInteractionResponse response) {
		Log.d(TAG,
				String.format("onPerformInteractionResponse [%s]",
						serializeReponse(response)));
		if (!mStep.isEmpty()) {
			mStep.lastElement().onPerformInteractionResponse(response);
		}
	}

	@Override
	public void onResetGlobalPropertiesResponse(
			ResetGlobalPropertiesResponse response) {
		Log.d(TAG,
				String.format("onResetGlobalPropertiesResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response) {
		Log.d(TAG,
				String.format("onSetGlobalPropertiesResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response) {
		Log.d(TAG,
				String.format("onSetMediaClockTimerResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onShowResponse(ShowResponse response) {
		Log.d(TAG,
				String.format("onShowResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onSpeakResponse(SpeakResponse response) {
		Log.d(TAG,
				String.format("onSpeakResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onOnButtonEvent(OnButtonEvent notification) {
		Log.d(TAG,
				String.format("onOnButtonEvent [%s]", serializeReponse(notification)));
	}

	@Override
	public void onOnButtonPress(OnButtonPress notification) {
		Log.d(TAG,
				String.format("onOnButtonPress [%s]", serializeReponse(notification)));
		if (!mStep.isEmpty()) {
			mStep.lastElement().onOnButtonPress(notification);
		}
	}

	@Override
	public void onSubscribeButtonResponse(SubscribeButtonResponse response) {
		Log.d(TAG,
				String.format("onSubscribeButtonResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response) {
		Log.d(TAG,
				String.format("onUnsubscribeButtonResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnPermissionsChange(OnPermissionsChange notification) {
		Log.d(TAG,
				String.format("onOnPermissionsChange [%s]",
						serializeReponse(notification)));
	}

	@Override
	public void onOnTBTClientState(OnTBTClientState notification) {
		Log.d(TAG,
				String.format("onOnTBTClientState [%s]", serializeReponse(notification)));
	}

	@Override
	public void onSubscribeVehicleDataResponse(
			SubscribeVehicleDataResponse response) {
		Log.d(TAG,
				String.format("onSubscribeVehicleDataResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onUnsubscribeVehicleDataResponse(
			UnsubscribeVehicleDataResponse response) {
		Log.d(TAG,
				String.format("onUnsubscribeVehicleDataResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
		Log.d(TAG,
				String.format("onGetVehicleDataResponse [%s]",
						serializeReponse(response)));
		// Vehicle data responses reach the top step only, while the OnVehicleData notification
		// below is logged and not forwarded.
		if (!mStep.isEmpty()) {
			mStep.lastElement().onGetVehicleDataResponse(response);
		}
	}

	@Override
	public void onReadDIDResponse(ReadDIDResponse response) {
		Log.d(TAG,
				String.format("onReadDIDResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onGetDTCsResponse(GetDTCsResponse response) {
		Log.d(TAG,
				String.format("onGetDTCsResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onOnVehicleData(OnVehicleData notification) {
		Log.d(TAG,
				String.format("onOnVehicleData [%s]", serializeReponse(notification)));
	}

	@Override
	public void onPerformAudioPassThruResponse(
			PerformAudioPassThruResponse response) {
		Log.d(TAG,
				String.format("onPerformAudioPassThruResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {
		Log.d(TAG,
				String.format("onEndAudioPassThruResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnAudioPassThru(OnAudioPassThru notification) {
		Log.d(TAG,
				String.format("onOnAudioPassThru [%s]", serializeReponse(notification)));
	}

	@Override
	public void onPutFileResponse(PutFileResponse response) {
		Log.d(TAG,
				String.format("onPutFileResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onDeleteFileResponse(DeleteFileResponse response) {
		Log.d(TAG,
				String.format("onDeleteFileResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onListFilesResponse(ListFilesResponse response) {
		Log.d(TAG,
				String.format("onListFilesResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onSetAppIconResponse(SetAppIconResponse response) {
		Log.d(TAG,
				String.format("onSetAppIconResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onScrollableMessageResponse(ScrollableMessageResponse response) {
		Log.d(TAG,
				String.format("onScrollableMessageResponse [%s]",
						serializeReponse(response)));
		// Scrollable message results go to the top step, so the step shown when the response
		// arrives handles it.
		if (!mStep.isEmpty()) {
			mStep.lastElement().onScrollableMessageResponse(response);
		}
	}

	@Override
	public void onChangeRegistrationResponse(ChangeRegistrationResponse response) {
		Log.d(TAG,
				String.format("onChangeRegistrationResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {
		Log.d(TAG,
				String.format("onSetDisplayLayoutResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnLanguageChange(OnLanguageChange notification) {
		Log.d(TAG,
				String.format("onOnLanguageChange [%s]", serializeReponse(notification)));
	}

	@Override
	public void onSliderResponse(SliderResponse response) {
		Log.d(TAG,
				String.format("onSliderResponse [%s]", serializeReponse(response)));
	}

	@Override
	public void onDiagnosticMessageResponse(DiagnosticMessageResponse response) {
		Log.d(TAG,

				String.format("onDiagnosticMessageResponse [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnHashChange(OnHashChange response) {
		Log.d(TAG,
				String.format("onOnHashChange [%s]", serializeReponse(response)));
	}

	@Override
	public void onOnKeyboardInput(OnKeyboardInput response) {
		Log.d(TAG,
				String.format("onOnKeyboardInput [%s]", serializeReponse(response)));
	}

	@Override
	public void onOnLockScreenNotification(OnLockScreenStatus response) {
		Log.d(TAG,
				String.format("onOnLockScreenNotification [%s]",
						serializeReponse(response)));
	}

	@Override
	public void onOnSystemRequest(OnSystemRequest response) {
		Log.d(TAG,
				String.format("onOnSystemRequest [%s]", serializeReponse(response)));
	}

	@Override
	public void onOnTouchEvent(OnTouchEvent response) {
		Log.d(TAG,
				String.format("onOnTouchEvent [%s]", serializeReponse(response)));
	}

	@Override
	public void onSystemRequestResponse(SystemRequestResponse response) {
		Log.d(TAG,
				String.format("onSystemRequestResponse [%s]",
						serializeReponse(response)));
	}

	/**
	 * Returns the JSON text of a response, or null if serializing throws JSONException.
	 * String.format renders that null as "null", so a failed serialization still lets the callback
	 * finish.
	 */
	private String serializeReponse(RPCResponse response) {
		String s = null;

		try {
			s = response.serializeJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Works like the RPCResponse form. The overload is chosen by static type, so notification
	 * callbacks land here, including those whose parameter is named response, such as
	 * onOnHashChange.
	 */
	private String serializeReponse(RPCNotification response) {
		String s = null;

		try {
			s = response.serializeJSON().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Counts every step in the stack, including the bottom home step.
	 */
	public int getStepAmount() {
		return mStep.size();
	}

	/**
	 * Logs the stack bottom first through each step's toString, in the form [Home, A].
	 */
	public void checkSteps() {
		Log.d(TAG_STEPS,
				Arrays.toString(mStep.toArray(new AppLinkScreenStep[mStep
						.size()])));
	}

	/**
	 * Initialises both request singletons with the application instance and clears the UOLComm
	 * cache, then installs a HeaderApplier as the Volley header source.
	 */
	private void initCommunication() {
		UOLComm.getInstance().initialize(GuiaUolApplication.getInstance());
		UOLRequestSingleton.getInstance().initialize(
				GuiaUolApplication.getInstance());

		UOLComm.getInstance().clearCache();
		VolleySingleton.getInstance().setHeadersApplierInterface(
				new HeaderApplier());
	}

	/**
	 * Runs on every rebuild, so each first-run or post-NONE HMI_FULL calls initUOLConfig with a
	 * new Configurator and registers the six parser handlers again.
	 */
	private void initConfigManager() {
		UOLConfigManager uolConfigManager = UOLConfigManager.getInstance();

		uolConfigManager.initUOLConfig(GuiaUolApplication.getInstance(),
				new Configurator());
		uolConfigManager.registerConfigHandler(new RequestSetupConfigParserHandler());
		uolConfigManager.registerConfigHandler(new VersionConfigParserHandler());
		uolConfigManager.registerConfigHandler(new MetricsRemoteConfigParserHandler());
		uolConfigManager.registerConfigHandler(new ComscoreRemoteConfigParserHandler());
		uolConfigManager.registerConfigHandler(new ServicesConfigParserHandler());
		uolConfigManager.registerConfigHandler(new AppConfigParserHandler());
	}

	/**
	 * Deletes the cached remote config, then requests local and remote config under these key
	 * names, with ConfigListener receiving the outcome. A ConfigException thrown here skips the
	 * listener and calls processConfig directly, so a failure to start still yields a home step.
	 */
	private void downloadRemoteConfig() {
		try {
			RemoteConfigBO.removeRemoteConfigCache(GuiaUolApplication
					.getInstance());
			UOLConfigManager.getInstance().processConfig(
					"local.config.applier",
					"remote.config.applier", false,
					false, new ConfigListener());
		} catch (ConfigException e) {
			Log.w(TAG, "Erro ao processar o config remoto", e);
			processConfig();
		}
	}

	/**
	 * Builds the home screen from the welcome message in the AppConfigBean's getFordConfigBean and
	 * pushes it with addStep. The stack was emptied beforehand, so this step becomes the bottom
	 * one. It runs whatever the download outcome, using the values the config manager holds at
	 * that moment.
	 */
	private void processConfig() {
		AppConfigBean appConfigBean = (AppConfigBean) UOLConfigManager.getInstance().getBean(
				AppConfigBean.class);

		addStep(new HomeAppLinkScreenStep(appConfigBean.getFordConfigBean()
				.getWelcomeMessage()));
	}

	/**
	 * Each of the three outcomes ends in processConfig, so a failed or timed-out download still
	 * produces a home step; only the log line differs.
	 */
	private final class ConfigListener implements
			UOLConfigManager.FinishLoadRemoteConfigListener {

		@Override
		public void onFinish() {
			processConfig();
		}

		@Override
		public void onError(int responseCode, UOLCommRequestException e) {
			Log.e(TAG, "Erro ao fazer o download do config remoto", e);
			processConfig();
		}

		@Override
		public void onTimeout() {
			Log.e(TAG, "Timeout ao fazer o download do config remoto");
			processConfig();
		}
	}

	/**
	 * Supplies initUOLConfig with the platform and version from DeviceInfo and a fixed application
	 * name.
	 */
	private static class Configurator implements IConfigurator {

		@Override
		public String getAppPlatform() {
			return DeviceInfo.getInstance().getAppPlatform();
		}

		@Override
		public String getAppVersion() {
			return DeviceInfo.getInstance().getAppVersion();
		}

		@Override
		public String getApplicationName() {
			return "guia-uol";
		}
	}

}
