/*
 * Parses the CPS channel JSON into public fields that CpsManager reads when it substitutes ids and
 * channels. The JSON constructor stores the object and then runs one private parser per section.
 * Each parser reads its section with opt* calls, so a missing section leaves that field at its
 * default. The no-argument constructor gives an all-empty config that stands in when nothing was
 * parsed.
 */
package com.ss.union.cps;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpsConfig {
    public String normalizedId = "";
    public String applogChannel = "";

    //一键登录
    public String mobileAppId = "";
    public String mobileAppKey = "";
    public String unicomAppId = "";
    public String unicomAppKey = "";
    public String telecomAppId = "";
    public String telecomAppKey = "";

    //广告
    public Map<String, String> adIdMap = new HashMap<>();

    //push
    public boolean pushEnabled = false;

    public Map<String,String> extraMap = new HashMap<>();

    public Map<String, String> cpSelfParamMap = new HashMap<>();

    public JSONObject rawConfig;

    /**
     * Leaves every string empty and every map empty, so all lookups miss and hasOneKeyLogin
     * returns false.
     */
    public CpsConfig() {
    }

    /**
     * rawConfig must be assigned before the parsers run because each of them reads from it; a null
     * argument makes the first parser throw.
     */
    public CpsConfig(JSONObject config) {
        rawConfig = config;
        //normalizedId
        parseInit();

        //applogChannel
        parseAppLog();

        //一键登录
        parseOneKeyLogin();

        //push
        parsePush();

        //广告
        parseAdCodeIds();

        parseCpSelfParams();

    }

    /**
     * Only mobileAppId is checked. When it is set, the unicom and telecom pairs are applied
     * together with it even if they are empty.
     */
    public boolean hasOneKeyLogin() {
        return !TextUtils.isEmpty(mobileAppId);
    }

    private void parseInit() {
        JSONObject init = rawConfig.optJSONObject("init");
        if (init != null) {
            this.normalizedId = init.optString("normalizedId");
        }
    }

    private void parseAppLog() {
        JSONObject applog = rawConfig.optJSONObject("applog");
        if (applog != null) {
            this.applogChannel = applog.optString("applogChannel");
        }
    }

    private void parseOneKeyLogin() {
        JSONObject oneKeyLogin = rawConfig.optJSONObject("oneKeyLoginId");
        if (oneKeyLogin != null) {
            this.mobileAppId = oneKeyLogin.optString("yidongAppId");
            this.mobileAppKey = oneKeyLogin.optString("yidongAppKey");
            this.unicomAppId = oneKeyLogin.optString("liantongAppId");
            this.unicomAppKey = oneKeyLogin.optString("liantongAppKey");
            this.telecomAppId = oneKeyLogin.optString("dianxinAppId");
            this.telecomAppKey = oneKeyLogin.optString("dianxinAppKey");
        }
    }

    /**
     * Any non-empty "push" object turns push on, whatever its keys are. An empty {} or a missing
     * section leaves it off.
     */
    private void parsePush() {
        JSONObject push = rawConfig.optJSONObject("push");
        if (push == null) {
            CpsLogger.log("push参数为null，默认cps没有接push功能");
            pushEnabled = false;
        } else {
            CpsLogger.log("push参数为： " + push);
            if (push.length() > 0) {
                CpsLogger.log("push.length() > 0,有push参数");
                pushEnabled = true;
            } else {
                CpsLogger.log("push.length()< 0,没有push参数");
                pushEnabled = false;
            }
        }

    }

    /**
     * Builds the ad id mapping; for example, [{"originAdCodeId":"A1","newAdCodeId":"B1"}] yields
     * {A1=B1}. Array items that are not objects are skipped, a missing key becomes an empty
     * string, and a repeated origin id keeps its last entry.
     */
    private void parseAdCodeIds() {
        JSONObject ad = rawConfig.optJSONObject("ad");
        JSONArray list = null;
        if (ad != null) {
            list = ad.optJSONArray("adCodeIds");
        }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    String oldId = item.optString("originAdCodeId");
                    String newId = item.optString("newAdCodeId");
                    this.adIdMap.put(oldId, newId);
                }

            }
        }
    }


    /**
     * 目标：生成 {"cpApkValue":"cpNewValue"} 这样的映射
     */
    private void parseCpSelfParams() {
        // The map is recreated here, so it holds only this config's "cpSelfParams" entries. A
        // later duplicate cpApkValue overwrites an earlier one.
        cpSelfParamMap = new HashMap<>();
        JSONArray cpSelfParams = rawConfig.optJSONArray("cpSelfParams");
        if (cpSelfParams != null) {
            for (int i = 0; i < cpSelfParams.length(); i++) {
                JSONObject item = cpSelfParams.optJSONObject(i);
                String cpApkValue = item.optString("cpApkValue");
                String cpNewValue = item.optString("cpNewValue");
                cpSelfParamMap.put(cpApkValue, cpNewValue);
            }
        }

    }
}
