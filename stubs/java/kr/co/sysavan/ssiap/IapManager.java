/*
 * Plain stand-in for the store billing library (billing services are not rebuilt here). It always
 * answers unpaid: purchase reports a failure and queryPurchases finds nothing. Only a test's own
 * call to markPurchased can make a sku count as bought.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IapManager {
	public enum Store { SKTStore, SamsungStore, GoogleStoreV3 }

	public enum ProductType { SINGLE_PERMANENCY_ITEM }

	public enum Result { SUCCESS, SUCCESS_BUT_NO_PURCHASED_ITEM, ERROR_PURCHASE_CANCEL, ERROR_ETC }

	public static class Config {
		public static String apiKey;
		public static String apiSecret;
		public static boolean useServerCheck;
		public static String licenseKey;
	}

	public static class Messages {
		public static String readyToStart;
		public static String checkBoughtHistory;
	}

	public interface Listener {
		void onIapEvent();
	}

	public interface PurchaseCallback {
		boolean onResult(Result result);
	}

	public static class Product {
		public final String storeItemId;
		public final String uid;
		public final String title;
		public final String price;
		public final ProductType type;
		public final List<String> contents = new ArrayList<String>();

		public Product(String storeItemId, String uid, String title, String price, ProductType type) {
			this.storeItemId = storeItemId;
			this.uid = uid;
			this.title = title;
			this.price = price;
			this.type = type;
		}
	}

	private static IapManager instance;

	private final List<Product> products = new ArrayList<Product>();
	private final Set<String> purchased = new HashSet<String>();
	private boolean purchaseInfoLoaded;

	public static synchronized IapManager getInstance() {
		if (instance == null) {
			instance = new IapManager();
		}
		return instance;
	}

	public static void init(Context context, Store store) {
		getInstance();
	}

	public static void release() {
		instance = null;
	}

	public void setListener(Listener listener) {
	}

	public void attachActivity(Activity activity) {
	}

	public void clearProducts() {
		products.clear();
	}

	public void addProduct(Product product) {
		products.add(product);
	}

	public List<Product> getProducts() {
		return products;
	}

	/** No store answers here: a sku not marked by a test's own call fails with ERROR_ETC. */
	public void purchase(String sku, PurchaseCallback callback, Object extra) {
		callback.onResult(isPurchased(sku) ? Result.SUCCESS : Result.ERROR_ETC);
	}

	public void queryPurchases(PurchaseCallback callback) {
		purchaseInfoLoaded = true;
		callback.onResult(purchased.isEmpty() ? Result.SUCCESS_BUT_NO_PURCHASED_ITEM : Result.SUCCESS);
	}

	public boolean isPurchaseInfoLoaded() {
		return purchaseInfoLoaded;
	}

	public void endPurchaseQuery() {
	}

	public boolean isPurchased(String sku) {
		return sku != null && purchased.contains(sku);
	}

	/** For tests only: records sku as bought, as the store would after a real purchase. */
	public void markPurchased(String sku) {
		purchased.add(sku);
	}
}
