/*
 * Stand-in for the patcher library's log helper (outside code that can't be had here): writes to
 * android.util.Log.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

public class PatchLog {
	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}
}
