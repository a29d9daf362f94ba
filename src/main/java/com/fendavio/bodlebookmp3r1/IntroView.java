package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;
import com.fendavio.bodlebookmp3r1.libs.SurfaceVideoPlayerAlt;

import kr.co.sysavan.halib.ImageCache;
import kr.co.sysavan.halib.ImageLoader;
import kr.co.sysavan.sspatcher.Patcher;
import kr.co.sysavan.sspush.PushManager;

public class IntroView extends Activity {

	SurfaceVideoPlayerAlt videoPlayer = null;

	private ImageView coverImage; // 인트로 비디오 플레이가 안되는 경우에 대한 처리
	
	SurfaceView videoSurface = null;

	int introVideoRes;
	int stillImageRes;

	double scaleWidth;
	double scaleHeight;
	
	private void setupVideo() {
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Below API 10 no video is attempted. The still image is shown, and its own timer moves on
		// to the next screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			showStillImage(stillImageRes);
			return;
		}
		
        if (videoPlayer == null) {
            videoPlayer = new SurfaceVideoPlayerAlt(this.getApplication(), videoSurface);
        }
        
		// 비디오 플레이 종료됐을 때 콜백
		videoPlayer.setCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				goToNextScreen();
			}
		});
		
		// 비디오 플레이 에러가 발생하더라도 처리하지 않도록 리스너 세워놓음
		videoPlayer.setErrorListener(new MediaPlayer.OnErrorListener() {	
			@Override
			public boolean onError(MediaPlayer mediaplayer, int i, int j) {				
				// SurfaceVideoPlayerAlt drops this return value and returns false itself, so
				// MediaPlayer still calls the completion listener and goToNextScreen runs after an
				// error too.
				return true;
			}
		});

		// 약간 지연 후 비디오 재생을 시작한다.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				// When play() returns false, showStillImage takes over and schedules the next
				// screen itself.
				if ( !videoPlayer.prepareRaw(introVideoRes) ) { // false면 비디오 플레이가 안된 상태임
					showStillImage(stillImageRes);
				}
			}
		}, 500);
	}

	/**
	 * 인트로 비디오 플레이가 안되는 경우, 대체 이미지 보여주기
	 */
	private void showStillImage(int stillImageId) {
		if (coverImage != null) {
			coverImage.setVisibility(View.VISIBLE);
			coverImage.setImageDrawable(ImageLoader.loadDrawable(
	                ImageCache.getInstance(), getResources(), stillImageId, false, true));
			coverImage.bringToFront();
		}
		
		Handler handler = new Handler();
		// From the still image to the next activity takes 2500 ms plus the 500 ms delay inside
		// goToNextScreen.
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				goToNextScreen();
			}
		}, 2500);
	}

	private void goToNextScreen() {
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {			
            public void run() {
    
                Intent i;
    
                // installer 에 "nstore" 가 있으면 EULA 동의 여부를 확인한다
                if (AppState.installer.indexOf("nstore") > 0) {
                    
                    // This branch is taken only when "nstore" occurs after position 0 of
                    // installer, because indexOf > 0 excludes a match at the start. needEULA
                    // defaults to true, so EULAView keeps appearing until it writes false.
                    SharedPreferences sf = getSharedPreferences("bodlebookmp3", 0);
                    boolean f = sf.getBoolean("needEULA", true);
    
                    // EULA 를 띄우지 말아야 하는 경우에는 그냥 그대로 플랫폼으로 전환.
                    // EULA 를 띄워야 할 경우에는 EULA 뷰로 전환.
                    if (f == false) {
                        i = new Intent(IntroView.this, CoverFlow.class);
                    } else {
                        i = new Intent(IntroView.this, EULAView.class);
                    }
                } else {
                    i = new Intent(IntroView.this, CoverFlow.class);
                }
    
                // CLEAR_TOP with SINGLE_TOP reuses a target already on the back stack instead of
                // stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                IntroView.this.finish();
    
                // This is called right after finish(), so the fade/hold pair replaces the default
                // transition for this switch.
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        }, 500);
	}

	/**
	 * 인트로 비디오 비율에 맞춰 비디오 플레이어 위치시키기
	 */
	private void layoutIntroViews() {

		float width;
		float height;
		
		// Screen size comes from DisplayMetrics on API 17+, from getSize on API 13 to 16, and from
		// the deprecated getters otherwise.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    
		    width = metrics.widthPixels;
		    height= metrics.heightPixels;
		  
		} else {
		    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
		        .getDefaultDisplay();
		   
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		        Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
		    } else {
    		    width = display.getWidth();  // deprecated
    		    height = display.getHeight();  // deprecated
		    }
		}
		
		Log.d("IntroView", "width: " + width);
		Log.d("IntroView", "height: " + height);
		
	    float finalHeight;

	    float scale;
	    float wBase;
	    float hBase;
		
	    // Example: a 720x1280 screen picks the 1080x1920 assets. finalHeight = 720/1080*1920 =
	    // 1280, scale = 0.667, and both margins are 0.
	    if (height > 1200) {
	        stillImageRes = R.drawable.intro_still_1080x1920;
            introVideoRes = R.raw.intro_1080x1920;

            wBase = 1080;
            hBase = 1920;
            
            finalHeight = (float)((double)width / 1080.0 * 1920.0);
	    } else {
	        Log.d("IntroView", "less than 1200");
            stillImageRes = R.drawable.intro_still_360x640;
            introVideoRes = R.raw.intro_360x640;

            wBase = 360;
            hBase = 640;
            
            finalHeight = (float)((double)width / 360.0 * 640.0);
	    }
	    
	    // Taking the max makes the video cover the whole screen. It is cropped rather than
	    // letterboxed, and negative margins centre the overflow.
	    scale = Math.max(width / wBase, height / hBase); 
	    int dispWidth = (int) (scale * wBase);
        int dispHeight = (int) (scale * hBase);

	    Log.d("IntroView", "scaledHeight: " + finalHeight);
	    
		// The box and its margins both use the max-scale size, so the box covers the screen.
		RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(
	            dispWidth, dispHeight);
	    videoLayoutParams.topMargin = (int) ((height - dispHeight) / 2);
        videoLayoutParams.leftMargin = (int) ((width - dispWidth) / 2);
        Log.d("IntroView", "topmargin: " + videoLayoutParams.topMargin);
		
		videoSurface.setLayoutParams(videoLayoutParams);
		// The cover image gets the same params so the still image lines up with the video frame.
		coverImage.setLayoutParams(videoLayoutParams);
	}
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.intro);
		
		videoSurface = (SurfaceView) this.findViewById(R.id.IntroSurfaceView);
		coverImage = (ImageView) this.findViewById(R.id.IntroCoverImageView);
		
        // Preferences in MusicDataManager are opened under this name, so it must be set before
        // anything reads or writes them.
        AppState.prefsName = AppState.installer;
        
        // 푸시 초기화
        PushManager.initialize(this.getApplicationContext());

        handlePushMessage();
        initSdks();
        
		// This must run before setupVideo, because it picks introVideoRes and stillImageRes that
		// setupVideo and its delayed play use.
		layoutIntroViews();
		setupVideo();	
	}

    private void handlePushMessage() {
        PushManager.handleNotification(this, 0);

        // push data 받았을 경우
        AppState.pushMessage = this.getIntent().getStringExtra("push_msg");
    }

    private void initSdks() {
        // 720x1280 is passed as the reference size. CoverAdapter later scales its 300x350 cells by
        // ScreenHelper.getWidthScale().
        ScreenHelper.computeScreenSize(720, 1280);
        ScreenHelper.init (this.getApplication());
        
        Patcher.getInstance().initialize(AppState.patchId);
    }
	
	protected void onDestroy() {
		super.onDestroy();

		coverImage = null;
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips super.onKeyDown, so the default back handling never runs during the intro.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
