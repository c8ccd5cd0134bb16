/*
 * Holds the game's app ids, the ad_ prefixed texts and two flags as plain fields with chainable
 * setters, so a config is built in one expression such as new
 * LGConfig().setAppID(a).setPangleAppId(b). Nothing is checked or copied, and GameSdkContext and
 * GameInfoHolder keep this same object, so a change made after init is seen through them.
 */
package com.ss.union.gamecommon;

/**
 * The game's settings for the SDK, built once by the game and handed to LGSDK.init.
 */
public class LGConfig {
    /**
     * Read back through GameInfoHolder.getAppId; null until setAppID runs.
     */
    private String appID;
    /**
     * Read back through GameInfoHolder.getPangleAppId; null until set.
     */
    private String pangleAppId;
    private String ad_appName;
    private String ad_appCompanyName;
    private String ad_companyRegisterAddress;
    private String ad_privacyUpdateTime;
    private String ad_privacyValidTime;
    /**
     * Off unless the game turns it on.
     */
    private boolean ad_isDebug = false;
    /**
     * On by default; a game must call setShowDefaultLogo(false) to turn it off.
     */
    private boolean showDefaultLogo = true;

    public String getAppID() {
        return appID;
    }

    /**
     * Accepts null or empty ids; no check happens here or when the config is handed over.
     */
    public LGConfig setAppID(String appID) {
        this.appID = appID;
        return this;
    }

    /**
     * The ad network's app id.
     */
    public String getPangleAppId() {
        return pangleAppId;
    }

    /**
     * Returns this like every setter, so the order of chained calls does not matter.
     */
    public LGConfig setPangleAppId(String pangleAppId) {
        this.pangleAppId = pangleAppId;
        return this;
    }

    public String getAd_appName() {
        return ad_appName;
    }

    public LGConfig setAd_appName(String ad_appName) {
        this.ad_appName = ad_appName;
        return this;
    }

    public String getAd_appCompanyName() {
        return ad_appCompanyName;
    }

    public LGConfig setAd_appCompanyName(String ad_appCompanyName) {
        this.ad_appCompanyName = ad_appCompanyName;
        return this;
    }

    public String getAd_companyRegisterAddress() {
        return ad_companyRegisterAddress;
    }

    public LGConfig setAd_companyRegisterAddress(String ad_companyRegisterAddress) {
        this.ad_companyRegisterAddress = ad_companyRegisterAddress;
        return this;
    }

    public String getAd_privacyUpdateTime() {
        return ad_privacyUpdateTime;
    }

    public LGConfig setAd_privacyUpdateTime(String ad_privacyUpdateTime) {
        this.ad_privacyUpdateTime = ad_privacyUpdateTime;
        return this;
    }

    public String getAd_privacyValidTime() {
        return ad_privacyValidTime;
    }

    public LGConfig setAd_privacyValidTime(String ad_privacyValidTime) {
        this.ad_privacyValidTime = ad_privacyValidTime;
        return this;
    }

    public boolean isAd_isDebug() {
        return ad_isDebug;
    }

    public LGConfig setAd_isDebug(boolean ad_isDebug) {
        this.ad_isDebug = ad_isDebug;
        return this;
    }

    public boolean isShowDefaultLogo() {
        return showDefaultLogo;
    }

    public LGConfig setShowDefaultLogo(boolean showDefaultLogo) {
        this.showDefaultLogo = showDefaultLogo;
        return this;
    }
}
