/*
 * Keeps the age tips text in a private SharedPreferences file, reached through a lazily created
 * singleton. Each call opens the file from the context BaseContext holds, so LGSDK.init must run
 * first.
 */
package com.ss.union.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.sdk.base.BaseContext;

/**
 * Values the SDK keeps between launches, in SharedPreferences.
 */
public class GameCacheManager {
    private static final String PREFS_NAME = "lg_game_cache";
    private static final String KEY_AGE_TIPS = "age_tips";
    private static GameCacheManager instance;

    public static synchronized GameCacheManager getInstance() {
        if (instance == null) {
            instance = new GameCacheManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getAgeTips() {
        // Returns an empty string, not null, when no tips were stored yet.
        return prefs().getString(KEY_AGE_TIPS, "");
    }

    public void setAgeTips(String ageTips) {
        // apply writes to disk in the background, but the new value can be read at once from
        // memory.
        prefs().edit().putString(KEY_AGE_TIPS, ageTips).apply();
    }
}
