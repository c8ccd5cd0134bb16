/*
 * Writes private statics through reflection so each test starts from a fresh SDK: init and splash
 * flags go false, singletons go null so the next getInstance rebuilds them, the detection
 * manager's holder gets a new instance, and shared maps, recorded scripts and the last loaded
 * reward ad are emptied.
 */
package com.ss.union.game.sdk;

import com.bytedance.msdk.api.reward.TTRewardAd;
import com.ss.union.cps.CpsManager;
import com.ss.union.sdk.age_tips.AgeTipsConfig;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.impl.DetectionManagerImpl;
import com.ss.union.sdk.splash_effect.SplashEffectManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.sdk.OhayooManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps static fields between tests: this puts the SDK's back as a new process has
 * them.
 */
public final class TestSdk {

    public static void reset() throws Exception {
        set(LGSDK.class, null, "initSuccess", false);
        set(GameSdkContext.class, null, "instance", null);
        set(GameInfoHolder.class, null, "instance", null);
        set(CpsManager.class, null, "instance", null);
        set(OhayooManager.class, null, "_instance", null);
        set(AgeTipsConfig.class, null, "instance", null);
        set(SplashEffectManager.class, null, "registered", false);
        set(SplashEffectManager.class, null, "finished", false);
        set(SplashEffectManager.class, null, "listener", null);
        set(SplashEffectManager.class, null, "pendingLaunch", false);
        // The constructor is called reflectively with access checks off, and the result is stored
        // in the nested SingletonHolder's INSTANCE field.
        Constructor<DetectionManagerImpl> constructor = DetectionManagerImpl.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        set(Class.forName(DetectionManagerImpl.class.getName() + "$SingletonHolder"), null, "INSTANCE",
                constructor.newInstance());
        // AutoDetector's instance is kept, so its ritIds map is emptied in place rather than
        // replaced.
        Field ritIds = AutoDetector.class.getDeclaredField("ritIds");
        ritIds.setAccessible(true);
        ((Map<?, ?>) ritIds.get(AutoDetector.getInstance())).clear();
        AppActivity.g_Channel = "";
        AppActivity.g_isExpressAd = false;
        Cocos2dxJavascriptJavaBridge.getScripts().clear();
        TTRewardAd.lastLoaded = null;
    }

    /**
     * Looks up a field declared on the owner's own runtime class; getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException.
     */
    public static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * owner is null for static fields, as every call in reset passes.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
