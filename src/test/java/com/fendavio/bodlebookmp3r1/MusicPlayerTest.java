/*
 * Robolectric tests for the music player screen. Each test starts from Screens.reset and opens the
 * player with Screens.player, or with Screens.playing for one already playing. Tests click views
 * by AppResources ids and check AppState.mediaPlayer, the shared list adapter, saved preferences
 * and dialogs. Tracks are fetched from the local track server, so stopServer shuts it down after
 * every test. A few waits use real sleeps, because the code under test reads the wall clock or
 * reports from its own thread.
 */
package com.fendavio.bodlebookmp3r1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendavio.bodlebookmp3r1.libs.VideoSurfacePlayer;
import com.fendavio.bodlebookmp3r1.libs.ViewAnimator;
import com.fendavio.bodlebookmp3r1.server.ServerController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.zip.ZipFile;

import kr.co.sysavan.halib.SSImgProgressBar;
import kr.co.sysavan.ssiap.IapManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @After
    public void stopServer() {
        // The track server runs its own threads, so it is stopped after each test and none carries
        // over into the next one.
        ServerController.getInstance().stop();
    }

    private static String text(MusicPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The preferences where the tests read playIdx, idx<n> and isBuy.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppState.prefsName, 0);
    }

    private static View row(MusicPlayer player, int position) {
        ListView list = player.findViewById(AppResources.Id.list);
        // Builds a fresh row from the shared adapter instead of reading the list's children, so
        // rows exist without a layout pass.
        return AppState.listAdapter.getView(position, null, list);
    }

    private static void click(MusicPlayer player, int id) {
        player.findViewById(id).performClick();
    }

    @Test
    public void trackListLocksRowsPastTheFreeOnesBehindAPurchaseRow() throws Exception {
        // Saving idx1 as false before the player loads marks the second track unchecked.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppState.installer, 0).edit().putBoolean("idx1", false).commit();
        MusicPlayer player = Screens.player();
        MusicDataManager.MusicItem first = MusicDataManager.getInstance().getItems().get(0);
        assertEquals("track01.mp3", first.fileName);
        assertEquals("1. The Fox and the Crow", first.infoLine);
        assertTrue(first.lyric.startsWith("A crow sat in a tree"));
        // Track 1 is checked by default. Track 2 is off because of the saved idx1, and track 3 is
        // off because it lies past the two free tracks.
        assertTrue(first.checked);
        assertFalse(MusicDataManager.getInstance().getItems().get(1).checked);
        assertFalse(MusicDataManager.getInstance().getItems().get(2).checked);

        // Four tracks plus one purchase row make five rows. The purchase row sits at position 2,
        // right after the two free tracks.
        assertEquals(5, AppState.listAdapter.getCount());
        View purchase = row(player, 2);
        assertEquals(View.VISIBLE, purchase.findViewById(AppResources.Id.listitem2).getVisibility());
        assertEquals(View.GONE, purchase.findViewById(AppResources.Id.listitem).getVisibility());
        assertEquals("$2.99", ((TextView) purchase.findViewById(AppResources.Id.btnBuyPrice)).getText().toString());
        // Rows after the purchase row are shifted by one, so row 3 shows track 3.
        assertEquals("3. The Lion and the Mouse", ((TextView) row(player, 3).findViewById(AppResources.Id.listitem_text)).getText().toString());

        // The currency sign follows AppState.language, which is reset in finally for later tests.
        AppState.language = "ko";
        try {
            assertEquals("₩2.99", ((TextView) row(player, 2).findViewById(AppResources.Id.btnBuyPrice)).getText().toString());
        } finally {
            AppState.language = "en";
        }
    }

    @Test
    public void theSharedListAdapterInflatesRowsWithTheLatestActivity() throws Exception {
        MusicPlayer first = Screens.player();
        MusicPlayer second = Robolectric.buildActivity(MusicPlayer.class).setup().get();
        BookListAdapter.getInstance(first);
        // getInstance returns the shared adapter, but rows it inflates afterwards use the activity
        // passed in last.
        assertSame(second, BookListAdapter.getInstance(second).getView(0, null, null).getContext());
    }

    @Test
    public void focusStartsTheTrackServerAndPlaysTheFirstCheckedTrack() throws Exception {
        MusicPlayer player = Screens.playing();
        int port = ServerController.getInstance().getServer().getPort();
        String url = "http://localhost:" + port + "/us02.npk@track01.mp3";
        // The data source is the loopback URL for entry track01.mp3 in us02.npk. Fetching it must
        // return the same bytes as that entry in the zip src/main/assets/us02.wav.
        assertEquals(DataSource.toDataSource(url), shadowOf(AppState.mediaPlayer).getDataSource());
        try (InputStream in = new URL(url).openStream(); ZipFile zip = new ZipFile("src/main/assets/us02.wav")) {
            assertArrayEquals(zip.getInputStream(zip.getEntry("track01.mp3")).readAllBytes(), in.readAllBytes());
        }
        assertEquals("1. The Fox and the Crow", text(player, AppResources.Id.player_title));
        assertTrue(text(player, AppResources.Id.music_lyrics).startsWith("A crow sat in a tree"));
        // After 1.5 s the progress task has filled the labels: total 01:30 is a 90,000 ms track,
        // and elapsed is 1 to 3 seconds.
        Screens.run(1500);
        assertEquals("01:30", text(player, AppResources.Id.total_Runtime));
        String elapsed = text(player, AppResources.Id.elapsed_Runtime);
        assertTrue(elapsed, elapsed.matches("00:0[1-3]"));
        SSImgProgressBar progress = player.findViewById(AppResources.Id.playstatus);
        assertEquals(90_000, progress.getMax());
        assertTrue(progress.getProgress() >= 1000);

        // Losing window focus stops the track server.
        player.onWindowFocusChanged(false);
        assertNull(ServerController.getInstance().getServer());
    }

    @Test
    public void playPauseNextAndPreviousSkipUncheckedTracksAndWrap() throws Exception {
        MusicPlayer player = Screens.playing();
        // Pause and play swap which of the two buttons is visible.
        click(player, AppResources.Id.pause);
        assertFalse(AppState.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(AppResources.Id.play).getVisibility());
        click(player, AppResources.Id.play);
        assertTrue(AppState.mediaPlayer.isPlaying());

        // next moves to track 2 and saves playIdx 1. A second next wraps to track 1 because tracks
        // 3 and 4 are unchecked, and prev wraps back to track 2.
        click(player, AppResources.Id.next);
        assertEquals("2. The Hare and the Tortoise", text(player, AppResources.Id.player_title));
        assertEquals(1, prefs().getInt("playIdx", -1));
        click(player, AppResources.Id.next);
        assertEquals("1. The Fox and the Crow", text(player, AppResources.Id.player_title));
        click(player, AppResources.Id.prev);
        assertEquals("2. The Hare and the Tortoise", text(player, AppResources.Id.player_title));
        assertTrue(AppState.mediaPlayer.isPlaying());
    }

    @Test
    public void aTrackThatCannotBeLoadedLeavesThePlayerStopped() throws Exception {
        MusicPlayer player = Screens.playing();
        String url = ServerController.getInstance().buildUrl("us02.npk", "track02.mp3");
        // Loading track 2 will throw, so next leaves playback stopped with play showing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        click(player, AppResources.Id.next);
        assertFalse(AppState.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(AppResources.Id.play).getVisibility());
        assertEquals(View.GONE, player.findViewById(AppResources.Id.pause).getVisibility());
    }

    @Test
    public void aPausedTrackStaysPausedWhenTheWindowRegainsFocus() throws Exception {
        MusicPlayer player = Screens.playing();
        click(player, AppResources.Id.pause);
        player.onWindowFocusChanged(false);
        player.onWindowFocusChanged(true);
        Thread.sleep(300); // the restarted track server reports ready from its own thread
        // This then runs the work that the ready callback posted to the main looper.
        Screens.run(100);
        assertNotNull(ServerController.getInstance().getServer());
        // The server comes back, but the paused track is not restarted.
        assertFalse(AppState.mediaPlayer.isPlaying());
    }

    @Test
    public void theSavedTrackIndexIsRestored() throws Exception {
        // A playIdx of 1 saved before start makes the second track the first one played.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppState.installer, 0).edit().putInt("playIdx", 1).commit();
        MusicPlayer player = Screens.playing();
        assertEquals("2. The Hare and the Tortoise", text(player, AppResources.Id.player_title));
    }

    @Test
    public void withEveryTrackUncheckedTheCheckListDialogShowsAndPlaybackStops() throws Exception {
        MusicPlayer player = Screens.playing();
        // Tapping the select-all label unchecks every track, so next finds nothing to play.
        click(player, AppResources.Id.tvselectAll);
        click(player, AppResources.Id.next);
        assertFalse(AppState.mediaPlayer.isPlaying());
        assertEquals(player.getString(AppResources.String.checkmusiclist1),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(player.getString(AppResources.String.notselect), text(player, AppResources.Id.player_title));
    }

    @Test
    public void releasingTheSeekBarSeeksThePlayer() throws Exception {
        MusicPlayer player = Screens.playing();
        Screens.run(500); // the progress task gives the seek bar the track's length
        SeekBar seekBar = player.findViewById(AppResources.Id.playstatus_current);
        // Moving the bar only updates the progress display; the player seeks on release.
        seekBar.setProgress(30_000);
        assertEquals(30_000, ((SSImgProgressBar) player.findViewById(AppResources.Id.playstatus)).getProgress());
        assertTrue(AppState.mediaPlayer.getCurrentPosition() < 30_000);
        // Calling the listener directly stands in for the finger lifting.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Screens.run(100);
        assertTrue(AppState.mediaPlayer.getCurrentPosition() >= 30_000);
    }

    @Test
    public void rowBoxesToggleFreeTracksOnlyAndATitleTapPlaysIt() throws Exception {
        MusicPlayer player = Screens.playing();
        CheckBox selectAll = player.findViewById(AppResources.Id.cbselectAll);
        // Select-all starts checked while every free track is checked.
        assertTrue(selectAll.isChecked());

        // Unchecking row 0 saves idx0 as false and clears select-all.
        row(player, 0).findViewById(AppResources.Id.listitem_checkbox).performClick();
        assertFalse(MusicDataManager.getInstance().getItems().get(0).checked);
        assertFalse(prefs().getBoolean("idx0", true));
        assertFalse(selectAll.isChecked());
        // Row 3 lies past the free tracks, so tapping its box leaves the track unchecked.
        row(player, 3).findViewById(AppResources.Id.listitem_checkbox).performClick();
        assertFalse(MusicDataManager.getInstance().getItems().get(3).checked);

        // Tapping a title checks that track and plays it, which also sets select-all again.
        row(player, 0).findViewById(AppResources.Id.listitem_text).performClick();
        assertTrue(MusicDataManager.getInstance().getItems().get(0).checked);
        assertTrue(selectAll.isChecked());
        assertEquals("1. The Fox and the Crow", text(player, AppResources.Id.player_title));

        // The box and its label both toggle. The box clears every track; the label then sets the
        // free ones and saves idx1 true, but leaves locked track 3 unchecked.
        selectAll.performClick();
        assertFalse(MusicDataManager.getInstance().getItems().get(1).checked);
        assertEquals(player.getString(AppResources.String.selectall), text(player, AppResources.Id.tvselectAll));
        click(player, AppResources.Id.tvselectAll);
        assertTrue(selectAll.isChecked());
        assertTrue(prefs().getBoolean("idx1", false));
        assertFalse(MusicDataManager.getInstance().getItems().get(2).checked);
    }

    @Test
    public void buyingFailsUnpaidAndRestoreUnlocksOnlyAMarkedSku() throws Exception {
        MusicPlayer player = Screens.player();
        View purchase = row(player, 2);
        // Buy without payment leaves the list locked at five rows.
        purchase.findViewById(AppResources.Id.btnBuy).performClick();
        assertFalse(AppState.lockedAll);
        assertEquals(5, AppState.listAdapter.getCount());

        // Restore with nothing bought shows no_purchase_item.
        purchase.findViewById(AppResources.Id.btnBuyCheck).performClick();
        assertEquals(player.getString(AppResources.String.no_purchase_item),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(AppState.lockedAll);

        // Once the SKU for the current song file is marked bought, restore unlocks the list: the
        // purchase row goes away, leaving four rows, and isBuy is saved.
        IapManager.getInstance().markPurchased(AppState.currentSongFile);
        purchase.findViewById(AppResources.Id.btnBuyCheck).performClick();
        assertTrue(AppState.lockedAll);
        assertEquals(4, AppState.listAdapter.getCount());
        assertTrue(prefs().getBoolean("isBuy", false));
    }

    @Test
    public void panelsOpenCloseAndBackClosesThemInOrder() throws Exception {
        MusicPlayer player = Screens.playing();
        View list = player.findViewById(AppResources.Id.music_list_layout);
        View lyrics = player.findViewById(AppResources.Id.music_lyrics_layout);
        // The cover jacket opens the lyrics panel and a tap on the lyrics closes it; 500 ms lets
        // each panel move finish.
        click(player, AppResources.Id.music_cover_jacket);
        Screens.run(500);
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        click(player, AppResources.Id.music_lyrics);
        Screens.run(500);
        assertEquals(View.GONE, lyrics.getVisibility());
        ImageView cover = player.findViewById(AppResources.Id.music_cover_image);
        new ViewAnimator(player).playImageAnim(cover);
        assertNotNull(cover.getAnimation());

        click(player, AppResources.Id.player_top_list);
        Screens.run(500);
        assertEquals(View.VISIBLE, list.getVisibility());
        // While the list is open, next does not change the track shown.
        click(player, AppResources.Id.next);
        click(player, AppResources.Id.list_top_back);
        Screens.run(500);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("1. The Fox and the Crow", text(player, AppResources.Id.player_title));

        click(player, AppResources.Id.player_top_list);
        Screens.run(500);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // With the list open, the first back closes the list rather than leaving.
        player.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        Screens.run(500);
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(player.isFinishing());
        Thread.sleep(2100); // MusicPlayer times the press with System.currentTimeMillis
        // After more than two seconds, a back with nothing open finishes the player.
        player.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playWithMeShowsThePromoPopupWithoutTheCompanionApp() throws Exception {
        MusicPlayer player = Screens.playing();
        assertEquals(View.VISIBLE, player.findViewById(AppResources.Id.player_top_playground).getVisibility());
        // Without the companion app installed, the promo popup opens, playback pauses, and the
        // transport buttons are disabled.
        click(player, AppResources.Id.player_top_playground);
        assertEquals(View.VISIBLE, player.findViewById(AppResources.Id.popup_dialog).getVisibility());
        assertFalse(AppState.mediaPlayer.isPlaying());
        assertFalse(player.findViewById(AppResources.Id.next).isEnabled());

        // Download opens the companion's store page. Close hides the popup, enables the controls
        // again and resumes playback.
        click(player, AppResources.Id.popup_download);
        assertEquals(Uri.parse("market://details?id=fendavio.com.bodlebook_playground_us"), shadowOf(player).getNextStartedActivity().getData());
        click(player, AppResources.Id.popup_close);
        assertEquals(View.GONE, player.findViewById(AppResources.Id.popup_dialog).getVisibility());
        assertTrue(player.findViewById(AppResources.Id.next).isEnabled());
        assertTrue(AppState.mediaPlayer.isPlaying());
    }

    @Test
    public void backClosesThePromoPopupAndGivesBackTheControls() throws Exception {
        MusicPlayer player = Screens.playing();
        click(player, AppResources.Id.player_top_playground);
        // Back closes the popup before anything else and enables every control the popup disabled.
        player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, player.findViewById(AppResources.Id.popup_dialog).getVisibility());
        for (int id : new int[] {AppResources.Id.play, AppResources.Id.pause, AppResources.Id.prev, AppResources.Id.next,
                AppResources.Id.playstatus, AppResources.Id.playstatus_current}) {
            assertTrue(player.findViewById(id).isEnabled());
        }
    }

    @Test
    public void thePromoPlayerStartsOnlyAPreparedClipAndNeedsNoPlayerForATapOrRelease() throws Exception {
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT"); // a device's MediaPlayer throws
        try {
            Context app = RuntimeEnvironment.getApplication();
            SurfaceView surface = new SurfaceView(app);
            ImageView overlay = new ImageView(app);
            // Builds the promo player directly on the shared media player, with no activity
            // involved.
            VideoSurfacePlayer promo = new VideoSurfacePlayer(RuntimeEnvironment.getApplication(), surface, overlay,
                    app.getResources().openRawResourceFd(AppResources.Raw.popup), AppState.mediaPlayer);
            // A tap on the overlay before any clip is loaded must not throw.
            overlay.performClick();
            // With no media info the clip can't be prepared, so the overlay stays visible through
            // surfaceCreated.
            ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the clip can't be read
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                assertEquals(View.VISIBLE, overlay.getVisibility());
                callback.surfaceDestroyed(surface.getHolder());
            }
            // release after a clip that never prepared must not throw in ASSERT mode.
            promo.release();
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    @Test
    public void thePromoPopupPlaysAgainWhenOpenedASecondTime() throws Exception {
        MusicPlayer player = Screens.playing();
        SurfaceView surface = player.findViewById(AppResources.Id.popup_view);
        // Reflection reaches the private popupPlayer field and its MediaPlayer to check whether it
        // is playing.
        Field popup = MusicPlayer.class.getDeclaredField("popupPlayer");
        popup.setAccessible(true);
        Field promo = VideoSurfacePlayer.class.getDeclaredField("player");
        promo.setAccessible(true);
        // Two rounds of open, surface created, close and surface destroyed; the clip must be
        // playing in both rounds.
        for (int open = 0; open < 2; open++) {
            click(player, AppResources.Id.player_top_playground);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            assertTrue(((MediaPlayer) promo.get(popup.get(player))).isPlaying());
            click(player, AppResources.Id.popup_close);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
    }

    @Test
    public void playWithMeLaunchesAnInstalledCompanionApp() throws Exception {
        ComponentName companion = new ComponentName("fendavio.com.bodlebook_playground_us", "fendavio.com.bodlebook_playground.MainActivity");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = companion.getPackageName();
        info.activityInfo.name = companion.getClassName();
        // A resolve entry for the companion's component makes the companion look installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setComponent(companion), info);
        MusicPlayer player = Screens.playing();
        click(player, AppResources.Id.player_top_playground);
        assertFalse(AppState.mediaPlayer.isPlaying());
        // With the companion installed, the tap launches that component and pauses playback.
        assertEquals(companion, shadowOf(player).getNextStartedActivity().getComponent());
    }

    @Test
    public void callsAndLostAudioFocusPauseTheLatestPlayerAndACallEndResumesOnlyWhatTheCallPaused() throws Exception {
        Screens.playing();
        // A second MusicPlayer is built while the first is still playing. The call and focus
        // listeners of the newest one act on the shared player.
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class).setup().get(); // reopened while playing
        player.onWindowFocusChanged(true);
        View pause = player.findViewById(AppResources.Id.pause);
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing pauses playback and idle resumes it, because the call did the pausing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AppState.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppState.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Invoking the last focus request's listener stands in for losing audio focus: playback
        // stops and pause hides.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(AppState.mediaPlayer.isPlaying());
        assertEquals(View.GONE, pause.getVisibility());

        // A pause the user made before the call is not undone when the call ends.
        click(player, AppResources.Id.play);
        click(player, AppResources.Id.pause);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(AppState.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingReleasesTheRowsAndTheViewTree() throws Exception {
        org.robolectric.android.controller.ActivityController<MusicPlayer> controller =
                Robolectric.buildActivity(MusicPlayer.class);
        Screens.shelf();
        MusicPlayer player = controller.setup().get();
        View row = row(player, 0);
        assertTrue(row.findViewById(AppResources.Id.listitem).getBackground() != null);
        // Destroying the player clears the shared adapter and strips backgrounds from both the
        // built row and the activity's views.
        controller.pause().stop().destroy();
        assertNull(AppState.listAdapter);
        assertNull(row.findViewById(AppResources.Id.listitem).getBackground());
        assertNull(player.findViewById(AppResources.Id.music_cover_image).getBackground());
    }
}
