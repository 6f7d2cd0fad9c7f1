/*
 * Builds the city social settings screen by handing the inflated layout to a
 * ConfigSocialController. It checks location access once on creation, sends a metrics track each
 * time the fragment starts, and has the controller refresh its status on every resume. The host
 * activity must implement HomeListener, which receives location problems as one of two callbacks.
 */
package br.org.fenletix.guiauol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.controller.ConfigSocialController;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.model.business.metrics.track.ConfigMetricsTrack;

public class ConfigFragmentCitySocial extends Fragment {

    private ConfigSocialController mSocialViewController;
    private HomeListener mHomeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_config_city_social, container, false);
        mSocialViewController = new ConfigSocialController(getActivity(), rootView);
        mSocialViewController.initialize();
        try {
            // Fails fast with a message naming the activity when the host does not implement
            // HomeListener.
            mHomeListener = (HomeListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement HomeListener");
        }
        // Runs after mHomeListener is set, because the check reports through it.
        checkLocationPermissions();
        // The fragment object is kept across configuration changes, so fields persist, though
        // onCreateView still runs again and builds a new controller.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        UOLMetricsTrackerManager.getInstance().sendTrack(new ConfigMetricsTrack());
    }

    @Override
    public void onResume() {
        if (mSocialViewController != null) {
            mSocialViewController.verifyCurrentStatus(getActivity(), true);
        }

        super.onResume();
    }

    private void checkLocationPermissions() {
        final LocationHandler loc = new LocationHandler(getActivity());
        boolean permissionEnabled = loc.isPermissionEnabled();
        boolean anyProviderEnabled = loc.isAnyProviderEnabled();

        if (mHomeListener != null) {
            // Missing permission takes precedence: with both permission and providers off, only
            // onEnableLocationPermission is called, and onEnableLocation fires only when
            // permission is granted but no provider is enabled.
            if (!permissionEnabled) {
                mHomeListener.onEnableLocationPermission();
            } else if (!anyProviderEnabled) {
                mHomeListener.onEnableLocation();
            }
        }
    }
}
