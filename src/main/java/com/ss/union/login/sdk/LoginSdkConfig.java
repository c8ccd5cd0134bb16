package com.ss.union.login.sdk;

/**
 * Addresses of the SDK's web API, all under one base address: the system property
 * lg.api.base (for example http://127.0.0.1:18790 for the web API stand-in on this machine).
 */
public class LoginSdkConfig {
    public static final String API_BASE = System.getProperty("lg.api.base", "http://localhost:18790");

    public static final String ageTipsApiUrl = API_BASE + "/game_sdk/age_tips";

    public static final String DETECTION_URL = API_BASE + "/game_sdk/detect";
}
