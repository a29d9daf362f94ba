/*
 * Keeps process-wide static state for the agreement screen: the styling overrides read by
 * SSSimpleAgree, the screen size and the design-to-screen ratios computed by init, and the
 * activity to open after agreeing. init also stores the application that the preference helpers
 * use, so init must be called before savePreference or readPreference.
 */
package kr.co.sysavan.sspagree;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class Eula {
	public static String prefsName = "EULA";
	/**
	 * A value of 0 (null for agreeText, false for useImageButton) leaves the layout's own setting
	 * in place, since SSSimpleAgree applies only nonzero colors and resources and only positive
	 * sizes.
	 */
	public static int rootBackgroundResource = 0;
	public static int textSize = 0;
	public static int textColor = 0;
	public static int eulaBackgroundColor = 0;
	public static int eulaBottomBackgroundColor = 0;
	public static int agreeTextColor = 0;
	public static int agreeTextSize = 0;
	public static int agreeBackgroundColor = 0;
	public static int agreeImageBackgroundResource = 0;
	public static boolean useImageButton = false;
	public static String agreeText = null;
	
	private static Application application = null;
	private static Context context = null;
	private static int screenWidth = 0; 
	private static int screenHeight = 0;
	private static float widthRatio = 0.0f;
	private static float heightRatio = 0.0f;
	@SuppressWarnings("unused")
	private static float densityScale = 0.0f;
	@SuppressWarnings("unused")
	private static boolean pending = false;
	private static Class<?> nextActivity = null;
	
	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static float getWidthRatio() {
		return widthRatio;
	}

	public static float getHeightRatio() {
		return heightRatio;
	}

	public static Class<?> getNextActivity() {
		return nextActivity;
	}

	
    @SuppressLint("NewApi")
	public static void init (Application app, int designWidth, int designHeight) {
    	application = app;
    	context = application.getBaseContext();
    	Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { // getSize came with this release
	        Point size = new Point();
	        display.getSize(size);
	        screenWidth = size.x;
	        screenHeight = size.y;
        } else {
        	screenWidth = display.getWidth();
        	screenHeight = display.getHeight();
        }
        
        // Each ratio is screen pixels per design pixel: a 1280-pixel-wide screen with designWidth
        // 2560 gives 0.5. A design size of 0 makes the float ratio infinite.
        widthRatio = (1f / designWidth) * screenWidth;
        heightRatio = (1f / designHeight) * screenHeight;
    	
    	pending = false;
    }

	public static void savePreference(String name, Boolean value) {
		// Values go to the private preferences file named by prefsName, so changing prefsName
		// between a save and a read points at a different file.
		SharedPreferences preference = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		
		editor.putBoolean(name, value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	public static Boolean readPreference(String name, Boolean defValue)
	{
		SharedPreferences preference = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return preference.getBoolean(name, defValue);
	}

	public static void setNextActivity(Class<?> startActivity)
	{
		nextActivity = startActivity;
	}
 }
