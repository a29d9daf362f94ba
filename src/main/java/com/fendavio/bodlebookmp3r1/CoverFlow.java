/*
 * Shows a horizontal cover gallery of books and launches the selected one, either as an installed
 * app, as this app's player, or as a store page. onCreate scales the layout and starts a
 * background patch run. The patch run's finish listener then does the rest in a fixed order:
 * tracking, update and notice dialogs, the gallery built from the patch's extra JSON, an asset
 * copy and, in book mode, the in-app products and a purchase query. The static adapter stays null
 * until that run builds it. A package-change receiver is registered in onResume and removed in
 * onPause; it refreshes the gallery and logs install events.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavio.bodlebookmp3r1.libs.AppCoverFlow;
import com.fendavio.bodlebookmp3r1.libs.NpkManager;
import com.fendavio.bodlebookmp3r1.libs.ScreenHelper;
import com.fendavio.bodlebookmp3r1.libs.ViewRecycler;
import com.fendavio.bodlebookmp3r1.libs.ViewScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.moreapps.MoreAppsDialog;
import kr.co.sysavan.ssiap.IapManager;
import kr.co.sysavan.sspatcher.PatchLog;
import kr.co.sysavan.sspatcher.Patcher;
import kr.co.sysavan.sspatcher.StorageHelper;
import kr.co.sysavan.sspatcher.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the in-app purchase listener only so it can register itself in book mode; the
 * callback body is empty.
 */
public class CoverFlow extends Activity implements IapManager.Listener {
	private static final String TAG = "CoverFlow";

	private IntentFilter packageFilter;
	/**
	 * Both are assigned in loadCoverConfig after the patch run finishes, so anything reading them
	 * earlier, such as the package receiver, must allow for null.
	 */
	public static AppCoverFlow appCoverFlow;
	public static CoverAdapter adapter;

	/**
	 * Points to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	private RelativeLayout rootLayout;
	private RelativeLayout recommendLayout;
	private float widthScale;
	private float heightScale;
	private static AnimationDrawable leftEqualizerAnimation;
	private static AnimationDrawable rightEqualizerAnimation;
	private ImageView listenButton;
	private ImageView moreAppsButton;
	private ImageView leftEqualizer;
	private ImageView rightEqualizer;
	private SharedPreferences prefs;
	private boolean initDone;
	private ProgressDialog progressDialog;
	private NpkInitTask npkInitTask;
	private boolean hasDiskSpace;
	private DialogInterface.OnClickListener exitListener;
	private NpkManager npkInstaller;
	
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. It closes neither stream, so the
	 * caller owns both; copyAssetNpk closes them.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
		int len;
		byte[] buf = new byte[1024];
		while ((len = input.read(buf)) != -1 ) { output.write(buf, 0, len); }
	}
	
	/**
	 * Must run after setContentView, because it looks the root view up in the inflated layout
	 * before scaling it.
	 */
	private void initCoverLayout() {
		rootLayout = (RelativeLayout) findViewById(AppResources.Id.coverflow_root);
		
		/* Get width scale and height scale relative to base layout size. */ 
		widthScale = ScreenHelper.getWidthScale();
		heightScale = ScreenHelper.getHeightScale();
		/* Resize root layout relative to device screen size. */
		ViewScaler.scaleView(widthScale, heightScale, rootLayout, true);
	}
	
	private void initPatcher() {
		// The parser, finish listener and background flag are all set before start, so the run
		// uses them from its first step.
		Patcher.getInstance().attach(this);
		Patcher.getInstance().setDebugMode(true);
		Patcher.getInstance().setCheckIntegrity(true);
		Patcher.getInstance().setPatchParser(new Patcher.PatchParser() {
			// Turns each entry of the patch message's cover array into a file to fetch, passing
			// its url, checksum and local path. A malformed entry is logged and skipped, so one
			// bad entry does not drop the others.
			public Boolean parse(String patchMessage, String patchType, Patcher.FileList updatedFilesJson) {
				try {
					int i;
					JSONObject json = new JSONObject(patchMessage);
				
					JSONArray jsonCover = json.optJSONArray("cover");
				
					// optJSONArray gives null for a missing cover key, so a message without covers
					// adds no files rather than failing.
					if (jsonCover != null) {
						for (i=0; i<jsonCover.length(); i++) {
							try {
								JSONObject coverFile = jsonCover.getJSONObject(i);
								String checkSum = coverFile.getString("checksum");
								String localPath = coverFile.getString("localpath");
								String path = coverFile.getString("url");
								updatedFilesJson.add(path, checkSum, localPath, true);
							} catch (JSONException je) {
								PatchLog.error(TAG, "", je);
							}
						}
					}
				} catch (JSONException e) {
					PatchLog.warn("sspatcher", e.toString());
				}
				
				// Returns true even when the message itself fails to parse, which leaves only the
				// warning log as a trace.
				return true;
			}
		});
		Patcher.getInstance().setOnFinishListener(new Patcher.OnFinishListener() {
			// Everything after the download depends on the patch data, so it all runs here rather
			// than in onCreate. loadCoverConfig and loadStoreItems both read the patch's extra
			// data.
			public void onFinish() {
				if (Patcher.getInstance().getAppInfo() != null) {
					Tracker.getInstance().setAppId(Patcher.getInstance().getAppInfo().appId);
					Tracker.getInstance().startSession();
				}
				
				initTracking();
				showUpdateDialog();
				showNotice();
				initPlayerRoot();
				loadCoverConfig();
				copyAssetNpk();
				
				// Products are loaded before the purchase query, so isPurchased can check
				// AppState.currentSongFile, which loadStoreItems may set.
				if (AppState.bookMode) {
					loadStoreItems();
					IapManager.Messages.readyToStart = getString(AppResources.String.info_ready_to_start);
					IapManager.getInstance().attachActivity(CoverFlow.this);
					if (!IapManager.getInstance().isPurchaseInfoLoaded()) {
						// Skipped when purchase info is already loaded. endPurchaseQuery is called
						// whatever the result, and markPurchased runs only on SUCCESS with the
						// current song bought.
						IapManager.getInstance().queryPurchases(new IapManager.PurchaseCallback() {
							public boolean onResult(IapManager.Result result) {
								if (result == IapManager.Result.SUCCESS) {
									if (IapManager.getInstance().isPurchased(AppState.currentSongFile)) {
										MusicDataManager.getInstance().markPurchased(CoverFlow.this);
									}
								}
								
								IapManager.getInstance().endPurchaseQuery();
								return false;
							}	
						});
					}
				}
				
				// Reads the purchase state after the query has been started, then loads the music
				// library through the application context.
				AppState.lockedAll = MusicDataManager.getInstance().isPurchased(CoverFlow.this);
				MusicDataManager.initWithApplication(CoverFlow.this.getApplication()).loadLibrary();
			}
		});
		
		Patcher.getInstance().setRunInBackground(true);
		
		Patcher.getInstance().start();
	}

	/**
	 * Sets the tracker's server and starts a session only when the patch run produced app info;
	 * with null info, no session is started.
	 */
	private void initTracking() {
		Tracker tracker = Tracker.getInstance();
		tracker.setServerUrl("http://tracker.example/q.php");
		if (Patcher.getInstance().getAppInfo() != null) {
			tracker.setAppId(Patcher.getInstance().getAppInfo().appId);
			tracker.startSession();
		}
	}
	
	private void initPlayerRoot() {
		// Attaches the patcher to this activity and hands it the player root view from the
		// inflated layout.
		Patcher.getInstance().attach(this);
		
		RelativeLayout layout = (RelativeLayout) findViewById(AppResources.Id.player_root);
		Patcher.getInstance().setRootLayout(layout);
	}
	
	private Boolean showUpdateDialog() {
		Patcher.AppInfo info = Patcher.getInstance().getAppInfo();
		// The dialog appears only when the latest version is above 1.0 and the update URL is not
		// empty. Because it cannot be cancelled, the user must pick a button.
		if (info != null && info.latestVersion > -1.0 && info.latestVersion > 1.0 && info.updateUrl.length() > 0) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Patcher.getInstance().goToUpdate();
				}
			};
			// Both buttons open the update, but this one also kills the process; calls after
			// killProcess run only if the process outlives it.
			DialogInterface.OnClickListener listenerExit = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Patcher.getInstance().goToUpdate();
					android.os.Process.killProcess(android.os.Process.myPid());
					moveTaskToBack(true);
					finish();
				}
			};
			new AlertDialog.Builder(this)
				.setTitle(AppResources.String.sspatcher_notice_dlg_title)
				.setMessage(AppResources.String.sspatcher_check_update)
				.setPositiveButton(AppResources.String.sspatcher_dlg_update, listener)
				.setNegativeButton(AppResources.String.sspatcher_dlg_exit, listenerExit)
				.setCancelable(false)
				.show();
		}
		// Always returns true; the caller ignores the result.
		return true;
	}
	
	private void showNotice() {
		// Shows the stored push message once per patch finish, with a plain confirm button.
		if (AppState.pushMessage != null) {
			new AlertDialog.Builder(this)
				.setTitle(getString(AppResources.String.app_name))
				.setMessage(AppState.pushMessage)
				.setPositiveButton(AppResources.String.confirm, null)
				.show();
		}
	}
	
	private void startNpkInit() {
		exitListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CoverFlow.this.finish();
			}
		};
		npkInitTask = new NpkInitTask();
		
		/* 100MB free space check. */
		hasDiskSpace = hasEnoughStorage();
		if (hasDiskSpace) {
			npkInitTask.execute(new String[]{""});
		} else {
			new AlertDialog.Builder(this)
			.setMessage(AppResources.String.diskmemory)
			.setPositiveButton(AppResources.String.confirm, exitListener)
			.setCancelable(false)
			.show();
		}
	}
	
	private boolean hasEnoughStorage() {
		long storageLong = getFreeStorage()/(1024*1024);
		boolean externalStorageWritable = StorageHelper.getInstance().isStorageWritable();
		return (storageLong > 100 && externalStorageWritable);
	}
	
	/**
	 * Gives each side its own frame animation as a view background, then reads the background back
	 * as an AnimationDrawable.
	 */
	private void startEqualizers() {
		leftEqualizer = (ImageView) findViewById(AppResources.Id.equalizer_left);
		rightEqualizer = (ImageView) findViewById(AppResources.Id.equalizer_right);
		leftEqualizer.setBackgroundResource(AppResources.Anim.equalizer1);
		rightEqualizer.setBackgroundResource(AppResources.Anim.equalizer2);
		leftEqualizerAnimation = (AnimationDrawable) leftEqualizer.getBackground();
		// Posting queues each animation on its view's message queue, so it runs after the view is
		// attached instead of during onCreate.
		leftEqualizer.post(leftEqualizerAnimation);
		rightEqualizerAnimation = (AnimationDrawable) rightEqualizer.getBackground();
		rightEqualizer.post(rightEqualizerAnimation);
	}
	
	private void setupButtons(){
		listenButton = (ImageView) findViewById(AppResources.Id.listen);
		// Opens the music player in this app without finishing the gallery.
		listenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CoverFlow.this, MusicPlayer.class);

				startActivity(intent);
			}
		});
		
		recommendLayout = (RelativeLayout) findViewById(AppResources.Id.recommend);
		moreAppsButton = (ImageView) findViewById(AppResources.Id.cover_bottom);
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view){
				Tracker.getInstance().logAction("moreapps_btn");
				
				// The button stays disabled until the dialog's dismiss handler runs, so repeated
				// taps cannot open several dialogs.
				view.setEnabled(false);
				int storeId = 0;
				
				String sspUserId = "_" + Tracker.getInstance().getUserId("unknown"); 
				
				final MoreAppsDialog dialog = new MoreAppsDialog(CoverFlow.this, recommendLayout);
				dialog.setDismissHandler(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						view.setEnabled(true);
					}
				});
				
				// Checks the installer string against three substrings in order and picks 1, 3 or
				// 4; with no match storeId stays 0. indexOf must be above 0, so a match at the
				// very first character does not count.
				if (AppState.installer.indexOf("tstore") > 0) {
					storeId = 1;
				} else if (AppState.installer.indexOf("googlemarket") > 0) {
					storeId = 3;
				} else if (AppState.installer.indexOf("nstore") > 0) {
					storeId = 4;
				}
				
				// The same installer string is appended to the recommendation URL that the dialog
				// loads.
				String url  = "http://moreapps.example/recommend_app/" + AppState.installer;
				
				dialog.show(storeId, url, 1);
			}
		});
	}
	
	private class NpkInitTask extends AsyncTask {
		String progressMessage;
		long startTime;
		long endTime;
		
		private void prepareNpk() {
			npkInstaller.copyFromAssets();
			installNpks();
		}
		
		protected String runInitWork(String... params) {
			prepareNpk();
			return null;
		}
		
		private void installNpks() {
			ArrayList<String> mp3Files = MusicDataManager.getInstance().getMp3Files();
			
			if(npkInstaller.extractAll(mp3Files)) {
				markNpkInitialized();
			}
		}
		
		private void markNpkInitialized() {
	        prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("npkInit", true);
			editor.commit();
		}
		
		/**
		 * @param result comes from the return value of <emph>doInBackground()</emph>
		 */
		protected void finishInit(String result) {
			progressDialog.dismiss();
			endTime = System.currentTimeMillis();
			
			initDone = true;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return runInitWork((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			finishInit((String) result);
		}

		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
			progressMessage = getString(AppResources.String.initfirst);
			progressDialog = ProgressDialog.show(CoverFlow.this, "", progressMessage, true, false);
			super.onPreExecute();
		}
	}
	
	/**
	 * Measures free space on the internal data partition in bytes, as available blocks times block
	 * size.
	 */
	public long getFreeStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// The cast to long comes before the multiply. For example, 1,000,000 blocks of 4096 bytes
		// is 4,096,000,000, which is larger than an int can hold.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
	
	
	public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for every package event before any filtering, so the cover views refresh even
			// for unrelated packages; there are none to refresh until the patch run made the adapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged(); 		//update view & index counts
			}
	           
			// The package name is matched by substring in this order, so a name that contains more
			// than one key is logged only under the first. A name that matches none is not logged.
			if (intent.getData().getSchemeSpecificPart().indexOf("bodlebook_mp3") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
					Tracker.getInstance().logEvent("mp3_app_installed","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					Tracker.getInstance().logEvent("mp3_app_added","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("mp3_app_replaced","item_id",intent.getData().getSchemeSpecificPart());
				}
			} else if (intent.getData().getSchemeSpecificPart().indexOf("bodlebookiapfree") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
					Tracker.getInstance().logEvent("bodlebook_song_installed","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					// Unlike the first group, this group and the next log the same event name for
					// install, add and replace alike.
					Tracker.getInstance().logEvent("bodlebook_song_installed","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("bodlebook_song_installed","item_id",intent.getData().getSchemeSpecificPart());
				}
			} else if (intent.getData().getSchemeSpecificPart().indexOf("bodlebookiapstory") > 0) {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)) {
					Tracker.getInstance().logEvent("bodlebook_story_installed","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					Tracker.getInstance().logEvent("bodlebook_story_installed","item_id",intent.getData().getSchemeSpecificPart());
				} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					Tracker.getInstance().logEvent("bodlebook_story_installed","item_id",intent.getData().getSchemeSpecificPart());
				}
			}
		}
	};
	
	/**
	 * Called from onResume, and onPause unregisters it, so the receiver is registered at most once
	 * at a time.
	 */
	private void registerPackageReceiver() {
		//PACKAGE_ADDED, PACKAGE_INSTALL, PACKAGE_REPLACED (replace app is updated)
		packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
	    packageFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
	    packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
	    // Package broadcasts carry a package URI, and an intent with data matches only a filter
	    // that names its scheme; without this line no event would arrive.
	    packageFilter.addDataScheme("package");
	    registerReceiver(packageReceiver, packageFilter);
	}
	
	/**
	 * Does nothing when the patch has no extra data. The first try registers books from the JSON;
	 * the second builds the gallery from whatever BookRegistry holds, even if the first try
	 * failed.
	 */
	private void loadCoverConfig() {
		int i;

		String jsonPatch = Patcher.getInstance().getPatchData().extraData;
		if (jsonPatch != null && jsonPatch.length() != 0) {
			try {
				JSONObject layoutPatch = new JSONObject(jsonPatch);
				
				AppState.isVisibleJump = layoutPatch.optBoolean("isVisibleJump");
				// optString falls back to the current AppState value, so a missing key keeps the
				// earlier setting. The class name instead falls back to a string resource.
				AppState.bodlebookPackage = layoutPatch.optString("bodlebook_package", AppState.bodlebookPackage);
				AppState.bodlebookClass = layoutPatch.optString("bodlebook_class", getString(AppResources.String.bodlebook_mainclass));
				AppState.bodlebookStore = layoutPatch.optString("bodlebook_store", AppState.bodlebookStore);

				// A missing cover array throws here, which stops the registration below.
				JSONArray jsonCover = layoutPatch.getJSONArray("cover");
				// Only entries from the second half are registered. With 6 entries half is 3, so
				// indices 3 to 5 are read; with 5 entries half is 2, so indices 2 to 4 are read.
				int half = jsonCover.length()/2;
				BookRegistry registry;
				
				adapter = new CoverAdapter(this);

				for (i=0; i<jsonCover.length(); i++) {
					try {
						JSONObject coverFile = jsonCover.getJSONObject(i);
						if (i >= half) {
							String packageName = coverFile.getString("package");
							String className = coverFile.getString("class");
							String storeUrl = coverFile.getString("store");
							String localPath = coverFile.getString("localpath");
							boolean isVisible = coverFile.getBoolean("show");
							if (isVisible) {
								// Books whose show flag is false are never added to the registry.
								registry = BookRegistry.initWithActivity(this);
								registry.addBook(localPath, packageName, className, storeUrl, isVisible);	
							}
						}
					} catch (JSONException je) {
						PatchLog.error(TAG, "", je);
					}
				}
			} catch (JSONException jep) {
				PatchLog.error(TAG, "", jep);
			}
				
			try {
				appCoverFlow = (AppCoverFlow) findViewById(AppResources.Id.applist);
				
				// A fresh adapter is made and its reflections built before it is attached to the
				// gallery.
				adapter = new CoverAdapter(this);
				adapter.buildReflections();
				
				appCoverFlow.setAdapter(adapter);
				// Starts near the middle of the gallery. With 8 books, round(8/4) - 1 gives
				// position 1.
				int startPosition =  Math.round(BookRegistry.getInstance().getBooks().size()/4f)-1;
				
				appCoverFlow.setSelection(startPosition);
				appCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						// Each gallery position maps to every second registry entry. Position 3
						// reads book 6, so the registry must hold at least 2 * position + 1 books.
						int appIndex = position*2;
						final String packageName = BookRegistry.getInstance().getBooks().get(appIndex).packageName;
						
						if (isAppInstalled(packageName)) {
							// The first tap on an item that is not centred only scrolls it into
							// the centre (the gallery does that before passing the tap on); a
							// second tap on the selected item launches it or opens its store page.
							if (appCoverFlow.getSelectedItemPosition() == position) {
								if (isSelfPackage(packageName)) {
									Intent intent = new Intent(CoverFlow.this, MusicPlayer.class);
									startActivity(intent);
									return;
								}
									
								try {
									String className = BookRegistry.getInstance().getBooks().get(appIndex).className;
									// When the selected flag is set, the stored class name is treated
									// as a suffix and the package name is put in front to form the
									// full class name.
									if (BookRegistry.getInstance().getBooks().get(appIndex).selected) {
										className = packageName + className;
									}
									
									// Playback is reported as stopped before control leaves for
									// the other app.
									MusicDataManager.getInstance().notifyPlayback(false, null);	
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_LAUNCHER);
									intent.setClassName(packageName, className);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									Tracker.getInstance().logEvent("mp3_app_url", "item_id", packageName);
									
									NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									// Clears this app's notification with id 1 before leaving.
									notificationManager.cancel(1);

									// Launches the other app first, then sends this task back,
									// finishes it and kills the process, so the gallery is not
									// left behind it.
									startActivity(intent);
									moveTaskToBack(true);
									finish();
									android.os.Process.killProcess(android.os.Process.myPid());
	
						            if (AppState.mediaPlayer.isPlaying()) {
						            	AppState.mediaPlayer.stop();
						            }
								} catch (Exception e) {
	                                e.printStackTrace();
	                            }
							}
						} else {
							if (appCoverFlow.getSelectedItemPosition() == position) {
								try {
									// A book that is not installed opens its store URL.
									String marketUrl = BookRegistry.getInstance().getBooks().get(appIndex).storeUrl;
									Tracker.getInstance().logEvent("mp3_app_store", "store_url", marketUrl);
									// Launching the store URL does not finish the gallery.
									// Playback is stopped if it is running, and any failure is
									// printed and swallowed.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));

						            if (AppState.mediaPlayer.isPlaying()) {
						            	AppState.mediaPlayer.stop();
						            }
									
								} catch (Exception e) {
	                                e.printStackTrace();
	                            }
							}
						}
					}
				});
	                
            } catch (Exception e) {
                System.err.println("Mist: "+e);
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Writes a packaged asset to patch storage once. An existing non-empty target file is left
     * alone, and failures are only logged.
     */
    private void copyAssetNpk() {
    	AssetManager assetManager = getAssets();
    	String sourceName = AppState.packageAssetName;
        OutputStream out = null;
        InputStream in = null;
        
    	try {
    		// The asset is read under its own name but written under the name with .wav replaced
    		// by .npk; for example a.wav is written as a.npk in the patch's storage folder.
    		String assetFilePath = StorageHelper.getInstance().getFilePath(AppState.patchId, sourceName.replace(".wav",".npk"));
    		File assetFile = new File(assetFilePath);
    		if (!assetFile.exists() || assetFile.length() <= 0) {
    			PatchLog.info("FILECOPY", sourceName + " to " + sourceName);
    			
    			in = assetManager.open(sourceName);
    			out = new FileOutputStream(assetFilePath);
    			copyStream(in, out);
    			in.close();
    			in = null;
    			out.flush();
    			out.close();
    			out = null;
    		}
	    } catch(NullPointerException e) {
	    	PatchLog.error("copyAssets", "NULL Point Except");
    	} catch (Exception e) {
    		PatchLog.error("tag", e.getMessage());
    	} finally {
    		// A copy that fails partway leaves its streams set; they are closed here.
    		try {
    			if (in != null) in.close();
    			if (out != null) out.close();
    		} catch (IOException e) {
    			PatchLog.error("tag", e.getMessage());
    		}
    	}

    }

    /**
     * Fills the purchase manager from the book and package arrays of the patch's extra data. It
     * returns early when there is none.
     */
    public void loadStoreItems() {
		String jsonPatch = Patcher.getInstance().getPatchData().extraData;
		if (jsonPatch == null || jsonPatch.length() == 0) {
			return;
		}
		
		// Clears products first, so a second call replaces the list instead of adding duplicates.
		IapManager.getInstance().clearProducts();
		
		try {
			JSONObject layoutPatch = new JSONObject(jsonPatch);
			int i = 0;
			
			// A missing book or package array throws here, which stops loading the products.
			JSONArray jsonFiles = layoutPatch.getJSONArray("book");
			JSONArray jsonPackages = layoutPatch.getJSONArray("package");
			JSONArray jsonCovers = layoutPatch.optJSONArray("cover");
			
			for (i=0; i<jsonFiles.length(); i++) {
				try {
					JSONObject productFile = jsonFiles.getJSONObject(i);
					// A missing price counts as 0, and such a product never sets AppState.price.
					float price = (float) productFile.optDouble("price", 0);
					// The price is passed as a formatted float, so a JSON price of 2 becomes
					// "2.0", while AppState.price below keeps the raw JSON text.
					IapManager.Product productTrack = new IapManager.Product(
						productFile.getString("store_item_id"),
						productFile.getString("uid"),
						productFile.optString("title"),
						String.valueOf(price),
						IapManager.ProductType.SINGLE_PERMANENCY_ITEM
					);
					
					IapManager.getInstance().addProduct(productTrack);
					
					// Only the first non-empty store item id is used, and only if no current song
					// was already set.
					if (AppState.currentSongFile == null && productFile.getString("store_item_id").length() > 0) {
						AppState.currentSongFile = productFile.getString("store_item_id");
					}
					
					if (AppState.price == null && price > 0) {
						AppState.price = productFile.optString("price");
					}

					// buy_index is required. A missing key throws after the product has already
					// been added, so the product stays but freeTrackCount is not changed. The last
					// positive value read wins.
					if (productFile.getInt("buy_index") > 0) {
						AppState.freeTrackCount = productFile.getInt("buy_index");
					}

				} catch (JSONException je) {
					PatchLog.error(TAG, "", je);
				}
			}
			
			for (i=0; i<jsonPackages.length(); i++) {
				try {
					JSONObject productPackage = jsonPackages.getJSONObject(i);
					IapManager.Product productStory = new IapManager.Product(
						productPackage.getString("store_item_id"),
						productPackage.getString("uid"),
						productPackage.getString("title"),
						productPackage.getString("price"),
						IapManager.ProductType.SINGLE_PERMANENCY_ITEM
					);
					
					// Every package field, contents included, is required; a failure skips only
					// that package. Each content string is appended to the product in array order.
					JSONArray contents = productPackage.getJSONArray("contents");
					int j = 0;
					for (j=0; j<contents.length(); j++) {
						String content = contents.getString(j);
						productStory.contents.add(content);
					}
					
					IapManager.getInstance().addProduct(productStory);
				} catch (JSONException je) {
					PatchLog.error(TAG, "", je);
				}
			}
		} catch (JSONException jep) {
			PatchLog.error(TAG, "", jep);
		}
    }
    
    /**
     * Counts a package as installed only if it has a launcher activity. The list is scanned
     * linearly by package name, so a package without a launcher entry returns false.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(intent, 0);
        for (int i=0; i<pkgAppsList.size(); i++) {
	        if (pkgAppsList.get(i).activityInfo.packageName.equals(packageName)) {
	        	return true;
	        }
        }
        return false;
    }
    
    /**
     * Reads the npkInit flag from the app's private preferences, defaulting to false when it was
     * never written.
     */
    public Boolean isNpkInitialized() {
        prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
        return prefs.getBoolean("npkInit", false);
    }

	/**
	 * Compares against this app's own package name, so a gallery entry for this app opens the
	 * player instead of launching itself.
	 */
	public boolean isSelfPackage(String packageName) {
		return (packageName.equals(getPackageName()));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Screen helpers are set up before super.onCreate, so the scale factors and locale are
		// ready before the layout is inflated and scaled.
		ScreenHelper.init(getApplication());
		ScreenHelper.applyLocale(getBaseContext());
		
		super.onCreate(savedInstanceState);
		activity = this;
		
		setContentView(AppResources.Layout.coverflow);
		
		initCoverLayout();
		
		// Unless everything is unlocked, the free track count starts at the current index;
		// loadStoreItems may overwrite it later from buy_index.
		if (AppState.bookMode) {
			IapManager.getInstance().setListener(this);
			if (!AppState.lockedAll) {
				AppState.freeTrackCount = AppState.currentIndex;
			}
		}
		
		// The patcher runs in the background, so the equalizers and buttons are set up without
		// waiting for it.
		initPatcher();
		startEqualizers();
		setupButtons();
	}
	
	@Override
	protected void onDestroy() {
	    // Recycles the whole view tree before the activity is torn down.
	    ViewRecycler.recycle(getWindow().getDecorView());
	    super.onDestroy();
	} 

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The back key asks for confirmation. Yes stops and releases the shared media player,
		// clears notification 1, finishes and kills the process; No just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
		            if (AppState.mediaPlayer.isPlaying()) {
		            	AppState.mediaPlayer.stop();
		            }
		            AppState.mediaPlayer.release();
		            
		            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		            notificationManager.cancel(1);

					moveTaskToBack(true);
					finish();
		            android.os.Process.killProcess(android.os.Process.myPid());
				}
			};
	
			new AlertDialog.Builder(CoverFlow.this)
				.setTitle(AppResources.String.terminate)
				.setPositiveButton(AppResources.String.yes, listener)
				.setNegativeButton(AppResources.String.no, null)
				.setCancelable(false)
				.show();
	
		}
		// Always returns false, so the key event is not marked as handled.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ScreenHelper.logTtsDuration();
		// Paired with the unregister in onPause, so the receiver is active only while the activity
		// is in the foreground.
		if (packageReceiver != null) {
			registerPackageReceiver();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ScreenHelper.logTtsDuration();
		// Called on every pause, so each pause relies on the registration from the onResume before
		// it.
		unregisterReceiver(packageReceiver);
	}

	@Override
	public void onIapEvent() {}
}
