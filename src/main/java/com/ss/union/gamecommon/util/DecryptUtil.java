package com.ss.union.gamecommon.util;

/**
 * An encrypted CPS config hides the SDK's own data and is not decoded here: decrypt always
 * throws, so such a config leaves CPS off.
 */
public class DecryptUtil {

    public static String decrypt(String raw) {
        throw new UnsupportedOperationException("encrypted config is not supported");
    }
}
