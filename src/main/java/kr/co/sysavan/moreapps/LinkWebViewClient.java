/*
 * Relays a WebView's page events to a MoreAppsDialog. init must run before the WebView loads
 * anything, because every callback dereferences the fields it sets.
 */
package kr.co.sysavan.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the dialog's spinner while a page loads, shows its back button when the page can go back,
 * and hands tapped links to StoreLauncher; a link it takes is not loaded.
 */
class LinkWebViewClient extends WebViewClient {
	private int storeType;
	private Handler progressHandler;
	private Context context;
	private MoreAppsDialog dialog;

	public void init(int storeType, Handler progressHandler, Context context, MoreAppsDialog dialog) {
		this.storeType = storeType;
		this.progressHandler = progressHandler;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressHandler.sendEmptyMessage(MoreAppsDialog.ProgressState.SHOW);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressHandler.sendEmptyMessage(MoreAppsDialog.ProgressState.HIDE);
		// The button is set to GONE rather than INVISIBLE, so it takes no room while the page has
		// no history.
		dialog.backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView from loading the URL; returning false lets it load as
		// usual.
		return StoreLauncher.dispatchStoreLink(context, storeType, view, url);
	}
}
