/*
 * Builds a vertical, centered card in code from a gray message and a retry button, and lets the
 * owner attach a click listener to that button; no layout resource is involved.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of content that could not be loaded: a message and a retry button.
 */
public class NoNetWorkCard extends LinearLayout {
    private final Button retryButton;

    public NoNetWorkCard(Context context) {
        this(context, null);
    }

    /**
     * The message is added before the button, so in the vertical layout it sits above it.
     */
    public NoNetWorkCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("网络异常，请检查网络后重试");
        message.setTextColor(Color.DKGRAY);
        addView(message);
        retryButton = new Button(context);
        retryButton.setText("重试");
        addView(retryButton);
    }

    /**
     * Replaces any listener set before, as a view holds a single click listener.
     */
    public void listenRetryClick(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
