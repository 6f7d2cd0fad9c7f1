/*
 * Builds the home category screen and routes the user's taps to the hosting activity, which must
 * implement HomePhoneListener. The selected city decides the layout: a grid for two cities and a
 * list for all others, both backed by HomeGridAdapter. Category taps pass the tapped cell's
 * category name to the activity. A bookmark tap runs an AuthenticationTask that registers this
 * manager as an observer of the shared social status and refreshes it. update() then either opens
 * bookmarks or starts a social login, whose listener opens bookmarks on success.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.HomeGridAdapter;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.PublicityInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * This class is using as a point to receive action from user and treat according to configuration
 */
public class HomeCategoryManager implements Observer {

	private Activity mActivity = null;
	private static final String LOG_TAG = HomeCategoryManager.class.getSimpleName();
	private View mRootAppsView = null;
	private HomeGridAdapter mHomeAdapter = null;
	private HomePhoneListener mHomeListener = null;
	private Button mFavoriteButton = null;
	private Button mMelhoresButton = null;
	private SocialAuthenticationManager mAuthManager = null;
	private AuthenticationListener mAuthListener = null;
	/**
	 * Shared status object; this manager observes it only while a bookmark check is pending.
	 */
	private SocialAuthenticationStatus mSocial = SocialAuthenticationStatus.getInstance();
	private AuthenticationTask mAuthenticationTask = null;

	/**
	 * Field initializers, including the click listeners, run before this body, so the views can be
	 * wired to them here.
	 */
	public HomeCategoryManager(Activity context){
		mActivity = context;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (this.hasCompleteHome()){
			mRootAppsView = inflater.inflate(R.layout.fragment_home_grid, null, false);
			populateGrid();
		} else {
			mRootAppsView = inflater.inflate(R.layout.fragment_home_list, null, false);
			populateList();
		}	
		
		makeHomeBtnsUIReferences();
		PublicityInfo.getInstance().clearBreadCrumb();

		// If the activity does not implement HomePhoneListener, the cast fails and is rethrown
		// with a clearer message.
		try{
			mHomeListener = (HomePhoneListener)mActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(mActivity.toString() + " must implement HomeListener"); 
		}
		
		mAuthManager = new SocialAuthenticationManager(mActivity, mHomeListener);
		mAuthListener = new AuthenticationListener();
		
		Log.d(LOG_TAG, "Home Category Created!");
	}
	
	private void makeHomeBtnsUIReferences(){
		//find bookmarks button

		View view = mRootAppsView.findViewById(R.id.favourite_button);
		if ((view != null) && (view instanceof Button)){
			mFavoriteButton = (Button)view;
			mFavoriteButton.setOnClickListener(mBookmarkClickListener);
			
			// The bookmark button is hidden rather than removed when the social configuration
			// turns bookmarks off.
			if(!ConfigSocialManager.areBookmarksEnabled()){
				mFavoriteButton.setVisibility(View.GONE);
			}
		}
		
		view = mRootAppsView.findViewById(R.id.highlights_button);
		if ((view != null) && (view instanceof Button)){
			mMelhoresButton = (Button)view;
			mMelhoresButton.setOnClickListener(mMelhoresClickListener);
		}
	}
	
	public View getRootView(){
		return mRootAppsView;
	}
	
	/**
	 * Releases the authentication manager created in the constructor.
	 */
	public void dispose() {
		mAuthManager.dispose();
	}
		
	/**
	 * Verifies if current manager is able to produce a Grid and not list 
	 * @return true when contains the grid format, otherwise false
	 */
	private boolean hasCompleteHome(){
		boolean ret = false;
		String currentCity =CityUtil.retrieveSelectedCity(mActivity);
		
		// Only these two cities get the grid layout; any other selected city falls through to the
		// list layout.
		if ( (currentCity.equals(CityUtil.CITY_SAO_PAULO)) ||
			 (currentCity.equals(CityUtil.CITY_RIO_JANEIRO)) ){
			
			ret = true;
		}
		
		return ret;
	}
	
	private void populateGrid() {
		GridView gridview = (GridView)mRootAppsView.findViewById(R.id.home_gridview);
		mHomeAdapter = new HomeGridAdapter(mActivity.getApplicationContext());
		gridview.setAdapter(mHomeAdapter);
		gridview.setOnItemClickListener(mCategorySelectedListener);
	}
	
	private void populateList() {
		ListView listview = (ListView)mRootAppsView.findViewById(R.id.home_listview);
		// The list layout uses the same adapter class, built with its second argument set to true.
		mHomeAdapter = new HomeGridAdapter(mActivity.getApplicationContext(), true);
		
		if (mHomeAdapter != null) {
			listview.setAdapter(mHomeAdapter);
		}
		
		listview.setOnItemClickListener(mCategorySelectedListener);
	}
	
	private class AuthenticationListener implements SocialAuthenticationListener {
		
		public AuthenticationListener() {
		}
		
		@Override
		public void onAuthenticationCompleted() {
			Log.d(LOG_TAG, "on authentication completed!");
			// After a successful login, bookmarks are opened and the listener is removed, so a
			// later login does not open them again.
			mHomeListener.onBookmarkSelected();
			mAuthManager.removeAuthenticationListener(mAuthListener);
		}

		@Override
		public void onAuthenticationCancelled() {
			Log.d(LOG_TAG, "on authentication cancelled!");
			// On cancel, the listener is removed and the manager is disposed, leaving nothing
			// registered for this attempt.
			mAuthManager.removeAuthenticationListener(mAuthListener);
			mAuthManager.dispose();
		}
	}
	
	private class AuthenticationTask extends AsyncTask<Void, Void, Void>{
		
		private Context mContext = null;			
		
		public AuthenticationTask(Context context, HomePhoneListener homeListener){
			super();
			this.mContext = context;
			// Assigns the outer manager's listener, not a field of the task.
			mHomeListener = homeListener;
		}
				
		@Override
		protected Void doInBackground(Void... params) {
			// The observer is added before the status update so that the notification it triggers
			// reaches update().
			mSocial.addObserver(HomeCategoryManager.this);
			mSocial.updateSocialStatus(mContext);			
			return null;
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		
		// Opens bookmarks at once if a social login exists; otherwise it starts a login and waits
		// for AuthenticationListener.
		if (mSocial.isSocialAuthenticated()) {
			mHomeListener.onBookmarkSelected();
		} else {
			mAuthManager.addAuthenticationListener(mAuthListener);
			mAuthManager.authenticate();
		}
		
		// Unregisters after one notification, so each bookmark tap handles a single status result.
		mSocial.deleteObserver(this);
	}
	
	private AdapterView.OnItemClickListener mCategorySelectedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
			// The adapter stores a GridViewHolder as each cell's tag, and its category name is
			// what the activity receives.
			HomeGridAdapter.GridViewHolder holder = (HomeGridAdapter.GridViewHolder)view.getTag();
			
			if (mHomeListener != null) {
				mHomeListener.onCategorySelected(holder.getCategoryName());
			}
		}
	};
	
	private View.OnClickListener mBookmarkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Button Bookmark clicked!!!");

			/**
			 * When click on Bookmark button, it needs to verify if the user is authenticated 
			 * at some social software. After performing authentication, it opens the screen
			 * with favorite places.
			 */
			mAuthenticationTask = new AuthenticationTask(mActivity, mHomeListener);
			mAuthenticationTask.execute();
		}
	};


	private View.OnClickListener mMelhoresClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Button Melhores clicked!!!");
			// The activity is cast directly, since the constructor has already checked that it
			// implements HomePhoneListener.
			HomePhoneListener homeListener = (HomePhoneListener)mActivity;
			homeListener.onMelhoresSelected();
		}
	};

	
}
