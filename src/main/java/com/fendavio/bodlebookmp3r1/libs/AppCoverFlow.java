/*
 * Draws a Gallery as a cover flow: with static transformations turned on, the Gallery asks
 * getChildStaticTransformation for each child's matrix. That method turns the child's horizontal
 * distance from centerX into a Y-axis rotation and a depth shift, built with one shared Camera.
 * centerX is set only in onSizeChanged, so before the first size change it is 0. Until then every
 * child is measured against the left edge.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class AppCoverFlow extends Gallery {
	private Camera camera = new Camera();
	private int maxRotationAngle = 60;
	private int maxZoom = -120;
	private int centerX;
	
	public AppCoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public AppCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	
	public AppCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }
	
	private static int viewCenterX(View v) {
        return v.getLeft() + v.getWidth() / 2;
    }
	
	/**
	 * Pushes the Camera back 100 and, below the max angle, pulls it forward by maxZoom + |angle| *
	 * 1.5 before rotating about Y. With the defaults, angle 0 nets 100 - 120 = -20, angle 40 nets
	 * 100 - 60 = 40, and a clamped 60 nets 100. save/restore leave the shared Camera unchanged for
	 * the next child.
	 */
	private void applyCoverFlowTransform(ImageView v, Transformation t, int angleOffset) {
		camera.save();
		final Matrix matrix = t.getMatrix();
		
		int virtualViewHeight = v.getLayoutParams().height;
		int virtualViewWidth = v.getLayoutParams().width;
		
		final int absOffset = Math.abs(angleOffset);
		camera.translate(0.0f, 0.0f, 100.0f);
		
		if (absOffset < this.maxRotationAngle)
			camera.translate(0.0f, 0.0f, (float) (this.maxZoom + (absOffset * 1.5)));
		
		camera.rotateY(angleOffset);
		camera.getMatrix(matrix);

		// rotate around the view's center
		matrix.preTranslate(-virtualViewWidth / 2, -virtualViewHeight / 2);
		matrix.postTranslate(virtualViewWidth / 2, virtualViewHeight / 2);
		camera.restore();
	}
	
	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2+ getPaddingLeft();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = viewCenterX(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		
		if (childCenter == this.centerX) {
			// centered item: no rotation
			applyCoverFlowTransform((ImageView) child, t, rotationAngle);
		
		} else {//rotate the item
			// The angle grows with distance in child widths: centerX 400, child center 250 and
			// width 200 give 150 / 200 * 60 = 45. The cast truncates toward zero, and a child
			// right of center gets a negative angle.
			rotationAngle = (int)((((float) (this.centerX - childCenter)) / childWidth) * this.maxRotationAngle);
			
			// A child more than one width away would pass the limit, so the angle is clamped to
			// plus or minus maxRotationAngle with its sign kept.
			if (Math.abs(rotationAngle) > this.maxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -this.maxRotationAngle : this.maxRotationAngle;
			}
			
			applyCoverFlowTransform((ImageView) child, t, rotationAngle);
		}
	    
	    	return true;
	}
	
	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}
	
	public int getMaxZoom() {
		return maxZoom;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}
	
	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}
}
