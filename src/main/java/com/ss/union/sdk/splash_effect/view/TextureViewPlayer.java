/*
 * Plays one splash video through a MediaPlayer that draws into a TextureView inside a black
 * container, and passes player events on to a MediaPlayerListener. start() only runs from the idle
 * state. It creates the player and the texture view, takes transient audio focus and prepares the
 * asset or uri asynchronously. Playback begins in whichever callback comes second, onPrepared or
 * onSurfaceTextureAvailable, because each one checks for the other's result (the surface or the
 * prepared flag) before it sets the surface and starts. The state field is moved by pause() and by
 * the info, completion and error callbacks. reset(), also reached through release() on detach,
 * stops and frees the player, surface and texture and returns to idle so that start() can run
 * again.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.splash_effect.MediaPlayerListener;
import com.ss.union.sdk.splash_effect.VideoPlayer;
import com.ss.union.sdk.splash_effect.Logger;
import com.ss.union.sdk.splash_effect.EventTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: TextureView实现开屏视频播放
 **/
public class TextureViewPlayer extends FrameLayout implements VideoPlayer {
    // 播放器状态
    private static final int STATE_ERROR = -1;
    /**
     * Normal flow is idle, then preparing (set in preparePlayer), then prepared (onPrepared), then
     * playing on the first rendered frame. Buffering has a playing and a paused variant so that
     * pause() and the end of buffering can return to the right state. Error is set only by
     * errorListener.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    // 当前播放器的状态
    private int state = STATE_IDLE;
    private Context context;
    private FrameLayout container;
    private SimpleTextureView textureView;
    /**
     * Holds the texture from the first onSurfaceTextureAvailable. Later callbacks put this one
     * back into the view instead of adopting the new one, and onSurfaceTextureDestroyed returns
     * false while it is set.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture. It is built once and given to the player when both it and preparation
     * are ready.
     */
    private Surface surface;
    /**
     * Non-null only between requestAudioFocus and abandonAudioFocus. setVolume does nothing
     * outside that window, and a null value makes the next start request focus again.
     */
    private AudioManager audioManager;
    private MediaPlayerListener listener;
    /**
     * Built only on API 26 and above, and kept so that the same request object can be abandoned.
     */
    private AudioFocusRequest audioFocusRequest;
    private String uri;
    private Map<String, String> headers;
    /**
     * When non-empty, preparePlayer reads from this asset instead of uri.
     */
    private String assetName;
    private MediaPlayer mediaPlayer;
    // 播放器是否准备好
    private boolean prepared;
    private int lastCode = 1001;
    // 视频当前的缓冲百分比
    private int bufferPercentage;

    public TextureViewPlayer(@NonNull Context context) {
        this(context, null);
    }

    public TextureViewPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContainer();
    }

    /**
     * All video content goes into this black container, not directly into the player view.
     * Keep-screen-on is also switched on this container.
     */
    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(container, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled without reaching super. Other keys fall through to
        // FrameLayout handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logDebug("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.logDebug("onDetachedFromWindow");
        // Detaching tears the player down and returns it to idle, so after reattaching, start()
        // has to be called again.
        release();
    }

    /**
     * 设置视频地址
     */
    public final void setUriWithHeaders(String uri, Map<String, String> headers) {
        // A null or empty uri is only logged. It is still stored, and preparePlayer uses it unless
        // an asset name is set.
        if (uri == null || uri.length() == 0) {
            Logger.logDebug("设置的视频链接不能为空");
        }
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public void setUri(String uri) {
        // Passes an empty header map rather than null.
        this.setUriWithHeaders(uri, new HashMap<String, String>());
    }

    public void setAssetName(String name) {
        this.assetName = name;
    }

    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 开始播放视频
     */
    @Override
    public void start() {
        // Any state other than idle is ignored, so a second start() without reset() does nothing.
        // The player must be created first because ensureTextureView hands it to the view.
        if (state == STATE_IDLE) {
            ensureMediaPlayer();
            ensureTextureView();
            requestAudioFocus();
            preparePlayer();
        } else {
            Logger.logDebug("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 暂停播放视频
     */
    @Override
    public void pause() {
        // STATE_PLAYING is set by infoListener on the first rendered frame, not by start(), so a
        // pause before that changes no state. In every case audio focus is given up.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            Logger.logDebug("STATE_PAUSED");
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            state = STATE_BUFFERING_PAUSED;
            Logger.logDebug("STATE_BUFFERING_PAUSED");
        }
        abandonAudioFocus();
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        // Changes the device music stream volume, not only this player's. It has an effect only
        // while audioManager is held, between focus request and abandon.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * 获取视频的总时长
     */
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 获取视频当前播放的位置
     */
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 获取视频当前的缓冲百分比
     */
    public int getBufferPercentage() {
        // Returns the value adjusted by bufferingListener, so 98 or more reads as 100.
        return bufferPercentage;
    }

    /**
     * 获取当前播放器的状态
     */
    public int getCurrentState() {
        return state;
    }

    @RequiresApi(Build.VERSION_CODES.FROYO)
    private void requestAudioFocus() {
        // The manager is fetched only when it is null, so focus is requested once per start until
        // abandonAudioFocus clears it. No focus-change listener is given on either path.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Below API 26 the stream-based call is used. From 26 on, a request object is
                // built and kept so that the same one can be abandoned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    int result = audioManager.requestAudioFocus(null,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    DebugLog.log("VideoPlayer", "request audio result ==" + result);
                } else {
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .build();
                    int result = audioManager.requestAudioFocus(audioFocusRequest);
                    DebugLog.log("VideoPlayer", ">= O request audio result ==" + result);
                }
            }
        }
    }

    private void ensureMediaPlayer() {
        // init MediaPlayer
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void ensureTextureView() {
        if (textureView == null) {
            textureView = new SimpleTextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The first texture is kept. On later callbacks (API 16 and above) the stored
                    // one is set back into the view so that the existing Surface stays valid.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textureView.setSurfaceTexture(surfaceTexture);
                    }
                    if (TextureViewPlayer.this.surface == null) {
                        TextureViewPlayer.this.surface = new Surface(surfaceTexture);
                    }
                    EventTracker.getInstance().logEvent("获取画布");
                    // 如果当前已经准备好,那么直接开始播放画面
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.setSurface(TextureViewPlayer.this.surface);
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false keeps the view from releasing a texture still stored here.
                    // reset() releases it itself.
                    return surfaceTexture == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            textureView.setMediaPlayer(mediaPlayer);
        }
        // Removed first because addView rejects a child that already has a parent. Index 0 keeps
        // it below any other children of the container.
        container.removeView(textureView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(textureView, 0, params);
    }

    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void preparePlayer() {
        // Cleared again in onCompletion.
        container.setKeepScreenOn(true);

        // 设置MediaPlayer相关监听信息
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnSeekCompleteListener(seekListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);

        try {
            // A non-empty asset name takes precedence over the uri. On IOException the state stays
            // idle until the posted error notice reaches the listener.
            if (!TextUtils.isEmpty(assetName)) {
                // try-with-resources closes the descriptor once setDataSource has read it.
                try (AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(assetName)) {
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                }
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(uri), headers);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once. STATE_PREPARING is set only after both data-source
            // calls succeed, and preparedListener later moves it to prepared.
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
            Logger.logDebug("STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError("打开播放器发生错误" + e.getMessage());
            // Posted, so that a listener set right after start() hears it too.
            post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void release() {
        this.lastCode = 1001;
        reset();
        Runtime.getRuntime().gc();
    }

    /**
     * Gives back focus with the API that matches how it was requested, then drops the manager so
     * that a later start requests focus again.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null);
            } else {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
            audioManager = null;
        }
    }

    /* 重置播放器 */
    public void reset() {
        abandonAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The view is removed while surfaceTexture is still set, so any destroyed callback this
        // triggers returns false and the texture is released below instead.
        if (container != null) {
            container.removeView(textureView);
        }
        if (surface != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface.release();
            }
            surface = null;
        }
        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
        // Idle with no player, so start() is accepted again.
        prepared = false;
        state = STATE_IDLE;
    }

    // 数据准备完成
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            EventTracker.getInstance().logEvent("视频解析好了");
            state = STATE_PREPARED;
            Logger.logDebug("onPrepared ——> STATE_PREPARED");
            // The listener hears onPrepared before prepared becomes true and before playback
            // starts.
            if (listener != null) {
                listener.onPrepared(player);
            }
            prepared = true;

            // Without a surface yet, playback waits for onSurfaceTextureAvailable, which checks
            // the prepared flag.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }

        }
    };
    // 播放完成
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            state = STATE_COMPLETED;
            Logger.logDebug("onCompletion ——> STATE_COMPLETED");
            // Undoes the keep-screen-on set in preparePlayer, so the screen may sleep after the
            // video ends.
            container.setKeepScreenOn(false);
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    };

    // 视频缓冲进度更新
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        final int threshold = 97;

        @Override
        public void onBufferingUpdate(MediaPlayer player, int percent) {
            bufferPercentage = percent;
            // Example: 98 stores 100, while 97 stores 97. The listener still receives the raw
            // percent either way.
            if (percent > threshold) {
                bufferPercentage = 100;
            }
            Logger.logDebug("onBufferingUpdate ——> " + percent);
            if (listener != null) {
                listener.onBufferingUpdate(player, percent);
            }
        }
    };

    // 拖动进度条完成
    private MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer player) {
            if (listener != null) {
                listener.onSeekComplete(player);
            }
        }
    };

    // 播放异常
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            // -38 and Integer.MIN_VALUE do not move the player into the error state
            if (what != -38 && what != Integer.MIN_VALUE
                    && extra != -38 && extra != Integer.MIN_VALUE) {
                state = STATE_ERROR;
            }
            Logger.logDebug("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            if (listener != null) {
                listener.onError(player, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    // 播放信息
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer player, int what, int extra) {
            // Playing is entered here on the first rendered frame rather than in start() or
            // onPrepared.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                state = STATE_PLAYING;
                Logger.logDebug("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering remembers whether playback was paused. Paused states become
                // BUFFERING_PAUSED and anything else becomes BUFFERING_PLAYING. BUFFERING_END maps
                // each one back.
                if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
                    state = STATE_BUFFERING_PAUSED;
                    Logger.logDebug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    state = STATE_BUFFERING_PLAYING;
                    Logger.logDebug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (state == STATE_BUFFERING_PLAYING) {
                    state = STATE_PLAYING;
                    Logger.logDebug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (state == STATE_BUFFERING_PAUSED) {
                    state = STATE_PAUSED;
                    Logger.logDebug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                Logger.logDebug("视频不能seekTo，为直播视频");
            } else {
                Logger.logDebug("onInfo ——> what：" + what);
            }
            if (listener != null) {
                listener.onInfo(player, what, extra);
            }
            // Every info code is reported as handled after being passed to the listener.
            return true;
        }
    };

    // 显示框大小改变
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(player, width, height);
            }
        }
    };
}
