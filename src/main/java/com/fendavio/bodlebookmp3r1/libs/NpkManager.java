/*
 * Copies a packaged asset into a save directory, then unpacks named entries through the native NPK
 * calls into that same directory. The save directory is a static field shared by every instance.
 * So setSaveLocation or setPath must run before setDefaultFile or setFileName, which build
 * fullPath from it. fullPath in turn must be set before copyFromAssets or extractAll use it. A
 * working order is setSaveLocation, setDefaultFile, copyFromAssets, then extractAll, which deletes
 * the file at fullPath once every entry succeeds.
 */
package com.fendavio.bodlebookmp3r1.libs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.fendavio.bodlebookmp3r1.AppState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kr.co.sysavan.android_npk2.NPK;

public class NpkManager {
	private static final String TAG = "NPKManager";
	
	private InputStream assetStream;
	private FileOutputStream outputStream;
	private Application application;
	private Context context;
	private String assetName;
	private boolean initialized;
	
	private static NpkManager instance = null;
	
	private String fileName;
	private String fullPath;
	private static String savePath;
	private SharedPreferences prefs;
	
	public NpkManager(Application application) {
		this.application = application;
		this.context = this.application.getBaseContext();
		
		// assetName is always null here, so it always becomes AppState.packageAssetName.
		if (assetName == null)
			assetName = AppState.packageAssetName;
	}

	/**
	 * Lazily creates one shared instance; the Application passed on any later call is ignored.
	 */
	public static NpkManager getInstance(Application application) {
		if (instance == null) {
			instance = new NpkManager(application);
		}
		
		return instance;
	}
	
	private void removeFile() {
		Log.d(TAG,fullPath+" - File will be removed");
		File file = new File(fullPath);
		file.delete();
	}
	
	public void setDefaultFile() {
		this.fileName = AppState.packageAssetName;
		this.fullPath = NpkManager.savePath+"/"+this.fileName;
		// Collapses the doubled slash that appears when the save path already ends in one:
		// "/files/" + "/" + "a.npk" becomes "/files/a.npk".
		this.fullPath = this.fullPath.replaceAll("//", "/");
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
		this.fullPath = NpkManager.savePath+"/"+this.fileName;
		this.fullPath = this.fullPath.replaceAll("//", "/");
	}
	
	public void setPath(String path,String filename) {
		NpkManager.savePath = path;
		this.fileName = filename;
		this.fullPath = NpkManager.savePath+"/"+this.fileName;
		this.fullPath = this.fullPath.replaceAll("//", "/");
	}
	
	/**
	 * Picks the app's internal files directory or its external Downloads files directory. Only the
	 * static savePath changes, so fullPath keeps its old value until a file name is set again.
	 */
	public void setSaveLocation(boolean internal) {
		if (internal)
			NpkManager.savePath = this.context.getFilesDir().toString();
		else
			NpkManager.savePath = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
		
		Log.d(TAG,"Save Path : "+NpkManager.savePath);
	}
	
	public boolean extractAll(ArrayList<String> fileList) {
		Log.d(TAG,fullPath+" - Extra MP3 To Data Directory");

		int fileCount = fileList.size();
		boolean extractSuccess = false;
		
		int successCount = 0;
		// Every entry is tried even after one fails, and the file at fullPath is removed only when
		// all succeed. An empty list counts as full success, so the file is removed and true
		// returned.
		for (int i=0;i<fileCount;i++) {
			if (extractFile(fileList.get(i)))
				successCount++;
		}
		
		if (fileCount == successCount) {
			removeFile();
			extractSuccess = true;
		}
		
		return extractSuccess;
	}
	
	public Boolean extractFile(String filePath) {
		Log.d(TAG,filePath+" - File is Create To Data Directory");
		
		int totalPosition = 0;
		int bufferSize = 1024;
		long npkResult = NPK.openNPKPackage(filePath,19,80,8,30);
		
		// Only a positive handle counts as an opened package; anything else returns false before
		// any output file is created.
		if (0 < npkResult)
		{
			int decryptedFileSize = NPK.getEntitySize(npkResult);
			
			byte[] buffer = new byte[bufferSize];
			String outPath = NpkManager.savePath+"/"+filePath;
			Log.d(TAG,outPath);
			
			try {
				outputStream  = new FileOutputStream(outPath);					
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("FileOutputStream","Open Fail");
				return false;
			}
			
			// Copies the entry in chunks read at the running offset: a 2500-byte entry takes 1024,
			// 1024 and then 452 bytes.
			while(totalPosition < decryptedFileSize)
			{
				// The last pass writes only the bytes left, not the whole buffer.
				int count = Math.min(bufferSize, decryptedFileSize - totalPosition);
				NPK.readEntity(npkResult,buffer,totalPosition,count);
				totalPosition += count;
				try {
					outputStream.write(buffer, 0, count);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("FileOutputStream","Write Fail");
					return false;
				}
			}
			
			// Flush and close failures are only logged; once all bytes were written the method
			// still reports success.
			try {
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("FileOutputStream","Flush Fail");
			}
			
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("FileOutputStream","Close Fail");
			}
			
			return true;
		}
		return false;
	}

	/**
	 * Adds a trailing slash so callers can append a file name directly.
	 */
	public String getSavePath() {
		return savePath+"/";
	}
	
	/**
	 * Any old copy is deleted first. Returns true only when a read returns 0 or -1, marking the
	 * end of the asset; false when the asset or the copy can't be opened.
	 */
	public boolean copyFromAssets() {
		int copyResult = 0;
		boolean copyComplete = false;
		byte[] buffer;
		
		Log.d(TAG,fullPath+" - Copy To Local Data Directory");
		
		File copyFile = new File(fullPath);
		if(copyFile.exists()){
			copyFile.delete();
		}
		
		try {
			// The asset read is the name fixed in the constructor, while the destination is
			// fullPath, so the two can differ after setFileName or setPath.
			assetStream = this.context.getAssets().open(assetName);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("ASSET","Open Fail");
			return false;
		}
		
		try {
			outputStream = new FileOutputStream(fullPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("FileOutputStream","Fail");
			return false;
		}		
		
		buffer = new byte[1024];
		while (true) {
			try {
				copyResult = assetStream.read(buffer);
				if (copyResult > 0) {
					outputStream.write(buffer, 0, copyResult);
					continue;
				}
				copyComplete = true;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("File","Read Fail");
			}
			break;
		}
		try {
			assetStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("File","Close Fail");
		}
		return copyComplete;
	}
}
