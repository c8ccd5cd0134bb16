package com.ss.union.gamecommon;

/**
 * The carriers' one-key login app ids and keys: China Mobile (CM), China Unicom (CU) and China
 * Telecom (CT).
 */
public class LGOneKeyLoginConfig {
    public String cmAppId;
    public String cmAppKey;
    public String cuAppId;
    public String cuAppKey;
    public String ctAppId;
    public String ctAppKey;

    public LGOneKeyLoginConfig setCMSetting(String appId, String appKey) {
        this.cmAppId = appId;
        this.cmAppKey = appKey;
        return this;
    }

    public LGOneKeyLoginConfig setCUSetting(String appId, String appKey) {
        this.cuAppId = appId;
        this.cuAppKey = appKey;
        return this;
    }

    public LGOneKeyLoginConfig setCTSetting(String appId, String appKey) {
        this.ctAppId = appId;
        this.ctAppKey = appKey;
        return this;
    }
}
