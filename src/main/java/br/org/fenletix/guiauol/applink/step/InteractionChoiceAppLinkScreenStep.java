/*
 * Drives a spoken choice list on the SYNC head unit as one step. The AppLinkChoice list is built
 * into a choice set and sent with a fresh correlation id. Only when the matching create response
 * succeeds is the interaction performed, with the spoken prompt and the top label. The perform
 * response maps the selected choice id back onto the list and runs that choice's OnChoiceSelected
 * callback; a failed or mismatched response returns home on ABORTED and otherwise removes this
 * step. Every instance uses the same choice set id, which stackPop deletes, and subclasses that
 * fill the list later call createInteractionChoice.
 */
package br.org.fenletix.guiauol.applink.step;

import android.util.Log;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.applink.factory.AppLinkChoiceFactory;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.enums.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class InteractionChoiceAppLinkScreenStep extends AppLinkScreenStep {
	
    /**
     * Callback run when the user picks the choice it is paired with; it is only reached from a
     * successful perform response.
     */
    public interface OnChoiceSelected {
        public abstract void onChoiceSelected();
    }
    /**
     * Pairs the text shown for one choice with its callback; the choice's position in the list
     * decides which callback fires, not its title.
     */
    public static class AppLinkChoice {

        private String title;
        private OnChoiceSelected listener;

        public AppLinkChoice(String title, OnChoiceSelected listener) {
            this.title = title;
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public OnChoiceSelected getListener() {
            return listener;
        }
    }
	/**
	 * Set to 10 by every constructor chain, so all steps of this kind create, perform and delete
	 * the same choice set id.
	 */
	private Integer mInteractionChoiceSetID = null;
	/**
	 * Correlation id of the last create request; a create response is acted on only when its id
	 * equals this one.
	 */
	private Integer mCreateInteractionChoiceCorrelationId = null;
	/**
	 * Correlation id of the last perform request; a successful perform response with a different
	 * id takes the failure branch.
	 */
	private Integer mPerformInteractionCorrelationId = null;
	protected String mAppLinkInteractionChoiceTopLabel = null;
	protected List<AppLinkChoice> mAppLinkChoices = null;
	protected String mSpeak;
	/**
	 * Passed to AppLinkChoiceFactory to choose how the choice set is built from the list.
	 */
	private boolean mChoicesEnumerated;
	
	/**
	 * Every public constructor chains here, so the choice set id is always 10.
	 */
	private InteractionChoiceAppLinkScreenStep(){
		mInteractionChoiceSetID = 10;
	}
	
	public InteractionChoiceAppLinkScreenStep(String appLinkInteractionChoiceTopLabel, boolean choicesEnumerated){
		this();
		mAppLinkInteractionChoiceTopLabel = appLinkInteractionChoiceTopLabel;
		mChoicesEnumerated = choicesEnumerated;
	}
	
	public InteractionChoiceAppLinkScreenStep(String appLinkInteractionChoiceTopLabel, List<AppLinkChoice> appLinkChoices, boolean choicesEnumerated){
		this(appLinkInteractionChoiceTopLabel, choicesEnumerated);
		mAppLinkChoices = appLinkChoices;
	}

	public InteractionChoiceAppLinkScreenStep(String appLinkInteractionChoiceTopLabel, int speak,  List<AppLinkChoice> appLinkChoices, boolean choicesEnumerated){
		this(appLinkInteractionChoiceTopLabel, appLinkChoices, choicesEnumerated);
		// The speak prompt is resolved from a string resource id once, at construction.
		mSpeak = getString(speak);
	}
	
	@Override
	public void stackAdd() {
		// Only shows a loading screen; the choice set is sent later, from stackTop or
		// createInteractionChoice.
		showLoading();
	}
	
	@Override
	public void stackTop() {
		// A null or empty list sends nothing, so the step stays on its loading screen until a
		// later createInteractionChoice.
		if(mAppLinkChoices!=null&&mAppLinkChoices.size()>0){
			Vector<Choice> choiceSet = AppLinkChoiceFactory.createChoice(mChoicesEnumerated, mAppLinkChoices);			
			try {
				// The new id is stored before the request goes out so
				// onCreateInteractionChoiceSetResponse can match the reply to it.
				mCreateInteractionChoiceCorrelationId = autoIncCorrId();
				createInteractionChoiceSet(choiceSet,  mInteractionChoiceSetID, mCreateInteractionChoiceCorrelationId);
			} catch (SyncException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the same request as stackTop, for subclasses that fill mAppLinkChoices after an
	 * asynchronous load.
	 */
	protected void createInteractionChoice(){
		if(mAppLinkChoices!=null&&mAppLinkChoices.size()>0){
			Vector<Choice> choiceSet = AppLinkChoiceFactory.createChoice(mChoicesEnumerated, mAppLinkChoices);			
			try {
				mCreateInteractionChoiceCorrelationId = autoIncCorrId();
				createInteractionChoiceSet(choiceSet,  mInteractionChoiceSetID, mCreateInteractionChoiceCorrelationId);
			} catch (SyncException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void stackPop() {
		try {
			deleteInteractionChoiceSet(mInteractionChoiceSetID);
		} catch (SyncException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onCreateInteractionChoiceSetResponse(final CreateInteractionChoiceSetResponse msg) {
		Log.d(TAG, "onCreateInteractionChoiceSetResponse");
		try{		
			// Both checks are needed: a failed create, or a reply to an older request, must not
			// start the interaction.
			if(msg.getSuccess()&&msg.getCorrelationID().intValue()==mCreateInteractionChoiceCorrelationId.intValue()){
				mPerformInteractionCorrelationId = autoIncCorrId();
				performInteraction(mSpeak, mAppLinkInteractionChoiceTopLabel, mInteractionChoiceSetID, mPerformInteractionCorrelationId);				
			}
		} catch (SyncException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPerformInteractionResponse(final PerformInteractionResponse msg) {
		Log.d(TAG, "onPerformInteractionResponse");
		
		if(msg.getSuccess()&&msg.getCorrelationID().intValue()==mPerformInteractionCorrelationId.intValue()){
			Integer choiceID = msg.getChoiceID();
			
			Log.d(TAG, "onPerformInteractionResponse choiceID "+choiceID);
			
			choiceSelectedListenerByNumber(choiceID);
			
		}else{
			Log.d(TAG, "onPerformInteractionResponse Error ");
			Result result = msg.getResultCode();
			// An aborted interaction sends the user to the home step; any other failure or
			// mismatch just removes this step.
			if(result.equals(Result.ABORTED)){
				setHomeStep();
			}else{
				removeStep();
			}
		}
	}
	
	private void choiceSelectedListenerByNumber(int choiceID){
		// Choice ids are used as 1-based positions: id 1 selects index 0 and id 3 selects index 2;
		// an id above the list size does nothing.
		if(choiceID <= mAppLinkChoices.size()){
			AppLinkChoice appLinkChoice = mAppLinkChoices.get(--choiceID);
			appLinkChoice.getListener().onChoiceSelected();
		}
	}

	/**
	 * Creates the list on first use, so choices can be added before any list exists.
	 */
	private boolean addChoice(AppLinkChoice choice) {
	    if (mAppLinkChoices == null) {
	        mAppLinkChoices = new ArrayList<AppLinkChoice>();
	    }
	    return mAppLinkChoices.add(choice);
	}
	
    private AppLinkChoice createChoice(final int resTitle, final OnChoiceSelected onChoiceSelected) {
        AppLinkChoice appLinkChoice = new AppLinkChoice(getString(resTitle), onChoiceSelected);
        return appLinkChoice;
    }

    protected boolean addChoice(final int resTitle, final OnChoiceSelected onChoiceSelected) {
        return addChoice(createChoice(resTitle, onChoiceSelected));
    }
	
    /**
     * Builds a choice titled from the back string resource whose callback removes this step.
     */
    protected AppLinkChoice getBackAppLinkChoice(){
        OnChoiceSelected onChoiceSelected = new OnChoiceSelected() {
            @Override
            public void onChoiceSelected() {
                removeStep();
            }
        };

        AppLinkChoice appLinkChoice = new AppLinkChoice(getString(R.string.applink_interaction_choice_back), onChoiceSelected);
        
        return appLinkChoice;
    }
}
