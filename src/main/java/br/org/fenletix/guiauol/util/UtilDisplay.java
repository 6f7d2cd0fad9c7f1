/*
 * Classifies the current screen from the Context's resources and configuration.
 * getScreenSizeForServerRequests takes a device type from getDeviceTypeByScreenSize (which relies
 * on isTablet) and an orientation from getScreenOrientation, then compares the pixel size against
 * per-case thresholds to pick a ScreenSize. The other methods read the status bar height and the
 * display density through an Activity's window.
 */
package br.org.fenletix.guiauol.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;

import br.org.fenletix.guiauol.enums.DeviceType;
import br.org.fenletix.guiauol.enums.ScreenOrientation;
import br.org.fenletix.guiauol.enums.ScreenSize;

public class UtilDisplay {

    /**
     * Density bucket names that getDisplayDensity returns for the five densityDpi values it
     * recognises.
     */
    private static final String DENSITY_LDPI = "ldpi";
    private static final String DENSITY_MDPI = "mdpi";
    private static final String DENSITY_HDPI = "hdpi";
    private static final String DENSITY_XHDPI = "xhdpi";
    private static final String DENSITY_XXHDPI = "xxhdpi";

    public static DisplayMetrics getDisplayMetrics(Context context){
	return context.getResources().getDisplayMetrics();
    }

    /**
     * Starts from MEDIUM; phones keep it between the two thresholds, while tablets always end as
     * HIGH or SMALL. The thresholds swap with orientation because widthPixels and heightPixels
     * follow the current rotation. Examples: a portrait phone at 480x800 gives HIGH, one at
     * 320x480 stays MEDIUM, and a landscape tablet at 1280x800 gives HIGH.
     */
    public static ScreenSize getScreenSizeForServerRequests(Context context){
	DisplayMetrics displayMetrics = getDisplayMetrics(context);
	ScreenSize screenSize = ScreenSize.MEDIUM;
	int widthPix = displayMetrics.widthPixels;
	int heightPix = displayMetrics.heightPixels;
	
	DeviceType deviceType = getDeviceTypeByScreenSize(context);
	
	switch (deviceType) {
            case PHONE:
        	switch (getScreenOrientation(context)) {
                    case PORTRAIT:
                	if(widthPix >= 400 && heightPix >= 700){
                	    screenSize = ScreenSize.HIGH;
                	} else if (widthPix <= 240 && heightPix <= 320){
                	   screenSize = ScreenSize.SMALL;
                	}
                	break;
                    case LANDSCAPE:
                	if(widthPix >= 700 && heightPix >= 400){
                	    screenSize = ScreenSize.HIGH;
                	} else if (widthPix <= 320 && heightPix <= 240){
                	    screenSize = ScreenSize.SMALL;
                	}
                	break;
        	}
        	break;
            case TABLET:
        	switch (getScreenOrientation(context)) {
                    case PORTRAIT:
                	if(widthPix >= 700 && heightPix >= 1100){
                	    screenSize = ScreenSize.HIGH;
                	} else {
                	    screenSize = ScreenSize.SMALL;
                	}
                	break;
                    case LANDSCAPE:
                	if(widthPix >= 1100 && heightPix >= 700){
                	    screenSize = ScreenSize.HIGH;
                	} else {
                	    screenSize = ScreenSize.SMALL;
                	}
                	break;
        	}
        	break;
	}
	
	return screenSize;
    }

    public static DeviceType getDeviceTypeByScreenSize(Context context){
        DeviceType deviceType = DeviceType.PHONE;
	// On API level 10 and below the result is always PHONE, without calling isTablet.
	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	    deviceType = DeviceType.PHONE;
	} else {
	    if (isTablet(context)) {
		deviceType = DeviceType.TABLET;
	    }
	}
	return deviceType;
    }
    
    public static boolean isTablet(Context context) {
	// Keeps only the screen size bits of screenLayout. Because the test is strictly greater than
	// LARGE, only XLARGE layouts count as tablets.
	return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    public static ScreenOrientation getScreenOrientation(Context context) {
	// Stays null for any orientation value the switch does not match.
	ScreenOrientation screenOrientation = null;

	switch (context.getResources().getConfiguration().orientation) {

        // Undefined and square orientations are treated as portrait.
        case Configuration.ORIENTATION_UNDEFINED:
        case Configuration.ORIENTATION_PORTRAIT:
        case Configuration.ORIENTATION_SQUARE:
            screenOrientation = ScreenOrientation.PORTRAIT;
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            screenOrientation = ScreenOrientation.LANDSCAPE;
            break;
	}
	return screenOrientation;
    }
    
    /**
     * Method for return the height of Status Bar
     * @param activity - parameter for window
     * @return int - height of Status Bar. if return 0 problem
     */
    public static int getStatusBarHeigth(Activity activity) {
	// The top of the window's visible display frame is the space taken above it, which this method
	// treats as the status bar height.
	Rect rectgle = new Rect();
	Window window = activity.getWindow();
	window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
	int statusBarHeight = rectgle.top;
	return statusBarHeight;
    }
    
    /**
     * Retrieve a string expressing the device's display density.
     * 
     * @param activity
     * 	The current activity
     * @return
     * 	A string representing the current device's display density (DisplayMetrics.densityDpi)
     * 	<b>null<b> if activity is null.
     */
    public static String getDisplayDensity(Activity activity){
    	String densityValue = null;
    	if(activity != null){
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		
    		// Any densityDpi value other than these five leaves densityValue null.
    		switch(metrics.densityDpi){
    		case DisplayMetrics.DENSITY_LOW:
    			densityValue = DENSITY_LDPI;
    			break;
    		case DisplayMetrics.DENSITY_MEDIUM:
    			densityValue = DENSITY_MDPI;
    			break;
    		case DisplayMetrics.DENSITY_HIGH:
    			densityValue = DENSITY_HDPI;
    			break;
    		case DisplayMetrics.DENSITY_XHIGH:
    			densityValue = DENSITY_XHDPI;
    			break;
    		case DisplayMetrics.DENSITY_XXHIGH:
    			densityValue = DENSITY_XXHDPI;
    			break;
    		}
    	}
    	return densityValue;
    }
    
    /**
     * Retrieve the device's display density.
     * 
     * @param activity
     * 	The current activity
     * @return
     * 	The current device's display density (DisplayMetrics.densityDpi)
     * 	<b>0<b> if activity is null.
     */
    public static int getDisplayMetricsDensity(Activity activity){
    	// Stays 0 when activity is null, so 0 means that no density was read.
    	int densityValue = 0;
    	if(activity != null){
    		DisplayMetrics metrics = new DisplayMetrics();
    		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		densityValue = metrics.densityDpi;
    	}
    	return densityValue;
    }
    
}
