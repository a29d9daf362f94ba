/*
 * Runs a full-screen audio player on the MediaPlayer shared through AppState. Tracks come from
 * MusicDataManager and stream from the local HTTP server, which ServerController starts each time
 * the window gains focus; playback skips any track whose checked flag is off. Buttons, list taps
 * and the completion listener lead into playWithDirection, which resets and prepares the player
 * and then calls togglePlay to start it. trackPrepared, currentIndex and skippedCount are the
 * state these paths share, and the index is kept in SharedPreferences under playIdx. A track list,
 * a lyrics panel and a promo video popup slide over the player, and a package query decides
 * whether a top button launches the companion app or shows the popup.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;
import com.fendavio.bodlebookmp3r1.libs.VideoSurfacePlayer;
import com.fendavio.bodlebookmp3r1.libs.ViewAnimator;
import com.fendavio.bodlebookmp3r1.libs.ViewRecycler;
import com.fendavio.bodlebookmp3r1.libs.ViewScaler;
import com.fendavio.bodlebookmp3r1.server.HttpServer;
import com.fendavio.bodlebookmp3r1.server.ServerController;
import kr.co.sysavan.halib.ImageCache;
import kr.co.sysavan.halib.ImageLoader;
import kr.co.sysavan.halib.SSImgProgressBar;
import kr.co.sysavan.sspatcher.Tracker;
import kr.co.sysavan.sspatcher.PatchStore;

/**
 * Much of the state lives in AppState statics, so a recreated player finds the MediaPlayer,
 * animations, listeners and list adapter an earlier instance left behind; the fields here are
 * per-instance views and flags.
 */
public class MusicPlayer extends Activity {

	private static final String logTag = "MUSICPLAYER";

	/**
	 * Static and replaced on each onCreate; each run reposts whatever progressTask holds at that
	 * moment, so a newer instance's task takes over the running loop.
	 */
	private static Runnable progressTask;

	/**
	 * Starts as MusicDataManager's empty item and is set from trackList in playWithDirection; its
	 * infoLine feeds the title and the playback notices.
	 */
	private MusicDataManager.MusicItem currentTrack;

	private ListView trackListView;
	private CheckBox selectAllBox;
	private TextView selectAllText;
	private TextView titleText;
	private TextView elapsedView;
	private TextView totalView;
	private TextView lyricsText;
	private ImageView coverJacket;
	private ImageView prevButton;
	private ImageView playButton;
	private ImageView pauseButton;
	private ImageView nextButton;
	private ImageView listBackButton;
	private ImageView homeButton;
	private ImageView listButton;
	private ImageView playgroundButton;
	private ImageView coverImage;
	private ImageView popupPlayButton;
	private ImageView popupDownloadButton;
	private ImageButton popupCloseButton;
	private ScrollView lyricsScroll;
	private SurfaceView popupSurface;

	private ViewAnimator panelAnimator;

	/**
	 * The list is taken from MusicDataManager, and the select-all handlers change its items'
	 * checked flags in place.
	 */
	private ArrayList<MusicDataManager.MusicItem> trackList;

	/**
	 * Kept in 0..trackCount-1 by the wrapping in playNext and playPrevious; loadPlayIndex also
	 * writes it as a side effect.
	 */
	private int currentIndex;
	private int trackCount;
	/**
	 * Counts consecutive unchecked tracks passed over; it returns to 0 when a track prepares or
	 * when the no-selection dialog is shown.
	 */
	private int skippedCount;

	private String totalText;
	private String elapsedText;

	/**
	 * True only after prepare() succeeded for currentTrack; it decides whether togglePlay toggles
	 * or loads, and gates auto-advance on completion and resume after a call.
	 */
	private boolean trackPrepared;
	private boolean lyricsOpen;
	private boolean listOpen;
	/**
	 * The progress loop updates the views only while this is true.
	 */
	private boolean isFocused;
	/**
	 * Set when a full pass found no checked track, so the server-ready callback does not
	 * auto-start.
	 */
	private boolean playbackHalted;
	/**
	 * Mirrors the popup's visibility; the close button acts only when both agree.
	 */
	private boolean popupShown;
	/**
	 * Set when a call paused playback, so only such a pause is resumed when the call ends.
	 */
	private boolean pausedForCall;

	private SharedPreferences prefs;

	private float widthScale;
	private float heightScale;

	private RelativeLayout rootLayout;
	private RelativeLayout listLayout;
	private RelativeLayout lyricsLayout;
	private RelativeLayout popupLayout;

	private IntentFilter packageFilter;
	private VideoSurfacePlayer popupPlayer;

	private TextView playWithMeText;

	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;

	private FileInputStream mediaInputStream;
	private File mediaFile;

	/**
	 * Set in onResume and reset to 0 in onPause; Back with no panel open finishes only when this
	 * is non-zero and more than 2000 ms old.
	 */
	private long lastResumeTime = 0L;

	/**
	 * Twenty entries, ten frames listed twice, so each loop of the animation plays the sequence
	 * two times.
	 */
	private int[] afterFrames = {
			AppResources.Drawable.after0001,AppResources.Drawable.after0002,AppResources.Drawable.after0003,AppResources.Drawable.after0004,AppResources.Drawable.after0005,
			AppResources.Drawable.after0006,AppResources.Drawable.after0007,AppResources.Drawable.after0008,AppResources.Drawable.after0009,AppResources.Drawable.after0010,
			AppResources.Drawable.after0001,AppResources.Drawable.after0002,AppResources.Drawable.after0003,AppResources.Drawable.after0004,AppResources.Drawable.after0005,
			AppResources.Drawable.after0006,AppResources.Drawable.after0007,AppResources.Drawable.after0008,AppResources.Drawable.after0009,AppResources.Drawable.after0010
	};
	private int[] beforeFrames = {
			AppResources.Drawable.before0001,AppResources.Drawable.before0002,AppResources.Drawable.before0003,AppResources.Drawable.before0004,AppResources.Drawable.before0005,
			AppResources.Drawable.before0006,AppResources.Drawable.before0007,AppResources.Drawable.before0008,AppResources.Drawable.before0009,AppResources.Drawable.before0010,
			AppResources.Drawable.before0001,AppResources.Drawable.before0002,AppResources.Drawable.before0003,AppResources.Drawable.before0004,AppResources.Drawable.before0005,
			AppResources.Drawable.before0006,AppResources.Drawable.before0007,AppResources.Drawable.before0008,AppResources.Drawable.before0009,AppResources.Drawable.before0010
	};
	/**
	 * 59 frames at 60 ms each in initAnimations, so one full turn of the disc lasts 3540 ms.
	 */
	private int[] cdFrames = {
			AppResources.Drawable.cd0001,AppResources.Drawable.cd0002,AppResources.Drawable.cd0003,AppResources.Drawable.cd0004,AppResources.Drawable.cd0005,
			AppResources.Drawable.cd0006,AppResources.Drawable.cd0007,AppResources.Drawable.cd0008,AppResources.Drawable.cd0009,AppResources.Drawable.cd0010,
			AppResources.Drawable.cd0011,AppResources.Drawable.cd0012,AppResources.Drawable.cd0013,AppResources.Drawable.cd0014,AppResources.Drawable.cd0015,
			AppResources.Drawable.cd0016,AppResources.Drawable.cd0017,AppResources.Drawable.cd0018,AppResources.Drawable.cd0019,AppResources.Drawable.cd0020,
			AppResources.Drawable.cd0021,AppResources.Drawable.cd0022,AppResources.Drawable.cd0023,AppResources.Drawable.cd0024,AppResources.Drawable.cd0025,
			AppResources.Drawable.cd0026,AppResources.Drawable.cd0027,AppResources.Drawable.cd0028,AppResources.Drawable.cd0029,AppResources.Drawable.cd0030,
			AppResources.Drawable.cd0031,AppResources.Drawable.cd0032,AppResources.Drawable.cd0033,AppResources.Drawable.cd0034,AppResources.Drawable.cd0035,
			AppResources.Drawable.cd0036,AppResources.Drawable.cd0037,AppResources.Drawable.cd0038,AppResources.Drawable.cd0039,AppResources.Drawable.cd0040,
			AppResources.Drawable.cd0041,AppResources.Drawable.cd0042,AppResources.Drawable.cd0043,AppResources.Drawable.cd0044,AppResources.Drawable.cd0045,
			AppResources.Drawable.cd0046,AppResources.Drawable.cd0047,AppResources.Drawable.cd0048,AppResources.Drawable.cd0049,AppResources.Drawable.cd0050,
			AppResources.Drawable.cd0051,AppResources.Drawable.cd0052,AppResources.Drawable.cd0053,AppResources.Drawable.cd0054,AppResources.Drawable.cd0055,
			AppResources.Drawable.cd0056,AppResources.Drawable.cd0057,AppResources.Drawable.cd0058,AppResources.Drawable.cd0059
	};

	private void saveTrackChecked(int index, boolean checked) {
		prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("idx" + index, checked);
		editor.commit();
	}


	/**
	 * A direct launch pauses playback and starts the companion app's launcher activity. Otherwise
	 * the promo video plays in the popup, and every transport control stays disabled until the
	 * popup's close button or Back re-enables them.
	 */
	private void launchOrShowPopup(boolean directLaunch) {
		// The caller passes true when the companion app resolved in initAnimations and false
		// otherwise.
		if (directLaunch) {
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(AppState.bodlebookPackage, AppState.bodlebookClass));
				if (AppState.mediaPlayer.isPlaying()) {
					AppState.mediaPlayer.pause();
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
				}
				// Reported as stopped whether or not anything was playing.
				MusicDataManager.getInstance().notifyPlayback(false, null);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Tracker.getInstance().logAction("bodlebook_popup");

			popupPlayButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);

			popupSurface.setVisibility(View.VISIBLE);
			popupLayout.setVisibility(View.VISIBLE);
			popupShown = true;

			// The disc animation is stopped only when the player was playing; an already paused
			// player leaves it as it is.
			if (AppState.mediaPlayer.isPlaying()) {
				AppState.discAnimation.stop();
				AppState.mediaPlayer.pause();
				MusicDataManager.getInstance().notifyPlayback(false, null);
			}

			if (popupPlayer == null) {
				// The video player and its descriptor are created on the first popup and reused on
				// later ones.
				AssetFileDescriptor videoAsset = getResources().openRawResourceFd(AppResources.Raw.popup);
				popupPlayer = new VideoSurfacePlayer(getApplication(), popupSurface, popupPlayButton, videoAsset, AppState.mediaPlayer);		
			} 
			// The same VideoSurfacePlayer replays on every later popup.
			popupPlayer.play();
			
			// onPause also re-enables the four buttons, though not the two bars.
			playButton.setEnabled(false);
			pauseButton.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			AppState.progressBar.setEnabled(false);
			AppState.seekBar.setEnabled(false);
		}
	}



	/**
	 * Truncates to whole seconds: 125999 ms gives 125 s and "02:05". Minutes are not capped at 59,
	 * so 3725000 ms shows "62:05".
	 */
	private String formatTime(int millis) {
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		int remainder = seconds % 60;
		String minStr = String.format("%02d", minutes);
		String secStr = String.format("%02d", remainder);
		return minStr + ":" + secStr;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ScreenHelper is set up before the layout is inflated; initScaledLayout then reads its
		// width and height scales.
		ScreenHelper.init(getApplication());
		ScreenHelper.applyLocale(getBaseContext());
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.musicplayer);

		// Order matters: initPlaybackListeners binds AppState.progressBar and seekBar that the
		// progress task uses, loadTrackList fills trackList before initSelectAll indexes it, and
		// bindViews must run before the branch below calls updateTrackInfo.
		initScaledLayout();
		initAnimations();
		initPlaybackListeners();
		loadTrackList();
		initSelectAll();
		bindViews();

		createProgressTask();
		registerPackageReceiver();

		// Returning false makes MediaPlayer also call the completion listener, which advances only
		// if trackPrepared is still true.
		AppState.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MusicDataManager.getInstance().notifyPlayback(false, null);
				return false;
			}
		});

		// On a fresh start, the saved index is restored. If the player is already playing from an
		// earlier instance, only the track info is shown. trackPrepared is then set true so that
		// play and pause toggle it instead of reloading it.
		if (!AppState.mediaPlayer.isPlaying()) {
			if (AppState.bookMode) {
				String countStr = String.valueOf(AppState.freeTrackCount);
				// A free count of 0 is replaced with AppState.currentIndex before the range check
				// below.
				if (countStr == null || countStr.equals("") || AppState.freeTrackCount == 0) {
					AppState.freeTrackCount = AppState.currentIndex;
				}
				// Outside the free range the saved position starts over
				if (AppState.lockedAll != true) {
					// The free tracks are 0 to freeTrackCount - 1. With freeTrackCount 3, a saved
					// index of 3 or more restarts at 0, while 2 is kept.
					if (loadPlayIndex() >= AppState.freeTrackCount) {
						currentIndex = 0;
						savePlayIndex();
					} else {
						currentIndex = loadPlayIndex();
					}
				} else {
					currentIndex = loadPlayIndex();
				}
			} else {
				currentIndex = loadPlayIndex();
			}
			// A fresh start has skipped no tracks yet.
			skippedCount = 0;
		} else {
			trackPrepared = true;
			currentIndex = loadPlayIndex();
			currentTrack = trackList.get(currentIndex);
			updateTrackInfo();
		}
	}

	@Override
	protected void onDestroy() {
		panelAnimator = null;

		// The adapter is held in AppState across instances; it is recycled and cleared here so the
		// next player builds a new BookListAdapter.
		if (AppState.listAdapter != null) {
			AppState.listAdapter.recycleViews();
			AppState.listAdapter = null;
		}

		trackListView.setAdapter(null);

		if (!isFinishing()) {
			unregisterReceiver(packageReceiver);
		}

		// The whole decor view tree goes to ViewRecycler last, after the adapter and the list are
		// detached.
		ViewRecycler.recycle(getWindow().getDecorView());

		System.gc();
		super.onDestroy();
	}

	private void initScaledLayout() {
		rootLayout = (RelativeLayout) findViewById(AppResources.Id.musicplayer_root);

		// The scale factors from ScreenHelper are applied to the root layout through ViewScaler.
		widthScale = ScreenHelper.getWidthScale();
		heightScale = ScreenHelper.getHeightScale();
		ViewScaler.scaleView(widthScale, heightScale, rootLayout, true);
	}

	private void loadTrackList() {
		// currentTrack holds the empty item until a track is chosen; trackCount is read once here
		// and is not refreshed if the list later changes size.
		currentTrack = MusicDataManager.getInstance().getEmptyItem();
		trackList = MusicDataManager.getInstance().getItems();
		trackCount = trackList.size();
	}

	/**
	 * The text and the box toggle the same selection but read the box at different moments: a text
	 * click sees the box's old state and inverts it, while a box click sees the state the click
	 * has already set. Both write each covered index to the idx preferences, update the items in
	 * place and set the play count to 0 or to the count.
	 */
	private void initSelectAll() {
		selectAllText = (TextView) findViewById(AppResources.Id.tvselectAll);
		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the free tracks are covered unless everything is unlocked: with
				// freeTrackCount 3, indexes 0, 1 and 2 change and later tracks keep their flags.
				int count;
				if (AppState.lockedAll) {
					count = trackList.size();
				} else {
					count = AppState.freeTrackCount;
				}

				prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				if (selectAllBox.isChecked()) {
					int i = 0;
					while (i < count) {
						trackList.get(i).checked = false;
						editor.putBoolean("idx" + i, false);
						i++;
					}
					selectAllBox.setChecked(false);
					selectAllText.setText(getString(AppResources.String.selectall));
					MusicDataManager.getInstance().setPlayCount(0);
				} else {
					int i = 0;
					while (i < count) {
						trackList.get(i).checked = true;
						editor.putBoolean("idx" + i, true);
						i++;
					}
					selectAllBox.setChecked(true);
					selectAllText.setText(getString(AppResources.String.deselectall));
					MusicDataManager.getInstance().setPlayCount(count);
				}
				// The list redraws with the new flags, and commit writes them synchronously before
				// updateSelectAllState checks the play count again.
				AppState.listAdapter.notifyDataSetChanged();
				editor.commit();
				updateSelectAllState();
			}
		});

		selectAllBox = (CheckBox) findViewById(AppResources.Id.cbselectAll);
		selectAllBox.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count;
				if (AppState.lockedAll) {
					count = trackList.size();
				} else {
					count = AppState.freeTrackCount;
				}

				prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// The box has already toggled itself when onClick runs, so checked here means the
				// user just ticked it.
				if (selectAllBox.isChecked()) {
					int i = 0;
					while (i < count) {
						trackList.get(i).checked = true;
						editor.putBoolean("idx" + i, true);
						i++;
					}
					selectAllBox.setChecked(true);
					selectAllText.setText(getString(AppResources.String.deselectall));
					MusicDataManager.getInstance().setPlayCount(count);
				} else {
					int i = 0;
					while (i < count) {
						trackList.get(i).checked = false;
						editor.putBoolean("idx" + i, false);
						i++;
					}
					selectAllBox.setChecked(false);
					selectAllText.setText(getString(AppResources.String.selectall));
					MusicDataManager.getInstance().setPlayCount(0);
				}
				AppState.listAdapter.notifyDataSetChanged();
				editor.commit();
				updateSelectAllState();
			}
		});

		// Runs after both the box and the text are bound, since it sets both.
		updateSelectAllState();

		// An adapter is created only when AppState holds none; otherwise an earlier instance's
		// adapter is reused.
		if (AppState.listAdapter == null) {
			AppState.listAdapter = new BookListAdapter(this);
		}

		trackListView = (ListView) findViewById(AppResources.Id.list);
		trackListView.setAdapter(AppState.listAdapter);
	}

	private void bindViews() {
		// All overlays start closed; each panel handler checks both its flag and the view's
		// visibility.
		lyricsOpen = false;
		listOpen = false;
		popupShown = false;

		listLayout = (RelativeLayout) findViewById(AppResources.Id.music_list_layout);
		lyricsLayout = (RelativeLayout) findViewById(AppResources.Id.music_lyrics_layout);
		popupLayout = (RelativeLayout) findViewById(AppResources.Id.popup_dialog);
		popupSurface = (SurfaceView) findViewById(AppResources.Id.popup_view);
		popupCloseButton = (ImageButton) findViewById(AppResources.Id.popup_close);
		popupPlayButton = (ImageView) findViewById(AppResources.Id.popup_play);
		popupDownloadButton = (ImageView) findViewById(AppResources.Id.popup_download);
		prevButton = (ImageView) findViewById(AppResources.Id.prev);
		playButton = (ImageView) findViewById(AppResources.Id.play);
		pauseButton = (ImageView) findViewById(AppResources.Id.pause);
		nextButton = (ImageView) findViewById(AppResources.Id.next);
		listBackButton = (ImageView) findViewById(AppResources.Id.list_top_back);
		homeButton = (ImageView) findViewById(AppResources.Id.player_top_home);
		listButton = (ImageView) findViewById(AppResources.Id.player_top_list);
		coverJacket = (ImageView) findViewById(AppResources.Id.music_cover_jacket);
		titleText = (TextView) findViewById(AppResources.Id.player_title);
		titleText.setSelected(true);
		lyricsText = (TextView) findViewById(AppResources.Id.music_lyrics);
		elapsedView = (TextView) findViewById(AppResources.Id.elapsed_Runtime);
		totalView = (TextView) findViewById(AppResources.Id.total_Runtime);
		lyricsScroll = (ScrollView) findViewById(AppResources.Id.scrollLyrics);

		popupCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.getInstance().logAction("bodlebook_popupclose");
				if (popupLayout.getVisibility() == View.VISIBLE && popupShown) {
					popupSurface.setVisibility(View.GONE);
					popupLayout.setVisibility(View.GONE);
					popupShown = false;

					playButton.setEnabled(true);
					pauseButton.setEnabled(true);
					prevButton.setEnabled(true);
					nextButton.setEnabled(true);
					AppState.progressBar.setEnabled(true);
					AppState.seekBar.setEnabled(true);

					// togglePlay resumes a prepared track, or loads the track at currentIndex (or
					// the next checked one) when none is prepared.
					togglePlay();
				}
			}
		});

		popupDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Tracker.getInstance().logAction("bodlebook_appstore");

					// An exception here, such as no app handling the store URI, is printed and the
					// click has no effect.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.bodlebookStore));
					startActivity(intent);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPrevious();
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});

		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playNext();
			}
		});

		listBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the list with this button restarts playback from index 0, moving forward
				// past unchecked tracks.
				if (listLayout.getVisibility() == View.VISIBLE && listOpen) {
					listOpen = false;
					panelAnimator.slideOutLayout(listLayout);
					currentIndex = 0;
					playWithDirection("NEXT");
				}
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home is ignored while the list is open.
				if (!listOpen) {
					finish();
				}
			}
		});

		listButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list opens only when it is hidden, not flagged as open, and no popup is
				// showing.
				if (listLayout.getVisibility() != View.VISIBLE && !listOpen && popupLayout.getVisibility() != View.VISIBLE) {
					listOpen = true;
					panelAnimator.slideInLayout(listLayout);
				}
			}
		});

		coverJacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lyrics open only when no panel or popup is visible, and they start scrolled to
				// the top.
				if (lyricsLayout.getVisibility() != View.VISIBLE && listLayout.getVisibility() != View.VISIBLE && popupLayout.getVisibility() != View.VISIBLE) {
					if (!lyricsOpen) {
						lyricsOpen = true;
						panelAnimator.slideDownLayout(lyricsLayout);
						lyricsScroll.scrollTo(0, 0);
					}
				}
			}
		});

		lyricsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lyricsLayout.getVisibility() == View.VISIBLE && lyricsOpen) {
					lyricsOpen = false;
					panelAnimator.slideUpLayout(lyricsLayout);
				}
			}
		});
	}

	/**
	 * Each AnimationDrawable is built once and kept in AppState, so later instances reuse it; its
	 * frames are loaded through ImageLoader and the shared ImageCache.
	 */
	private void initAnimations() {
		if (AppState.afterAnimation == null) {
			AppState.afterAnimation = new AnimationDrawable();
			for (int i = 0; i < afterFrames.length; i++) {
				if (i == 0) {
					// The first frame holds for 700 ms and the other nineteen for 60 ms each, so
					// one loop lasts 700 + 19 × 60 = 1840 ms.
					AppState.afterAnimation.addFrame(ImageLoader.loadDrawable(ImageCache.getInstance(), getResources(), afterFrames[i], false, true), 700);
				} else {
					AppState.afterAnimation.addFrame(ImageLoader.loadDrawable(ImageCache.getInstance(), getResources(), afterFrames[i], false, true), 60);
				}
			}
			AppState.afterAnimation.setOneShot(false);
		}
		if (AppState.beforeAnimation == null) {
			AppState.beforeAnimation = new AnimationDrawable();
			for (int i = 0; i < beforeFrames.length; i++) {
				if (i == 0) {
					AppState.beforeAnimation.addFrame(ImageLoader.loadDrawable(ImageCache.getInstance(), getResources(), beforeFrames[i], false, true), 700);
				} else {
					AppState.beforeAnimation.addFrame(ImageLoader.loadDrawable(ImageCache.getInstance(), getResources(), beforeFrames[i], false, true), 60);
				}
			}
			AppState.beforeAnimation.setOneShot(false);
		}
		if (AppState.discAnimation == null) {
			AppState.discAnimation = new AnimationDrawable();
			for (int i = 0; i < cdFrames.length; i++) {
				AppState.discAnimation.addFrame(ImageLoader.loadDrawable(ImageCache.getInstance(), getResources(), cdFrames[i], false, true), 60);
			}
			AppState.discAnimation.setOneShot(false);
		}

		// Each instance gets its own animator, and onDestroy releases it.
		panelAnimator = new ViewAnimator(this);

		// Store names are resolved once and must be set before the ComponentName below is built
		// from them.
		if (AppState.bodlebookPackage == null || AppState.bodlebookClass == null) {
			initStoreNames();
		}

		// The companion app decides whether the button launches it or shows the promo popup
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.setComponent(new ComponentName(AppState.bodlebookPackage, AppState.bodlebookClass));
		PackageManager pm = getPackageManager();
		// A non-empty result means an activity for that component is installed.
		List<ResolveInfo> list = pm.queryIntentActivities(launchIntent, 0);

		if (list.size() > 0) {
			playgroundButton = (ImageView) findViewById(AppResources.Id.player_top_playground);
			// When the companion app is installed, the button shows the after frames and launches
			// it directly; otherwise it shows the before frames and opens the promo popup.
			AppState.playgroundAnimation = AppState.afterAnimation;
			playgroundButton.setBackgroundDrawable(AppState.playgroundAnimation);
			// AnimationDrawable is a Runnable; posting it lets the view's queue run it once the
			// view is attached, which steps it into its frame loop.
			playgroundButton.post(AppState.playgroundAnimation);
			playgroundButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while the list or lyrics panel is showing.
					if (listLayout.getVisibility() != View.VISIBLE && lyricsLayout.getVisibility() != View.VISIBLE) {
						Tracker.getInstance().logAction("bodlebook_jump");
						launchOrShowPopup(true);
					}
				}
			});
		} else {
			playgroundButton = (ImageView) findViewById(AppResources.Id.player_top_playground);
			AppState.playgroundAnimation = AppState.beforeAnimation;
			playgroundButton.setBackgroundDrawable(AppState.playgroundAnimation);
			playgroundButton.post(AppState.playgroundAnimation);
			playgroundButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listLayout.getVisibility() != View.VISIBLE && lyricsLayout.getVisibility() != View.VISIBLE) {
						Tracker.getInstance().logAction("bodlebook_jump");
						launchOrShowPopup(false);
					}
				}
			});
		}

		playWithMeText = (TextView) findViewById(AppResources.Id.player_top_play_with_me_text);

		// The two fades chain into each other: 500 ms in, a 2000 ms hold from the start offset,
		// then 500 ms out, so one cycle of the text takes 3000 ms.
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				playWithMeText.startAnimation(fadeOutAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setStartOffset(2000);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				playWithMeText.startAnimation(fadeInAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		coverImage = (ImageView) findViewById(AppResources.Id.music_cover_image);
		coverImage.setBackgroundDrawable(AppState.discAnimation);
		// The disc animation is attached to the cover image here; togglePlay and focus changes
		// stop and re-post it.
		coverImage.post(AppState.discAnimation);

		// The playground button and its text are hidden unless AppState.isVisibleJump is set.
		if (AppState.isVisibleJump) {
			playgroundButton.post(AppState.playgroundAnimation);
			playWithMeText.startAnimation(fadeInAnimation);
		} else {
			playgroundButton.setVisibility(View.INVISIBLE);
			playWithMeText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In Korean locales the package name and store link are chosen by a token found in
	 * AppState.installer; Japanese locales and all other locales get fixed pairs. The main class
	 * name is the same in every case.
	 */
	private void initStoreNames() {
		String language = Locale.getDefault().getLanguage();

		if (language.equals("ko")) {
			// indexOf > 0 ignores a match at the very start of the installer string. If no store
			// matches, bodlebookPackage and bodlebookStore keep their previous values.
			if (AppState.installer.indexOf("tstore") > 0) {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_ko_tstore);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_ko_tstore);
			} else if (AppState.installer.indexOf("ozstore") > 0) {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_ko_ozstore);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_ko_ozstore);
			} else if (AppState.installer.indexOf("googlemarket") > 0) {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_ko_googlemarket);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_ko_googlemarket);
			} else if (AppState.installer.indexOf("nstore") > 0) {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_ko_nstore);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_ko_nstore);
			}
		} else {
			if (language.equals("ja")) {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_jp);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_jp);
			} else {
				AppState.bodlebookPackage = getString(AppResources.String.bodlebook_pkgname_us);
				AppState.bodlebookStore = getString(AppResources.String.bodlebook_store_us);
			}
		}

		AppState.bodlebookClass = getString(AppResources.String.bodlebook_mainclass);
	}

	private void initPlaybackListeners() {
		// Completion advances only while trackPrepared is true, so a track that ends during loading
		// or skipping does not chain.
		AppState.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (trackPrepared) {
					playNext();
				}
			}
		});

		AppState.progressBar = (SSImgProgressBar) findViewById(AppResources.Id.playstatus);

		AppState.seekBar = (SeekBar) findViewById(AppResources.Id.playstatus_current);
		AppState.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Copies the seek bar's value into the image progress bar, both for user drags and
				// for the progress loop's updates.
				AppState.progressBar.setProgress(AppState.seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the drag ends, not while it moves; the value is in milliseconds
				// because the loop sets max to the duration.
				AppState.mediaPlayer.seekTo(AppState.seekBar.getProgress());
			}
		});

		if (AppState.telephonyManager == null) {
			AppState.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}

		// The listeners an earlier player left in AppState act on its views and flags, so they are
		// dropped here and made anew for this player.
		if (AppState.audioFocusRequested) {
			AppState.audioManager.abandonAudioFocus(AppState.audioFocusListener);
			AppState.audioFocusRequested = false;
		}
		AppState.audioFocusListener = null;
		if (AppState.phoneStateListener != null && AppState.telephonyManager != null) {
			AppState.telephonyManager.listen(AppState.phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		AppState.phoneStateListener = null;

		// Pauses playback during calls and resumes it once the call ends
		if (AppState.phoneStateListener == null) {
			AppState.phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
					// Back to idle, playback resumes only if a track is prepared and the call
					// paused it.
					case TelephonyManager.CALL_STATE_IDLE:
						if (trackPrepared && pausedForCall && !AppState.mediaPlayer.isPlaying()) {
							pausedForCall = false;
							AppState.mediaPlayer.start();
							playButton.setVisibility(View.GONE);
							pauseButton.setVisibility(View.VISIBLE);
							MusicDataManager.getInstance().notifyPlayback(true, currentTrack.infoLine);
						}
						super.onCallStateChanged(state, incomingNumber);
						break;
					case TelephonyManager.CALL_STATE_RINGING:
					case TelephonyManager.CALL_STATE_OFFHOOK:
						if (AppState.mediaPlayer.isPlaying()) {
							pausedForCall = true;
							AppState.mediaPlayer.pause();
							playButton.setVisibility(View.VISIBLE);
							pauseButton.setVisibility(View.GONE);
							MusicDataManager.getInstance().notifyPlayback(false, null);
						}
						super.onCallStateChanged(state, incomingNumber);
						break;
					default:
						super.onCallStateChanged(state, incomingNumber);
						break;
					}
				}
			};
		}

		// Call-state listening starts on each creation with the listener just built.
		if (AppState.telephonyManager != null) {
			AppState.telephonyManager.listen(AppState.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Reads playIdx, or 0 when it is absent, and also stores it in currentIndex, so callers may
	 * ignore the return value.
	 */
	private int loadPlayIndex() {
		prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
		currentIndex = prefs.getInt("playIdx", 0);
		return currentIndex;
	}

	private void savePlayIndex() {
		// commit writes synchronously, so a later loadPlayIndex sees the new value.
		prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("playIdx", currentIndex);
		editor.commit();
	}

	/**
	 * When a track is prepared (trackPrepared), this only starts or pauses it. Otherwise
	 * pressing play loads the track at currentIndex moving forward, skipping unchecked tracks.
	 */
	private void togglePlay() {
		if (trackPrepared) {
			AppState.progressBar.setEnabled(true);
			AppState.seekBar.setEnabled(true);
			if (!AppState.mediaPlayer.isPlaying()) {
				// The index is saved at each start, so a new player resumes at the last track that
				// started.
				savePlayIndex();
				AppState.mediaPlayer.start();
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				// Stopping and then posting the drawable restarts the disc frame loop from the
				// view's queue.
				AppState.discAnimation.stop();
				coverImage.post(AppState.discAnimation);
				MusicDataManager.getInstance().notifyPlayback(true, currentTrack.infoLine);
			} else {
				AppState.mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				AppState.discAnimation.stop();
				MusicDataManager.getInstance().notifyPlayback(false, null);
			}
		} else {
			MusicDataManager.getInstance().notifyPlayback(false, null);
			AppState.discAnimation.stop();
			// The search starts at currentIndex itself, not the one after it; unchecked tracks
			// move it forward.
			playWithDirection("NEXT");
		}
	}

	/**
	 * Wraps below zero: with 5 tracks, index 0 becomes 5 and then 4.
	 */
	private void playPrevious() {
		if (currentIndex == 0) {
			currentIndex = trackCount;
		}
		currentIndex--;
		playWithDirection("PREV");
	}

	private void playNext() {
		// Wraps past the end: with 5 tracks, index 4 becomes 5 and then 0.
		currentIndex++;
		if (currentIndex == trackCount) {
			currentIndex = 0;
		}

		playWithDirection("NEXT");
	}

	private void updateTrackInfo() {
		titleText.setText(currentTrack.infoLine);
		lyricsText.setText(currentTrack.lyric);
		lyricsScroll.scrollTo(0, 0);
	}

	private void createProgressTask() {
		// Views update only while the player is playing and the window is focused; otherwise the
		// task just reschedules itself, and it stops rescheduling once AppState.mediaPlayer is
		// null.
		progressTask = new Runnable() {
			@Override
			public void run() {
				if (AppState.mediaPlayer != null) {
					if (AppState.mediaPlayer.isPlaying() && isFocused) {
						try {
							// Both bars use milliseconds: a 180000 ms track at 45000 ms sets max
							// 180000, progress 45000, and shows 03:00 and 00:45.
							int duration = AppState.mediaPlayer.getDuration();
							int position = AppState.mediaPlayer.getCurrentPosition();
							AppState.progressBar.setMax(duration);
							AppState.progressBar.setProgress(position);

							AppState.seekBar.setMax(duration);
							AppState.seekBar.setProgress(position);

							totalText = formatTime(duration);
							elapsedText = formatTime(position);
							// Elapsed time is clamped to the total when the position reads past
							// the duration.
							if (AppState.mediaPlayer.getCurrentPosition() > AppState.mediaPlayer.getDuration()) {
								elapsedText = totalText;
							}
							updateElapsedView();
							updateTotalView();
						} catch (Exception e) {
							// An exception from a player state that rejects these queries is
							// printed, and the task still reschedules.
							e.printStackTrace();
						}
					}
					// Re-schedules itself every half second
					AppState.seekBar.postDelayed(progressTask, 500);
				}
			}
		};
	}

	private void updateElapsedView() {
		// A paused or stopped player shows 00:00 even when a position is known.
		if (AppState.mediaPlayer.isPlaying()) {
			elapsedView.setText(elapsedText);
		} else {
			elapsedView.setText("00:00");
		}
	}

	private void updateTotalView() {
		totalView.setText(totalText);
	}

	/**
	 * Registered in onCreate and unregistered in onPause when the activity is finishing, or in
	 * onDestroy when it is destroyed without finishing.
	 */
	private void registerPackageReceiver() {
		// The package data scheme is needed for package broadcasts to match this filter.
		packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
	}

	// Reports installs of the companion apps
	public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// indexOf > 0 requires the token to appear after the first character of the package
			// name. The first token logs a separate event for each action; the other two log one
			// event for any of the three actions.
			if (intent.getData().getSchemeSpecificPart().indexOf("bodlebook_mp3") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
					Tracker.getInstance().logEvent("mp3_app_installed", "item_id", intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					Tracker.getInstance().logEvent("mp3_app_added", "item_id", intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("mp3_app_replaced", "item_id", intent.getData().getSchemeSpecificPart());
				}
			} else if (intent.getData().getSchemeSpecificPart().indexOf("bodlebookiapfree") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL) || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("bodlebook_song_installed", "item_id", intent.getData().getSchemeSpecificPart());
				}
			} else if (intent.getData().getSchemeSpecificPart().indexOf("bodlebookiapstory") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL) || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("bodlebook_story_installed", "item_id", intent.getData().getSchemeSpecificPart());
				}
			}
		}
	};

	/**
	 * The box reads as checked only when the play count equals the number of tracks in range: with
	 * freeTrackCount 3 and a play count of 3 it shows deselect all, and any other count shows
	 * select all.
	 */
	public void updateSelectAllState() {
		int count;
		if (AppState.lockedAll) {
			count = MusicDataManager.getInstance().getItemCount();
		} else {
			count = AppState.freeTrackCount;
		}
		if (count == MusicDataManager.getInstance().getPlayCount()) {
			selectAllBox.setChecked(true);
			selectAllText.setText(getString(AppResources.String.deselectall));
		} else {
			selectAllBox.setChecked(false);
			selectAllText.setText(getString(AppResources.String.selectall));
		}
	}

	/**
	 * Closes the list and starts at index, or at the next checked track after it.
	 */
	public void playIndex(int index) {
		listOpen = false;
		currentIndex = index;
		playWithDirection("NEXT");
		panelAnimator.slideOutLayout(listLayout);
	}

	public void playWithDirection(String direction) {
		// currentTrack is set before the guard, so it changes even when the call returns early.
		currentTrack = trackList.get(currentIndex);
		// Ends the recursion through playNext and playPrevious once every track has been passed.
		if (skippedCount >= trackCount) return;

		if (currentTrack.checked) {
			playbackHalted = false;
			// reset returns the shared player to its idle state, the only state in which
			// setDataSource may be called.
			AppState.mediaPlayer.reset();
			// The URL points at the local server, with ".wav" replaced by ".npk" in the package asset name.
			String url = ServerController.getInstance().buildUrl(AppState.packageAssetName.replace(".wav", ".npk"), currentTrack.fileName);
			// trackPrepared stays false while the source is reset and prepared, so the completion
			// listener does not advance meanwhile. It is set true before togglePlay so that
			// togglePlay takes its start branch instead of calling back into playWithDirection.
			trackPrepared = false;
			try {
				AppState.mediaPlayer.setDataSource(url);
				// prepare is synchronous and blocks the calling thread until the stream from the
				// URL is ready or fails.
				AppState.mediaPlayer.prepare();
			} catch (IOException e) {
				// A source that can't be loaded, a missing one included, leaves the track
				// unprepared and the player shown as stopped.
				e.printStackTrace();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				AppState.discAnimation.stop();
				return;
			}
			trackPrepared = true;
			// A successful prepare ends any run of skips.
			skippedCount = 0;

			togglePlay();
			// Title and lyrics are refreshed after playback starts.
			updateTrackInfo();
		} else {
			// Unchecked tracks are skipped in the current direction
			trackPrepared = false;
			// Each unchecked track counts toward a full pass: with 4 tracks all unchecked,
			// skippedCount reaches 4 on the fourth visit, and the dialog below appears instead of
			// a fifth call.
			skippedCount++;

			if (skippedCount < trackCount) {
				// Skipping continues in the caller's direction; any other direction string stops
				// here without playing.
				if ("NEXT".equals(direction)) {
					playNext();
				} else if ("PREV".equals(direction)) {
					playPrevious();
				}
			} else {
				// Free mode and the full mode show different messages.
				if (AppState.freeMode) {
					new AlertDialog.Builder(this)
						.setMessage(AppResources.String.checkmusiclist1)
						.setPositiveButton(AppResources.String.confirm, null)
						.show();
				} else {
					new AlertDialog.Builder(this)
						.setMessage(AppResources.String.checkmusiclist2)
						.setPositiveButton(AppResources.String.confirm, null)
						.show();
				}

				// The halted flag blocks auto-start when the server next reports ready, and the
				// controls are reset to look stopped.
				playbackHalted = true;
				titleText.setText(getString(AppResources.String.notselect));
				elapsedView.setText("00:00");
				totalView.setText("00:00");
				lyricsText.setText("");
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				AppState.discAnimation.stop();

				AppState.progressBar.setProgress(0);
				AppState.progressBar.setEnabled(false);
				AppState.seekBar.setProgress(0);
				AppState.seekBar.setEnabled(false);

				coverImage.clearAnimation();
				MusicDataManager.getInstance().notifyPlayback(false, null);

				if (AppState.mediaPlayer.isPlaying()) {
					AppState.mediaPlayer.stop();
				}

				// Reset so that the next press of play starts a fresh pass.
				skippedCount = 0;
			}
		}
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(AppResources.String.confirm, null).show();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the first open overlay in this order: popup, list, then lyrics. Only when
		// none of them is open can it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the close button, Back does not call togglePlay, so the player stays paused
			// after the popup closes.
			if (popupLayout.getVisibility() == View.VISIBLE) {
				// Like the close button, Back gives back the controls the popup disabled.
				popupSurface.setVisibility(View.GONE);
				popupLayout.setVisibility(View.GONE);
				popupShown = false;

				playButton.setEnabled(true);
				pauseButton.setEnabled(true);
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				AppState.progressBar.setEnabled(true);
				AppState.seekBar.setEnabled(true);
			} else if (listLayout.getVisibility() == View.VISIBLE && listOpen) {
				listOpen = false;
				panelAnimator.slideOutLayout(listLayout);
			} else if (lyricsLayout.getVisibility() == View.VISIBLE && lyricsOpen) {
				lyricsOpen = false;
				panelAnimator.slideUpLayout(lyricsLayout);
			} else {
				long currentTime = System.currentTimeMillis();
				// With lastResumeTime set 1500 ms ago Back is ignored, at 2500 ms it finishes, and
				// while it is 0 after onPause it never finishes.
				if (currentTime - lastResumeTime > 2000L && lastResumeTime > 0L) {
					this.finish();
				}
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ScreenHelper.logTtsDuration();

		if (isFinishing()) {
			unregisterReceiver(packageReceiver);
		}

		// Leaving the screen always dismisses the popup and re-enables the four buttons; the
		// progress and seek bars keep their current state.
		if (popupSurface != null) {
			popupSurface.setVisibility(View.GONE);
		}
		if (popupLayout != null) {
			popupLayout.setVisibility(View.GONE);
		}
		popupShown = false;

		playButton.setEnabled(true);
		pauseButton.setEnabled(true);
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		// Zero marks the screen as not resumed for the Back timing check.
		lastResumeTime = 0L;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenHelper.logTtsDuration();
		lastResumeTime = System.currentTimeMillis();
	}

	/**
	 * The audio focus listener is created once per player and kept in AppState. Gaining focus
	 * restarts the progress loop, animations and local server. Losing it stops them.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (AppState.audioFocusListener == null) {
			AppState.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					// Only a permanent loss pauses playback. Transient losses and gains are
					// ignored.
					switch (focusChange) {
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					case AudioManager.AUDIOFOCUS_NONE:
					case AudioManager.AUDIOFOCUS_GAIN:
					default:
						break;
					case AudioManager.AUDIOFOCUS_LOSS:
						playButton.setVisibility(View.VISIBLE);
						pauseButton.setVisibility(View.GONE);
						// Clearing the flag makes the next focus gain request audio focus again.
						AppState.audioFocusRequested = false;
						MusicDataManager.getInstance().notifyPlayback(false, null);

						if (AppState.mediaPlayer.isPlaying()) {
							AppState.mediaPlayer.pause();
							break;
						}
					}
				}
			};
		}

		if (hasFocus) {
			isFocused = true;
			// Runs one update at once; the task then keeps posting itself every 500 ms.
			progressTask.run();

			if (AppState.isVisibleJump) {
				AppState.playgroundAnimation.start();
				playWithMeText.startAnimation(fadeInAnimation);
			} else {
				playgroundButton.setVisibility(View.INVISIBLE);
				playWithMeText.setVisibility(View.INVISIBLE);
			}

			// The disc is restarted only when something is playing; otherwise it waits for
			// togglePlay.
			if (AppState.mediaPlayer.isPlaying()) {
				AppState.discAnimation.stop();
				coverImage.post(AppState.discAnimation);
			}

			if (!AppState.audioFocusRequested) {
				AppState.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Requests a permanent gain of focus on the music stream. The flag prevents
				// repeated requests while focus is held.
				AppState.audioManager.requestAudioFocus(AppState.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				AppState.audioFocusRequested = true;
			}

			// Created on the UI thread here, so the ready callback's work runs on this thread's
			// looper whatever thread calls onReady.
			Handler hdl = new Handler();
			HttpServer.OnReadyListener listener = new HttpServer.OnReadyListener() {
				@Override
				public void onReady() {
					hdl.post(new Runnable() {
						@Override
						public void run() {
							// Playback starts automatically once the server is ready, unless it is
							// already playing, was halted because no track is checked, or a
							// prepared track was paused.
							if (AppState.mediaPlayer.isPlaying() || playbackHalted || trackPrepared) {
								return;
							}
							togglePlay();
						}
					});
				}
			};

			// On each focus gain the server starts with the path stored for AppState.patchId, or
			// an empty path when none is stored.
			String path = PatchStore.getInstance().getString(AppState.patchId, "");
			ServerController.getInstance().start(ServerController.port, path, listener);
		} else {
			isFocused = false;
			if (AppState.isVisibleJump) {
				AppState.playgroundAnimation.stop();
				playWithMeText.clearAnimation();
			}
			AppState.discAnimation.stop();
			// Losing focus stops the local server that the track URLs point at.
			ServerController.getInstance().stop();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
