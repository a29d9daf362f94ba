/*
 * Holds the app's shared state as public static fields that activities and managers read and write
 * directly, with no accessors or locking. IntroView copies installer into prefsName and picks its
 * next screen from installer. MusicDataManager uses prefsName, bookMode, lockedAll and
 * freeTrackCount to build its track list. A single MediaPlayer is created when the class loads and
 * is shared by every screen that uses it.
 */
package com.fendavio.bodlebookmp3r1;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import kr.co.sysavan.halib.SSImgProgressBar;

public class AppState {

    public final static boolean DEBUG_MODE = false;
	
	/**
	 * Created once at class load and never reassigned, so each screen that plays audio acts on
	 * this one player.
	 */
	public final static MediaPlayer mediaPlayer = new MediaPlayer();
	
	public static boolean isVisibleJump = false;
    public static AudioManager audioManager;
    public static boolean audioFocusRequested = false;

	public static String language;
    public static boolean shuffle = true;
    public static boolean repeat = false;
    public static float heightPixels;
    
    /**
     * Read by MusicDataManager.loadLibrary: when bookMode is set and lockedAll is not, only the
     * first freeTrackCount tracks default to checked.
     */
    public static boolean bookMode;
    public static boolean lockedAll;
    public static boolean freeMode;
    public static int freeTrackCount;

    public static String currentSongFile;
    public static String price;
    public static boolean autoPlay = true;
    public static int currentIndex;
    
    public static float density;
    public static float widthPixels;
    
    public static final double playbackRate = 1.0;
	
	public static final String EMPTY = "";
	
	public static final String MUSIC_INFO_FILE = "musicInfo.txt";
	
	public static final String statsUrl = "http://stats.example/q.php"; 
	public static final String moreAppsUrl = "http://apps.example/recommend_app/";
	
    /**
     * Name of the SharedPreferences file holding the purchase flag and the per-track idx flags; it
     * holds nothing until IntroView.onCreate copies installer into it.
     */
    public static String prefsName;

	public static String packageAssetName;
	public static String storeName;
	/**
	 * IntroView sends the user to the EULA screen only when this value contains "nstore" at an
	 * index above 0.
	 */
	public static String installer;
	
	public static AnimationDrawable playgroundAnimation;
	public static AnimationDrawable beforeAnimation;
	public static AnimationDrawable afterAnimation;
	public static AnimationDrawable discAnimation;

	public static SeekBar seekBar;
	public static SSImgProgressBar progressBar;
	public static TelephonyManager telephonyManager;
	public static PhoneStateListener phoneStateListener;
	public static AudioManager.OnAudioFocusChangeListener audioFocusListener;

	public static BookListAdapter listAdapter;
	
	public static String bodlebookPackage;
	public static String bodlebookClass;
	public static String bodlebookStore;

    public static String pendingSkuId;
    public static String patchId = "";
	
	public static String pushMessage; 
	public static String pushTarget;
	
	public static String PATH_SEPARATOR = "/";
	
}
