/* Stand-in for the game engine's script bridge (not the real engine): logs and keeps every script it is asked to run. */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "JsBridgeStandIn";
    private static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        Log.d(TAG, "evalString: " + script);
        SCRIPTS.add(script);
        return 0;
    }

    /**
     * The kept scripts, oldest first.
     */
    public static List<String> getScripts() {
        return SCRIPTS;
    }
}
