/*
 * Robolectric tests for the launch flow. Intro records a push message and hands off to IntroView.
 * IntroView plays an intro clip on a SurfaceView or, with no surface, shows a still image, then
 * opens the shelf (or, on nstore builds, the EULA). Timing is driven through Screens.run, and
 * @Config qualifiers set the screen size to check which asset pair is chosen and that both views
 * cover the display. One test drives the two video player classes directly against a MediaPlayer
 * shadow set to throw on invalid states.
 */
package com.fendavio.bodlebookmp3r1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendavio.bodlebookmp3r1.libs.SurfaceVideoPlayer;
import com.fendavio.bodlebookmp3r1.libs.SurfaceVideoPlayerAlt;

import fendavio.com.bodlebook_mp3_02_us_android_googlemarket.Intro;

import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private static IntroView introView() {
        // Builds and starts Intro, then passes it to Screens.next with IntroView.class to reach
        // the screen it opened.
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        return Screens.next(intro, IntroView.class);
    }

    @Test
    public void introRecordsThePushMessageOpensIntroViewAndSwallowsBack() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Intro.class).putExtra("push_msg", "hello");
        Intro intro = Robolectric.buildActivity(Intro.class, push).setup().get();
        assertEquals("hello", AppState.pushMessage);
        // The extra is forwarded to IntroView, and Intro finishes itself.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntroView.class.getName(), next.getComponent().getClassName());
        assertEquals("hello", next.getStringExtra("push_msg"));
        assertTrue(intro.isFinishing());
        // Intro returns true for back, so the key is consumed there.
        assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void withoutAVideoSurfaceTheStillShowsThenTheShelfOpens() throws Exception {
        IntroView intro = introView();
        // Unlike Intro, IntroView does not consume back.
        assertFalse(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Timeline with no surface created: the still is showing by 600 ms, nothing has started by
        // 2900 ms, and the shelf has opened by 3600 ms.
        Screens.run(600);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.IntroCoverImageView).getVisibility());
        Screens.run(2300);
        assertNull(shadowOf(intro).getNextStartedActivity());
        Screens.run(700);
        assertEquals(CoverFlow.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withAVideoSurfaceTheClipPlaysAndItsEndOrAPlaybackErrorOpensTheShelf() throws Exception {
        // The flow runs twice, ending once with completion and once with an error, each time on a
        // fresh IntroView.
        for (boolean error : new boolean[] {false, true}) {
            IntroView intro = introView();
            SurfaceView surface = intro.findViewById(R.id.IntroSurfaceView);
            // Invoking the registered callbacks by hand stands in for the surface becoming ready,
            // which is what starts the clip.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            Screens.run(600);
            // Once the clip is running, the still is hidden.
            assertEquals(View.INVISIBLE, intro.findViewById(R.id.IntroCoverImageView).getVisibility());
            if (error) {
                shadowOf(intro.videoPlayer.getPlayer()).invokeErrorListener(1, 0);
            } else {
                shadowOf(intro.videoPlayer.getPlayer()).invokeCompletionListener();
            }
            Screens.run(600);
            assertEquals(CoverFlow.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theVideoPlayersRefuseAMissingFileAndAreReleasedOnce() {
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "ASSERT"); // a device's MediaPlayer throws
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Setting this path as a data source will throw FileNotFoundException.
            ShadowMediaPlayer.addException(DataSource.toDataSource("/no/such/clip.mp4"), new FileNotFoundException());
            SurfaceVideoPlayer plain = new SurfaceVideoPlayer(app, new SurfaceView(app));
            SurfaceVideoPlayerAlt alt = new SurfaceVideoPlayerAlt(app, new SurfaceView(app));
            // A null holder is passed; surfaceCreated is only the trigger here.
            plain.surfaceCreated(null);
            alt.surfaceCreated(null);
            assertTrue(plain.prepareRaw(R.raw.intro_360x640) && alt.prepareRaw(R.raw.intro_360x640));
            // A second release on each player must do nothing after the first.
            plain.releasePlayer();
            plain.releasePlayer();
            alt.releasePlayer();
            alt.releasePlayer();
            // After release, pause and resume return false without touching the player.
            assertFalse(plain.pausePlayback() || plain.resumePlayback() || alt.pausePlayback() || alt.resumePlayback());
            // A source that throws makes prepareFile return false on both classes.
            assertFalse(plain.prepareFile("/no/such/clip.mp4"));
            assertFalse(alt.prepareFile("/no/such/clip.mp4"));
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }

    @Test
    public void aSmallScreenTakesThe360x640AssetsCroppedToCover() {
        IntroView intro = introView();
        assertEquals(R.raw.intro_360x640, intro.introVideoRes);
        assertEquals(R.drawable.intro_still_360x640, intro.stillImageRes);
        int width = intro.getResources().getDisplayMetrics().widthPixels;
        int height = intro.getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) intro.findViewById(R.id.IntroSurfaceView).getLayoutParams();
        // On the default 320x470 screen, scale = max(0.889, 0.734) = 0.889. height =
        // (int)(320/360*640) = 568, and topMargin = (470 - 568)/2 = -49, so the box overflows top
        // and bottom equally.
        float scale = Math.max(width / 360f, height / 640f);
        assertEquals((int) (width / 360.0 * 640.0), params.height);
        assertEquals((int) ((height - (int) (scale * 640)) / 2), params.topMargin);
        // The still shares the surface's layout params, so both crop the same way.
        assertEquals(params, intro.findViewById(R.id.IntroCoverImageView).getLayoutParams());
        assertCoversTheScreen(intro, 320, 470);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTallScreenTakesThe1080x1920Assets() {
        IntroView intro = introView();
        assertEquals(R.raw.intro_1080x1920, intro.introVideoRes);
        assertEquals(R.drawable.intro_still_1080x1920, intro.stillImageRes);
        assertCoversTheScreen(intro, 1080, 1920);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void onAScreenTallerThan16x9TheVideoAndStillCoverTheWholeScreen() {
        // 360x780 dp at xxhdpi is 1080x2340 px, taller than a 9:16 frame, so the views must reach
        // both the side and the top and bottom edges.
        assertCoversTheScreen(introView(), 1080, 2340);
    }

    /**
     * Each view must span at least from (0,0) to (width,height), so overflow past the edges
     * passes.
     */
    private static void assertCoversTheScreen(IntroView intro, int width, int height) {
        for (int id : new int[] {R.id.IntroSurfaceView, R.id.IntroCoverImageView}) {
            View box = intro.findViewById(id);
            assertTrue(box.getLeft() <= 0 && box.getTop() <= 0);
            assertTrue(box.getRight() >= width && box.getBottom() >= height);
        }
    }

    @Test
    public void nstoreBuildsShowTheEulaUntilItIsAgreed() throws Exception {
        // The installer value is swapped in and restored in finally, so later tests see the
        // original.
        String installer = AppState.installer;
        AppState.installer = "fendavio.com_bodlebookmp302.us_android_nstore";
        try {
            IntroView intro = introView();
            // 3500 ms carries the still-image flow through to the next screen.
            Screens.run(3500);
            assertEquals(EULAView.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

            // Clearing needEULA in the bodlebookmp3 preferences is what sends the next run to the
            // shelf.
            intro.getSharedPreferences("bodlebookmp3", 0).edit().putBoolean("needEULA", false).commit();
            intro = introView();
            Screens.run(3500);
            assertEquals(CoverFlow.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppState.installer = installer;
        }
    }
}
