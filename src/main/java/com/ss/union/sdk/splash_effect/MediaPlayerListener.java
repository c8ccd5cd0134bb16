/*
 * Gathers the MediaPlayer callbacks in one interface, so a single object receives them all; onInfo
 * and onError return booleans, as the framework's listeners do.
 */
package com.ss.union.sdk.splash_effect;

import android.media.MediaPlayer;

/**
 * 媒体播放器的回调
 */
public interface MediaPlayerListener {
    void onPrepared(MediaPlayer player);

    void onBufferingUpdate(MediaPlayer player, int percent);

    boolean onInfo(MediaPlayer player, int what, int extra);

    void onSeekComplete(MediaPlayer player);

    void onCompletion(MediaPlayer player);

    void onVideoSizeChanged(MediaPlayer player, int width, int height);

    boolean onError(MediaPlayer player, int what, int extra);
}
