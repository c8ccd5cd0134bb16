/*
 * Loads a bundled CPS configuration once per process and answers the SDK's substitution queries:
 * ad slot ids, one-key login credentials, the applog channel, the normalized id and values the
 * game asks to swap. The singleton's constructor reads the asset and parses it as plain or
 * decrypted JSON. It then either records a channel-only override or builds a CpsConfig and enables
 * full replacement. Later queries read that state without reloading it. When loading fails, most
 * queries hand back their input unchanged, but cpReplace throws.
 */
package com.ss.union.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.gamecommon.util.DecryptUtil;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.base.BaseContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CpsManager implements ICpsInject {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile CpsManager instance;
    /**
     * Set only after a full, non-simple config parses. Both ad id replacement methods check it
     * before doing anything.
     */
    private boolean enabled = false;
    private boolean simpleCpsEnabled = false;
    private String simpleCpsChannel = "";

    /**
     * Starts as an empty config, so queries still work when loading fails or the package uses only
     * the simple channel.
     */
    private CpsConfig config = new CpsConfig();

    public static CpsManager getInstance() {
        if (instance == null) {
            synchronized (CpsManager.class) {
                if (instance == null) {
                    instance = new CpsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loading runs synchronously on the first getInstance call, so BaseContext should already hold
     * a context. If it returns null, the resulting exception is caught and CPS stays off.
     */
    CpsManager() {
        init();
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks and decodes it as UTF-8. The caller closes
     * the stream.
     */
    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] buffer = new byte[8192];
        while ((i = in.read(buffer)) != -1) {
            bo.write(buffer, 0, i);
        }
        return bo.toString("UTF-8");
    }

    /**
     * Plain JSON is tried first. Only if that fails is the text decrypted and parsed again, and
     * any exception from that second attempt reaches the caller.
     */
    private static JSONObject parseJson(String raw) throws Exception {
        JSONObject result;
        try {
            //先尝试使用明文解析
            result = new JSONObject(raw);
        } catch (Exception e) {
            //使用密文解析
            String jsonStr = DecryptUtil.decrypt(raw);
            CpsLogger.log("解析sdk参数成功");
            result = new JSONObject(jsonStr);
        }
        return result;
    }

    /**
     * In simple-channel mode this returns true without setting enabled, so ad replacement stays
     * off and config remains empty. Any exception, including a missing asset or undecryptable
     * text, returns false and leaves every field at its default.
     */
    private boolean initFromAssets(Context context) {
        boolean success = true;
        InputStream in = null;
        try {
            in = context.getAssets().open("lg-cps-sdk-services.json");
            String raw = readStream(in);
            JSONObject cpsConfigJson = parseJson(raw);
            if (checkSimpleCps(cpsConfigJson)) {
                //简单的cps渠道服替换，不需要换其他参数
                CpsLogger.log("初始化cps配置成功", "简单的CPS渠道");
                return success;
            }
            //换参数的cps渠道包替换
            this.config = new CpsConfig(cpsConfigJson);
            this.enabled = true;
            CpsLogger.log("初始化cps配置成功", "换参数的CPS渠道");
        } catch (Exception e) {
            success = false;
            CpsLogger.log("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
        } finally {
            // Close errors are swallowed so that they do not change the outcome already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }
        return success;
    }

    /**
     * A non-empty "simpleCps" string turns on channel-only mode, and that string becomes the
     * applog channel.
     */
    private boolean checkSimpleCps(JSONObject cpsConfigJson) {
        String channel = cpsConfigJson.optString("simpleCps");
        if (!TextUtils.isEmpty(channel)) {
            this.simpleCpsEnabled = true;
            this.simpleCpsChannel = channel;
        }
        return simpleCpsEnabled;
    }

    private void init() {
        long startTime = System.currentTimeMillis();
        initFromAssets(BaseContext.getContext());
        long costTime = System.currentTimeMillis() - startTime;
        CpsLogger.log("CPS初始化耗时：" + costTime + "ms");
    }

    /**
     * Ids pass through unchanged.
     */
    @Override
    public String replace(String id) {
        return id;
    }

    /**
     * Unlike the other queries, a missing or empty mapping throws a RuntimeException instead of
     * returning the input. Callers must pass only values listed under cpSelfParams, and in simple
     * or failed mode every call throws.
     */
    @Override
    public String cpReplace(String originalId) {
        String newId = config.cpSelfParamMap.get(originalId);
        if (TextUtils.isEmpty(newId)) {
            CpsLogger.logError("cp替换三方sdk参数失败:参数=" + originalId);
            throw new RuntimeException("cp替换三方sdk参数失败:参数=" + originalId);
        }
        CpsLogger.log("cpReplace替换参数: 参数" + originalId + "====>" + newId);
        return newId;
    }

    @Override
    public String getNormalizedId(String originalId) {
        CpsLogger.log("getNormalizedId: " + config.normalizedId);
        return TextUtils.isEmpty(config.normalizedId) ? originalId : config.normalizedId;

    }

    @Override
    public String getAppLogChannel(String channel) {
        String newChannel = resolveAppLogChannel(channel);
        CpsLogger.log("获取appLog的channel: 旧的channel:" + channel + ",新的channel:" + newChannel);
        return newChannel;
    }

    /**
     * Precedence is the simple channel, then the configured applogChannel, then the caller's
     * value. For example, with no file loaded, "ch0" comes back as "ch0".
     */
    private String resolveAppLogChannel(String channel) {
        if (simpleCpsEnabled) {
            return simpleCpsChannel;
        }

        if (!TextUtils.isEmpty(config.applogChannel)) {
            return config.applogChannel;
        }

        return channel;
    }

    @Override
    public e getOneKeyLoginConfig(e rawConfig) {
        CpsLogger.log("getOneKeyLoginConfig：一键登录替换开始");
        e newConfig = null;
        if (rawConfig == null) {
            CpsLogger.log("getOneKeyLoginConfig：一键登录return,cp自己没有配置一键登录");
            return newConfig;
        }

        newConfig = rawConfig;
        if (!config.hasOneKeyLogin()) {
            CpsLogger.log("getOneKeyLoginConfig：一键登录return,cps包没有一键登录参数");
            return newConfig;
        }

        newConfig.b(config.mobileAppId, config.mobileAppKey)
                .c(config.unicomAppId, config.unicomAppKey)
                .a(config.telecomAppId, config.telecomAppKey);
        return newConfig;
    }

    @Override
    public LGOneKeyLoginConfig getLGOneKeyLoginConfig(LGOneKeyLoginConfig rawLGConfig) {
        CpsLogger.log("getLGOneKeyLoginConfig：一键登录替换开始");
        LGOneKeyLoginConfig newLGConfig = null;
        if (rawLGConfig == null) {
            CpsLogger.log("getLGOneKeyLoginConfig：一键登录return,cp自己没有配置一键登录");
            return newLGConfig;
        }

        newLGConfig = rawLGConfig;
        if (!config.hasOneKeyLogin()) {
            CpsLogger.log("getLGOneKeyLoginConfig：一键登录return,cps包没有一键登录参数");
            return newLGConfig;
        }

        newLGConfig.setCMSetting(config.mobileAppId, config.mobileAppKey)
                .setCUSetting(config.unicomAppId, config.unicomAppKey)
                .setCTSetting(config.telecomAppId, config.telecomAppKey);
        return newLGConfig;
    }

    @Override
    public <T extends LGMediationAdBaseConfigAdDTO> T tryReplace(T dto) {
        if (!isEnable()) {
            return dto;
        }
        String newCodeId = config.adIdMap.get(dto.codeID);
        if (TextUtils.isEmpty(newCodeId)) {
            CpsLogger.logError("找不到对应的广告位id:" + dto.codeID);
            return dto;
        }

        CpsLogger.log("替换广告位id成功: 旧的广告位id:" + dto.codeID + ",新的广告位id:" + newCodeId);
        dto.codeID = newCodeId;

        //开屏广告亲自去替换默认的广告位
        if (dto instanceof LGMediationAdSplashAdDTO) {
            CpsLogger.log("开屏广告，需要替换兜底id");
            LGMediationAdSplashAdDTO splashAdDto = (LGMediationAdSplashAdDTO) dto;
            String defaultId = splashAdDto.defaultAdRitId;
            String newDefaultId = config.adIdMap.get(defaultId);
            if (!TextUtils.isEmpty(newDefaultId)) {
                CpsLogger.log("替换兜底广告位id成功: 旧的广告位id:" + defaultId + ",新的广告位id:" + newDefaultId);
                splashAdDto.defaultAdRitId = newDefaultId;
            } else {
                CpsLogger.log("替换兜底广告位id失败: 旧的兜底广告位id:" + defaultId);
            }
        }

        return dto;
    }

    @Override
    public AdSlot tryReplace(AdSlot adSlot) {
        if (!isEnable()) {
            return adSlot;
        }

        String newCodeId = config.adIdMap.get(adSlot.getCodeId());
        if (TextUtils.isEmpty(newCodeId)) {
            CpsLogger.logError("找不到对应的广告位id:" + adSlot.getCodeId());
        } else {
            CpsLogger.log("开始替换广告位id: 旧的广告位id:" + adSlot.getCodeId() + ",新的广告位id:" + newCodeId);
            AdSlotReplacer.replaceCodeId(adSlot, adSlot.getCodeId(), newCodeId);
            CpsLogger.log("新的广告位是: " + adSlot.getCodeId());
        }

        return adSlot;
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public boolean isPushEnable() {
        CpsLogger.log("cps有push： " + config.pushEnabled);
        return config.pushEnabled;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return simpleCpsEnabled;
    }


}
