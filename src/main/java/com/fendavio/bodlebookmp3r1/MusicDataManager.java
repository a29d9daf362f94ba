/*
 * Builds the track list from the app's assets and keeps a running count of checked tracks, behind
 * a lazily created singleton. initWithApplication must run first, because the loading methods open
 * assets and preferences through the stored Application. loadLibrary gathers mp3 asset names with
 * one text per name, then the info file's lines. It pairs the three lists by position into
 * MusicItem entries whose checked flag comes from per-index preferences. Purchase state is a
 * separate boolean in the preferences file named by AppState.prefsName.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MusicDataManager {

	private static final String TAG = "MusicDataManager";
	/**
	 * Set only by initWithApplication; calling getInstance alone leaves it unset.
	 */
	private static Application application;

	private static Activity activity;
    private static Context context;

    /**
     * Static and created once, so every instance hands out the same empty item.
     */
    private static MusicItem emptyItem;

    private ArrayList<MusicItem> items;
    private ArrayList<String> mp3Files;
    private ArrayList<String> texts;
    private ArrayList<String> infoLines;
    /**
     * Count of checked tracks; loadLibrary resets it, and callers adjust it with setPlayCount and
     * the increment and decrement methods.
     */
    private int playCount;

    private static MusicDataManager instance;

    private SharedPreferences preferences;

    public static MusicDataManager getInstance() {
        if (instance == null) {
            instance = new MusicDataManager();
        }
        return instance;
    }

    public static MusicDataManager initWithApplication(Application app) {

    	MusicDataManager.application = app;

        if (instance == null) {
            instance = new MusicDataManager();
        }

        return instance;
    }

    public MusicDataManager() {

        if (emptyItem == null) {
            emptyItem = new MusicItem();
        }

        if (items == null) {
            items = new ArrayList<MusicItem>();
        }

        if (mp3Files == null) {
            mp3Files = new ArrayList<String>();
        }

        if (texts == null) {
            texts = new ArrayList<String>();
        }

        if (infoLines == null) {
            infoLines = new ArrayList<String>();
        }
    }

    class MusicItem {

        public MusicItem() {

        }

        public MusicItem(String filename, String info, String text, boolean checked) {
            this.fileName = filename;
            this.infoLine = info;
            this.lyric = text;
            this.checked = checked;
        }

        String fileName;
        String lyric;
        String infoLine;
        boolean checked;
    }

    public void setPlayCount(int cnt) {
        this.playCount = cnt;
    }

    /**
     * Writes isBuy through commit, which saves synchronously, so a later isPurchased call sees it.
     */
    public void markPurchased(Activity activity) {
        preferences = activity.getSharedPreferences(AppState.prefsName, 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isBuy", true);
        edit.commit();
    }

    public void notifyPlayback(Boolean playing, String title) {
    }

    public void loadText(String filename) {
        Log.d(TAG, filename);
        try {
            // Reads the named asset whole as UTF-8 and adds a newline after every line. If opening
            // or reading fails, nothing is appended, which leaves texts shorter than mp3Files.
            InputStream is = application.getAssets().open(filename);
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer total = new StringBuffer();
            String line;

            while ((line = r.readLine()) != null) {
                total.append(line + "\n");
            }
            r.close();
            texts.add(total.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MusicItem getEmptyItem() {
        return emptyItem;
    }

    /**
     * Reads isBuy from the prefsName preferences and returns false when it was never written.
     */
    public Boolean isPurchased(Activity act) {

        preferences = act.getSharedPreferences(AppState.prefsName, 0);

        Boolean isBuy = preferences.getBoolean("isBuy", false);
        isBuy = preferences.getBoolean("isBuy", false);

        return isBuy;
    }

    public ArrayList<String> getMp3Files() {
        return mp3Files;
    }

    public void loadMp3Names() {
        AssetManager am = application.getAssets();

        String fExt = ".mp3";
        String[] files;
        try {
            // Lists only the asset root. Every name containing .mp3 anywhere is kept, in the order
            // list returns, and that asset's own contents are read into texts through loadText.
            files = am.list("");
            mp3Files = new ArrayList<String>();

            for (int i = 0; i < files.length; i++) {

                if (files[i].contains(fExt)) {
                    mp3Files.add(files[i]);
                    loadText(files[i]);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public ArrayList<String> getInfoLines() {
        return infoLines;
    }

    /**
     * 미리 지정된 경로에 있는 음악 정보 파일을 읽어들여온다.
     */
    public void loadMusicInfo() {
        try {
            InputStream musicInfoStream = application.getAssets().open(AppState.MUSIC_INFO_FILE);

            // The info file is decoded as EUC-KR, and reading stops at the first empty line, so
            // any lines after it are ignored.
            BufferedReader reader = new BufferedReader(new InputStreamReader(musicInfoStream, "EUC-KR"));
            String line;

            // loadLibrary reads the per-track idx flags through this preferences object, so it is
            // set here before any line is read. If the asset cannot be opened, it keeps its
            // earlier value.
            preferences = application.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE);
            while ((line = reader.readLine()) != null) {

                if (line.length() <= 0) {
                    break;
                }

                infoLines.add(line);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadLibrary() {

        playCount = 0;

        loadMp3Names();
        loadMusicInfo();

        int size;

        // All three lists must have the same length for their positions to line up; otherwise no
        // item is added and playCount stays 0.
        if (mp3Files.size() != texts.size()
                || texts.size() != infoLines.size()
                || infoLines.size() != mp3Files.size()) {

        } else {
            size = mp3Files.size();

            String musicFileName;
            String infoLine;
            String text;
            
            for (int i = 0; i < size; i++) {
                musicFileName = mp3Files.get(i);
                infoLine = infoLines.get(i);
                text = texts.get(i);

                // bookMode 이면 잠금 설정과 무료 트랙 수에 따라 체크 상태를 정한다
                if (AppState.bookMode) {
                    // With lockedAll set, each track's checked state and count follow its idx
                    // flag, which defaults to true, the same as outside book mode.
                    if (AppState.lockedAll) {
                        items.add(new MusicItem(musicFileName, infoLine, text,
                                preferences.getBoolean("idx" + i, true)));

                        if (preferences
                                .getBoolean("idx" + i, true) == true) {
                            playCount++;
                        }
                    } else {

                        // Example: with freeTrackCount 3, five tracks and no stored flags, tracks
                        // 0 to 2 are checked and counted, and tracks 3 and 4 are unchecked. A
                        // stored true for track 3 still raises playCount to 4, even though that
                        // item is added unchecked.
                        if (i < AppState.freeTrackCount) {
                            items.add(new MusicItem(musicFileName, infoLine, text,
                                    preferences.getBoolean("idx" + i, true)));

                            if (preferences
                                    .getBoolean("idx" + i, true) == true) {
                                playCount++;
                            }
                        } else {
                            items.add(new MusicItem(musicFileName, infoLine, text, false));

                            if (preferences
                                    .getBoolean("idx" + i, false) == true) {
                                playCount++;
                            }
                        }
                    }
                } else {
                    // 전체 트랙 모두 추가 - 초기 상태로 모두 체크되어 있도록 설정
                    items.add(new MusicItem(musicFileName, infoLine, text,
                            preferences.getBoolean("idx" + i, true)));

                    if (preferences.getBoolean("idx" + i, true) == true) {
                            playCount++;
                    }
                }
            }
        }
    }

    /**
     * Returns the live list that loadLibrary appends to.
     */
    public ArrayList<MusicItem> getItems() {
        return items;
    }

    public void incrementPlayCount() {
        playCount++;
    }

    public void decrementPlayCount() {
        playCount--;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getItemCount() {
        return items.size();
    }
}
