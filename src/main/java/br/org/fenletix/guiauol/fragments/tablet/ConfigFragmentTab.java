package br.org.fenletix.guiauol.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.ConfigListAdapter;
import br.org.fenletix.guiauol.fragments.CityFragment;
import br.org.fenletix.guiauol.fragments.ConfigFragmentSocial;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 *         Fragment to control the settings screen of the tablet layout.
 *         This is part of one of the fragments to control the entire main
 *         screen on tablet layout.
 * 
 */
public class ConfigFragmentTab extends ListFragment {

    /**
     * Tag for the logs
     */
    private static final String TAG = ConfigFragmentTab.class.getSimpleName();

    // current fragment manager to control the stack and replacements of
    // fragments.
    protected FragmentManager mFragmentManager = null;

    /**
     * Listener that will advise any changes on the current state of the screen
     * status.
     */
    protected HomeTabletListener mHomeTabletListener;

    /**
     * View that holds all this view components
     */
    private View mRootAppsView = null;

    /**
     * The adapter that will fill the option list.
     */
    private ConfigListAdapter listAdapter = null;

    /**
     * The identifier for the fragment to show to the city configuration.
     */
    private static final int ID_CHANGE_CITY = 0;

    /**
     * The identifier for the fragment to show to the social network
     * configuration.
     */
    private static final int ID_SOCIAL_NETWORK = 1;

    /**
     * The identifier for the fragment to show to the notification enable and
     * disable configuration.
     */
    @SuppressWarnings("unused")
    private static final int ID_NOTIFICATION = 2;

    /**
     * The identifier of the sorting configuration
     */
    @SuppressWarnings("unused")
    private static final int ID_SORTING = 3;

    /**
     * Current fragment control for the city configuration options.
     */
    private CityFragment mCityFragment = null;

    /**
     * Current fragment control for the social network configuration options.
     */
    private ConfigFragmentSocial mConfigSocial = null;

    /**
     * Selected fragment. -1 as indicator of undefined fragment.
     */
    private int mSelectedFragment = -1;

    /**
     * List of the available options
     */
    private ArrayList<String> mOptionList = null;

    /**
     * Main constructor to this class.
     * 
     * @param isFirst
     *            If this is the current fragment on top to the user
     */
    public ConfigFragmentTab(boolean isFirst) {
        // Only an instance built with isFirst preselects the city option. Otherwise
        // mSelectedFragment stays -1, and onResume shows nothing unless no city is saved.
        if (isFirst) {
            mSelectedFragment = ID_CHANGE_CITY;
        }
    }

    /**
     * Default constructor for this fragment.
     */
    public ConfigFragmentTab() {
        super();
    }

    /**
     * Initialize the main configuration list and set the values from the string
     * array to control the configuration main menu. The main menu is set with
     * different clickeable items:
     * <ul>
     * <li>All city settings</li>
     * <li>Social network settings (if enabled)</li>
     * <li>On/Off notifications</li>
     * <li>Other configuration settings</li>
     * </ul>
     * Additionally to the list setup, this is also responsible to setup the
     * root view to this fragment that will include all listed options.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the root view to this screen components.
        mRootAppsView = inflater.inflate(R.layout.fragment_tab_config, container, false);

        // set the main configuration menu option array and transform to array
        // list
        String[] settingsOptions = getResources().getStringArray(R.array.tablet_settings_options);
        // Arrays.asList returns a fixed-size list whose remove throws
        // UnsupportedOperationException, so the options are copied into an ArrayList first.
        mOptionList = new ArrayList<String>(Arrays.asList(settingsOptions));

        // remove the social network option when the social api is disabled
        if (!ConfigSocialManager.isApiSocialEnabled()) {
            // The option is removed by its text, so it matches only if the array entry equals this
            // string exactly. Removing it shifts every later option up one position, which is why
            // clicks are matched by label and not by index.
            String social = getString(R.string.str_config_menu_social);
            mOptionList.remove(social);
        }

        // create a simple list adapter with just a title component to be filled
        // with the option list created before.
        listAdapter = new ConfigListAdapter(getActivity(), R.id.item_title, mOptionList);

        // set the adapter to this view
        setListAdapter(listAdapter);

        // do not allow the fragment to be destroyed and reconstructed
        setRetainInstance(true);

        return mRootAppsView;
    }

    /**
     * According to the current saved city selected show or not the first city
     * configuration. When the selected city exists, go to the social network
     * option.
     */
    @Override
    public void onResume() {

        // get the current city to tell if there is one.
        String mCurrentCity = CityUtil.retrieveSelectedCity(getActivity());

        // logic to go to the first city option
        if (mSelectedFragment == ID_CHANGE_CITY || !UtilString.isStringNotEmpty(mCurrentCity)) {
            // The city screen is forced whenever no city is saved, whatever option was selected.
            // stackCityFragment then records ID_CHANGE_CITY as the selection.
            stackCityFragment();
        } else {

            // stack the social network fragment because there is a valid current
            // city.
            if (mSelectedFragment == ID_SOCIAL_NETWORK) {
                // With a saved city and no selection (-1), nothing is stacked and the right
                // container stays empty.
                stackSocialFragment();
            }
        }

        // set the current selected fragment to this adapter
        if (mSelectedFragment != -1) {
            // The option ID is used directly as the list position, so ID_CHANGE_CITY and
            // ID_SOCIAL_NETWORK must match the positions of those entries in the list.
            listAdapter.setSelection(mSelectedFragment);
            listAdapter.notifyDataSetChanged();
        }

        super.onResume();

    }

    /**
     * Unstack all the options.
     */
    @Override
    public void onPause() {
        // Both child fragments are removed on every pause. onResume creates new instances, so no
        // child survives a pause and resume.
        removeStackCityFragment();
        removeStackSocialFragment();
        super.onPause();
    }

    /**
     * Remove the city configuration option pile from the screen
     */
    private void removeStackCityFragment() {
        // A null field means that screen was never stacked. The field is not cleared after
        // removal, so calling this again issues another remove transaction for the same instance.
        if (mCityFragment != null) {
            if (mFragmentManager != null) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.remove(mCityFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        }
    }

    /**
     * Remove the social network fragment pile from the screen
     */
    private void removeStackSocialFragment() {
        if (mConfigSocial != null) {
            if (mFragmentManager != null) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.remove(mConfigSocial);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        }
    }

    /**
     * Stack and show the city fragment on top.
     */
    private void stackCityFragment() {
        mCityFragment = new CityFragment();
        // Views left in the container are cleared by hand, because replace only swaps fragments
        // that were added to it.
        FrameLayout frame = (FrameLayout) mRootAppsView.findViewById(R.id.config_social_tab_container);
        frame.removeAllViews();
        // The screen is not added to the back stack, so Back does not return to the previously
        // shown option.
        replaceFragment(R.id.config_social_tab_container, mCityFragment, false, MainActivityTablet.Animation.FADE);
        // Records the shown option so that onResume and the adapter highlight agree.
        mSelectedFragment = ID_CHANGE_CITY;
    }

    /**
     * Stack and show the social network fragment.
     */
    private void stackSocialFragment() {
        mConfigSocial = new ConfigFragmentSocial();
        FrameLayout frame = (FrameLayout) mRootAppsView.findViewById(R.id.config_social_tab_container);
        frame.removeAllViews();
        replaceFragment(R.id.config_social_tab_container, mConfigSocial, false, MainActivityTablet.Animation.FADE);
        mSelectedFragment = ID_SOCIAL_NETWORK;
    }

    /**
     * Handles the click at the main configuration menu list.
     * 
     * The city option shows the city fragment and the social network option
     * shows the social network fragment. The notification and sorting options
     * take no action.
     * 
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {

        super.onListItemClick(list, view, position, id);

        // Clicking the option that is already highlighted does nothing, so the same child fragment
        // is not rebuilt.
        int currentPosition = listAdapter.getSelection();

        // compare if the current position is the same 'position'. If not, this click was an
        // update.
        // In addition, this item need to be different to show the next fragment
        if (currentPosition != position) {

            // set the current selection
            listAdapter.setSelection(position);
            listAdapter.notifyDataSetChanged();
            Log.d(TAG, "Item clicked position: " + position);

            String selected = mOptionList.get(position);

            // change the city menu option action
            if (selected.equals(getString(R.string.str_config_menu_city))) {
                // mHomeTabletListener is set in onAttach. Before attach, the highlight moves but
                // no screen changes.
                if (mHomeTabletListener != null) {
                    removeStackCityFragment();
                    removeStackSocialFragment();
                    stackCityFragment();
                }
            }
            // notifications menu option action
            else if (selected.equals(getString(R.string.str_config_menu_notify))) {

            }
            // social network
            else if (selected.equals(getString(R.string.str_config_menu_social))) {
                if (mHomeTabletListener != null) {
                    removeStackCityFragment();
                    removeStackSocialFragment();
                    stackSocialFragment();
                }
            }
            // sorting menu options action
            else if (selected.equals(getString(R.string.str_config_menu_sort))) {

            }
        }
    }

    /**
     * Replace the fragment according to parameters passed
     * 
     * @param fragmentLayout
     *            The fragment layout resource id.
     * @param fragment
     *            The new fragment to be replaced.
     * @param isToAddOnBackStack
     *            The save or not to show the previous fragment.
     * @param animType
     *            The type of animation for the tablet.
     */
    private void replaceFragment(int fragmentLayout, Fragment fragment, boolean isToAddOnBackStack,
            MainActivityTablet.Animation animType) {

        // This requires mFragmentManager, which is set in onAttach; without it this line throws
        // NullPointerException.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(fragmentLayout, fragment);

        if (isToAddOnBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // commit() schedules the change rather than applying it at once. It throws
        // IllegalStateException if called after the activity state has been saved.
        transaction.commit();

    }

    /**
     * Set the fragment manager to control the screen configuration options.
     * Also set the 'mHomeTabletListener' with the reference to the home listener
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getFragmentManager() returns the host activity's manager, so the child screens are
        // siblings of this fragment, not nested children.
        mFragmentManager = getFragmentManager();
        try {
            // The cast fails at attach time, so a host that lacks HomeTabletListener is reported
            // at once rather than on the first click.
            mHomeTabletListener = (HomeTabletListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }
    }

}
