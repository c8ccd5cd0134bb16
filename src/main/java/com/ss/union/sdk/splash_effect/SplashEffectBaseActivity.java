/*
 * Full-screen activity that plays the splash video and closes itself when playback ends or fails.
 * onCreate sets up an immersive, cutout-aware window, inflates the layout by resource name and
 * fills in the age tips. It then has SplashEffectManager attach and start a player in the
 * container, and reports the show once. The paused flag is set in onPause and read by the player
 * callbacks and onResume. After a pause, completion and errors no longer close the activity, and
 * the next resume finishes it instead of resuming the video. The back key is swallowed in
 * dispatch, in key handling and in onBackPressed.
 */
package com.ss.union.sdk.splash_effect;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ActivityUtils;
import com.ss.union.gamecommon.util.ResourceUtils;
import com.ss.union.sdk.age_tips.AgeTipsConfig;
import com.ss.union.sdk.age_tips.AgeTipsImageView;

public class SplashEffectBaseActivity extends FragmentActivity {
    private FrameLayout videoContainer;
    private TextView gameTipsView;
    private VideoPlayer videoPlayer;
    private boolean paused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources turn off the enter animation, so the splash appears without a transition.
        overridePendingTransition(0, 0);
        configureWindow();
        initViews();
        // The event is sent only when the manager marked a pending launch, and only once per
        // launch.
        SplashEffectManager.reportShown();
    }

    private void configureWindow() {
        Window window = getWindow();

        //设置全屏显示
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN           //隐藏状态栏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //Activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端整个页面会被状态栏覆盖
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //布局延伸到导航栏区域
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE     //保持布局稳定
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   //隐藏虚拟按键(导航栏)
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //沉浸式，用户下滑状态栏或上拉虚拟键之后会重新显示，之后又会自动隐藏
        decorView.setSystemUiVisibility(option);

        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置使用刘海屏
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
    }

    private void initViews() {
        setContentView(ResourceUtils.getInstance().getLayoutId("lg_splash_effect"));
        videoContainer = findViewById(ResourceUtils.getInstance().getId("id", "lg_splash_effect_video_container"));
        gameTipsView = findViewById(ResourceUtils.getInstance().getId("id", "lg_splash_effect_game_tips"));
        AgeTipsImageView ageTipsImage = findViewById(ResourceUtils.getInstance().getId("id", "lg_splash_effect_age_tips_image"));
        ageTipsImage.showAgeTipsIcon(this, 1);
        // When the config is not valid, the tips view keeps the visibility the layout gives it.
        if (AgeTipsConfig.getInstance(this).isAgeTipsValid()) {
            gameTipsView.setVisibility(View.VISIBLE);
            if (ActivityUtils.isPortrait(this)) {
                gameTipsView.setText(ResourceUtils.getInstance().getString("lg_age_tips_portrait_text"));
            } else {
                gameTipsView.setText(ResourceUtils.getInstance().getString("lg_age_tips_landscape_text"));
            }
        }

        // attachPlayer already starts playback, so the listener is attached after start() has been
        // called.
        videoPlayer = SplashEffectManager.attachPlayer(videoContainer);
        videoPlayer.setMediaPlayerListener(new SimpleMediaPlayerListener(){
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // While paused, ending playback does not close the activity; onResume finishes it
                // instead.
                if (!paused) {
                    finish();
                }
                // Delegates to the base class, which returns true and so marks the error as
                // handled.
                return super.onError(player, what, extra);
            }

            @Override
            public void onCompletion(MediaPlayer player) {
                if (!paused) {
                    finish();
                }
                super.onCompletion(player);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // The manager is told 20 ms later on the main looper, after finish has been requested.
        // That is where the game's listener receives onFinish.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashEffectManager.onEffectFinished();
            }
        }, 20);
    }

    @Override
    public void onBackPressed() {
        //不响应返回事件
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing the player so that callbacks fired during or after the pause see it.
        paused = true;
        if (videoPlayer != null) {
            try {
                // A failure here is only logged, so onPause still completes.
                videoPlayer.pause();
            } catch (Exception e) {
                Logger.logError("视频暂停失败" + Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a pause ends the splash rather than restarting the video.
        if (paused) {
            finish();
        }
    }

    /**
     * Consumes back-key down events before they reach any view; back-key up events and all other
     * keys go through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //不分发返回事件
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN || super.dispatchKeyEvent(event);
    }

    /**
     * Any back key that still arrives here is reported as handled; other keys use the default
     * behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不响应返回事件
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
