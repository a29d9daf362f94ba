/*
 * Gives the screen tests a fresh start and a way into each screen through the app's own
 * navigation. reset puts the singletons and AppState statics back before a test, since they
 * persist across tests in one JVM. shelf, player and playing build on one another: each starts the
 * screen before it and drives Robolectric's main looper with run or until, so timers fire and
 * worker threads get to post. next builds whichever activity the previous one started, so no
 * screen is reached except by the intent the app itself sent.
 */
package com.fendavio.bodlebookmp3r1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fendavio.bodlebookmp3r1.server.ServerController;

import java.lang.reflect.Field;
import java.time.Duration;

import kr.co.sysavan.ssiap.IapManager;

import fendavio.com.bodlebook_mp3_02_us_android_googlemarket.Intro;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the screen tests: fresh static state, and the app's own way in to each screen. */
final class Screens {
    private Screens() {}

    /** Static state outlives a test in this JVM; this puts back what a new process would have. */
    static void reset() throws Exception {
        // A system property set by one test would otherwise be seen by every later test in the
        // JVM.
        System.clearProperty("sspatcher.server");
        ServerController.getInstance().stop();
        BookRegistry.getInstance().getBooks().clear();
        // The singleton's private static field is nulled by reflection, which drops the previous
        // test's manager and the items it loaded.
        Field instance = MusicDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        IapManager.release();
        AppState.prefsName = AppState.installer;
        AppState.isVisibleJump = false;
        AppState.lockedAll = false;
        AppState.currentSongFile = null;
        AppState.price = null;
        AppState.freeTrackCount = 0;
        AppState.bodlebookPackage = null;
        AppState.bodlebookClass = null;
        AppState.bodlebookStore = null;
        AppState.pushMessage = null;
        AppState.listAdapter = null;
        AppState.audioFocusListener = null;
        AppState.phoneStateListener = null;
        AppState.telephonyManager = null;
        AppState.audioFocusRequested = false;
        // The shared player object is kept but put back to IDLE, and every data source is reported
        // as 90,000 ms long with no prepare delay.
        shadowOf(AppState.mediaPlayer).setState(ShadowMediaPlayer.State.IDLE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
    }

    /** Runs the main looper's clock by ms, in steps, giving worker threads time to post. */
    static void run(long ms) throws InterruptedException {
        // The clock moves in 100 ms steps and rounds up: run(250) makes 3 steps, 300 ms of looper
        // time, with 5 ms of real sleep after each.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Runs the clock until done holds, for up to 10 s of real time. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each of the at most 500 passes sleeps 20 ms of real time (about 10 s) and advances the
        // clock 50 ms, so up to 25 s of looper time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a wait that succeeds on the last
        // pass is not reported as a timeout.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Opens the shelf the app's way (Intro, then IntroView's still image) and waits until the
     * patcher's onFinish has loaded the music library.
     */
    static CoverFlow shelf() throws InterruptedException {
        return shelf(new Intent(RuntimeEnvironment.getApplication(), Intro.class));
    }

    /**
     * A caller can pass its own launch intent, for example one carrying extras, which reaches
     * Intro unchanged.
     */
    static CoverFlow shelf(Intent launch) throws InterruptedException {
        Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
        IntroView introView = next(intro, IntroView.class);
        // The clock has to pass the still image's delay before IntroView starts the shelf; without
        // it next would find no started intent.
        run(3500);
        CoverFlow shelf = next(introView, CoverFlow.class);
        // The library fills in later through the patcher's onFinish, so the shelf is returned only
        // once it holds items.
        until(() -> MusicDataManager.getInstance().getItemCount() > 0);
        return shelf;
    }

    /** From the shelf, Listen opens the player. */
    static MusicPlayer player() throws InterruptedException {
        CoverFlow shelf = shelf();
        shelf.findViewById(AppResources.Id.listen).performClick();
        // The click only records the intent it starts, so the player is built from that intent
        // here.
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        return Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
    }

    /** Gives the player's window focus, which starts the track server; waits until a track plays. */
    static MusicPlayer playing() throws InterruptedException {
        MusicPlayer player = player();
        // Focus is given by calling the callback directly, because nothing in the test delivers it
        // otherwise.
        player.onWindowFocusChanged(true);
        until(() -> AppState.mediaPlayer.isPlaying());
        return player;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next one; a
     * missing intent or one for another class fails the test.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
