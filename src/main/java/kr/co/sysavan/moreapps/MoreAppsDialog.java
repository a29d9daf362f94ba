/*
 * Opens a full-screen dialog whose WebView loads a store-listing page, with a language query
 * parameter added to the URL. show and showWithLocale set the store type and URL, inflate the
 * layout, bind its views, build the progress handler and load the page, in that order. Only after
 * that do they create, display and size the dialog. Link handling is passed to a LinkWebViewClient
 * together with the store type, the progress handler and this dialog.
 * StoreLauncher.dispatchStoreLink uses the same StoreType values to choose a launcher. Dismissing
 * the dialog sends an empty message to dismissHandler when one is set.
 */
package kr.co.sysavan.moreapps;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Locale;

public class MoreAppsDialog {
	/**
	 * dispatchStoreLink picks a launcher by these values; with NONE, show and showWithLocale
	 * display nothing.
	 */
	public static class StoreType {
		public final static int NONE = 0;
		public final static int TSTORE = 1;
		public final static int OZSTORE = 2;
		public final static int MARKET = 3;
		public final static int APP_STORE = 4;
		public final static int SAMSUNG_APPS = 5;
	}

	/**
	 * Message codes read by progressHandler; any other code leaves the progress bar as it is.
	 */
	class ProgressState {
		public final static int SHOW = 1;
		public final static int HIDE = 2;
	}

	/**
	 * Any other value leaves mainLayout with the size it was inflated with.
	 */
	public static class LayoutMode {
		public final static int MATCH_PARENT = 1;
		public final static int SCALED = 2;
	}

	Context context;
	RelativeLayout layout;
	Dialog dialog;
	int storeType = StoreType.NONE;
	String url = "";
	Handler progressHandler = null;
	/**
	 * Receives an empty message with what 0 when the dialog is dismissed; when null, nobody is
	 * told.
	 */
	Handler dismissHandler = null;
	ImageView closeButton = null;
	ImageView backButton = null;
	ProgressBar progressBar = null;
	WebView webView = null;
	RelativeLayout mainLayout = null;

	public MoreAppsDialog(Context context, RelativeLayout layout) {
		dialog = null;
		this.context = context;
		this.layout = layout;
	}

	/**
	 * Looks up the layout's views through ResourceIds. The close button dismisses the dialog and
	 * the back button steps back through the WebView history. The back button stays hidden here.
	 */
	private void bindViews(View view) {
		closeButton = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_close);
		progressBar = (ProgressBar) view.findViewById(ResourceIds.ViewIds.pb_spin);
		webView = (WebView) view.findViewById(ResourceIds.ViewIds.wv_main);
		backButton = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_back);
		mainLayout = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.rl_main);
		backButton.setVisibility(View.GONE);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					}
				}
			});
		}
		if (backButton != null) {
			backButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Handler() with no Looper binds to the calling thread's looper, so show must be called on a
	 * thread that has one.
	 */
	private void createProgressHandler() {
		progressHandler = new Handler() {
			public void handleMessage(Message message) {
				if (message.what == ProgressState.SHOW) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (message.what == ProgressState.HIDE) {
					progressBar.setVisibility(View.GONE);
				}
				super.handleMessage(message);
			}
		};
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	/**
	 * The views and progressHandler must exist before loadWebPage, which uses both. The sizing
	 * runs after dialog.show, on the inflated mainLayout.
	 */
	public void show(int storeType, String url, int layoutMode) {
		setStoreType(storeType);
		setUrl(url);
		if (this.url.length() != 0 && this.storeType != StoreType.NONE) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			View view = View.inflate(context, ResourceIds.LayoutIds.more_apps, null);
			bindViews(view);
			createProgressHandler();
			loadWebPage();
			dialog = new Dialog(context);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (dismissHandler != null) {
						dismissHandler.sendEmptyMessage(0);
					}
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(view);
			dialog.show();
			// The cast needs the parent of mainLayout to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			if (layoutMode == LayoutMode.SCALED) {
				// Fits a 3:4 box into 90% of the shorter screen side. On a 1080x1920 screen, the
				// height is 972 and the width is 729.
				float dialogHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f;
				layoutParams.width = (int) (0.75f * dialogHeight);
				layoutParams.height = (int) dialogHeight;
			} else if (layoutMode == LayoutMode.MATCH_PARENT) {
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			mainLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Works like show, except that the language comes from the argument and the resources'
	 * configuration is switched to that locale first. A null or empty locale leaves the
	 * configuration unchanged.
	 */
	public void showWithLocale(int storeType, String url, int layoutMode, String locale, Application app) {
		setStoreType(storeType);
		setUrlForLanguage(url, locale);
		Resources res = context.getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();

		Configuration conf = res.getConfiguration();

		if (locale != null && !locale.equals("")) {
			conf.locale = new Locale(locale);
		}

		// Updated before inflating, so the layout and the toast strings resolve in the chosen
		// locale.
		res.updateConfiguration(conf, app.getBaseContext().getResources().getDisplayMetrics());

		if (this.url.length() != 0 && this.storeType != StoreType.NONE) {
			View view = View.inflate(context, ResourceIds.LayoutIds.more_apps, null);
			bindViews(view);
			createProgressHandler();
			loadWebPage();
			dialog = new Dialog(context);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (dismissHandler != null) {
						dismissHandler.sendEmptyMessage(0);
					}
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(view);
			dialog.show();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
			if (layoutMode == LayoutMode.SCALED) {
				float dialogHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f;
				layoutParams.width = (int) (0.75f * dialogHeight);
				layoutParams.height = (int) dialogHeight;
			} else if (layoutMode == LayoutMode.MATCH_PARENT) {
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			mainLayout.setLayoutParams(layoutParams);
		}
	}

	public void setDismissHandler(Handler handler) {
		dismissHandler = handler;
	}

	public void setUrl(String url) {
		String lang = Locale.getDefault().getLanguage();
		if (url.contains("?")) {
			if (!url.contains("language=")) {
				url = url + "&language=" + lang;
			}
		} else {
			url = url + "?language=" + lang;
		}
		this.url = url;
	}

	/**
	 * Follows the same rules as setUrl, but with the language given by the caller.
	 */
	public void setUrlForLanguage(String url, String lang) {
		if (url.contains("?")) {
			if (!url.contains("language=")) {
				url = url + "&language=" + lang;
			}
		} else {
			url = url + "?language=" + lang;
		}
		this.url = url;
	}

	/**
	 * True only when there is an active network and it reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivitymanager == null) {
			return false;
		} else {
			NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
			return networkinfo != null && networkinfo.isConnected();
		}
	}

	/**
	 * When offline, shows a toast and leaves the WebView empty; the caller still displays the
	 * dialog. LOAD_NO_CACHE makes each opening fetch the page again. A failure during setup shows
	 * the same toast.
	 */
	public void loadWebPage() {
		if (!isNetworkAvailable()) {
			Toast.makeText(context, context.getString(ResourceIds.StringIds.connection_failed), Toast.LENGTH_LONG).show();
			return;
		}
		try {
			LinkWebViewClient linkWebClient = new LinkWebViewClient();
			linkWebClient.init(storeType, progressHandler, context, this);
			webView.setWebViewClient(linkWebClient);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.loadUrl(url);
		} catch (Exception exception) {
			Toast.makeText(context, context.getString(ResourceIds.StringIds.connection_failed), Toast.LENGTH_LONG).show();
		}
	}
}
