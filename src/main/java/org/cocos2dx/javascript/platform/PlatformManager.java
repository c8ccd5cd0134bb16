/*
 * A lazily created singleton that tells the scripts an ad finished or failed by evaluating calls
 * on PlatformManager in the JavaScript runtime.
 */
package org.cocos2dx.javascript.platform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Hands ad results to the game's scripts through the engine's script bridge.
 */
public class PlatformManager {
    private static PlatformManager instance;

    /**
     * Synchronized so threads racing on first use still share one instance.
     */
    public static synchronized PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    public void spComplete() {
        Cocos2dxJavascriptJavaBridge.evalString("PlatformManager.spComplete()");
    }

    public void ldSPFail2(String code) {
        Cocos2dxJavascriptJavaBridge.evalString("PlatformManager.ldSPFail2(\"" + code + "\")");
    }
}
