/*
 * Main entry activity: its onCreate assembles an LGConfig with the app and ad identifiers and
 * privacy-notice fields, hands it to LGSDK.init, and then drives OhayooManager.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.LGConfig;

import org.cocos2dx.javascript.sdk.OhayooManager;

/**
 * The game's main activity. The game's scripts set g_Channel and g_isExpressAd before asking for
 * ads.
 */
public class AppActivity extends Activity {
    public static String g_Channel = "";
    public static boolean g_isExpressAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGConfig config = new LGConfig()
                .setAppID("100001")
                .setPangleAppId("5000001")
                .setAd_appName("Game")
                .setAd_appCompanyName("Game Studio")
                .setAd_companyRegisterAddress("Game Studio Address")
                .setAd_privacyUpdateTime("2024-01-01")
                .setAd_privacyValidTime("2024-01-01");
        LGSDK.init(this, config);
        // These three calls run after LGSDK.init and in this order: SDK setup, ad setup, then the
        // first ad load.
        OhayooManager.getInstance().initSDK(this);
        OhayooManager.getInstance().initAD();
        OhayooManager.getInstance().loadAd();
    }
}
