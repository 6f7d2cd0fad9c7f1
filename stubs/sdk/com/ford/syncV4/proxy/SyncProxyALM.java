// Stand-in for the car head unit's SDK (SYNC AppLink): the proxy the app talks to the car
// through. It plays the head unit itself: it keeps what the app shows, speaks, adds as commands
// and offers as choice sets, and answers each request through the listener with a response that
// carries the request's correlation id (success, SUCCESS). A performInteraction and a scrollable
// message are answered only when the head-unit side ends them (selectChoice / cancelInteraction,
// closeScrollableMessage). The head-unit side (e.g. a test) sends HMI status, driver distraction,
// commands and button presses with the send*/press* methods. Every callback is posted to the
// main looper, so a Robolectric test idles it to deliver them.
package com.ford.syncV4.proxy;

import android.os.Handler;
import android.os.Looper;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionCause;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.SpeakResponse;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.Result;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SyncProxyALM {

	private final IProxyListenerALM mListener;
	private final String mAppName;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDisposed = false;

	// What the head unit holds for the app.
	private String mMainField1;
	private String mMainField2;
	private TextAlignment mAlignment;
	private Vector<SoftButton> mSoftButtons;
	private final List<String> mSpokenTexts = new ArrayList<String>();
	private final Map<Integer, String> mCommands = new LinkedHashMap<Integer, String>();
	private final Map<Integer, Vector<String>> mCommandVrCommands = new LinkedHashMap<Integer, Vector<String>>();
	private final Map<Integer, Vector<Choice>> mChoiceSets = new LinkedHashMap<Integer, Vector<Choice>>();

	// The pending performInteraction, if any.
	private Integer mInteractionCorrelationID;
	private Integer mInteractionChoiceSetID;
	private String mInteractionPrompt;
	private String mInteractionText;

	// The scrollable message on screen, if any.
	private Integer mScrollableMessageCorrelationID;
	private String mScrollableMessage;
	private Integer mScrollableMessageTimeout;
	private Vector<SoftButton> mScrollableMessageSoftButtons;

	public SyncProxyALM(IProxyListenerALM listener, String appName) {
		mListener = listener;
		mAppName = appName;
	}

	// ---------------------------------------------------------------------------------------
	// Requests of the app
	// ---------------------------------------------------------------------------------------

	public void speak(String ttsText, Integer correlationID) throws SyncException {
		checkNotDisposed();
		mSpokenTexts.add(ttsText);
		final SpeakResponse response = successResponse(new SpeakResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onSpeakResponse(response);
			}
		});
	}

	public void show(String mainText1, String mainText2, String mainText3, String mainText4,
			String statusBar, Vector<SoftButton> softButtons, Vector<String> customPresets,
			TextAlignment alignment, Integer correlationID) throws SyncException {
		checkNotDisposed();
		mMainField1 = mainText1;
		mMainField2 = mainText2;
		mAlignment = alignment;
		mSoftButtons = softButtons;
		final ShowResponse response = successResponse(new ShowResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onShowResponse(response);
			}
		});
	}

	public void addCommand(Integer commandID, String menuText, Vector<String> vrCommands,
			Integer correlationID) throws SyncException {
		checkNotDisposed();
		mCommands.put(commandID, menuText);
		mCommandVrCommands.put(commandID, vrCommands);
		final AddCommandResponse response = successResponse(new AddCommandResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onAddCommandResponse(response);
			}
		});
	}

	public void deleteCommand(Integer commandID, Integer correlationID) throws SyncException {
		checkNotDisposed();
		mCommands.remove(commandID);
		mCommandVrCommands.remove(commandID);
		final DeleteCommandResponse response = successResponse(new DeleteCommandResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onDeleteCommandResponse(response);
			}
		});
	}

	public void createInteractionChoiceSet(Vector<Choice> choiceSet, Integer interactionChoiceSetID,
			Integer correlationID) throws SyncException {
		checkNotDisposed();
		mChoiceSets.put(interactionChoiceSetID, new Vector<Choice>(choiceSet));
		final CreateInteractionChoiceSetResponse response = successResponse(
				new CreateInteractionChoiceSetResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onCreateInteractionChoiceSetResponse(response);
			}
		});
	}

	public void deleteInteractionChoiceSet(Integer interactionChoiceSetID, Integer correlationID)
			throws SyncException {
		checkNotDisposed();
		mChoiceSets.remove(interactionChoiceSetID);
		final DeleteInteractionChoiceSetResponse response = successResponse(
				new DeleteInteractionChoiceSetResponse(), correlationID);
		post(new Runnable() {
			public void run() {
				mListener.onDeleteInteractionChoiceSetResponse(response);
			}
		});
	}

	/**
	 * Offers the choice set to the user; it is answered when the head-unit side calls
	 * {@link #selectChoice(int)} or {@link #cancelInteraction(Result)}. A newer interaction
	 * replaces a pending one.
	 */
	public void performInteraction(String initPrompt, String displayText,
			Integer interactionChoiceSetID, Integer correlationID) throws SyncException {
		checkNotDisposed();
		mInteractionPrompt = initPrompt;
		mInteractionText = displayText;
		mInteractionChoiceSetID = interactionChoiceSetID;
		mInteractionCorrelationID = correlationID;
	}

	/**
	 * Shows the message; it is answered when the head-unit side calls
	 * {@link #closeScrollableMessage()}. A newer message replaces the one on screen.
	 */
	public void scrollablemessage(String scrollableMessageBody, Integer timeout,
			Vector<SoftButton> softButtons, Integer correlationID) throws SyncException {
		checkNotDisposed();
		mScrollableMessage = scrollableMessageBody;
		mScrollableMessageTimeout = timeout;
		mScrollableMessageSoftButtons = softButtons;
		mScrollableMessageCorrelationID = correlationID;
	}

	/**
	 * Starts over with the head unit: everything it held for the app (show, commands, choice
	 * sets, pending interaction and message) is dropped; the spoken texts are kept. The
	 * head-unit side then sends a new HMI status.
	 */
	public void resetProxy() throws SyncException {
		checkNotDisposed();
		clearHeadUnitState();
	}

	/**
	 * Closes the proxy for good. No callback is delivered after this, and requests throw a
	 * SyncException with cause SYNC_PROXY_DISPOSED.
	 */
	public void dispose() throws SyncException {
		checkNotDisposed();
		mDisposed = true;
		clearHeadUnitState();
	}

	// ---------------------------------------------------------------------------------------
	// Head-unit side: notifications and answers
	// ---------------------------------------------------------------------------------------

	public void sendHMIStatus(HMILevel hmiLevel, AudioStreamingState audioStreamingState,
			SystemContext systemContext, boolean firstRun) {
		final OnHMIStatus notification = new OnHMIStatus();
		notification.setHmiLevel(hmiLevel);
		notification.setAudioStreamingState(audioStreamingState);
		notification.setSystemContext(systemContext);
		notification.setFirstRun(firstRun);
		post(new Runnable() {
			public void run() {
				mListener.onOnHMIStatus(notification);
			}
		});
	}

	public void sendDriverDistraction(DriverDistractionState state) {
		final OnDriverDistraction notification = new OnDriverDistraction();
		notification.setState(state);
		post(new Runnable() {
			public void run() {
				mListener.onOnDriverDistraction(notification);
			}
		});
	}

	/** The user picked the command with this id, from the menu or by voice. */
	public void sendCommand(int cmdID) {
		final OnCommand notification = new OnCommand();
		notification.setCmdID(cmdID);
		post(new Runnable() {
			public void run() {
				mListener.onOnCommand(notification);
			}
		});
	}

	/** The user pressed the soft button whose id is given (its custom button name). */
	public void pressButton(int customButtonName) {
		final OnButtonPress notification = new OnButtonPress();
		notification.setCustomButtonName(customButtonName);
		post(new Runnable() {
			public void run() {
				mListener.onOnButtonPress(notification);
			}
		});
	}

	/**
	 * The user picked the choice with this id in the pending interaction, which is answered
	 * with success and the choice id.
	 *
	 * @throws IllegalStateException if no interaction is pending
	 */
	public void selectChoice(int choiceID) {
		answerInteraction(true, Result.SUCCESS, choiceID);
	}

	/**
	 * The pending interaction ends without a choice, e.g. with ABORTED or TIMED_OUT.
	 *
	 * @throws IllegalStateException if no interaction is pending
	 */
	public void cancelInteraction(Result resultCode) {
		answerInteraction(false, resultCode, null);
	}

	/**
	 * The scrollable message on screen is closed and answered with success.
	 *
	 * @throws IllegalStateException if no message is on screen
	 */
	public void closeScrollableMessage() {
		if (mScrollableMessageCorrelationID == null) {
			throw new IllegalStateException("no scrollable message on screen");
		}
		final ScrollableMessageResponse response = successResponse(new ScrollableMessageResponse(),
				mScrollableMessageCorrelationID);
		mScrollableMessage = null;
		mScrollableMessageTimeout = null;
		mScrollableMessageSoftButtons = null;
		mScrollableMessageCorrelationID = null;
		post(new Runnable() {
			public void run() {
				mListener.onScrollableMessageResponse(response);
			}
		});
	}

	/**
	 * The connection closes for the given cause; the listener gets onProxyClosed with a
	 * SyncException carrying it.
	 */
	public void closeConnection(SyncExceptionCause cause) {
		final String info = "Proxy closed: " + cause;
		final SyncException exception = new SyncException(info, cause);
		final SyncDisconnectedReason reason;
		switch (cause) {
		case SYNC_PROXY_CYCLED:
			reason = SyncDisconnectedReason.SYNC_PROXY_CYCLED;
			break;
		case BLUETOOTH_DISABLED:
			reason = SyncDisconnectedReason.BLUETOOTH_OFF;
			break;
		default:
			reason = SyncDisconnectedReason.TRANSPORT_ERROR;
			break;
		}
		post(new Runnable() {
			public void run() {
				mListener.onProxyClosed(info, exception, reason);
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Head-unit side: what the app has shown, spoken, added and offered
	// ---------------------------------------------------------------------------------------

	public String getAppName() {
		return mAppName;
	}

	public boolean isDisposed() {
		return mDisposed;
	}

	/** First text line of the last show. */
	public String getMainField1() {
		return mMainField1;
	}

	/** Second text line of the last show. */
	public String getMainField2() {
		return mMainField2;
	}

	public TextAlignment getAlignment() {
		return mAlignment;
	}

	/** Soft buttons of the last show. */
	public Vector<SoftButton> getSoftButtons() {
		return mSoftButtons;
	}

	/** Every text given to speak, oldest first. */
	public List<String> getSpokenTexts() {
		return Collections.unmodifiableList(new ArrayList<String>(mSpokenTexts));
	}

	/** The commands now added: command id to menu text, in the order they were added. */
	public Map<Integer, String> getCommands() {
		return Collections.unmodifiableMap(new LinkedHashMap<Integer, String>(mCommands));
	}

	/** Voice commands of an added command, or null. */
	public Vector<String> getCommandVrCommands(int commandID) {
		return mCommandVrCommands.get(commandID);
	}

	/** A created choice set, or null. */
	public Vector<Choice> getChoiceSet(int interactionChoiceSetID) {
		return mChoiceSets.get(interactionChoiceSetID);
	}

	public boolean hasPendingInteraction() {
		return mInteractionCorrelationID != null;
	}

	public String getInteractionPrompt() {
		return mInteractionPrompt;
	}

	public String getInteractionText() {
		return mInteractionText;
	}

	/** Choices of the pending interaction's set, or null. */
	public Vector<Choice> getInteractionChoices() {
		return mInteractionChoiceSetID == null ? null : mChoiceSets.get(mInteractionChoiceSetID);
	}

	/** Text of the scrollable message on screen, or null. */
	public String getScrollableMessage() {
		return mScrollableMessage;
	}

	/** Timeout in milliseconds of the scrollable message on screen, or null. */
	public Integer getScrollableMessageTimeout() {
		return mScrollableMessageTimeout;
	}

	public Vector<SoftButton> getScrollableMessageSoftButtons() {
		return mScrollableMessageSoftButtons;
	}

	// ---------------------------------------------------------------------------------------
	// Internals
	// ---------------------------------------------------------------------------------------

	private void answerInteraction(boolean success, Result resultCode, Integer choiceID) {
		if (mInteractionCorrelationID == null) {
			throw new IllegalStateException("no interaction pending");
		}
		final PerformInteractionResponse response = new PerformInteractionResponse();
		response.setCorrelationID(mInteractionCorrelationID);
		response.setSuccess(success);
		response.setResultCode(resultCode);
		response.setChoiceID(choiceID);
		mInteractionCorrelationID = null;
		mInteractionChoiceSetID = null;
		mInteractionPrompt = null;
		mInteractionText = null;
		post(new Runnable() {
			public void run() {
				mListener.onPerformInteractionResponse(response);
			}
		});
	}

	private static <T extends RPCResponse> T successResponse(T response, Integer correlationID) {
		response.setCorrelationID(correlationID);
		response.setSuccess(true);
		response.setResultCode(Result.SUCCESS);
		return response;
	}

	/** Delivers on the main looper, unless the proxy is disposed by then. */
	private void post(final Runnable callback) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					callback.run();
				}
			}
		});
	}

	private void checkNotDisposed() throws SyncException {
		if (mDisposed) {
			throw new SyncException("This proxy was disposed", SyncExceptionCause.SYNC_PROXY_DISPOSED);
		}
	}

	private void clearHeadUnitState() {
		mMainField1 = null;
		mMainField2 = null;
		mAlignment = null;
		mSoftButtons = null;
		mCommands.clear();
		mCommandVrCommands.clear();
		mChoiceSets.clear();
		mInteractionCorrelationID = null;
		mInteractionChoiceSetID = null;
		mInteractionPrompt = null;
		mInteractionText = null;
		mScrollableMessageCorrelationID = null;
		mScrollableMessage = null;
		mScrollableMessageTimeout = null;
		mScrollableMessageSoftButtons = null;
	}
}
