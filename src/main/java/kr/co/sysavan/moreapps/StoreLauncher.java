/*
 * Turns a link from the store page into a store app launch, chosen by store type. The T store, OZ
 * store and market launchers read a product id from an api-style link. The Naver and Samsung
 * launchers open their own scheme links as they are, and remember ids from other links for a web
 * fallback. Every launch shows a toast and starts the intent 500 ms later. When no activity
 * handles the store scheme, a web page is opened instead. A true result means the link was taken
 * over.
 */
package kr.co.sysavan.moreapps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

class StoreLauncher
{
	/**
	 * Process-wide and null until a non-store link with a product id is seen; the last such link
	 * wins.
	 */
	private static String samsungProductId;
	private static String naverProductId;

	/**
	 * Returns false for NONE and for unknown types, so the caller handles those links itself.
	 */
	public static Boolean dispatchStoreLink(Context context, int storeType, WebView view, String link)
	{
		switch(storeType)
		{
		case MoreAppsDialog.StoreType.NONE:
			return false;
		case MoreAppsDialog.StoreType.TSTORE:
			return launchTstore(context, view, link);
		case MoreAppsDialog.StoreType.OZSTORE:
			return launchOzStore(context, view, link);
		case MoreAppsDialog.StoreType.MARKET:
			return launchMarket(context, view, link);
		case MoreAppsDialog.StoreType.APP_STORE:
			return launchNaverAppStore(context, view, link);
		case MoreAppsDialog.StoreType.SAMSUNG_APPS:
			return launchSamsungApps(context, view, link);
		default:
			return false;
		}
	}

	public static Boolean launchTstore(final Context context, final WebView view, final String link)
	{
		// An empty id means the link is not an open-app request, and false is returned without any
		// toast.
		final String productId = extractProductId(link);
		if(productId.length()>0) {
			Toast.makeText(context, context.getString(ResourceIds.StringIds.app_jump_message), Toast.LENGTH_SHORT).show();

			// The handler uses the calling thread's looper, so the intent starts on that thread
			// after the delay.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "tstore://PRODUCT_VIEW/"+productId+"/0";

						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url) );
						context.startActivity(it);

					} catch (ActivityNotFoundException e) {
						// store app missing: open the web page instead
						String url = "http://m.tstore.co.kr/userpoc/mp.jsp?pid="+productId;

						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(it);
					}
				}
			}, 500);

			return true;
		}

		return false;
	}

	private static String extractProductId(final String link)
	{
		if (link.contains("fendavio-dummy://api?")) {


			Uri uri = Uri.parse(link);
			if(uri == null) {
				return "";
			}

			String action = uri.getQueryParameter("action");
			if(action == null) {
				return "";
			}

			if (action.equalsIgnoreCase("open")) {
				String appId = uri.getQueryParameter("appid");
				if (appId != null && appId.length() > 0) {
					return appId;
				}
			}
		}
		return "";
	}

	/**
	 * Uses the same pattern as launchTstore, with the OZ store scheme and its web page.
	 */
	public static Boolean launchOzStore(final Context context, final WebView view, final String link)
	{
		final String productId = extractProductId(link);
		if(productId.length()>0) {
			Toast.makeText(context, context.getString(ResourceIds.StringIds.app_jump_message), Toast.LENGTH_SHORT).show();

			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "ozstore://STORE/PID="+productId;

						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url) );
						context.startActivity(it);

					} catch (ActivityNotFoundException e) {
						// store app missing: open the web page instead
						String url = "http://adp.uplus.co.kr:8002/web/appraisal/appraisal_main.dn?pid=" + productId;

						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(it);
					}
				}
			}, 500);

			return true;
		}

		return false;
	}

	/**
	 * Opens the market details page for the id, falling back to the web details URL.
	 */
	public static Boolean launchMarket(final Context context, final WebView view, final String link)
	{
		final String productId = extractProductId(link);
		if(productId.length()>0) {
			Toast.makeText(context, context.getString(ResourceIds.StringIds.app_jump_message), Toast.LENGTH_SHORT).show();

			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {

					try{
						Intent it = new Intent(Intent.ACTION_VIEW);

						String url = "market://details?id=" + productId;
						it.setData(Uri.parse(url));
						context.startActivity(it);

					}catch(ActivityNotFoundException e) {
						String url = "http://market.android.com/details?id=" + productId;

						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(it);
					}
				}
			}, 500);

			return true;
		}

		return false;
	}

    public static Boolean launchNaverAppStore(final Context context, final WebView view, final String link)
    {
        // The link itself is the store URI. It is used unchanged, so no product id is needed here.
        if (link.contains("appstore://")) {
            Toast.makeText(context, context.getString(ResourceIds.StringIds.app_jump_message), Toast.LENGTH_SHORT).show();

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent it = new Intent(Intent.ACTION_VIEW);

                        it.setData(Uri.parse(link));
                        context.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        // With no id remembered, the toast is shown but nothing opens.
                        if (naverProductId != null) {
                            String url = "http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=" + naverProductId;

                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(it);
                        }
                    }
                }
            }, 500);
            return true;
        } else {
            // remember the product id for the web fallback of a later store link
            String productId = extractProductId(link);
            if (productId != null && productId.length() > 0)
                naverProductId = productId;

            return false;
        }
    }

	/**
	 * Mirrors launchNaverAppStore for samsungapps links, with its own remembered id.
	 */
	public static Boolean launchSamsungApps(final Context context, final WebView view, final String link)
	{
        if (link.contains("samsungapps://")) {
            Toast.makeText(context, context.getString(ResourceIds.StringIds.app_jump_message), Toast.LENGTH_SHORT).show();

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent it = new Intent(Intent.ACTION_VIEW);

                        it.setData(Uri.parse(link));
                        context.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        if (samsungProductId != null) {
                            String url = "http://www.samsungapps.com/mercury/topApps/topAppsDetail.as?productId=" + samsungProductId;

                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(it);
                        }
                    }
                }
            }, 500);
            return true;
        } else {
            // remember the product id for the web fallback of a later store link
            String productId = extractProductId(link);
            if (productId != null && productId.length() > 0)
                samsungProductId = productId;

            return false;
        }
	}
}
