package com.ss.union.sdk.common.app;

import android.content.Context;

public class AppInfoProvider {

    /**
     * The app's info for the game's app id; its scheme is the one the manifest's
     * LG_APPLOG_SCHEME must name.
     */
    public static AppInfo getAppInfo(Context context, String appId) {
        AppInfo info = new AppInfo();
        info.scheme = "lg" + appId;
        return info;
    }

    public static class AppInfo {
        public String scheme;
    }
}
