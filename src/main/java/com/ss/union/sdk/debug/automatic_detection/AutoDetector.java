/*
 * A singleton that forwards detection results to DetectionManagerImpl and keeps, per key, the set
 * of code ids seen. putInfo and getRitIds are synchronized on the instance, while detect is not
 * and passes straight through.
 */
package com.ss.union.sdk.debug.automatic_detection;

import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionItem;
import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult;
import com.ss.union.sdk.debug.automatic_detection.impl.DetectionManagerImpl;
import com.ss.union.sdk.debug.automatic_detection.model.RitIdSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the SDK's classes report how far each integration step got, and the code ids each ad
 * load used, for the debug self-check.
 */
public class AutoDetector {
    private static final AutoDetector INSTANCE = new AutoDetector();
    private final Map<String, RitIdSet> ritIds = new HashMap<>();

    public static AutoDetector getInstance() {
        return INSTANCE;
    }

    public void detect(DetectionItem item, String tag, DetectionResult result) {
        DetectionManagerImpl.getInstance().reportResult(item, tag, result);
    }

    public synchronized void putInfo(String key, String id) {
        // The first put for a key creates its set with the key as primaryId, and later puts add to
        // that same set.
        RitIdSet set = ritIds.get(key);
        if (set == null) {
            set = new RitIdSet();
            set.primaryId = key;
            ritIds.put(key, set);
        }
        set.addId(id);
    }

    public synchronized RitIdSet getRitIds(String key) {
        // Null for a key that was never put.
        return ritIds.get(key);
    }
}
