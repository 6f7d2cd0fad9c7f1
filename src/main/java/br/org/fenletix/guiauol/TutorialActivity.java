/*
 * Shows the tutorial layout, locked to portrait on phones, and waits for its continue button.
 * Pressing the button records that the tutorial was shown, opens the tablet or phone main activity
 * with the home fragment requested, and finishes this screen.
 */
package br.org.fenletix.guiauol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;
import br.org.fenletix.guiauol.util.UtilDisplay;

public class TutorialActivity extends Activity{
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    setContentView(R.layout.activity_tutorial);
		
		if (UtilDisplay.getDeviceTypeByScreenSize(this) == DeviceType.PHONE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	    
	    ImageButton continueBtn = (ImageButton) findViewById(R.id.activity_tutorial_continue_button);
	    continueBtn.setOnClickListener(new ContinueClickListener());
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);       
        // Re-inflating the layout creates new views, so the continue listener must be attached
        // again.
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.activity_tutorial_continue_button).setOnClickListener(new ContinueClickListener());
	}
	
	private class ContinueClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SharedPreferencesManager.writePreferenceBoolean(TutorialActivity.this, "showedTutorial", true);
			
			Intent startIntent;
			
			// Only DeviceType.TABLET picks the tablet activity; any other type gets the phone one.
			if (UtilDisplay.getDeviceTypeByScreenSize(TutorialActivity.this) == DeviceType.TABLET) {
				startIntent = new Intent(TutorialActivity.this, MainActivityTablet.class);
			} else {
				startIntent = new Intent(TutorialActivity.this, MainActivityPhone.class);
			}
			
			startIntent.putExtra("fragment_name", "home");
			
			startActivity(startIntent);
			// Finishing removes the tutorial from the back stack, so back from the main screen
			// does not return here.
			finish();			
		}	
	}
}
