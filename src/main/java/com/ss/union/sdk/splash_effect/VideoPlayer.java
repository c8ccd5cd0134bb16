/*
 * Describes a splash video player that takes a URI and a listener, plays or pauses, and exposes
 * its view.
 */
package com.ss.union.sdk.splash_effect;

import android.view.View;

/**
 * 开屏特效的视频播放器
 */
public interface VideoPlayer {
    void setUri(String uri);

    void setMediaPlayerListener(MediaPlayerListener listener);

    void start();

    void pause();

    View getView();
}
