package com.ss.union.game.sdk;

import com.ss.union.gamecommon.LGConfig;

/**
 * The game's ids, read from the config given to LGSDK.init; getInstance() is null before init.
 */
public class GameInfoHolder {
    private static GameInfoHolder instance;
    private final LGConfig config;

    private GameInfoHolder(LGConfig config) {
        this.config = config;
    }

    static void init(LGConfig config) {
        instance = new GameInfoHolder(config);
    }

    public static GameInfoHolder getInstance() {
        return instance;
    }

    public String getAppId() {
        return config.getAppID();
    }

    public String getPangleAppId() {
        return config.getPangleAppId();
    }

    public LGConfig getSdkConfig() {
        return config;
    }
}
