/*
 * A VideoView subclass with only the context constructor, so layout XML cannot inflate it.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * 开屏特效的VideoView
 */
public class SSVideoView extends VideoView {
    public SSVideoView(Context context) {
        super(context);
    }
}
