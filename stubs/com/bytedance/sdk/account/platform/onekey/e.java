/* Stand-in for the account SDK's carrier one-key sign-in config (not the real SDK; obfuscated name kept): three app id/key pairs. */
package com.bytedance.sdk.account.platform.onekey;

public class e {
    public String aAppId;
    public String aAppKey;
    public String bAppId;
    public String bAppKey;
    public String cAppId;
    public String cAppKey;

    public e a(String appId, String appKey) {
        this.aAppId = appId;
        this.aAppKey = appKey;
        return this;
    }

    public e b(String appId, String appKey) {
        this.bAppId = appId;
        this.bAppKey = appKey;
        return this;
    }

    public e c(String appId, String appKey) {
        this.cAppId = appId;
        this.cAppKey = appKey;
        return this;
    }
}
