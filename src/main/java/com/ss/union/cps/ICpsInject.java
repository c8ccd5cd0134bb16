/*
 * Each method takes the value the game configured and returns the one to use in its place, for
 * ids, the log channel, one-key login settings and ad code ids. The three boolean methods report
 * which channel features are on.
 */
package com.ss.union.cps;

import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

/**
 * What a CPS channel package may replace in the game's settings.
 */
public interface ICpsInject {
    String replace(String id);

    String cpReplace(String originalId);

    String getNormalizedId(String originalId);

    String getAppLogChannel(String channel);

    e getOneKeyLoginConfig(e rawConfig);

    LGOneKeyLoginConfig getLGOneKeyLoginConfig(LGOneKeyLoginConfig rawLGConfig);

    <T extends LGMediationAdBaseConfigAdDTO> T tryReplace(T dto);

    AdSlot tryReplace(AdSlot adSlot);

    boolean isEnable();

    boolean isPushEnable();

    boolean isSimpleCpsChannel();
}
