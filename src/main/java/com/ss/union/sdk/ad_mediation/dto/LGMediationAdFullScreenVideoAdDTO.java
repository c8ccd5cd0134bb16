/*
 * Full screen video loads need no fields beyond the shared base.
 */
package com.ss.union.sdk.ad_mediation.dto;

public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
}
