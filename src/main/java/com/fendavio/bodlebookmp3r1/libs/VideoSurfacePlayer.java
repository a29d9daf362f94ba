package com.fendavio.bodlebookmp3r1.libs;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays the media described by videoFile on surfaceView. overlayImage is shown while playback is
 * stopped and hidden while it runs. Tapping the overlay starts playback and pauses
 * backgroundPlayer.
 */
public class VideoSurfacePlayer implements SurfaceHolder.Callback {
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer player;
	ImageView overlayImage;
	AssetFileDescriptor videoFile;
	MediaPlayer backgroundPlayer;
	boolean prepared = false;

	public VideoSurfacePlayer(Application app, SurfaceView surfaceView,
			ImageView overlayImage, AssetFileDescriptor videoFile, MediaPlayer backgroundPlayer) {
		super();

		this.surfaceView = surfaceView;
		this.surfaceHolder = this.surfaceView.getHolder();
		// The MediaPlayer lives only while the surface exists. It is built in surfaceCreated and
		// released in surfaceDestroyed.
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.overlayImage = overlayImage;
		this.backgroundPlayer = backgroundPlayer;
		this.overlayImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (player != null && !player.isPlaying()) {
					play();
				}
				if (VideoSurfacePlayer.this.backgroundPlayer.isPlaying()) {
					VideoSurfacePlayer.this.backgroundPlayer.pause();
				}

			}
		});
		this.videoFile = videoFile;

	}

	/**
	 * Does nothing until surfaceCreated has set prepared.
	 */
	public void play() {
		if (prepared) {
			player.start();
			overlayImage.setVisibility(View.GONE);
		}

	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();
			overlayImage.setVisibility(View.VISIBLE);
		}

	}

	public void release() {
		// Nothing is left to release once surfaceDestroyed has cleared the player.
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			player.stop();
		}
		player.release();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player == null) {
			player = new MediaPlayer();
		}

		try {

			// Uses the holder passed in, because the surface is only valid between surfaceCreated
			// and surfaceDestroyed.
			player.setDisplay(holder);

			// Reads only the slice given by the start offset and length, so an asset stored inside
			// a larger file plays on its own.
			player.setDataSource(videoFile.getFileDescriptor(),
					videoFile.getStartOffset(), videoFile.getLength());

			player.prepare();
			// Only a prepared player may start.
			prepared = true;

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				overlayImage.setVisibility(View.VISIBLE);
			}
		});

		play();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			// Cleared so the next surfaceCreated builds a new player. A released MediaPlayer
			// cannot be reused, so play() waits for that surfaceCreated.
			player = null;
			prepared = false;
		}

	}
}
