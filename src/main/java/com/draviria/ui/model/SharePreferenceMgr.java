/*
 * Keeps the camera's saved choices in one private SharedPreferences file, with one key behind each
 * getter and setter pair. Each getter supplies its own default when its key is unset. Setters use
 * apply(), so a later getter on the same instance sees the new value at once while the disk write
 * runs in the background.
 */
package com.draviria.ui.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera's saved choices (flash mode, beauty item, custom beauty ratios) in
 * SharedPreferences. init(Context) must run before getInstance(); the control view does it.
 */
public class SharePreferenceMgr {
    private static final String PREFS_NAME = "kw_camera_prefs";
    private static SharePreferenceMgr instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharePreferenceMgr(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares the application context by identity. Repeated init calls from the same app keep
        // the current instance, while a different Application object replaces it with a store
        // bound to that object.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharePreferenceMgr(appContext);
        }
    }

    public static synchronized SharePreferenceMgr getInstance() {
        // Throws instead of returning null, so a skipped init fails at the first access rather
        // than later at a preference read.
        if (instance == null) {
            throw new IllegalStateException("SharePreferenceMgr.init(Context) has not run");
        }
        return instance;
    }

    /**
     * Flash mode and beauty position both default to 0 until a setter has written them.
     */
    public int getFlashMode() {
        return preferences.getInt("flash_mode", 0);
    }

    public void setFlashMode(int flashMode) {
        preferences.edit().putInt("flash_mode", flashMode).apply();
    }

    public int getBeautyPosition() {
        return preferences.getInt("beauty_position", 0);
    }

    public void setBeautyPosition(int position) {
        preferences.edit().putInt("beauty_position", position).apply();
    }

    /**
     * The three custom ratios default to 0.5 for grin, 0.3 for whiten and 0 for rosy.
     */
    public float getBeautyCustomGrin() {
        return preferences.getFloat("beauty_custom_grin", 0.5f);
    }

    public void setBeautyCustomGrin(float value) {
        preferences.edit().putFloat("beauty_custom_grin", value).apply();
    }

    public float getBeautyCustomWhiten() {
        return preferences.getFloat("beauty_custom_whiten", 0.3f);
    }

    public void setBeautyCustomWhiten(float value) {
        preferences.edit().putFloat("beauty_custom_whiten", value).apply();
    }

    public float getBeautyCustomRosy() {
        return preferences.getFloat("beauty_custom_rosy", 0f);
    }

    public void setBeautyCustomRosy(float value) {
        preferences.edit().putFloat("beauty_custom_rosy", value).apply();
    }
}
