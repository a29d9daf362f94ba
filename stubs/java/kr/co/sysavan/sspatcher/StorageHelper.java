/*
 * Stand-in for the patcher library's storage helper (outside code that can't be had here): each
 * patch keeps its files in <app files dir>/<patchId>/.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;

import java.io.File;

public class StorageHelper {
	private static StorageHelper instance;
	private static Context context;

	public static synchronized StorageHelper getInstance() {
		if (instance == null) {
			instance = new StorageHelper();
		}
		return instance;
	}

	static void init(Context appContext) {
		context = appContext;
	}

	public boolean isStorageWritable() {
		return context.getFilesDir().canWrite();
	}

	/** The folder of one patch, made when missing. */
	public String getFolder(String patchId) {
		File folder = new File(context.getFilesDir(), patchId);
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** Where localPath of that patch is kept; its parent folders are made when missing. */
	public String getFilePath(String patchId, String localPath) {
		File file = new File(getFolder(patchId), localPath);
		file.getParentFile().mkdirs();
		return file.getAbsolutePath();
	}
}
