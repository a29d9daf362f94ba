/*
 * Rescales a view hierarchy laid out for a design resolution. It walks the tree depth-first,
 * scaling children before their parent, and multiplies padding, positive widths and heights, and
 * margins by the horizontal or vertical factor. For a text view it then picks a pixel text size by
 * measuring a reference string against the scaled bounds. It changes the views in place and
 * returns the same root.
 */
package kr.co.sysavan.sspagree;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

public class ViewScaler
{
	// 실제 유효 픽셀로 줄어드는 레이아웃을 확대시키지 않고 레이아웃 원본 사이즈의 스케일된 사이즈로 수정한다. 콤포넌트 수정 외 수정 사항이 없으면 수정된 리턴값을 받지 않고 호출 후 화면 재계산 만 호출하면 된다.
	public static View scaleViewTree(float scaleX, float scaleY, View root, boolean includeRoot)
	{
		if (root instanceof ViewGroup)
		{
			ViewGroup rootGroup = (ViewGroup)root;
			
			// Every descendant is scaled whether or not includeRoot is set; that flag only
			// controls the root itself.
			for (int i = 0; i < rootGroup.getChildCount(); ++i)
			{
				View child = rootGroup.getChildAt(i);
				
				if (child != null)
				{
					scaleViewTree(scaleX, scaleY, child, true);
				}
			}
		}
		
		if(includeRoot)
		{
			// Casting to int truncates, so padding of 15 px at scale 0.5 becomes 7.
			root.setPadding((int)(root.getPaddingLeft() * scaleX), (int)(root.getPaddingTop() * scaleY),(int)(root.getPaddingRight() * scaleX),(int)(root.getPaddingBottom() * scaleY));
			
			ViewGroup.LayoutParams layoutParam = root.getLayoutParams();
			
			if (layoutParam != null)
			{
				// Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
				// constants, so they pass through unchanged.
				if(layoutParam.width > 0)
				{
					layoutParam.width = (int)(layoutParam.width * scaleX);
				}

				if(layoutParam.height > 0)
				{
					layoutParam.height = (int)(layoutParam.height * scaleY);
				}
				
				if(layoutParam instanceof MarginLayoutParams)
				{
					MarginLayoutParams marginParam = (MarginLayoutParams)layoutParam;
					marginParam.leftMargin = (int)(marginParam.leftMargin * scaleX);
					marginParam.topMargin = (int)(marginParam.topMargin * scaleY);
					marginParam.rightMargin = (int)(marginParam.rightMargin * scaleX);
					marginParam.bottomMargin = (int)(marginParam.bottomMargin * scaleY);
				}
				
				if (root instanceof TextView)
				{
					TextView text = (TextView)root;

					// 기준 문자열의 크기가 스케일된 크기에 맞도록 글자 크기를 1px 씩 조정한다.
					Rect bounds = new Rect();
					String baseText = "가나다text";
					text.getPaint().getTextBounds(baseText, 0, baseText.length(), bounds);

					int scaledTextWidth = (int)(bounds.width() * scaleX);
					int scaledTextHeight = (int)(bounds.height() * scaleY);
					
					float textSize = text.getTextSize();
					
					// When neither axis grows, the size steps down 1 px at a time until the
					// measured bounds fit inside the target; at a scale of exactly 1 the loop
					// never runs and the size stays the same.
					if (scaledTextWidth <= bounds.width() && scaledTextHeight <= bounds.height())
					{
						while (scaledTextWidth < bounds.width() || scaledTextHeight < bounds.height())
						{
							float nextSize = textSize - 1.0f;
							
							text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextSize);
							text.getPaint().getTextBounds(baseText, 0, baseText.length(), bounds);
							
							if (scaledTextWidth >= bounds.width() && scaledTextHeight >= bounds.height())
							{
								break;
							}
							
							textSize = nextSize;
						}
					}
					else
					{
						// The size steps up only while both measured dimensions are below their
						// targets. If one axis grows and the other shrinks, this branch is taken
						// but the loop does not run, so the size is unchanged.
						while (scaledTextWidth > bounds.width() && scaledTextHeight > bounds.height())
						{
							float nextSize = textSize + 1.0f;
							
							text.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextSize);
							text.getPaint().getTextBounds(baseText, 0, baseText.length(), bounds);
							
							if (scaledTextWidth <= bounds.width() || scaledTextHeight <= bounds.height())
							{
								break;
							}
							
							textSize = nextSize;
						}
					}
					
					// textSize is updated only after the fit check, so after a break it still
					// holds the size from before the last 1 px step, and that is the size applied
					// here.
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}
		}
		
		return root;
	}
}
