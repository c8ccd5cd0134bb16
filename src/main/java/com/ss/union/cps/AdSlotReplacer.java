package com.ss.union.cps;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The ad network's AdSlot has no setter for its code id, so the String field that holds the old
 * id is set directly.
 */
public class AdSlotReplacer {

    public static void replaceCodeId(AdSlot slot, String oldId, String newId) {
        for (Field field : AdSlot.class.getDeclaredFields()) {
            if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (oldId.equals(field.get(slot))) {
                    field.set(slot, newId);
                    return;
                }
            } catch (Exception e) {
                CpsLogger.log("替换广告位id失败", field.getName(), e);
            }
        }
    }
}
