/*
 * Clears a view tree depth first: it recurses through each ViewGroup's children before dropping
 * the group's own background and, on image views, its image, so one call on the root clears the
 * whole tree.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases the drawables of a view tree so a closed screen does not keep them alive. A null view
 * is ignored.
 */
public class ViewRecycler {
	public static void recycle(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycle(group.getChildAt(i));
			}
		}
		if (view.getBackground() != null) {
			// Dropping the callback first leaves the drawable with no reference back to this view.
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
	}
}
