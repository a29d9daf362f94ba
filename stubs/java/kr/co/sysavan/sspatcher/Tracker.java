/*
 * Plain stand-in for the patcher library's analytics service (a remote service, not rebuilt here):
 * it builds each event's JSON and writes it to the log under the tag "Tracker"; it sends nothing.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tracker {
	public static final String TAG = "Tracker";

	private static Tracker instance;

	private String appId;

	public static synchronized Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}
		return instance;
	}

	public static String currentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Nothing is sent, so the address is not kept. */
	public void setServerUrl(String url) {
	}

	public void setAppId(String id) {
		appId = id;
	}

	public void startSession() {
		logAction("session_start");
	}

	public String getUserId(String defaultId) {
		return defaultId;
	}

	public void logAction(String name) {
		send(event(name).toString());
	}

	public void logEvent(String name, String key, String value) {
		JSONObject json = event(name);
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// the key is dropped if it cannot be added
		}
		send(json.toString());
	}

	private JSONObject event(String name) {
		JSONObject json = new JSONObject();
		try {
			json.put("event", name);
			json.put("time", currentTime());
			json.put("app_id", appId);
		} catch (JSONException e) {
			// the event keeps what could be added
		}
		return json;
	}

	/** Writes the event where the service would receive it: the log. */
	public void send(String json) {
		Log.i(TAG, json);
	}
}
