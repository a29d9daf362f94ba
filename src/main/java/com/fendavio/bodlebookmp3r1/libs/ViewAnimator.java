/*
 * Loads a fixed set of view animations once from the app's resources and applies them to views
 * passed in per call. The four slide animations each carry a listener that shows or hides the
 * field layout when the animation ends. That field holds whichever layout was passed most recently
 * to any slide method, so if two layouts slide at once, both end callbacks act on the later one.
 * The fades and the image rotation set no listener and leave visibility unchanged.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavio.bodlebookmp3r1.AppResources;

public class ViewAnimator {
	Animation inRightAnim,outLeftAnim,pushUpAnim,pushDownAnim,fadeInAnim,fadeOutAnim,imageAnim;	
	RelativeLayout layout;
	TextView textView;
	ImageView imageView;
	Activity activity;
	Context context;
	
	public ViewAnimator(Activity activity){
		this.activity = activity;
		context = this.activity.getBaseContext();
		initAnimations();
	}
	
	/**
	 * Called by the constructor; calling it again reloads every animation and replaces the
	 * listeners.
	 */
	public void initAnimations() {
		pushDownAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.push_down);
		pushUpAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.push_up);
		inRightAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.in_right);
		outLeftAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.out_left);
		fadeInAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.fade_out);
		imageAnim = AnimationUtils.loadAnimation(context, AppResources.Anim.rotate);
		
		// Each end callback only sets visibility: VISIBLE after push down and in right, GONE after
		// push up and out left.
		pushDownAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation arg0) {}
			@Override public void onAnimationRepeat(Animation arg0) {}
			@Override public void onAnimationEnd(Animation arg0) {
				layout.setVisibility(View.VISIBLE);
			}
		});
		
		pushUpAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation arg0) {}
			@Override public void onAnimationRepeat(Animation arg0) {}
			@Override public void onAnimationEnd(Animation arg0) {
				layout.setVisibility(View.GONE);
			}
		});
		
		inRightAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation arg0) {}
			@Override public void onAnimationRepeat(Animation arg0) {}
			@Override public void onAnimationEnd(Animation arg0) {
				layout.setVisibility(View.VISIBLE);
			}
		});
		
		outLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation arg0) {}
			@Override public void onAnimationRepeat(Animation arg0) {}
			@Override public void onAnimationEnd(Animation arg0) {
				layout.setVisibility(View.GONE);
			}
		});
	}
	
	public void playImageAnim(ImageView imageView) {
		this.imageView = imageView;
		// Starts the rotation immediately; clearImageAnim detaches it again.
		this.imageView.startAnimation(imageAnim);
	}
	
	public void slideInLayout(RelativeLayout appLayout) {
		this.layout = appLayout;
		this.layout.startAnimation(inRightAnim);
	}
	
	public void fadeInText(TextView textView) {
		this.textView = textView;
		// setAnimation attaches the fade without the invalidate that startAnimation requests, so
		// it plays when the view is next drawn.
		this.textView.setAnimation(fadeInAnim);
	}
	
	public void clearImageAnim(ImageView imageView) {
		this.imageView = imageView;
		// Passing null detaches whatever animation the view holds, including the rotation.
		this.imageView.setAnimation(null);
	}
	
	public void slideOutLayout(RelativeLayout appLayout) {
		// The layout is stored before starting, because the end listener reads this field to hide
		// it.
		this.layout = appLayout;
		this.layout.startAnimation(outLeftAnim);
	}
	
	public void fadeOutText(TextView textView) {
		this.textView = textView;
		this.textView.setAnimation(fadeOutAnim);
	}
	
	public void fadeInImage(ImageView imageView) {
		this.imageView = imageView;
		this.imageView.setAnimation(fadeInAnim);
	}
	
	public void slideDownLayout(RelativeLayout appLayout) {
		this.layout = appLayout;
		this.layout.startAnimation(pushDownAnim);
	}
	
	public void fadeOutImage(ImageView imageView) {
		this.imageView = imageView;
		this.imageView.setAnimation(fadeOutAnim);
	}
	
	public void slideUpLayout(RelativeLayout appLayout) {
		this.layout = appLayout;
		this.layout.startAnimation(pushUpAnim);
	}
}
