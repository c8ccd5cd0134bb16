/*
 * Fetches the age-tips text from the server, sending device figures and the app ID, stores it in
 * GameCacheManager and reports it to the callback. Failures reach the same callback: -202 when
 * game info is absent or something throws, the server's status when it is non-zero or the data
 * object is missing, and the HTTP error's own code when the request fails. A successful parse
 * caches the text before onSuccess runs, so readers of the cache see it by then.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;

import com.ss.union.game.sdk.GameCacheManager;
import com.ss.union.game.sdk.GameInfoHolder;
import com.ss.union.gamecommon.http.HttpCallback;
import com.ss.union.gamecommon.http.HttpClient;
import com.ss.union.gamecommon.http.HttpError;
import com.ss.union.gamecommon.http.HttpParam;
import com.ss.union.gamecommon.util.ApiUrlBuilder;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.login.sdk.LoginSdkConfig;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.videoshare.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AgeTipsHttpRequest {

    public static void requestAgeTips(Context context, final LGSimpleHttpRequestCallback<String> callback) {
        try {
            // Without game info no request is made, and the error carries an empty message.
            if (GameInfoHolder.getInstance() == null) {
                callback.onError(-202, "");
                return;
            }
            ApiUrlBuilder urlBuilder = new ApiUrlBuilder(LoginSdkConfig.ageTipsApiUrl);
            final List<HttpParam> list = new ArrayList<>();
            // Integer division, so for example 1800000 becomes 1800. Memory goes through two
            // divisions by 1024, so 4294967296 becomes 4096.
            int cpuMhz = DeviceInfoUtils.getCpuFrequency() / 1000;
            long memorySizeMb = DeviceInfoUtils.getTotalMemory(context) / 1024 / 1024;
            list.add(new HttpParam("sup_record_screen", "1"));      //录屏功能
            list.add(new HttpParam("ram_mem", memorySizeMb + ""));
            list.add(new HttpParam("cpu_freq", cpuMhz + ""));
            list.add(new HttpParam("appID", GameInfoHolder.getInstance().getAppId()));

            String url = urlBuilder.toString();
            HttpClient.getInstance().request(url, list, new HttpCallback() {
                @Override
                public void onError(HttpError httpError) {
                    callback.onError(httpError.getCode(), httpError.getMessage());
                }

                @Override
                public void onResponse(String s) {
                    DebugLog.log("LightGameLog", "checkConfig onResponse:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing status defaults to -1 and is treated as an error.
                        int status = jsonObject.optInt("status", -1);
                        String message = jsonObject.optString("message", "");
                        if (status != 0) {
                            callback.onError(status, message);
                            return;
                        }

                        JSONObject data = jsonObject.optJSONObject("data");
                        // A successful status with no data object is still reported as an error,
                        // with code 0.
                        if (data == null) {
                            callback.onError(status, message);
                            return;
                        }
                        // optString returns an empty string when the key is absent, and that empty
                        // string is still cached and passed to onSuccess.
                        String ageTips = data.optString("age_tips");
                        GameCacheManager.getInstance().setAgeTips(ageTips);
                        callback.onSuccess(ageTips);
                    } catch (Exception e) {
                        LogUtils.e("LGAgeTipsHttp", "parseOption:" + e.getMessage());
                        callback.onError(-202, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, before any network call is made.
            callback.onError(-202, e.getMessage());
        }

    }

}
