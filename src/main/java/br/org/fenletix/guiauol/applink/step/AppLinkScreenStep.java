/*
 * Base class for the screen steps shown on the car head unit through the SYNC proxy. It wraps
 * proxy calls for speech, on-screen text, soft buttons, voice commands and choice sets, and passes
 * stack changes on to AppLinkScreenManager. Every request takes its correlation id from one
 * counter shared by all steps. A command or soft-button press arrives as an integer, which is read
 * as an AppLinkEnum ordinal and handed to nextStepByEnumCommandAndSoftButton; subclasses override
 * that method to push the next step and implement the three stack hooks.
 */
package br.org.fenletix.guiauol.applink.step;

import android.util.Log;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.applink.AppLinkScreenManager;
import br.org.fenletix.guiauol.applink.AppLinkService;
import br.org.fenletix.guiauol.applink.UOLSyncApplinkManager;
import br.org.fenletix.guiauol.applink.factory.AppLinkSoftButtonFactory;
import br.org.fenletix.guiauol.util.CityUtil;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AppLinkScreenStep extends AbstractAppLinkScreenStep {

	/**
	 * Static and set from this class, so every subclass logs under this same tag, not under its
	 * own name.
	 */
	protected static String TAG = AppLinkScreenStep.class.getCanonicalName();

	/**
	 * Shared by all steps, so correlation ids stay distinct across steps within the process. It
	 * starts at 0, and past Integer.MAX_VALUE getAndIncrement wraps to negative values.
	 */
	protected static AtomicInteger autoIncCorrId = new AtomicInteger(0); 
	
	/**
	 * Every proxy request goes through here, so each call also sets the lock-screen flag on
	 * UOLSyncApplinkManager to true before the proxy is returned.
	 */
	protected SyncProxyALM getProxy() {
		UOLSyncApplinkManager.getInstance().setCanStartLockScreenActivity(true);
		return AppLinkService.getInstance().getProxy();
	}
	
	/**
	 * Cuts the text to the integer resource limit before sending it. For example, with a limit of
	 * 500, a 620-character text is spoken as its first 500 characters. The text must not be null.
	 * A SyncException is logged and swallowed, so callers never see a failed speak.
	 */
	protected void speak(String speak) {
		try {
			final int maxSize = GuiaUolApplication.getInstance().getResources().getInteger(R.integer.applink_scrollable_message_max_size);	    		
    		if (speak.length() > maxSize) {
    			speak = speak.substring(0, maxSize);
    		}
			Log.d(TAG, String.format("speak [%s]", speak));
			getProxy().speak(speak, autoIncCorrId());
		} catch (SyncException e) {
			Log.e(TAG, "Problem calling proxy speak", e);
		}
	}

	/**
	 * Returns the current counter value and then advances it: the first call gives 0, the next
	 * gives 1, and so on.
	 */
	public Integer autoIncCorrId() {
		return autoIncCorrId.getAndIncrement();
	}
	
	public void addStep(AppLinkScreenStep nextStep) {
		AppLinkScreenManager.getInstance().addStep(nextStep);
	}

	protected void setHomeStep() {
		AppLinkScreenManager.getInstance().setHomeStep();
	}

	protected void removeAllButNotRemoveHome() {
		AppLinkScreenManager.getInstance().removeAllButNotRemoveHome();
	}
	
	protected void removeStep() {
		AppLinkScreenManager.getInstance().removeStep(this);
	}
	
	protected Vector<SoftButton> createSoftButton(AppLinkEnum... appLinkEnums) {
		return AppLinkSoftButtonFactory.create(appLinkEnums);
	}

	/**
	 * The caller supplies both ids here, unlike most wrappers, which draw a new correlation id.
	 * performInteraction and deleteInteractionChoiceSet refer to the set by the same choice set
	 * id.
	 */
	protected void createInteractionChoiceSet(Vector<Choice> choiceSet,
			Integer interactionChoiceSetID,
			Integer createInteractionChoiceCorrelationId) throws SyncException {
		getProxy().createInteractionChoiceSet(choiceSet, interactionChoiceSetID, createInteractionChoiceCorrelationId);
	}

	protected void performInteraction(String speak,
			String topLabel, 
			Integer interactionChoiceSetID, 
			Integer correlationId) throws SyncException {
		getProxy().performInteraction(speak, topLabel, interactionChoiceSetID, correlationId);
	}

	protected void deleteInteractionChoiceSet(Integer interactionChoiceSetID) throws SyncException {
		getProxy().deleteInteractionChoiceSet(interactionChoiceSetID, autoIncCorrId());
	}

	/**
	 * Turns the enums into soft buttons through the factory and sends them together with the two
	 * text lines.
	 */
	protected void show(String mainText1, String mainText2, TextAlignment alignment, AppLinkEnum... appLinkEnums)
			throws SyncException {
		Vector<SoftButton> softButtons = createSoftButton(appLinkEnums);
		showSoftButtons(mainText1, mainText2, alignment, softButtons);
	}

	private void showSoftButtons(String mainText1, String mainText2,
			TextAlignment alignment, Vector<SoftButton> softButtons)
			throws SyncException {
		// Only the two main lines, the buttons, the alignment and a new correlation id are set;
		// the other show fields are sent as null.
		getProxy().show(mainText1, mainText2, null, null, null, softButtons, null, alignment, autoIncCorrId());
	}

	/**
	 * With no buttons, a single AppLinkEnum.EMPTY is passed to the factory rather than nothing.
	 */
	protected void show(String mainText1, String mainText2,
			TextAlignment alignment) throws SyncException {
		show(mainText1, mainText2, alignment, AppLinkEnum.EMPTY);
	}
	
	/**
	 * Registers one menu and voice command per enum, using the enum ordinal as the command id so
	 * that onOnCommand can map it back. The voice phrases are the menu text followed by any
	 * entries of the enum's optional string array; for example, name X with array {A, B} gives the
	 * phrases [X, A, B].
	 */
	protected void addCommand(AppLinkEnum... appLinkEnums) throws SyncException {
		for (AppLinkEnum appLinkEnum: appLinkEnums) {
			// Unused (null) soft-button slots are skipped, as the soft button factory does.
			if (appLinkEnum == null) {
				continue;
			}
			String commandText = getString(appLinkEnum.getNameId());
			Vector<String> vrCommands = new Vector<String>();
			vrCommands.add(commandText);
			Integer arrayVrCommandId = appLinkEnum.getArrayVrCommandId();
			if (arrayVrCommandId != null) {
				final String[] stringArrayAppLink = getStringArray(arrayVrCommandId);
				if (stringArrayAppLink.length > 0) {
					vrCommands.addAll(Arrays.asList(stringArrayAppLink));
				}
			}
			final int appLinkEnumId = appLinkEnum.ordinal();
			Log.d(TAG, String.format("Add command [%d][%s] - VrCommands [%s]", appLinkEnumId, commandText, Arrays.toString(vrCommands.toArray())));
			getProxy().addCommand(appLinkEnumId,
					commandText,
					vrCommands,
					autoIncCorrId());
		}
	}

	/**
	 * Removes commands by the same ordinal ids that addCommand used, so callers pass the enums
	 * that were added. Null entries are skipped.
	 */
	protected void deleteCommand(AppLinkEnum... appLinkEnums) throws SyncException {
		for (AppLinkEnum appLinkEnum: appLinkEnums) {
			if (appLinkEnum == null) {
				continue;
			}
			getProxy().deleteCommand(appLinkEnum.ordinal(), autoIncCorrId());
		}
	}

	/**
	 * Command and soft-button notifications both carry the enum ordinal as their id, so both go
	 * through processNumber.
	 */
	@Override
	public void onOnCommand(OnCommand notification) {
		final int ordinal = notification.getCmdID();
		processNumber(ordinal);
	}

	@Override
	public void onOnButtonPress(OnButtonPress notification) {
		final int ordinal = notification.getCustomButtonName();
		processNumber(ordinal);
	}

	/**
	 * Ids at or above the enum count are ignored. A valid id is turned back into its enum; for
	 * example, 2 becomes AppLinkEnum.values()[2].
	 */
	protected void processNumber(final int ordinal) {
		if (ordinal < AppLinkEnum.values().length) {
			AppLinkEnum appLinkSoftButtonEnum = AppLinkEnum.values()[ordinal];
			nextStepByEnumCommandAndSoftButton(appLinkSoftButtonEnum);
		}
	}

	/**
	 * The default does nothing, so a step that doesn't override it ignores every command and
	 * button press.
	 */
	protected void nextStepByEnumCommandAndSoftButton(AppLinkEnum appLinkSoftButtonEnum) {
		//to be implemented on child class
	}
	
	/**
	 * Errors are only logged; no step change follows from here.
	 */
	@Override
	public void onError(String info, Exception e) {
		Log.e(TAG, "error", e);
	}

	protected String getCurrentCity() {
		return CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance());
	}

	/**
	 * Shows the two loading lines centred with no real buttons. A failure is printed, not thrown.
	 */
	protected void showLoading() {
		try {
			show(getString(R.string.applink_loading_ln1),
					getString(R.string.applink_loading_ln2),
					TextAlignment.CENTERED);
		} catch (SyncException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing runs first, so the new step is added only after everything but home has been
	 * removed.
	 */
	protected void removeAllButNotRemoveHomeAndAddStep(AppLinkScreenStep step) {
		removeAllButNotRemoveHome();
		addStep(step);
	}

	protected void displayScrollableMessageAndSpeak(String messageDisplayAndSpeak, int timeoutSeconds, AppLinkEnum[] softButtons) {
		// Uses one text both for display and for speech.
		displayScrollableMessageAndSpeak(messageDisplayAndSpeak, messageDisplayAndSpeak, timeoutSeconds, softButtons);
	}
	
	/**
	 * The speech is sent before the message and is cut by speak itself; the display text is cut to
	 * the same resource limit. The timeout is given in seconds and sent in milliseconds, so 60
	 * becomes 60000. A SyncException is logged, not thrown.
	 */
	protected void displayScrollableMessageAndSpeak(String messageDisplay, String messageSpeak, int timeoutSeconds, AppLinkEnum[] softButtons) {
		try {
    		final int maxSize = GuiaUolApplication.getInstance().getResources().getInteger(R.integer.applink_scrollable_message_max_size);
    		speak(messageSpeak);
    		if (messageDisplay.length() > maxSize) {
    			messageDisplay = messageDisplay.substring(0, maxSize);
    		}
			getProxy().scrollablemessage(messageDisplay, timeoutSeconds * 1000, createSoftButton(softButtons), autoIncCorrId());
		} catch (SyncException e) {
			Log.e(TAG, "Exception while trying to display info scrollable message", e);
		}
	}

	@Override
	public String toString() {
		// Returns the runtime subclass name, not the name of this base class.
		return getClass().getCanonicalName();
	}

	/**
	 * Subclasses do their one-off setup here; HomeAppLinkScreenStep, for example, checks that a
	 * city has been chosen.
	 */
	public abstract void stackAdd();

	/**
	 * Subclasses undo what they registered here, such as deleting their commands.
	 */
	public abstract void stackPop();

	/**
	 * Subclasses redraw their screen and re-add their commands here.
	 */
	public abstract void stackTop();
	
}
