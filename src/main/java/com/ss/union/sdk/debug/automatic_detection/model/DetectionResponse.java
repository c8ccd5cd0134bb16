package com.ss.union.sdk.debug.automatic_detection.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a detection result.
 */
public class DetectionResponse {
    public List<DetectionRecord> records = new ArrayList<>();

    /**
     * Reads a JSON array of records; text that is not one leaves the list empty.
     */
    public void parse(String recordsJson) {
        try {
            JSONArray array = new JSONArray(recordsJson);
            for (int i = 0; i < array.length(); i++) {
                DetectionRecord record = new DetectionRecord();
                record.fromJson(array.optString(i));
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
