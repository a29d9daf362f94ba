/*
 * Keeps screen, locale and timing helpers as static state shared across the app. init must run
 * first, because cacheDisplayMetrics and applyLocale read the stored Application and
 * computeScreenSize reads the base context taken from it. cacheDisplayMetrics copies density and
 * pixel sizes into AppState. computeScreenSize fills the size and scale fields that the getters
 * return. Before computeScreenSize runs, those getters return 0.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import kr.co.sysavan.sspatcher.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

import com.fendavio.bodlebookmp3r1.AppState;

public class ScreenHelper {
	private static Application application;
	private static Context context;
	private static int screenWidth, screenHeight;
	public static long lastTtsTime;
	private static float widthScale, heightScale;

	/**
	 * Needs init to have run first, or application is still null.
	 */
	public static void cacheDisplayMetrics() {

		DisplayMetrics dm = application.getResources().getDisplayMetrics();

		AppState.density = dm.density;
		AppState.widthPixels = dm.widthPixels;
		AppState.heightPixels = dm.heightPixels;

	}

	/**
	 * Compares the display size with a design size. For example, a default width of 800 on a
	 * 1600-pixel screen gives widthScale 2.0. A default of 0 gives an infinite scale.
	 */
	public static void computeScreenSize(int defaultWidth, int defaultHeight) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		widthScale = (1.0f / defaultWidth) * screenWidth;
		heightScale = (1.0f / defaultHeight) * screenHeight;
	}

	public static void init(Application application) {
		ScreenHelper.application = application;
		context = ScreenHelper.application.getBaseContext();
	}

	/**
	 * Uses the display metrics of the application, not those of the context passed in, so init
	 * must have run first.
	 */
	public static void applyLocale(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();

		// The locale is replaced only when language is non-empty. Otherwise the current
		// configuration is applied again unchanged.
		if (AppState.language != null && !AppState.language.equals("")) {
			conf.locale = new Locale(AppState.language);
		}

		res.updateConfiguration(conf, application.getBaseContext().getResources().getDisplayMetrics());

	}

	/**
	 * The first call only records a start time. Each later call sends the milliseconds since the
	 * previous call as whole seconds; for example, 2500 ms is sent as 2. Setting lastTtsTime back
	 * to 0 makes the next call start a new interval.
	 */
	public static void logTtsDuration() {
		if (lastTtsTime == 0) {
			lastTtsTime = System.currentTimeMillis();
		} else {
			long currentTime = System.currentTimeMillis();
			long ttsDuration = currentTime - lastTtsTime;
			lastTtsTime = currentTime;
			try {
				JSONObject json = new JSONObject();
				json.put("event", "tts");
				json.put("time", Tracker.currentTime());
				json.put("stime", ttsDuration / 1000);
				Tracker.getInstance().send(json.toString());
			} catch (JSONException e) {
				// the event is dropped if it cannot be built
			}

		}

	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static float getWidthScale() {
		return widthScale;
	}

	public static float getHeightScale() {
		return heightScale;
	}
}
