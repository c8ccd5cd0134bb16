/*
 * FrameLayout that hosts a banner and applies a stored position offset plus a one-shot callback
 * for when it becomes empty. setMargin only records an x/y pair, which setLayoutParams later
 * writes into the left and top margins, so the offset has to be set before layout params are
 * applied. The listener runs when the last child view is removed and is then dropped.
 */
package com.ss.union.sdk.ad_mediation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerContainerView extends FrameLayout {
    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The callback fires only once the container holds no children, and clearing it afterwards
        // means one registration fires at most once.
        if (getChildCount() <= 0 && onChildRemovedListener != null){
            onChildRemovedListener.onChildRemoved();
            onChildRemovedListener = null;
        }
    }

    private int mX, mY;

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // An offset of (0,0) leaves params untouched. Params types without margins are passed on
        // unchanged, and the caller's params object is modified in place.
        if (mX != 0 || mY != 0){
            if (params instanceof MarginLayoutParams){
                ((MarginLayoutParams) params).topMargin = mY;
                ((MarginLayoutParams) params).leftMargin = mX;
            }
        }
        super.setLayoutParams(params);
    }

    /**
     * Stored values take effect only on the next setLayoutParams call.
     */
    public BannerContainerView setMargin(int mX, int mY){
        this.mX = mX;
        this.mY = mY;
        return this;
    }

    private OnChildRemovedListener onChildRemovedListener;

    public BannerContainerView setOnChildRemovedListener(OnChildRemovedListener onChildRemovedListener) {
        this.onChildRemovedListener = onChildRemovedListener;
        return this;
    }

    public interface OnChildRemovedListener{
        void onChildRemoved();
    }
}
