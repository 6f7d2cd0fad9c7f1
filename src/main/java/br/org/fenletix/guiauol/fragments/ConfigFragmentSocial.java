/*
 * Shows the social settings tab through a ConfigSocialController and refreshes it when the
 * fragment starts and whenever the UPDATE_SOCIAL_UI broadcast arrives. The receiver is registered
 * on the activity in onCreateView and unregistered in onDestroy. mReceiverRegistered records that
 * registration happened.
 */
package br.org.fenletix.guiauol.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.controller.ConfigSocialController;

/*
* Social Settings Fragment tab
*/

public class ConfigFragmentSocial extends Fragment {

    private View mRootAppsView = null;
    private ConfigSocialController mViewController = null;
    private boolean mReceiverRegistered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootAppsView = inflater.inflate(R.layout.fragment_config_social, container, false);
        mViewController = new ConfigSocialController(getActivity(), mRootAppsView);
        mViewController.initialize();

        IntentFilter filter = new IntentFilter();
        filter.addAction("br.org.fenletix.guiauol.UPDATE_SOCIAL_UI");
        // registerReceiver returns null for non-sticky broadcasts, so its result does not tell whether it was registered
        getActivity().registerReceiver(mReceiver, filter);
        // This flag guards the unregister call in onDestroy, since unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        mReceiverRegistered = true;


        return mRootAppsView;
    }

    @Override
    public void onStart() {
        // The controller's status is refreshed before the superclass start logic runs.
        upadteUI();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if(mReceiver != null && mReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);
        }

        super.onDestroy();
    }

    /**
     * Field initializers run at construction, so mReceiver already exists when onCreateView
     * registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "br.org.fenletix.guiauol.UPDATE_SOCIAL_UI".equals(intent.getAction())) {
                upadteUI();
            }
        }
    };

    private void upadteUI() {
        // getActivity returns null once the fragment is detached, so a broadcast arriving then is
        // ignored.
        if(mViewController != null && getActivity() != null) {
            mViewController.verifyCurrentStatus(getActivity(), true);
        }
    }

}
