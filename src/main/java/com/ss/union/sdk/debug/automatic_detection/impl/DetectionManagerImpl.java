/*
 * Collects the outcomes of SDK integration checks in ad debug mode, sends them to a detection
 * endpoint, and hands the server's verdict back to the caller. reportResult is the path for every
 * result: on first use it creates one DetectionRecord per item, seeds a record's list of expected
 * checks the first time that item (or, for ads, that ad type) is reported, then lets the record
 * clear a matching entry on a pass. requestDetection first runs the local config checks through
 * that same path, then posts the app ID, the ad slot IDs and all records, and parses the reply on
 * the main thread. Both reporting and requesting do nothing unless the SDK config has its ad debug
 * flag set.
 */
package com.ss.union.sdk.debug.automatic_detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.GameInfoHolder;
import com.ss.union.game.sdk.GameSdkContext;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.http.HttpCallback;
import com.ss.union.gamecommon.http.HttpClient;
import com.ss.union.gamecommon.http.HttpError;
import com.ss.union.gamecommon.http.HttpParam;
import com.ss.union.gamecommon.util.MetaDataUtil;
import com.ss.union.login.sdk.LoginSdkConfig;
import com.ss.union.login.sdk.event.AdEventReporter;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.base.BaseContext;
import com.ss.union.sdk.base.service.BaseService;
import com.ss.union.sdk.base.thread.MainThreadExecutor;
import com.ss.union.sdk.common.app.AppInfoProvider;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutoDetector;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionItem;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionRecord;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionResponse;
import com.ss.union.sdk.debug.automatic_detection.model.RitIdSet;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives in the singleton: nothing in this class clears itemRecords or addedAdKeywords, so
 * results accumulate across all reports and requests.
 */
public class DetectionManagerImpl extends BaseService implements DetectionService {


    /**
     * 检测项检测结果
     */
    private Map<DetectionItem, DetectionRecord> itemRecords = new LinkedHashMap<>();

    /**
     * 记录已添加检测项的广告类型
     */
    private Map<String, Boolean> addedAdKeywords = new HashMap<>();

    /**
     * Holder idiom: the instance is built the first time getInstance touches SingletonHolder, and
     * class initialisation guarantees that happens once.
     */
    private static class SingletonHolder {
        static DetectionManagerImpl INSTANCE = new DetectionManagerImpl();
    }

    private DetectionManagerImpl() {
    }

    public static DetectionManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Copies the records in the map's insertion order, which is the order initItemRecords puts
     * them in (INIT, AD, APP_LOG, PRIVACY, ACCOUNT); the detect_items array follows that order.
     */
    private List<DetectionRecord> getRecordList() {
        List<DetectionRecord> list = new ArrayList<>();
        for (Map.Entry<DetectionItem, DetectionRecord> entry : itemRecords.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    @Override
    public void requestDetection(final LGSimpleHttpRequestCallback<DetectionResponse> callback) {
        // With debug off the method returns without calling the callback, so a caller waiting on
        // it gets neither success nor error.
        if (!isAdDebugEnabled()) {
            return;
        }
        try {
            // Must run before the params are built, so the scheme and privacy-config results are
            // already in the records serialised into detect_items.
            checkConfigItems();
            LGConfig config = GameInfoHolder.getInstance().getSdkConfig();
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("detect_request", config.getAd_appName());
            AdEventReporter.report("ohayoo_sdk_detect", eventMap);
            List<HttpParam> params = new ArrayList<>();
            params.add(new HttpParam("init_param", config.getAppID()));
            params.add(new HttpParam("ad_rit", buildAdRitJson()));
            params.add(new HttpParam("detect_items", buildDetectItemsJson()));
            // The request carries the app ID, the ad slot JSON object and the JSON array of
            // records.
            HttpClient.getInstance().request(LoginSdkConfig.DETECTION_URL, params, new HttpCallback() {
                @Override
                public void onError(final HttpError error) {
                    // Unlike onResponse, errors are passed to the callback without being posted to
                    // the main thread.
                    DetectionManagerImpl.this.handleError(error, callback);
                }

                @Override
                public void onResponse(final String body) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // handleResponse yields only the detect_items text, or "" when the
                            // body lacks it or fails to parse; onSuccess is still called in that
                            // case, with a DetectionResponse parsed from that string.
                            String responseString = DetectionManagerImpl.this.handleResponse(body, callback);
                            DetectionResponse detectionResponse = new DetectionResponse();
                            detectionResponse.parse(responseString);
                            if (callback != null) {
                                callback.onSuccess(detectionResponse);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while preparing the request, including one from checkConfigItems or
            // the config lookups, reaches the callback as code -202 with the exception's message.
            if (callback != null) {
                callback.onError(-202, e.getMessage());
            }
        }
    }

    /**
     * Returns the records part of the answer ("data"."detect_items"), or "" when the answer has
     * none.
     */
    private String handleResponse(String body, LGSimpleHttpRequestCallback<DetectionResponse> callback) {
        DebugLog.log("LGDetectionImpl", "detection response: " + body);
        try {
            JSONObject data = new JSONObject(body).optJSONObject("data");
            if (data != null && data.has("detect_items")) {
                return data.getString("detect_items");
            }
        } catch (Exception e) {
            DebugLog.log("LGDetectionImpl", "detection response parse error: " + e);
        }
        return "";
    }

    private void handleError(HttpError error, LGSimpleHttpRequestCallback<DetectionResponse> callback) {
        if (callback != null) {
            callback.onError(error.getCode(), error.getMessage());
        }
    }

    /**
     * Looks up three ad slot groups by their config labels (reward video, full-screen video,
     * splash) and writes each one found as a JSON array under award_rits, interstitia_rits or
     * splash_rits; a missing group is left out. toJsonArray parses every ID with Long.parseLong,
     * so a non-numeric ID throws and the catch returns "" instead of partial JSON.
     */
    private String buildAdRitJson() {
        RitIdSet rewardRitIds = AutoDetector.getInstance().getRitIds("聚合激励视频广告位id");
        RitIdSet fullScreenRitIds = AutoDetector.getInstance().getRitIds("聚合全屏视频广告位id");
        RitIdSet splashRitIds = AutoDetector.getInstance().getRitIds("穿山甲开屏广告位id");
        JSONObject jsonObject = new JSONObject();
        String jsonStr = "";
        try {
            if (rewardRitIds != null) {
                jsonObject.putOpt("award_rits", rewardRitIds.toJsonArray());
            }
            if (fullScreenRitIds != null) {
                jsonObject.putOpt("interstitia_rits", fullScreenRitIds.toJsonArray());
            }
            if (splashRitIds != null) {
                jsonObject.putOpt("splash_rits", splashRitIds.toJsonArray());
            }
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Order of steps: create the records lazily, ignore items without a record, seed the record's
     * expected checks if that has not happened yet, then update it. Example: the first AD report
     * whose tag contains the reward-video keyword seeds the five reward-video entries; a PASS
     * whose tag is contained in one of them removes the first such entry.
     */
    @Override
    public void reportResult(DetectionItem detectionItem, String errorTag, DetectionResult result) {
        if (!isAdDebugEnabled()) {
            return;
        }
        // Records are created only here; requestDetection reaches this point through
        // checkConfigItems, so the records exist before they are serialised.
        if (itemRecords.size() == 0) {
            initItemRecords();
        }
        // Once initItemRecords has put all five items, this only rejects a null item.
        if (!itemRecords.containsKey(detectionItem)) {
            DebugLog.log("LGDetectionImpl", "不包含当前的检测类型");
            return;
        }
        DetectionRecord detectionRecord = itemRecords.get(detectionItem);
        if (detectionRecord == null) {
            DebugLog.log("LGDetectionImpl", "不包含当前检测类型");
            return;
        }
        // For non-AD items seeding happens once, keyed on the record's checked flag, which
        // updateResult sets; AD seeding is tracked per ad type in addedAdKeywords, so each ad type
        // adds its own entries once.
        if (!isDetectionAdded(detectionItem, errorTag, detectionRecord)) {
            applyDetectionRules(detectionItem, errorTag, detectionRecord);
        }
        // Runs even when nothing was seeded, for example an AD tag naming no known ad type; the
        // record then decides pass or fail from the entries it already holds.
        detectionRecord.updateResult(errorTag, result);
    }

    /**
     * 检测项是否已添加过待检测的错误信息
     */
    private boolean isDetectionAdded(DetectionItem detectionItem, String errorTag, DetectionRecord detectionRecord) {
        // AD counts as added only if the tag contains a keyword already marked true; for example,
        // after reward video has been seeded, a splash tag still returns false, so the splash
        // entries get seeded.
        if (detectionItem == DetectionItem.AD) {
            for (Map.Entry<String, Boolean> entry : addedAdKeywords.entrySet()) {
                String keyword = entry.getKey();
                Boolean added = entry.getValue();
                if (errorTag.contains(keyword) && added) {
                    return true;
                }
            }
            return false;
        }
        return detectionRecord.checked;
    }

    /**
     * Each record's toJson object becomes one element, and the array is sent as text.
     */
    private String buildDetectItemsJson() {
        List<DetectionRecord> list = getRecordList();
        JSONArray jsonArray = new JSONArray();
        for (DetectionRecord item : list) {
            jsonArray.put(item.toJson());
        }
        return jsonArray.toString();
    }

    /**
     * Re-checks the debug flag, then inserts one fresh record per item, keyed and named from the
     * enum.
     */
    private void initItemRecords() {
        if (!isAdDebugEnabled()) {
            return;
        }
        itemRecords.put(DetectionItem.INIT, new DetectionRecord(DetectionItem.INIT.getKey(), DetectionItem.INIT.getDisplayName()));
        itemRecords.put(DetectionItem.AD, new DetectionRecord(DetectionItem.AD.getKey(), DetectionItem.AD.getDisplayName()));
        itemRecords.put(DetectionItem.APP_LOG, new DetectionRecord(DetectionItem.APP_LOG.getKey(), DetectionItem.APP_LOG.getDisplayName()));
        itemRecords.put(DetectionItem.PRIVACY, new DetectionRecord(DetectionItem.PRIVACY.getKey(), DetectionItem.PRIVACY.getDisplayName()));
        itemRecords.put(DetectionItem.ACCOUNT, new DetectionRecord(DetectionItem.ACCOUNT.getKey(), DetectionItem.ACCOUNT.getDisplayName()));
    }

    /**
     * Seeds the checks an item must pass, each stored as an error until a PASS with a matching tag
     * removes it; addError drops duplicates. For AD only the first ad type found in the tag, tried
     * in the order reward, full-screen, splash, is seeded and its keyword marked; a tag with none
     * of them seeds nothing and leaves addedAdKeywords unchanged.
     */
    private void applyDetectionRules(DetectionItem detectionItem, String errorTag, DetectionRecord detectionRecord) {
        switch (detectionItem) {
            case INIT:
                detectionRecord.addError("初始化穿山甲SDK");
                detectionRecord.addError("初始化深度转化SDK");
                detectionRecord.addError("初始化抖音SDK");
                break;
            case AD:
                if (errorTag.contains("激励视频")) {
                    detectionRecord.addError("激励视频广告加载，检测未通过");
                    detectionRecord.addError("激励视频广告加载成功回调，检测未通过");
                    detectionRecord.addError("激励视频广告展示调用，检测未通过");
                    detectionRecord.addError("激励视频广告展示成功回调，检测未通过");
                    detectionRecord.addError("激励视频广告关闭回调，检测未通过");
                    addedAdKeywords.put("激励视频", true);
                } else if (errorTag.contains("全屏视频")) {
                    detectionRecord.addError("全屏视频广告加载，检测未通过");
                    detectionRecord.addError("全屏视频广告加载成功回调，检测未通过");
                    detectionRecord.addError("全屏视频广告展示调用，检测未通过");
                    detectionRecord.addError("全屏视频广告展示成功回调，检测未通过");
                    detectionRecord.addError("全屏视频广告关闭回调，检测未通过");
                    addedAdKeywords.put("全屏视频", true);
                } else if (errorTag.contains("开屏广告")) {
                    detectionRecord.addError("开屏广告加载，检测未通过");
                    detectionRecord.addError("开屏广告加载成功回调，检测未通过");
                    addedAdKeywords.put("开屏广告", true);
                } else {
                    DebugLog.log("LGDetectionImpl", "不包含当前的广告类型");
                }
                break;
            case APP_LOG:
                detectionRecord.addError("深度转化返回did，检测未通过");
                detectionRecord.addError("url scheme与后台比对，检测未通过");
                break;
            case PRIVACY:
                detectionRecord.addError("游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过");
                detectionRecord.addError("隐私弹窗调用，检测未通过");
                detectionRecord.addError("隐私弹窗回调成功，检测未通过");
                break;
            case ACCOUNT:
                detectionRecord.addError("登录接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionRecord.addError("登录成功回调，检测未通过，请尝试触发该功能或检查调用");
                detectionRecord.addError("切换账号接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionRecord.addError("切换账号成功回调，检测未通过，请尝试触发该功能或检查调用");
                detectionRecord.addError("游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用");
                detectionRecord.addError("游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用");
                break;
            default:
                DebugLog.log("LGDetectionImpl", "不包含当前的检测类型");
                break;
        }
    }

    /**
     * Checks two settings locally and reports them through reportResult, so they share the seeding
     * and pass/fail logic of runtime reports.
     */
    private void checkConfigItems() throws Exception {
        if (!isAdDebugEnabled()) {
            return;
        }
        LGConfig lgConfig = GameSdkContext.getInstance().getConfig();
        // The scheme from the app info for this app ID must equal the LG_APPLOG_SCHEME manifest
        // meta-data value; equals is called on the app-info scheme, so a null scheme throws, and
        // requestDetection turns that into its -202 error.
        boolean applogSchemeOk = AppInfoProvider.getAppInfo(BaseContext.getContext(), lgConfig.getAppID()).scheme
                .equals(MetaDataUtil.getValue(BaseContext.getContext(), "LG_APPLOG_SCHEME"));
        // This tag matches the second seeded APP_LOG entry exactly, so a PASS removes it.
        reportResult(DetectionItem.APP_LOG, "url scheme与后台比对，检测未通过", applogSchemeOk ? DetectionResult.PASS : DetectionResult.FAIL);
        // All five privacy fields must be non-empty; TextUtils.isEmpty treats null and "" alike.
        boolean ok = !(TextUtils.isEmpty(lgConfig.getAd_appName())
                || TextUtils.isEmpty(lgConfig.getAd_appCompanyName())
                || TextUtils.isEmpty(lgConfig.getAd_companyRegisterAddress())
                || TextUtils.isEmpty(lgConfig.getAd_privacyUpdateTime())
                || TextUtils.isEmpty(lgConfig.getAd_privacyValidTime()));
        // This tag equals the first seeded PRIVACY entry, so a PASS clears it.
        reportResult(DetectionItem.PRIVACY, "游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过", ok ? DetectionResult.PASS : DetectionResult.FAIL);
    }

    /**
     * A missing SDK context or config counts as debug off.
     */
    private boolean isAdDebugEnabled() {
        GameSdkContext gameSdkContext = GameSdkContext.getInstance();
        if (gameSdkContext != null) {
            LGConfig config = gameSdkContext.getConfig();
            if (config != null) {
                return config.isAd_isDebug();
            }
        }
        return false;
    }
}
