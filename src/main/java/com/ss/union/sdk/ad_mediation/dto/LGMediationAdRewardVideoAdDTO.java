/*
 * Adds the user id, reward name and amount, and extra media data.
 */
package com.ss.union.sdk.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    public String rewardName;
    public int rewardAmount;
    public String mediaExtra;
}
