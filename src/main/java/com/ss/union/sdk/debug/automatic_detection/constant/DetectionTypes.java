/*
 * Defines the two enums the auto-detection code shares: the outcome of a check, stored and
 * exchanged as an integer code, and the fixed set of checked items, each with a key used in JSON
 * records and a display name.
 */
package com.ss.union.sdk.debug.automatic_detection.constant;

public class DetectionTypes {

    /**
     * 检测结果
     */
    public enum DetectionResult {

        /**
         * These codes are what DetectionRecord writes under "successful" and reads back through
         * fromCode.
         */
        UN_DETECTION(0), PASS(1), FAIL(2);

        DetectionResult(int code) {
            this.code = code;
        }

        final int code;

        public int getCode() {
            return code;
        }

        /**
         * Any code other than 1 or 2 maps to UN_DETECTION instead of throwing, so an unknown code
         * such as 5 reads as not yet checked.
         */
        public static DetectionResult fromCode(int code) {
            switch (code) {
                case 1:
                    return PASS;
                case 2:
                    return FAIL;
                case 0:
                default:
                    return UN_DETECTION;
            }
        }
    }

    /**
     * 检测项
     */
    public enum DetectionItem {

        INIT("init", "初始化"),
        AD("ad", "广告"),
        APP_LOG("applog", "深度转化"),
        PRIVACY("privacy", "隐私弹窗"),
        ACCOUNT("account", "登录");

        DetectionItem(String key, String displayName) {
            this.key = key;
            this.displayName = displayName;
        }

        /**
         * Copied into each DetectionRecord's key and sent as "key" in the request JSON.
         */
        final String key;

        final String displayName;

        public String getKey() {
            return key;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
