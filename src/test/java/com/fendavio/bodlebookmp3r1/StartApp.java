/*
 * Walks the app screen by screen until it reaches the player, building each activity from the
 * intent the one before it started. The walk only goes as far as the screens themselves lead,
 * except on the shelf, where it clicks Listen itself.
 */
package com.fendavio.bodlebookmp3r1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part only. Robolectric creates MainApplication, the launcher
 * activity is resolved from the manifest and started, and each activity a screen starts is started
 * in turn while the clock runs, printing each screen it reaches. On the shelf it taps Listen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching MAIN and LAUNCHER in this package is taken; a manifest with
        // none would throw here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getName());
            intent = waitForNext(activity);
            // The shelf starts nothing by itself, so waitForNext returns null there; the walk
            // prints the covers and clicks Listen to continue.
            if (intent == null && activity instanceof CoverFlow) {
                for (BookRegistry.BookItem book : BookRegistry.getInstance().getBooks()) {
                    System.out.println("  cover: " + book.fileName + " package " + book.packageName);
                }
                activity.findViewById(AppResources.Id.listen).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (activity instanceof MusicPlayer) {
                for (MusicDataManager.MusicItem track : MusicDataManager.getInstance().getItems()) {
                    System.out.println("  track: " + track.infoLine + (track.checked ? "" : " (locked)"));
                }
                // Clearing the intent ends the loop once the player is reached and its tracks are
                // printed, with unchecked tracks marked locked.
                intent = null;
            }
        }
    }

    /** Runs the clock (and waits for the patcher's worker) until the screen starts another one. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // Up to 100 passes of 100 ms of looper time, 10 s in all, with a 20 ms real sleep between
        // them so background threads can start the next screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
