/*
 * Adds banner refresh and close button settings to the shared base.
 */
package com.ss.union.sdk.ad_mediation.dto;

public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * Seconds between banner refreshes.
     */
    public int refreshTime;
    public boolean allowShowCloseBtn;
}
