/*
 * Builds a yes/no voice step asking whether to call a phone number. The positive choice places the
 * call through an ACTION_CALL intent started from the application context.
 */
package br.org.fenletix.guiauol.applink.step;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.UOLSyncApplinkManager;

public class PhoneDecisionInterationChoiceScreenStep extends DecisionInterationChoiceScreenStep {

	public PhoneDecisionInterationChoiceScreenStep(String phone) {
		// No action runs before the option is selected.
		this(phone, null);
	}

	public PhoneDecisionInterationChoiceScreenStep(String phone,
			ExecuteBeforeOptionSelected executeBeforeOptionSelected) {
		super(getString(R.string.applink_confirmation), R.string.applink_call_question,
				createPostiveOnChoiceSelected(phone), executeBeforeOptionSelected);
	}

	protected static OnChoiceSelected createPostiveOnChoiceSelected(final String phone) {
		// positive listener
		OnChoiceSelected positiveChoiceListener = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				// Lock-screen activity start is switched off before the call intent is built.
				UOLSyncApplinkManager.getInstance().setCanStartLockScreenActivity(false);
				Intent startPhone = new Intent(Intent.ACTION_CALL);
				// The activity is started from the application context rather than an activity, so
				// Android requires FLAG_ACTIVITY_NEW_TASK.
				startPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Drops everything up to the first ")" and trims, so "(11) 5555-1234" dials
				// "5555-1234". Without a ")", indexOf gives -1 and the whole string is kept.
				String phoneNumber = phone.substring(phone.indexOf(")") + 1).trim();
				startPhone.setData(Uri.parse("tel:" + phoneNumber));
				// Without the CALL_PHONE permission the choice does nothing and gives no feedback.
				if (ActivityCompat.checkSelfPermission(GuiaUolApplication.getInstance(),
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					GuiaUolApplication.getInstance().startActivity(startPhone);
				}

			}
		};
		return positiveChoiceListener;
	}

}
