/*
 * Shows the settings menu as a list built from a string array resource, dropping the social entry
 * when the social API is disabled. onAttach stores the host as a phone or tablet listener, and
 * each click compares the tapped option's text with string resources to call the matching phone
 * listener method. The adapter is backed by mOptionList itself, so click positions index that list
 * directly.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment class responsible for showing the
 * Settings Options.
 * 
 */
public class ConfigFragment extends ListFragment {

    /** Debug TAG. */
    private static final String TAG = ConfigFragment.class.getSimpleName();
    
    /** The Default Home Screen {@link HomePhoneListener}. */
    protected HomePhoneListener mHomePhoneListener = null;
    
    /** The Default Home Screen {@link HomeTabletListener}. */
    protected HomeTabletListener mHomeTabletListener = null;
    
    /** The Calling FragmentManager.*/
    protected FragmentManager mFragmentManager = null;
    
    /** The Root application View. */
    private View mRootAppsView = null;
    
    /** The Array responsible for handle Select Options.*/
    private ArrayList<String> mOptionList = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootAppsView  = inflater.inflate(R.layout.fragment_config, container, false);
        String[] settings = getResources().getStringArray(R.array.settings_options);
        mOptionList = new ArrayList<>(Arrays.asList(settings));
        // Removal is by value, so the array entry must equal the str_config_menu_social text
        // exactly; only its first occurrence is removed.
        if(!ConfigSocialManager.isApiSocialEnabled()) {
        	String device = getString(R.string.str_config_menu_social);
        	mOptionList.remove(device);
        }
        // create array adapter
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getActivity() 
                , R.layout.item_list_config, R.id.item_title, mOptionList);
        setListAdapter(listAdapter);
        return this.mRootAppsView;
    }
    
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        Log.d(TAG, "Item clicked position: " + position);
        // Valid because the adapter and this lookup share the same list, including the removed
        // social entry.
        String selectedOption = mOptionList.get(position);
        // Options are matched by text rather than position, so reordering the array resource needs
        // no change here. Only the phone listener is called; tablet hosts get no action, and the
        // sort option does nothing.
        if(selectedOption.equals(getString(R.string.str_config_menu_city))) {
            if(mHomePhoneListener != null) {
                mHomePhoneListener.onChangeCitySelected();
            }
        } else if(selectedOption.equals(getString(R.string.str_config_menu_notify))) {
            if(mHomePhoneListener != null) {
                mHomePhoneListener.onConfigAlertSelected();
            }
        } else if(selectedOption.equals(getString(R.string.str_config_menu_social))) {
            if(mHomePhoneListener != null) {
                mHomePhoneListener.onConfigSocialSelected();
            }
        } else if(selectedOption.equals(getString(R.string.str_config_menu_sort))) {
        }
    }    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mFragmentManager = getFragmentManager();
        try {
            // Any activity that is not a phone listener is cast to the tablet listener, and a
            // failed cast is rethrown with a message naming the activity.
            if(activity instanceof HomePhoneListener) {
                this.mHomePhoneListener = (HomePhoneListener) activity;
            } else {
                this.mHomeTabletListener = (HomeTabletListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }
    }
}
