package com.ss.union.sdk.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * The ad network's own splash code id, used when mediation has no answer.
     */
    public String defaultAdRitId;
    /**
     * Milliseconds to wait for the load.
     */
    public int timeOut = 3000;
}
