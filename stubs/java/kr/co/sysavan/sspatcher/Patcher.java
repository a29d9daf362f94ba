/*
 * Stand-in for the sspatcher content patcher and its patch server (outside code and a server that
 * can't be had here): a small working replacement. It reads the patch document
 * <server><patchId>/patch.json, where <server> is the system property "sspatcher.server" (a file:
 * or http://localhost URL ending in "/") and defaults to the folder stubs/patch-server/ under the
 * working directory. The document is the patch message and the extra data; each file the parser
 * adds is fetched, relative to the patch folder, into StorageHelper's folder of that patch.
 */
package kr.co.sysavan.sspatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Patcher {
	private static final String TAG = "sspatcher";

	public interface PatchParser {
		Boolean parse(String patchMessage, String patchType, FileList updatedFilesJson);
	}

	public interface OnFinishListener {
		void onFinish();
	}

	public static class AppInfo {
		public String appId = "";
		public double latestVersion = -1.0;
		public String updateUrl = "";
	}

	public static class PatchData {
		public String extraData = "";
	}

	public static class FileList {
		final List<String[]> files = new ArrayList<String[]>();

		public void add(String url, String checksum, String localPath, boolean overwrite) {
			files.add(new String[] { url, checksum, localPath });
		}
	}

	private static Patcher instance;

	private Application application;
	private Activity activity;
	private String patchId = "";
	private boolean checkIntegrity;
	private boolean runInBackground;
	private PatchParser parser;
	private OnFinishListener finishListener;
	private AppInfo appInfo = new AppInfo();
	private PatchData patchData = new PatchData();

	public static synchronized Patcher getInstance() {
		if (instance == null) {
			instance = new Patcher();
		}
		return instance;
	}

	public void init(Application app) {
		application = app;
		StorageHelper.init(app);
	}

	public void setStoreInfo(String storeName, String packageName) {
	}

	public void initialize(String patchId) {
		this.patchId = patchId;
	}

	public void attach(Activity activity) {
		this.activity = activity;
	}

	public void setDebugMode(Boolean debug) {
	}

	public void setCheckIntegrity(boolean check) {
		checkIntegrity = check;
	}

	public void setRunInBackground(boolean background) {
		runInBackground = background;
	}

	public void setPatchParser(PatchParser patchParser) {
		parser = patchParser;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		finishListener = listener;
	}

	public void setRootLayout(RelativeLayout layout) {
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public PatchData getPatchData() {
		return patchData;
	}

	public String getFilePath(String localPath) {
		return StorageHelper.getInstance().getFilePath(patchId, localPath);
	}

	/** Opens the update page the patch document names. */
	public void goToUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.updateUrl));
		if (activity == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		} else {
			activity.startActivity(intent);
		}
	}

	public void start() {
		if (!runInBackground) {
			patch();
			finish();
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				patch();
				mainHandler.post(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}, "sspatcher").start();
	}

	private void finish() {
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	private static URL serverUrl() throws IOException {
		String server = System.getProperty("sspatcher.server");
		if (server == null || server.length() == 0) {
			return new File("stubs/patch-server").getAbsoluteFile().toURI().toURL();
		}
		return new URL(server);
	}

	private void patch() {
		AppInfo info = new AppInfo();
		PatchData data = new PatchData();
		try {
			URL folder = new URL(serverUrl(), patchId + "/");
			String document = new String(read(new URL(folder, "patch.json")), "UTF-8");
			JSONObject app = new JSONObject(document).optJSONObject("app");
			if (app != null) {
				info.appId = app.optString("appId", info.appId);
				info.latestVersion = app.optDouble("latestVersion", info.latestVersion);
				info.updateUrl = app.optString("updateUrl", info.updateUrl);
			}
			data.extraData = document;
			FileList files = new FileList();
			if (parser != null) {
				parser.parse(document, "json", files);
			}
			for (String[] file : files.files) {
				fetch(new URL(folder, file[0]), file[1], file[2]);
			}
		} catch (Exception e) {
			PatchLog.error(TAG, "patch document unreadable: " + e);
		}
		appInfo = info;
		patchData = data;
	}

	private void fetch(URL url, String checksum, String localPath) {
		try {
			byte[] content = read(url);
			if (checkIntegrity && !md5(content).equalsIgnoreCase(checksum)) {
				PatchLog.warn(TAG, url + ": checksum differs, file dropped");
				return;
			}
			try (OutputStream out = new FileOutputStream(getFilePath(localPath))) {
				out.write(content);
			}
		} catch (IOException e) {
			PatchLog.error(TAG, url + " not fetched", e);
		}
	}

	private static byte[] read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		}
	}

	private static String md5(byte[] content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
