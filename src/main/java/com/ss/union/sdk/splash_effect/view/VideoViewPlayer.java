/*
 * Plays the splash video through a VideoView subclass centred in a black frame, and passes its
 * prepared, completion and error callbacks to a MediaPlayerListener. start() also registers
 * application-wide activity lifecycle callbacks. Any activity resuming ends playback and reports
 * completion, and any activity pausing pauses the video and removes this view from its parent.
 * onPlaybackEnd() unregisters those callbacks and is reached on completion, on error or on the
 * first resume, so they stay registered for one playback. The back key is swallowed while this
 * view holds focus.
 */
package com.ss.union.sdk.splash_effect.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ss.union.sdk.splash_effect.MediaPlayerListener;
import com.ss.union.sdk.splash_effect.VideoPlayer;
import com.ss.union.sdk.splash_effect.Logger;
import com.ss.union.sdk.splash_effect.EventTracker;

/**
 * Description: VideoView实现开屏视频播放
 **/
public class VideoViewPlayer extends FrameLayout implements VideoPlayer {
    private VideoView videoView;
    private MediaPlayerListener listener;
    /**
     * Captured in onPrepared and null until then. A resume before preparation passes that null to
     * onCompletion.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while registered with the Application.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VideoViewPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new SSVideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        initKeyListener(context);
    }

    private void initKeyListener(Context context) {
        // Made focusable and given focus so that the key listener below receives key events.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back returns true on both key down and key up, so the event stops here. Other
                // keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Logger.logError("成功拦截返回键");
                    flag = true;
                }
                return flag;
            }
        });
    }

    private void onPlaybackEnd() {
        // Does nothing when no callbacks are registered, so completion, error and resume can each
        // call it.
        if (lifecycleCallbacks != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    @Override
    public void setUri(String uri) {
        videoView.setVideoURI(Uri.parse(uri));
    }

    public void setAssetName(String name) {

    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
        // These VideoView callbacks exist only after this method runs. Before that, prepared,
        // completion and error are not forwarded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                VideoViewPlayer.this.mediaPlayer = mediaPlayer;
                EventTracker.getInstance().logEvent("视频准备好了");
                listener.onPrepared(mediaPlayer);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Unregisters first, so a later activity resume does not report completion a
                // second time.
                VideoViewPlayer.this.onPlaybackEnd();
                listener.onCompletion(mediaPlayer);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                VideoViewPlayer.this.onPlaybackEnd();
                return listener.onError(mediaPlayer, what, extra);
            }
        });
    }

    @Override
    public void start() {
        videoView.start();
        // Registers one callback until playback ends. The callback receives events from every
        // activity in the application, not only this view's host.
        registerLifecycleCallbacks();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    public void registerLifecycleCallbacks() {
        // Returns early so that repeated start() calls register only one callback.
        if (lifecycleCallbacks != null) {
            return;
        }
        final Application application = (Application) getContext().getApplicationContext();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any activity resuming, including the host coming back to the foreground, ends
                // playback and reports completion with the captured player.
                onPlaybackEnd();
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Any activity pausing pauses the video, then hides this view and detaches it from
                // its parent. Exceptions are caught and printed so that they do not escape the
                // lifecycle callback.
                try {
                    videoView.pause();
                    final View view = VideoViewPlayer.this;
                    final ViewParent parent = VideoViewPlayer.this.getParent();
                    if (parent instanceof ViewGroup) {
                        view.setVisibility(GONE);
                        ((ViewGroup) parent).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public View getView() {
        return this;
    }
}
