package com.ss.union.game.sdk;

import android.app.Application;
import android.content.Context;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad.impl.AdManagerImpl;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.impl.MediationAdServiceImpl;
import com.ss.union.sdk.base.BaseContext;
import com.ss.union.sdk.splash_effect.SplashEffectManager;

/**
 * The SDK's entry point. Every ad call checks isSdkInitSuccess() first.
 */
public class LGSDK {
    private static volatile boolean initSuccess = false;

    /**
     * Keeps the application context and the game's config, and registers the splash effect for
     * the game's first screen.
     */
    public static void init(Context context, LGConfig config) {
        Application application = (Application) context.getApplicationContext();
        BaseContext.init(application);
        GameSdkContext.init(config);
        GameInfoHolder.init(config);
        SplashEffectManager.registerLifecycle(application);
        initSuccess = true;
    }

    public static boolean isSdkInitSuccess() {
        return initSuccess;
    }

    public static LGAdManager getAdManager() {
        return AdManagerImpl.getInstance();
    }

    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceImpl.getInstance();
    }
}
