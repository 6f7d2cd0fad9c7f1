/*
 * Yes/no confirmation step whose choice list is exactly two entries, with the positive answer
 * first. Each handler runs the optional before-hook and removes this step. Only the positive
 * handler then runs the caller's action, so the negative answer only closes the prompt.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;

import java.util.ArrayList;
import java.util.List;

public class DecisionInterationChoiceScreenStep extends InteractionChoiceAppLinkScreenStep {
	
	/**
	 * Optional; when it is null, no hook runs before a choice.
	 */
	private ExecuteBeforeOptionSelected mExecuteBeforeOptionSelected = null;

	public DecisionInterationChoiceScreenStep(String appLinkInteractionChoiceTopLabel, int speak, OnChoiceSelected positiveActionChoice, ExecuteBeforeOptionSelected executeBeforeOptionSelected) {
		super(appLinkInteractionChoiceTopLabel, true);
		mSpeak = getString(speak);
		// Replaces the choice list with these two entries.
		mAppLinkChoices = createAppLinkChoices(positiveActionChoice);
		mExecuteBeforeOptionSelected = executeBeforeOptionSelected;
	}

	private List<AppLinkChoice> createAppLinkChoices(
			OnChoiceSelected positiveActionChoice) {
		List<AppLinkChoice> ret = new ArrayList<AppLinkChoice>(2);
		
		OnChoiceSelected dismissPositiveActionChoice = new RemoveStepOnChoiceSelected(positiveActionChoice);
		AppLinkChoice positive = new AppLinkChoice(getString(R.string.applink_positive_answer), dismissPositiveActionChoice);
		ret.add(positive);
		
		OnChoiceSelected negativeActionChoice = new RemoveStepOnChoiceSelected();
		AppLinkChoice negative = new AppLinkChoice(getString(R.string.applink_negative_answer), negativeActionChoice);
		ret.add(negative);
		return ret;
	}
	
	private class RemoveStepOnChoiceSelected implements OnChoiceSelected {

		private OnChoiceSelected mOnChoiceSelected;

		/**
		 * With no action, the handler only runs the hook and removes the step.
		 */
		public RemoveStepOnChoiceSelected() { };

		public RemoveStepOnChoiceSelected(OnChoiceSelected positiveActionChoice) {
			this.mOnChoiceSelected = positiveActionChoice;
		}

		/**
		 * The hook runs before removeStep and the wrapped action runs after it, so the action
		 * always follows this prompt's removal call.
		 */
		public void onChoiceSelected() {
			if (mExecuteBeforeOptionSelected != null) {
				mExecuteBeforeOptionSelected.executeBeforeOptionSelected();
			}
			removeStep();
			if (mOnChoiceSelected != null) {
				mOnChoiceSelected.onChoiceSelected();
			}
		};
		
	}
	
	public interface ExecuteBeforeOptionSelected {
		void executeBeforeOptionSelected();
	}
}
