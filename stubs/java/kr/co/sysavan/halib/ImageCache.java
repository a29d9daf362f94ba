/*
 * Stand-in for the halib image library's cache (outside code that can't be had here): keeps each
 * drawable that ImageLoader decodes, by resource id.
 */
package kr.co.sysavan.halib;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	private static ImageCache instance;
	final Map<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
}
