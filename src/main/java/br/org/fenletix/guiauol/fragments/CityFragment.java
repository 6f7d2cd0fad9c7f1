package br.org.fenletix.guiauol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.controller.ConfigCityController;
import br.org.fenletix.guiauol.util.Log;

/**
 * Fragment class responsible for showing the city selection
 * screen.
 *
 */
public class CityFragment extends Fragment {
    
    /** Debug Tag. */
    private static final String LOG_TAG = CityFragment.class.getSimpleName();

    /** The Root application View. */
    private View mRootAppsView = null;
    
    /** The City selection View Controller. */
    private ConfigCityController mViewController = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "+ onCreateView.");
        this.mRootAppsView  = inflater.inflate(R.layout.fragment_config_city, container, false);
        // A new controller is built every time the view is created.
        this.mViewController = new ConfigCityController(getActivity(), mRootAppsView);
        this.mViewController.initialize();
        
        // Retaining keeps this fragment across configuration changes, but the controller is still
        // rebuilt on each onCreateView.
        setRetainInstance(true);
        return this.mRootAppsView;
    }
    
    /**
     * Enable or disable city selection.
     * @param enable to define if city selection is enabled or disabled.
     */
    public void setEnableCitySelection(boolean enable){
    	// Calls made before the view exists are ignored.
    	if(mViewController != null){
    		mViewController.setEnableCitySelection(enable);
    	}
    }
    
}
