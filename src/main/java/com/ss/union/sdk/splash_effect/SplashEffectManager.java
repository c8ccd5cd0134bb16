/*
 * Coordinates the splash effect for the game. registerLifecycle waits for the first resumed game
 * activity, marks a pending launch and opens the portrait or landscape splash activity over it.
 * That activity calls attachPlayer to build a texture-view player for the current orientation's
 * raw video, and reportShown to send one show event. When playback ends or the launch fails,
 * onEffectFinished sets finished and posts the listener's onFinish to the main thread. play may
 * come before or after that: the listener is stored, and if finished is already set it is called
 * at once. Either way, the most recently stored listener receives onFinish at most once.
 */
package com.ss.union.sdk.splash_effect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.util.ActivityUtils;
import com.ss.union.gamecommon.util.GameActivityUtils;
import com.ss.union.login.sdk.callback.LGSplashBrandEffectListener;
import com.ss.union.login.sdk.event.AdEventReporter;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;
import com.ss.union.sdk.splash_effect.view.VideoViewPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏特效管理类
 */
public class SplashEffectManager {
    /**
     * 播放回调
     */
    private static LGSplashBrandEffectListener listener;

    /**
     * 是否已经注册生命周期监听
     */
    private static volatile boolean registered = false;

    /**
     * 播放器构造类
     */
    private static PlayerFactory playerFactory = new PlayerFactory() {
        @Override
        public VideoPlayer create(Context context, int method) {
            // Zero selects the TextureView player and any other value the VideoView player;
            // attachPlayer passes 0.
            if (method == 0) {
                return new TextureViewPlayer(context);
            } else {
                return new VideoViewPlayer(context);
            }
        }
    };

    /**
     * 视频名称-竖屏
     */
    private static String portraitVideoName = "lg_splash_effect_portrait.mp4";

    /**
     * 视频名称-横屏
     */
    private static String landscapeVideoName = "lg_splash_effect_landscape.mp4";

    /**
     * 是否已经结束播放
     */
    private static volatile boolean finished = false;

    /**
     * 是否已启动开屏特效，待上报展示
     */
    private static boolean pendingLaunch = false;

    /**
     * 设置开屏特效的播放回调，已结束播放时立即回调
     *
     * @param context
     * @param portrait 是否竖屏
     */
    public static synchronized void play(Context context, boolean portrait, LGSplashBrandEffectListener listener) {
        // Runs on the caller's thread. If the effect already finished, onFinish fires at once and
        // the listener is cleared, so it is notified at most once; the lock keeps the posted
        // notice in onEffectFinished from taking the same listener.
        try {
            Logger.logError("playSplashBrandEffect,屏幕方向：" + portrait);
            SplashEffectManager.listener = listener;
            // finished is set before the notice is posted. If play arrives in that gap, it calls
            // the listener here and clears it, and the posted runnable then finds null.
            if (finished && SplashEffectManager.listener != null) {
                SplashEffectManager.listener.onFinish();
                SplashEffectManager.listener = null;
            }
        } catch (Exception e) {
            // Exceptions, including any thrown from the listener's onFinish, are printed and not
            // passed to the caller.
            e.printStackTrace();
        }
    }

    private static void launchAfterResume(Activity activity, boolean portrait) {
        // Set before starting the activity so that reportShown in the splash activity's onCreate
        // sees it.
        pendingLaunch = true;
        startSplashActivity(activity, portrait);
    }

    /**
     * 启动开屏特效activity
     *
     * @param activity 游戏的当前activity
     */
    public static void startSplashActivity(Activity activity, boolean portrait) {
        // The caller's orientation flag only chooses the activity class; the video file is chosen
        // later from the configuration.
        Intent intent = new Intent(activity, portrait ? SplashEffectPortraitActivity.class : SplashEffectLandscapeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityUtils.startActivity(activity, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                Logger.logDebug("播放开屏特效启动activity成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.logError("播放开屏特效失败：" + throwable.getMessage());
                throwable.printStackTrace();
                // A failed launch counts as a finished effect, so the game's listener still
                // receives onFinish.
                onEffectFinished();
            }
        });
        // Turns off the game activity's exit transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 注册监听
     */
    public static void registerLifecycle(final Application application) {
        // Later calls do nothing; the flag is never reset, even after the callback unregisters
        // itself.
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // Unregisters on the first resumed game activity and starts the effect there;
                    // other activities that resume before it are passed over.
                    if (GameActivityUtils.isGameActivity(activity)) {
                        // Unregistering first stops the game activity's resume after the splash
                        // closes from launching a second splash.
                        application.unregisterActivityLifecycleCallbacks(this);
                        Logger.logError("准备播放开屏特效，监听到游戏主页面是：" + activity.getClass().getName());
                        EventTracker.getInstance().markSplashStart();
                        launchAfterResume(activity, ActivityUtils.isPortrait(activity));
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            });
        }
    }

    /**
     * May run on any thread: the flag is written at once and the listener is notified on the main
     * thread under the class lock, the same lock play uses.
     */
    public static void onEffectFinished() {
        finished = true;
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (SplashEffectManager.class) {
                    if (listener != null) {
                        listener.onFinish();
                        listener = null;
                    }
                }
            }
        });
    }

    /**
     * 获取视频的uri
     */
    public static String getVideoUri(Context context) {
        String baseUri = "android.resource://" + context.getPackageName() + "/";
        // Orientation is read from the current configuration, not from the flag passed to play or
        // to startSplashActivity.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return baseUri + resolveRawId(context, "lg_splash_effect_portrait", R.raw.lg_splash_effect_portrait);
        } else {
            return baseUri + resolveRawId(context, "lg_splash_effect_landscape", R.raw.lg_splash_effect_landscape);
        }
    }

    /**
     * Looks the name up in the context's package at runtime. If the result is 0 (not found) or the
     * lookup throws, the compiled R.raw id is used instead.
     */
    private static int resolveRawId(Context context, String name, int fallback) {
        try {
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            return id != 0 ? id : fallback;
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /**
     * 关联播放器到视图上
     *
     * @param viewGroup
     */
    public static VideoPlayer attachPlayer(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // Always uses method 0, so the player is the TextureView variant.
        VideoPlayer videoPlayer = playerFactory.create(viewGroup.getContext(), 0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The player view fills the container; SimpleTextureView then fits itself to the video's
        // aspect ratio.
        viewGroup.addView(videoPlayer.getView(), layoutParams);
        //设置播放源
        videoPlayer.setUri(SplashEffectManager.getVideoUri(context));

        //开始播放
        videoPlayer.start();
        // The caller attaches its listener only after this return, once playback has already
        // started.
        return videoPlayer;
    }

    /**
     * 上报开屏特效展示
     */
    public static void reportShown() {
        // Only a launch started through launchAfterResume sets this, so calling
        // startSplashActivity directly reports nothing. It is cleared before reporting, so a later
        // onCreate sends no second event.
        if (pendingLaunch) {
            pendingLaunch = false;
            try {
                Map<String, String> params = new HashMap<>();
                params.put("launchvideo_show", "video_show");
                // Reporting failures are swallowed so they cannot break the splash activity's
                // onCreate.
                AdEventReporter.report("ohayoo_sdk_launchvideo", params);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 播放器构造接口
     */
    private interface PlayerFactory {
        /**
         * 创建播放器
         */
        VideoPlayer create(Context context, int method);
    }
}
