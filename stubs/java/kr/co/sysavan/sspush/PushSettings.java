/*
 * Stand-in for the push service's settings (a push service can't be had here): holds what the
 * app sets before PushManager.init.
 */
package kr.co.sysavan.sspush;

import android.content.Context;

public class PushSettings {
	public boolean enabled;

	public static PushSettings create(Context context, String prefsName) {
		return new PushSettings();
	}
}
