/*
 * Exercises MoreAppsDialog inside a plain Activity: the URL it loads and the language parameter it
 * adds, the spinner and back button driven by WebViewClient callbacks, the offline warning, and
 * how tapped links turn into store intents for each store type. Callbacks are called directly on
 * the shadow WebView's client, and run idles the main looper so UI changes the dialog posts take
 * effect before the assertions.
 */
package kr.co.sysavan.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsDialogTest {
    private Activity activity;
    private MoreAppsDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare RelativeLayout is passed as the dialog's second argument; the dialog needs no app
        // screen around it.
        dialog = new MoreAppsDialog(activity, new RelativeLayout(activity));
    }

    /**
     * Advances the main looper's clock by ms, running whatever the dialog posted within that time.
     */
    private static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void thePageLoadsWithTheLanguageOnceAndTheSpinnerFollowsIt() {
        // A URL that already has a language parameter is loaded as given; the next call, without
        // one, gets "&language=en" appended.
        dialog.show(MoreAppsDialog.StoreType.MARKET, "http://apps.test/list?a=1&language=ko", MoreAppsDialog.LayoutMode.SCALED);
        assertEquals("http://apps.test/list?a=1&language=ko", shadowOf(dialog.webView).getLastLoadedUrl());
        dialog.show(MoreAppsDialog.StoreType.MARKET, "http://apps.test/list?a=1", MoreAppsDialog.LayoutMode.MATCH_PARENT);
        assertEquals("http://apps.test/list?a=1&language=en", shadowOf(dialog.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
        client.onPageStarted(dialog.webView, "http://apps.test/list", null);
        // The spinner change is posted, so the looper runs before its visibility is checked.
        run(10);
        assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());
        client.onPageFinished(dialog.webView, "http://apps.test/list");
        run(10);
        assertEquals(View.GONE, dialog.progressBar.getVisibility());
        // The back button stays hidden while the page cannot go back, which is the shadow's
        // default.
        assertEquals(View.GONE, dialog.backButton.getVisibility());

        shadowOf(dialog.webView).setCanGoBack(true);
        client.onPageFinished(dialog.webView, "http://apps.test/detail");
        // This is checked without running the looper, so onPageFinished sets the back button's
        // visibility directly.
        assertEquals(View.VISIBLE, dialog.backButton.getVisibility());
        dialog.backButton.performClick();
        assertEquals(1, shadowOf(dialog.webView).getGoBackInvocations());

        dialog.closeButton.performClick();
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void offlineItWarnsAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline: the dialog shows a toast and never loads the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.show(MoreAppsDialog.StoreType.MARKET, "http://apps.test/list", MoreAppsDialog.LayoutMode.SCALED);
        assertEquals(activity.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog.webView).getLastLoadedUrl());
    }

    /**
     * Opens the dialog for a store type, feeds one link to its WebViewClient and checks whether it
     * was intercepted; after 500 ms of clock it returns the data of any activity started, or null.
     */
    private Uri tap(int storeType, String link, boolean taken) {
        dialog.show(storeType, "http://apps.test/list", MoreAppsDialog.LayoutMode.SCALED);
        WebView page = dialog.webView;
        assertEquals(taken, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        run(500);
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getData();
    }

    @Test
    public void storeLinksBecomeTheStoreIntentForTheDialogsStoreType() {
        // The same action=open link becomes a different URI for each store type, with the appid
        // placed where that store type expects it, and a toast is shown.
        assertEquals(Uri.parse("market://details?id=com.example.book"),
                tap(MoreAppsDialog.StoreType.MARKET, "fendavio-dummy://api?action=open&appid=com.example.book", true));
        assertEquals(activity.getString(R.string.app_jump_message), ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("tstore://PRODUCT_VIEW/0000123/0"),
                tap(MoreAppsDialog.StoreType.TSTORE, "fendavio-dummy://api?action=open&appid=0000123", true));
        // Links already in a store's own scheme are passed through unchanged as the intent's data.
        assertEquals(Uri.parse("appstore://detail?id=7"), tap(MoreAppsDialog.StoreType.APP_STORE, "appstore://detail?id=7", true));
        assertEquals(Uri.parse("samsungapps://ProductDetail/x"),
                tap(MoreAppsDialog.StoreType.SAMSUNG_APPS, "samsungapps://ProductDetail/x", true));
        // A plain web link and an action other than open are left to the WebView, and no activity
        // is started.
        assertNull(tap(MoreAppsDialog.StoreType.MARKET, "http://apps.test/other", false));
        assertNull(tap(MoreAppsDialog.StoreType.MARKET, "fendavio-dummy://api?action=close&appid=x", false));
    }
}
