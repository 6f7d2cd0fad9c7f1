package br.org.fenletix.guiauol.applink.step;

import android.content.Intent;
import android.net.Uri;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.UOLSyncApplinkManager;

/**
 * Decision choice map screen
 * 
 */
public class MapDecisionInterationChoiceScreenStep extends
		DecisionInterationChoiceScreenStep {

	/**
	 * Constructor
	 * 
	 * @param geo
	 */
	public MapDecisionInterationChoiceScreenStep(final String geo) {
		// The geo text is appended unchanged to the maps URL; no action runs before the choice.
		this(geo, null);
	}

	/**
	 * Constructor
	 * 
	 * @param geo
	 * @param executeBeforeOptionSelected
	 */
	public MapDecisionInterationChoiceScreenStep(
			final String geo,
			final DecisionInterationChoiceScreenStep.ExecuteBeforeOptionSelected executeBeforeOptionSelected) {
		super(getString(R.string.applink_confirmation),
				R.string.applink_map_question, createPositiveOnChoiceSelected(
						geo), executeBeforeOptionSelected);
	}

	/**
	 * Create a new OnChoiceSelected which will be triggered on positive answer
	 * 
	 * @param geo
	 * @return listener that opens the map at the given coordinates
	 */
	private static OnChoiceSelected createPositiveOnChoiceSelected(
			final String geo) {
		// Runs only on a positive answer; e.g. geo "-23.56,-46.65" is appended to the maps URL
		// string.
		return new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				// Not allow lock screen
				UOLSyncApplinkManager.getInstance()
						.setCanStartLockScreenActivity(false);
				// Start with map search
				final Intent startMaps = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.applink_maps_url) + geo));
				// The activity starts from the application context, not an Activity, so Android
				// needs the new task flag or startActivity throws.
				startMaps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GuiaUolApplication.getInstance().startActivity(startMaps);
			}
		};
	}
}
