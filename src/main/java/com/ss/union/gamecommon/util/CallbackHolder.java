package com.ss.union.gamecommon.util;

public class CallbackHolder {

    /**
     * Marks a screen that takes callbacks from the SDK.
     */
    public interface Callback {
    }
}
