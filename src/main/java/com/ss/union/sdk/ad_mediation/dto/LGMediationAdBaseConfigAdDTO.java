/*
 * Public mutable fields shared by every mediation load request, with subclasses adding per-format
 * fields. Type wraps the mediation SDK's AdSlot constants so callers pick native or express
 * without importing them.
 */
package com.ss.union.sdk.ad_mediation.dto;

import android.content.Context;

import com.bytedance.msdk.api.AdSlot;
import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

/**
 * What every mediation ad load asks for.
 */
public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    public String codeID;
    public boolean supDeepLink;
    /**
     * 1 portrait, 2 landscape.
     */
    public int videoPlayOrientation;
    /**
     * Created with each DTO, so width and height start at 0 rather than null.
     */
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize();
    /**
     * Native unless the caller sets express; getType yields the matching mediation AdSlot
     * constant.
     */
    public Type type = Type.TYPE_NATIVE_AD;
    public LGMediationAdVideoOption videoOption;

    public static class ExpectedImageSize {
        public int width;
        public int height;
    }

    public enum Type {
        TYPE_NATIVE_AD(AdSlot.TYPE_NATIVE_AD),
        TYPE_EXPRESS_AD(AdSlot.TYPE_EXPRESS_AD);

        private final int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
