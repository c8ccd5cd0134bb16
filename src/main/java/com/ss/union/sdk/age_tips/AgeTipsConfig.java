/*
 * Holds the age-tips type as a lazily created, process-wide singleton, reading it once from the
 * app's string resource named lg_age_tips_type. The value is parsed in the constructor and is
 * never read again, so only the context given on the first getInstance call matters.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;
import android.content.res.Resources;

import com.ss.union.sdk.push.PushLog;

public class AgeTipsConfig {
    private static volatile AgeTipsConfig instance;
    public int ageTipsType;

    /**
     * 单例模式,系统会缓冲单例数据
     *
     * @param context 上下文
     */
    public static AgeTipsConfig getInstance(Context context) {
        // Double-checked locking on a volatile field creates one instance, and the contexts passed
        // on later calls are ignored.
        if (instance == null) {
            synchronized (AgeTipsConfig.class) {
                if (instance == null) {
                    instance = new AgeTipsConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isAgeTipsValid() {
        // Only 8, 12 and 16 count as valid, so the -1 fallback is always invalid.
        return ageTipsType == 8 || ageTipsType == 12 || ageTipsType == 16;
    }

    private AgeTipsConfig(Context context) {
        ageTipsType = readIntConfig(context, "lg_age_tips_type");
    }

    private int readIntConfig(Context context, String idName) {
        // -1 is kept when the resource is missing (getIdentifier gives 0, which getString rejects)
        // or when its text is not an integer.
        int result = -1;
        try {
            Context appContext = context.getApplicationContext();
            Resources resources = appContext.getResources();
            String packageName = appContext.getPackageName();
            String resultString = appContext.getString(getResourceId(resources, packageName, idName));
            result = Integer.parseInt(resultString);
        } catch (Exception e) {
            //暂无数据
            PushLog.log("push switch parse error : " + e);
        }
        return result;
    }

    private int getResourceId(Resources resources, String packageName, String name) {
        // 0 means no matching string resource was found.
        return resources != null ? resources.getIdentifier(name, "string", packageName) : 0;
    }
}
