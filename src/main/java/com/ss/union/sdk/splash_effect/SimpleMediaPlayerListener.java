/*
 * MediaPlayerListener with empty callbacks, so subclasses override only the events they need. By
 * default onInfo reports the event as unhandled and onError reports the error as handled.
 */
package com.ss.union.sdk.splash_effect;

import android.media.MediaPlayer;

/**
 * 媒体播放器的简单回调
 */

public class SimpleMediaPlayerListener implements MediaPlayerListener {
    @Override
    public void onPrepared(MediaPlayer player) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {

    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        // False tells the caller this info event was not consumed.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {

    }

    @Override
    public void onCompletion(MediaPlayer player) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // In MediaPlayer's own error contract, true means the error was handled and completion is
        // not signalled as well.
        return true;
    }
}
