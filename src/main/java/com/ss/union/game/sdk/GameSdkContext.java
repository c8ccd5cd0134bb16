/*
 * Holds the LGConfig from the latest init call in a static instance, and a second init replaces
 * it. Callers of getConfig must check getInstance for null first.
 */
package com.ss.union.game.sdk;

import com.ss.union.gamecommon.LGConfig;

/**
 * The config given to LGSDK.init; getInstance() is null before init.
 */
public class GameSdkContext {
    private static GameSdkContext instance;
    private final LGConfig config;

    private GameSdkContext(LGConfig config) {
        this.config = config;
    }

    static void init(LGConfig config) {
        instance = new GameSdkContext(config);
    }

    public static GameSdkContext getInstance() {
        return instance;
    }

    public LGConfig getConfig() {
        return config;
    }
}
