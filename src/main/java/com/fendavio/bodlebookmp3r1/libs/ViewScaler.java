/*
 * Scales a view tree in place by separate horizontal and vertical factors, children first through
 * recursion, then the view itself. When includingParent is false, only the top view is skipped.
 * Padding, fixed layout sizes and margins are multiplied and truncated to int. A TextView's pixel
 * text size is then stepped one pixel at a time until a sample string's bounds approach its scaled
 * bounds.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewScaler {
    public static View scaleView(float scaleWidth, float scaleHeight, View v, boolean includingParent) {
        if(v instanceof ViewGroup) {
            final ViewGroup vp = (ViewGroup) v;
            for(int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                if(child != null) {
                    scaleView(scaleWidth, scaleHeight, child, true);
                }
            }
        }

        if(!includingParent) { // don't scale top window
            return v;
        }

        // Set scaled padding
        v.setPadding((int) (v.getPaddingLeft() * scaleWidth), // left
                     (int) (v.getPaddingTop() * scaleHeight), // top
                     (int) (v.getPaddingRight() * scaleWidth), // right
                     (int) (v.getPaddingBottom() * scaleHeight) //bottom
                   );

        // Set scaled layout params
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if ( params != null ) {
            // Only positive sizes scale, so MATCH_PARENT, WRAP_CONTENT and 0 keep their meaning; a
            // 200 px width at 1.5 becomes 300.
            if ( params.width > 0 ) {
                params.width *= scaleWidth;
            }
            if ( params.height > 0 ) {
                params.height *= scaleHeight;
            }

            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.leftMargin *= scaleWidth;
                marginParams.topMargin *= scaleHeight;
                marginParams.rightMargin *= scaleWidth;
                marginParams.bottomMargin *= scaleHeight;
            }
            
            // Text is resized only when the view has layout params, since this check sits inside
            // that block.
            if(v instanceof TextView) {
            	TextView textView = (TextView)v;
            	Rect rect = new Rect();
            	
            	textView.getPaint().getTextBounds("가나다text", 0, "가나다text".length(), rect);
            	
            	// Targets are the sample bounds scaled: a width of 100 at 0.8 gives 80.
            	int targetWidth = (int)(rect.width()*(scaleWidth));
            	int targetHeight = (int)(rect.height()*(scaleHeight));
            	
            	float textSize = textView.getTextSize();

            	// This branch is taken when neither factor enlarges; with both factors at 1 the
            	// loop does not run and the size stays.
            	if ((targetWidth <= rect.width()) && (targetHeight <= rect.height())) { // scaled down: shrink the text toward the target bounds
					while((targetWidth < rect.width()) || (targetHeight < rect.height())) {
						float smallerSize = textSize - 1;
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSize);
						textView.getPaint().getTextBounds("가나다text", 0, "가나다text".length(), rect);
						
						// textSize takes each trial size, so the one that first fits is kept.
						textSize = smallerSize;
						if ((targetWidth >= rect.width()) && (targetHeight >= rect.height()))
							break;
					}
					
				} else { // scaled up: grow the text toward the target bounds
					
 					// Growth stops at the first size that reaches either target and keeps the size
 					// before it. When one factor grows and the other shrinks, this loop does not
 					// run and the size is unchanged.
 					while((targetWidth > rect.width()) && (targetHeight > rect.height())) {
							float largerSize = textSize + 1;
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largerSize);
							textView.getPaint().getTextBounds("가나다text", 0, "가나다text".length(), rect);
		            	 	
		            	 	if ((targetWidth <= rect.width()) || (targetHeight <= rect.height()))
		            	 		break;
							textSize = largerSize;
						}
				}
				
				// Reapplied because the grow loop leaves its last, too large trial size on the
				// view.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			} 

           
           
        }

                return v;
    }
}
