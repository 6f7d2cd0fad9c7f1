/*
 * Inflates the alert settings layout and wires its activation toggle so that every change of its
 * checked state is written to the debug log. onCreateView inflates the view first, then looks up
 * the toggle in it, then calls verifyCurrentStatus before returning the view to the fragment
 * manager.
 */
package br.org.fenletix.guiauol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.util.Log;

public class ConfigFragmentAlerts extends Fragment {

    private final static String LOG_TAG = ConfigFragmentAlerts.class.getSimpleName();

    private ToggleButton mAlertSwitcher = null;
    private View mRootAppsView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootAppsView = inflater.inflate(R.layout.fragment_config_alert, container, false);
        // Must run after inflation, since it searches mRootAppsView for the toggle.
        makeUIReferences();
        verifyCurrentStatus();
        return mRootAppsView;
    }

    /*
    * Fill up all the UI references
    */
    private void makeUIReferences() {
        View view = mRootAppsView.findViewById(R.id.alert_activation_switcher);
        // If the id is absent or the view is not a ToggleButton, mAlertSwitcher stays null and no
        // listener is attached.
        if (view != null && view instanceof ToggleButton) {
            mAlertSwitcher = (ToggleButton) view;
            mAlertSwitcher.setOnCheckedChangeListener(onAlertSwitchChange);
        }
    }

    private void verifyCurrentStatus() {
    }

    /*
    * Fires when the checked state of the alert toggle button changes
    */
    private CompoundButton.OnCheckedChangeListener onAlertSwitchChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener only logs the new state and stores nothing.
            Log.d(LOG_TAG, "Alerts on checked changed :::: " + isChecked);
        }

    };
}
