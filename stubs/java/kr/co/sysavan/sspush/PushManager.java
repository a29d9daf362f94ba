/*
 * Plain stand-in for the push service client (a push service can't be had here): it registers
 * nowhere and receives nothing.
 */
package kr.co.sysavan.sspush;

import android.app.Activity;
import android.content.Context;

public class PushManager {
	public static void init(PushSettings settings) {
	}

	public static void initialize(Context context) {
	}

	public static void handleNotification(Activity activity, int notificationId) {
	}
}
