/*
 * Tests CpsManager against channel configs served as an asset: ad code id swaps, the app log
 * channel, normalized id, push switch, one-key-login credentials and cpReplace values. Each test
 * installs its JSON with useConfig before the manager reads it, then uses getInstance, which
 * TestSdk.reset has cleared, or a new CpsManager. Reward and express ad loads are checked end to
 * end through OhayooManager and LGSDK.
 */
package com.ss.union.cps;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.TestSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.base.BaseContext;

import org.cocos2dx.javascript.sdk.OhayooManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpsManagerTest {
    /**
     * Single-quoted JSON, which org.json accepts. Origin ids YOUR_REWARD_VIDEO_CODE_ID, 9001 and
     * 8001 map to 9461, 9002 and 8002; cpSelfParams maps key1 to key2 and blank to an empty value.
     */
    private static final String CONFIG = "{'init':{'normalizedId':'n7'},'applog':{'applogChannel':'cps_9'},'push':{'on':1},"
            + "'oneKeyLoginId':{'yidongAppId':'m1','yidongAppKey':'mk','liantongAppId':'u1','liantongAppKey':'uk',"
            + "'dianxinAppId':'t1','dianxinAppKey':'tk'},'ad':{'adCodeIds':[{'originAdCodeId':'YOUR_REWARD_VIDEO_CODE_ID',"
            + "'newAdCodeId':'9461'},{'originAdCodeId':'9001','newAdCodeId':'9002'},{'originAdCodeId':'8001','newAdCodeId':'8002'}]},"
            + "'cpSelfParams':[{'cpApkValue':'key1','cpNewValue':'key2'},{'cpApkValue':'blank','cpNewValue':''}]}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDK.init(activity, new LGConfig().setAppID("100001"));
    }

    private static void useConfig(String json) throws Exception {
        // The JSON goes into a temporary zip under assets/, since addAssetPath reads the path like
        // an APK, whose assets sit there.
        File zip = File.createTempFile("cps", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/lg-cps-sdk-services.json"));
            out.write(json.getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getAbsolutePath());
        // BaseContext gets a wrapper whose getAssets returns this manager, so asset reads through
        // it see the test JSON while other calls reach the application.
        BaseContext.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void parameterChannelAdLoadsUseReplacedIds() throws Exception {
        useConfig(CONFIG);
        OhayooManager.getInstance().initSDK(activity);
        OhayooManager.getInstance().loadAd();
        // loadAd asks for YOUR_REWARD_VIDEO_CODE_ID, so the slot actually loaded carries its
        // mapped id 9461.
        assertEquals("9461", TTRewardAd.lastLoaded.getCodeId());

        AdSlot slot = new AdSlot.Builder().setCodeId("9001").setExpressViewAcceptedSize(300, 200).build();
        List<Object> loaded = new ArrayList<>();
        LGSDK.getAdManager().loadNativeExpressAd(activity, slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                loaded.addAll(ads);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, loaded.size());
        // After the idle one ad has loaded and the caller's own slot reads 9002: the id is
        // rewritten on the passed object.
        assertEquals("9002", slot.getCodeId());
    }

    @Test
    public void parameterConfigReplacesKnownIdsAndValuesOnly() throws Exception {
        useConfig(CONFIG);
        CpsManager cps = CpsManager.getInstance();
        // Values passed to the getters are fallbacks; the configured cps_9 and n7 win, and push on
        // 1 enables push.
        assertTrue(cps.isPushEnable());
        assertEquals("cps_9", cps.getAppLogChannel("own"));
        assertEquals("n7", cps.getNormalizedId("own"));

        LGMediationAdSplashAdDTO splash = new LGMediationAdSplashAdDTO();
        splash.codeID = "9001";
        splash.defaultAdRitId = "8001";
        // Both the code id and the default rit id are swapped.
        cps.tryReplace(splash);
        assertEquals("9002 8002", splash.codeID + " " + splash.defaultAdRitId);
        splash.codeID = "7001";
        // An id with no entry, 7001, passes through unchanged for DTOs and AdSlots alike.
        assertEquals("7001", cps.tryReplace(splash).codeID);
        assertEquals("7001", cps.tryReplace(new AdSlot.Builder().setCodeId("7001").build()).getCodeId());

        assertEquals("key2", cps.cpReplace("key1"));
        // An entry with an empty new value throws just like a key missing from cpSelfParams.
        assertThrows(RuntimeException.class, () -> cps.cpReplace("blank"));
        assertThrows(RuntimeException.class, () -> cps.cpReplace("other"));

        // With only an empty push section, push is off and each getter returns its fallback; a new
        // CpsManager reads the replaced asset.
        useConfig("{'push':{}}");
        CpsManager plain = new CpsManager();
        assertFalse(plain.isPushEnable());
        assertEquals("own", plain.getAppLogChannel("own"));
        assertEquals("own", plain.getNormalizedId("own"));
    }

    @Test
    public void simpleChannelChangesOnlyTheChannel() throws Exception {
        // simpleCps at the front of the config wins: the channel becomes simple_3, not cps_9, and
        // 9001 is left as is despite its entry.
        useConfig(CONFIG.replace("{'init'", "{'simpleCps':'simple_3','init'"));
        CpsManager cps = CpsManager.getInstance();
        assertTrue(cps.isSimpleCpsChannel());
        assertEquals("simple_3", cps.getAppLogChannel("own"));
        LGMediationAdSplashAdDTO dto = new LGMediationAdSplashAdDTO();
        dto.codeID = "9001";
        assertEquals("9001", cps.tryReplace(dto).codeID);
    }

    @Test
    public void missingOrUndecodableConfigKeepsCpsOff() throws Exception {
        // null skips useConfig for that pass; the other string is text the manager cannot use as
        // config. ShadowLog is cleared so each pass checks only its own lines.
        for (String json : new String[] {null, "6Qx0ZW5jcnlwdGVk"}) {
            ShadowLog.clear();
            if (json != null) {
                useConfig(json);
            }
            assertFalse(new CpsManager().isEnable());
            // Each pass must log a failure line with its exception under tag LGCps.
            assertTrue(ShadowLog.getLogsForTag("LGCps").stream()
                    .anyMatch(log -> log.msg.startsWith("初始化cps配置失败") && log.throwable != null));
        }
    }

    @Test
    public void oneKeyLoginSettingsGoOnTheCallersObject() throws Exception {
        useConfig(CONFIG);
        CpsManager cps = CpsManager.getInstance();
        e carriers = new e();
        // Values go onto the object passed in: m1/mk into its b fields, u1/uk into c, t1/tk into
        // a; the LG variant fills cm, cu and ct.
        cps.getOneKeyLoginConfig(carriers);
        assertEquals("m1 mk u1 uk t1 tk", String.join(" ", carriers.bAppId, carriers.bAppKey,
                carriers.cAppId, carriers.cAppKey, carriers.aAppId, carriers.aAppKey));
        LGOneKeyLoginConfig lg = new LGOneKeyLoginConfig();
        cps.getLGOneKeyLoginConfig(lg);
        assertEquals("m1 mk u1 uk t1 tk", String.join(" ", lg.cmAppId, lg.cmAppKey, lg.cuAppId, lg.cuAppKey,
                lg.ctAppId, lg.ctAppKey));
        // A null target gives null back.
        assertNull(cps.getOneKeyLoginConfig(null));
        assertNull(cps.getLGOneKeyLoginConfig(null));

        useConfig(CONFIG.replace("'yidongAppId':'m1',", ""));
        CpsManager noMobile = new CpsManager();
        // With only yidongAppId removed, the liantong id that was u1 is expected back as null on
        // both kinds of object.
        assertNull(noMobile.getOneKeyLoginConfig(new e()).cAppId);
        assertNull(noMobile.getLGOneKeyLoginConfig(new LGOneKeyLoginConfig()).cuAppId);
    }
}
