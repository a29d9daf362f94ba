/*
 * Stand-in for the halib image loader (outside code that can't be had here): decodes a drawable
 * resource once and keeps it in the given cache. The two flags are taken and not used.
 */
package kr.co.sysavan.halib;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ImageLoader {
	public static Drawable loadDrawable(ImageCache cache, Resources res, int resId, boolean flag1, boolean flag2) {
		synchronized (cache) {
			Drawable drawable = cache.drawables.get(resId);
			if (drawable == null) {
				drawable = res.getDrawable(resId, null);
				cache.drawables.put(resId, drawable);
			}
			return drawable;
		}
	}
}
