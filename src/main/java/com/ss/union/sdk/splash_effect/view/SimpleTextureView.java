/*
 * TextureView that sizes itself to the video's aspect ratio inside the space its parent allows.
 * setMediaPlayer must be called before measuring; a missing player throws inside onMeasure and
 * falls back to TextureView's default measurement. Until the player reports a video size, the view
 * measures 1×1 and requests layout again on the next animation frame, so it keeps polling until
 * dimensions appear.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.ss.union.sdk.splash_effect.Logger;

/**
 * 简单的纹理视图，按照video绘制正确的尺寸
 */

public class SimpleTextureView extends TextureView {

    /**
     * 播放器
     */
    private MediaPlayer mediaPlayer;

    public SimpleTextureView(Context context) {
        this(context, null);
    }

    public SimpleTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();

            // The size is 0 before the video is prepared; measuring 1×1 keeps the view in the
            // layout without showing a distorted frame.
            if (videoHeight == 0 || videoWidth == 0) {
                setMeasuredDimension(1, 1);

                //等待动画回调更新
                postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
                return;
            }

            // Under EXACTLY or AT_MOST this is the spec size; under UNSPECIFIED it is the video's
            // own size.
            int measuredWidth = getDefaultSize(videoWidth, widthMeasureSpec);
            int measuredHeight = getDefaultSize(videoHeight, heightMeasureSpec);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int originWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int originHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Compares the aspect ratios by cross-multiplying. Example: a 1920×1080 video in
            // 1080×1920 of space gives 1920·1920 > 1080·1080, so the second branch sets the height
            // to 1080·1080/1920 = 607, and the view becomes 1080×607.
            if (videoWidth * measuredHeight < measuredWidth * videoHeight) {
                Logger.logError("video too wide, correcting");
                // Integer division truncates, so the corrected side can be up to one pixel short
                // of the exact ratio.
                measuredWidth = measuredHeight * videoWidth / videoHeight;
            } else if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
                Logger.logError("video too tall, correcting");
                measuredHeight = measuredWidth * videoHeight / videoWidth;
            }

            Logger.logError("原始视频布局大小: " + originWidth + "," + originHeight);
            Logger.logError("转换后视频布局大小: " + measuredWidth + "," + measuredHeight);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } catch (Exception e) {
            Logger.logError("SimpleTextureView测量异常: " + Log.getStackTraceString(e));
            // Any failure, including a player that is not set yet, falls back to TextureView's
            // standard measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
