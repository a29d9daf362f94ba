/*
 * Owns a single MediaPlayer that renders into a given SurfaceView, building it anew for each raw
 * resource or file path to be played. The surface lifecycle callbacks keep surfaceReady current.
 * Both prepare methods return false without creating a player while it is false. Listener fields
 * may be assigned at any time, since the player's own listeners look them up when events fire. The
 * video-size callback starts playback automatically.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileNotFoundException;
import java.io.IOException;

public class SurfaceVideoPlayerAlt implements SurfaceHolder.Callback {
	private Application application = null;
	private MediaPlayer player = null;
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	private Boolean surfaceReady = false;
	
	private MediaPlayer.OnBufferingUpdateListener bufferingListener=null;
	private MediaPlayer.OnCompletionListener completionListener=null;
	private MediaPlayer.OnPreparedListener preparedListener=null;
	private MediaPlayer.OnErrorListener errorListener=null;
	
	//
	// constructor
	//
	public SurfaceVideoPlayerAlt(Application application, SurfaceView surfaceView) {
		this.application = application;
		this.surfaceView = surfaceView;
		this.surfaceHolder = this.surfaceView.getHolder();
		
		// Registering this object lets surfaceCreated and surfaceDestroyed track whether prepare
		// calls may proceed.
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	//
	// prepare player
	//
	private void preparePlayer() {
		// Any prior player is stopped and released before a fresh one replaces it.
		if( this.player != null )
			this.releasePlayer();
		
		this.player = new MediaPlayer();
		this.player.setDisplay(this.surfaceHolder);
		
		this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				
				if( preparedListener != null )
					preparedListener.onPrepared(mp);
			}
		});
		
		this.player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

				if( bufferingListener != null )
					
					bufferingListener.onBufferingUpdate(mp, percent);
			}
		});
		
		this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

		
				if( completionListener != null )
					completionListener.onCompletion(mp);
			}
		});
		
		// Playback begins each time the player reports the video size, so callers never call
		// start() themselves after preparing.
		this.player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

				player.start();
			}
		});
		
		this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {

				
				if( errorListener != null )
					errorListener.onError(mp, what, extra);
				
				// False marks the error as unhandled, which makes MediaPlayer follow it with the
				// completion callback whatever the forwarded listener returned.
				return false;
			}
		});
	}
	
	//
	// get player
	//
	public MediaPlayer getPlayer() {
		return this.player;
	}
	
	//
	// prepare raw
	//
	public Boolean prepareRaw(int rawId) {
		// The surface must exist first; otherwise false comes back and any existing player stays
		// untouched.
		if( !this.surfaceReady )
			return false;

		this.preparePlayer();
		
		try {
			AssetFileDescriptor afd = this.application.getResources().openRawResourceFd(rawId);
			// A raw resource is read through a descriptor given as offset and length within the
			// app package. The descriptor is closed as soon as the player has it, and prepare()
			// runs synchronously.
			this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			this.player.prepare();
		} catch(FileNotFoundException e) {
			// a missing source is ignored
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	//
	// prepare file
	//
	public Boolean prepareFile(String path) {
		if( !this.surfaceReady )
			return false;

		// From here on the previous player is gone, so a path that fails below leaves no prepared
		// player behind.
		this.preparePlayer();
		
		try {

			this.player.setDataSource(path);		
			this.player.prepare();
		} catch(FileNotFoundException e) {
			// a missing source leaves the player unprepared
			return false;
		}	 catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//
	// set listener
	//
	public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener listener) {
		this.bufferingListener = listener;
	}
	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}
	
	public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
		this.preparedListener = listener;
	}
	
	public void setErrorListener(MediaPlayer.OnErrorListener listener) {

		this.errorListener = listener;
	}
	

	//
	// pause & resume
	//
	public Boolean pausePlayback() {
		// Pauses only a player that is currently playing, and reports whether it did.
		Boolean ret = false;

		if( this.player != null ) {
			if( this.player.isPlaying() ) 
			{
				this.player.pause();
				ret = true;
			}
		}
		
		return ret;
	}
	/**
	 * Calls start() on any existing player that is not playing, which also resumes after a pause;
	 * returns false when there is no player.
	 */
	public Boolean resumePlayback() {
		Boolean ret = false;

		if( this.player != null ) {
			if( !player.isPlaying() ) 
			{
				this.player.start();
				ret = true;
			}
		}
		
		return ret;
	}
	
	//
	// release player
	//
	public void releasePlayer() {
		if (this.player != null) 
		{
			// The player is stopped before release. A released player can't be used again;
			// later calls find none.
			this.player.stop();
			this.player.release();
			this.player = null;
		}
	}
	//
	// implementation of Callback
	//
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceReady = true;
	}
	/**
	 * Once the surface is gone, later prepare calls fail until surfaceCreated runs again; an
	 * existing player is left as is.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceReady = false;
	}
}
