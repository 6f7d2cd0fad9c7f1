package br.org.fenletix.guiauol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.location.LocationService;

/**
 * Activity for notifying the user about the inactivity of the GPS
 */
public class GpsActivateScreenActivity extends BaseActivity {

	/**
	 * Class tag
	 */
	public static final String LOG_TAG = GpsActivateScreenActivity.class.getSimpleName();
	protected HomeTabletListener mHomeTabListener;
	

	/**
	 * Button to open the location settings
	 */
	private Button mActivateBtn = null;

	/**
	 * EditText for entering the address
	 */
	private EditText mAddressText = null;

	/**
	 * Holds the Category subGroup of the attraction
	 */
	protected String mCategorySubGroup = null;

	/**
	 * Category of the attraction selected
	 */
	protected String mCategoryAbbrev = null;

	/**
	 * Listener that opens the location source settings
	 */
	private View.OnClickListener onActivateBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(settingsIntent);
		}
	};

	/**
	 * Listener on the address field, does nothing
	 */
	private View.OnClickListener onAddressBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setting layout for the screen
		setContentView(R.layout.view_gps_activation);


		// mapping and listen label text button
		View view = findViewById(R.id.activation_btn);
		// A missing or mistyped view throws at once instead of leaving a null field for later use.
		if (view == null || !(view instanceof Button)) {
			throw new IllegalStateException("UI element not found: activation_btn");
		}
		mActivateBtn = (Button) view;
		mActivateBtn.setOnClickListener(onActivateBtnClick);

		// mapping and listen to address EditTextView		
		view = findViewById(R.id.address);
		if (view == null || !(view instanceof EditText)) {
			throw new IllegalStateException("UI element not found: address");
		}
		mAddressText = (EditText) view;
		mAddressText.setOnClickListener(onAddressBtnClick);

		// checking the category parameters
		Intent data = getIntent();
		// The category extras are read once here and returned unchanged in the result. Either one
		// is null if it was not supplied.
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				mCategoryAbbrev = extras.getString("category_abbr");
				mCategorySubGroup = extras.getString("tag");
			}
		}		
	}
	
	/**
	 * The check runs on every resume, not only on create. Coming back from the location settings
	 * with GPS now on closes this screen without further input.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// validation GPS status 
		LocationHandler loc = new LocationHandler(this);
		if(loc != null && loc.isGPSProviderEnabled()) {

			// if the GPS is available than stop this activity and return to the callback
			// the location category subgroup for the callback activity can proceed
			
			// Starting the location service
			Intent serviceStarter = new Intent(this, LocationService.class);
			// The location service is started before finishing, so it is already running when the
			// caller receives RESULT_OK.
			serviceStarter.setAction("ACTION_START_SERVICE");
			startService(serviceStarter);
			
			// ending activity and sending a result
			Intent i = new Intent();
			// The same "category_abbr" and "tag" keys that were received are sent back, so the
			// caller can resume the category it asked for.
			i.putExtra("category_abbr", mCategoryAbbrev);
			i.putExtra("tag", mCategorySubGroup);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}
	
}
