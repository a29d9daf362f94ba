/*
 * Stand-in for the halib image progress bar (outside code that can't be had here): a plain
 * horizontal ProgressBar does the members the player calls (setMax, setProgress, setEnabled).
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SSImgProgressBar extends ProgressBar {
	public SSImgProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
