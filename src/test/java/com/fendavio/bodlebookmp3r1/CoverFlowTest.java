/*
 * Robolectric tests for the CoverFlow shelf screen. Each test starts from Screens.reset, opens the
 * shelf through Screens.shelf, and then either checks what the patch run left in BookRegistry,
 * IapManager, MusicDataManager and AppState, or drives taps, keys, dialogs and broadcasts and
 * inspects the started intents. serve and patchDocument let a test swap in an edited patch
 * document by pointing the sspatcher.server property at a temp folder laid out as
 * server/patchId/patch.json. tap plays a real touch on the gallery and then steps the main
 * looper's clock.
 */
package com.fendavio.bodlebookmp3r1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.fendavio.bodlebookmp3r1.libs.AppCoverFlow;

import fendavio.com.bodlebook_mp3_02_us_android_googlemarket.Intro;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import kr.co.sysavan.moreapps.R;
import kr.co.sysavan.ssiap.IapManager;
import kr.co.sysavan.sspatcher.PatchStore;
import kr.co.sysavan.sspatcher.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest {
    /**
     * This is the app's own package: the first book points at it, and the update dialog links to
     * it.
     */
    private static final String SELF = "fendavio.com.bodlebook_mp3_02_us_android_googlemarket";

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Reads Tracker events back from the log under Tracker.TAG, one message string per event. The
     * tests match these strings on JSON fragments.
     */
    private static List<String> trackerEvents() {
        return ShadowLog.getLogsForTag(Tracker.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Serves document as the patch document from a new patch server folder. */
    private static void serve(String document) throws Exception {
        Path server = Files.createTempDirectory("server");
        Path folder = Files.createDirectories(server.resolve(AppState.patchId));
        Files.write(folder.resolve("patch.json"), document.getBytes());
        // The property is set after the file is written, so the next patch run reads this folder.
        System.setProperty("sspatcher.server", server.toUri().toString());
    }

    private static String patchDocument() throws Exception {
        // Returns the stock patch document as text, which tests edit as JSON or by string replace
        // before serving it.
        return new String(Files.readAllBytes(Paths.get("stubs/patch-server", AppState.patchId, "patch.json")));
    }

    private static void installLauncher(String packageName, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the class as a launcher entry for the package, so a query for launchable
        // activities finds it as it would an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void patchRunRegistersBooksStoreItemsAndTheBookPackage() throws Exception {
        CoverFlow shelf = Screens.shelf();

        // The patch run must have logged a session_start carrying this app's id.
        assertTrue(trackerEvents().stream()
                .anyMatch(e -> e.contains("\"event\":\"session_start\"") && e.contains("\"app_id\":\"bodlebookmp3_us02\"")));
        List<BookRegistry.BookItem> books = BookRegistry.getInstance().getBooks();
        // The stock document yields four books. The first is this app opened at .Intro, and the
        // third carries a store link.
        assertEquals(4, books.size());
        assertEquals("covers/book1.png", books.get(0).fileName);
        assertEquals(SELF, books.get(0).packageName);
        assertEquals(".Intro", books.get(0).className);
        assertEquals("market://details?id=fendavio.com.bodlebook_mp3_03_us_android_googlemarket", books.get(2).storeUrl);
        // Cover images must end up as files in the patcher's store.
        assertTrue(new File(kr.co.sysavan.sspatcher.Patcher.getInstance().getFilePath("covers/book4.png")).isFile());

        // The patch store maps patchId to a folder. The book package us02.npk copied there must
        // match src/main/assets/us02.wav in length.
        File npk = new File(PatchStore.getInstance().getString(AppState.patchId, ""), "us02.npk");
        assertEquals(new File("src/main/assets/us02.wav").length(), npk.length());

        // Purchase data from the document: two products (the second with two contents), a price of
        // 2.99, two free tracks, and nothing bought yet.
        assertEquals(2, IapManager.getInstance().getProducts().size());
        assertEquals(2, IapManager.getInstance().getProducts().get(1).contents.size());
        assertEquals("bodlebook_us02_full", AppState.currentSongFile);
        assertEquals("2.99", AppState.price);
        assertEquals(2, AppState.freeTrackCount);
        assertTrue(IapManager.getInstance().isPurchaseInfoLoaded());
        assertFalse(AppState.lockedAll);
        assertEquals(4, MusicDataManager.getInstance().getItemCount());
        assertTrue(AppState.isVisibleJump);
        assertEquals("fendavio.com.bodlebook_playground_us", AppState.bodlebookPackage);
        assertFalse(shelf.isFinishing());
    }

    @Test
    public void theBookPackageIsCopiedOnlyOnce() throws Exception {
        File npk = new File(PatchStore.getInstance().getString(AppState.patchId, ""), "us02.npk");
        // A 3-byte us02.npk placed before the run must still be 3 bytes afterwards, so the run
        // does not copy over an existing package.
        Files.write(npk.toPath(), new byte[] {1, 2, 3});
        Screens.shelf();
        assertEquals(3, npk.length());
    }

    @Test
    public void anUnreadablePatchDocumentLeavesTheShelfEmpty() throws Exception {
        // An empty folder has no patch.json, so no document can be read.
        System.setProperty("sspatcher.server", Files.createTempDirectory("empty").toUri().toString());
        CoverFlow shelf = Screens.shelf();
        assertEquals(0, BookRegistry.getInstance().getBookCount());
        assertNull(AppState.currentSongFile);
        assertFalse(shelf.isFinishing());
    }

    @Test
    public void aPatchDocumentWithoutAPartStopsOnlyThatPart() throws Exception {
        JSONObject document = new JSONObject(patchDocument());
        // Without the bodlebook_* keys, books still load and the class name falls back to the
        // bodlebook_mainclass string resource.
        document.remove("bodlebook_package");
        document.remove("bodlebook_class");
        document.remove("bodlebook_store");
        serve(document.toString());
        CoverFlow shelf = Screens.shelf();
        assertEquals(4, BookRegistry.getInstance().getBookCount());
        assertEquals(shelf.getString(AppResources.String.bodlebook_mainclass), AppState.bodlebookClass);

        // Reset before the second shelf. The same document, now also without cover and book,
        // leaves no books and no song file, yet the shelf stays open.
        Screens.reset();
        document.remove("cover");
        document.remove("book");
        serve(document.toString());
        assertFalse(Screens.shelf().isFinishing());
        assertEquals(0, BookRegistry.getInstance().getBookCount());
        assertNull(AppState.currentSongFile);
    }

    @Test
    public void coversShowOneCellPerPairFromAQuarterIn() throws Exception {
        Screens.shelf();
        // Four books give two cells, so each cell stands for a pair, and cell 0 starts selected.
        assertEquals(2, CoverFlow.adapter.getCount());
        assertEquals(0, CoverFlow.appCoverFlow.getSelectedItemPosition());
        // Only this app's own package has a launcher activity here; the other book's package was
        // never registered.
        assertTrue(CoverFlow.adapter.hasLauncherActivity(SELF));
        assertFalse(CoverFlow.adapter.hasLauncherActivity("fendavio.com.bodlebook_mp3_03_us_android_googlemarket"));
        android.widget.ImageView cell = (android.widget.ImageView) CoverFlow.adapter.getView(1, null, CoverFlow.appCoverFlow);
        // getView tags each cell with its adapter position.
        assertEquals(1, cell.getTag());
        // a 150x200 cover with its reflected bottom quarter below it
        assertEquals(250, ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getHeight());
    }

    /** A finger tap on the gallery cell at position, then the clock runs on 1 ms a task, as a device's does. */
    private static void tap(AppCoverFlow gallery, int position) {
        // Child indexes count from the first visible position, so it is subtracted to reach the
        // cell for an adapter position.
        View cell = gallery.getChildAt(position - gallery.getFirstVisiblePosition());
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        float y = (cell.getTop() + cell.getBottom()) / 2f;
        // Both events share the down time; the up event comes 50 ms later, at the same point, so
        // it reads as a tap.
        long down = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // An array so the anonymous Runnable can count its reposts.
        int[] ticks = {0};
        // The task reposts itself up to 1000 times and moves the clock 1 ms each time, so idle
        // advances about one second in 1 ms steps and runs delayed tasks as they come due.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                if (++ticks[0] < 1000) {
                    new Handler(Looper.getMainLooper()).post(this);
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFirstTapCentresACoverLeftOrRightOfTheCentreAndASecondTapOpensIt() throws Exception {
        JSONObject document = new JSONObject(patchDocument());
        JSONArray covers = document.getJSONArray("cover");
        JSONArray sixBooks = new JSONArray();
        // Picking indexes from the stock cover array builds twelve entries, which become six
        // pairs; two of them repeat earlier pairs.
        for (int i : new int[] {0, 1, 2, 3, 0, 1, 4, 5, 6, 7, 4, 5}) {
            sixBooks.put(covers.get(i));
        }
        serve(document.put("cover", sixBooks).toString());
        CoverFlow shelf = Screens.shelf();
        AppCoverFlow gallery = CoverFlow.appCoverFlow;
        // With six books, the shelf starts centred on position 1 rather than 0.
        assertEquals(1, gallery.getSelectedItemPosition());

        // A tap on a cover left or right of the centre only centres it, and tapping 2 then 1 moves
        // back. None of these taps starts an activity.
        tap(gallery, 0);
        assertEquals(0, gallery.getSelectedItemPosition());
        tap(gallery, 1);
        assertEquals(1, gallery.getSelectedItemPosition());
        tap(gallery, 2);
        tap(gallery, 1);
        assertEquals(1, gallery.getSelectedItemPosition());
        assertNull(shadowOf(shelf).getNextStartedActivity());

        // A tap on the cover that is already centred opens it; for position 1 that is a store
        // page.
        tap(gallery, 1);
        assertEquals(Uri.parse("market://details?id=fendavio.com.bodlebook_mp3_03_us_android_googlemarket"),
                shadowOf(shelf).getNextStartedActivity().getData());
    }

    @Test
    public void aTapOnTheCentredCoverOpensThePlayerOrLaunchesAnInstalledBook() throws Exception {
        CoverFlow shelf = Screens.shelf();
        android.widget.AdapterView<?> gallery = CoverFlow.appCoverFlow;

        // performItemClick goes straight to the item click listener without a touch. Position 0 is
        // this app's own book, so the player opens.
        gallery.performItemClick(null, 0, 0);
        assertEquals(MusicPlayer.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());

        // Once this package has a launcher entry, its item launches that activity and the shelf
        // finishes itself.
        installLauncher("fendavio.com.bodlebook_mp3_03_us_android_googlemarket", "fendavio.com.bodlebook_mp3_03_us_android_googlemarket.Intro");
        CoverFlow.appCoverFlow.setSelection(1);
        gallery.performItemClick(null, 1, 1);
        Intent launch = shadowOf(shelf).getNextStartedActivity();
        assertEquals("fendavio.com.bodlebook_mp3_03_us_android_googlemarket.Intro", launch.getComponent().getClassName());
        assertTrue(shelf.isFinishing());
    }

    @Test
    public void listenOpensThePlayer() throws Exception {
        CoverFlow shelf = Screens.shelf();
        shelf.findViewById(AppResources.Id.listen).performClick();
        assertEquals(MusicPlayer.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToQuitAndYesStopsThePlayer() throws Exception {
        CoverFlow shelf = Screens.shelf();
        // Back is handled on key up.
        shelf.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(shelf.getString(AppResources.String.terminate), shadowOf(dialog).getTitle().toString());
        assertEquals(shelf.getString(AppResources.String.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Yes finishes the shelf once the posted work runs, and leaves the shared MediaPlayer in
        // END, meaning it was released.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(100);
        assertTrue(shelf.isFinishing());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(AppState.mediaPlayer).getState());
    }

    @Test
    public void thePushMessageFromIntroShowsOnTheShelf() throws Exception {
        // The push_msg extra on the starting intent becomes the message of the shelf's alert.
        Screens.shelf(new Intent(RuntimeEnvironment.getApplication(), Intro.class).putExtra("push_msg", "New stories are out"));
        assertEquals("New stories are out", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aNewerVersionOffersTheUpdatePage() throws Exception {
        // The replace needs the stock text to read exactly "latestVersion": 1.0; otherwise the
        // document is unchanged and the dialog check fails.
        serve(patchDocument().replace("\"latestVersion\": 1.0", "\"latestVersion\": 2.0"));
        CoverFlow shelf = Screens.shelf();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(shelf.getString(AppResources.String.sspatcher_check_update), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(100);
        // Confirming opens the store page of this app's own package.
        assertEquals(Uri.parse("market://details?id=" + SELF), shadowOf(shelf).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsOpensTheStorePageAndIsEnabledAgainOnDismiss() throws Exception {
        CoverFlow shelf = Screens.shelf();
        View button = shelf.findViewById(AppResources.Id.cover_bottom);
        // The button stays disabled while the dialog shows. The dialog's WebView loads the
        // recommend page for AppState.installer in English.
        button.performClick();
        assertFalse(button.isEnabled());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.wv_main);
        assertEquals("http://moreapps.example/recommend_app/" + AppState.installer + "?language=en", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.iv_close).performClick();
        Screens.run(100);
        // Closing the dialog enables the button again once the posted work has run.
        assertTrue(button.isEnabled());
    }

    @Test
    public void packageBroadcastsReachTheTracker() throws Exception {
        CoverFlow.adapter = null; // an event that comes before the patch run has made the covers
        // The receiver of an activity that was built but never set up still records the event.
        Robolectric.buildActivity(CoverFlow.class).get().packageReceiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:fendavio.com.bodlebook_mp3_01_us")));
        CoverFlow shelf = Screens.shelf();
        // Broadcasts from the running shelf reach its registered receiver; both ADDED and REPLACED
        // are tracked.
        shelf.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:fendavio.com.bodlebook_mp3_03_us")));
        shelf.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:fendavio.com.bodlebookiapstory_us")));
        Screens.run(100);
        // The events are joined so each assert searches all of them at once.
        String events = String.join("\n", trackerEvents());
        assertTrue(events.contains("\"event\":\"mp3_app_added\""));
        assertTrue(events.contains("\"item_id\":\"fendavio.com.bodlebook_mp3_01_us\""));
        assertTrue(events.contains("\"item_id\":\"fendavio.com.bodlebook_mp3_03_us\""));
        assertTrue(events.contains("\"event\":\"bodlebook_story_installed\""));
    }
}
