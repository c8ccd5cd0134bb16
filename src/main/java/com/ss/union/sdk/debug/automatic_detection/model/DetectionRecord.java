/*
 * Holds the state of one detection item: its key and name, the list of expected checks still
 * outstanding, and the resulting status. The manager seeds entries with addError and narrows them
 * with updateResult. toJson produces the record sent in a request, and fromJson rebuilds a record
 * from the same JSON shape, with the integer status code under "successful".
 */
package com.ss.union.sdk.debug.automatic_detection.model;

import com.ss.union.sdk.debug.automatic_detection.constant.DetectionTypes.DetectionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 检测结果数据
 * </p>
 */
public class DetectionRecord {

    /**
     * Package-private, so only code in this package can create a record with no key or name.
     */
    DetectionRecord() {

    }

    public DetectionRecord(String key, String name) {
        this.key = key;
        this.name = name;
    }

    /**
     * 检测项key，和DetectionItem中key对应
     */
    public String key;

    /**
     * 检测项展示名称
     */
    public String name;

    /**
     * 是否存在问题
     */
    public boolean hasErrors;

    /**
     * 检测结果，0-未检测，1-通过，2-不通过
     */
    private DetectionResult status = DetectionResult.UN_DETECTION;

    public DetectionResult getStatus() {
        return status;
    }

    /**
     * 是否完成检测
     */
    public boolean checked;

    /**
     * 检测异常数据
     */
    private List<String> errors;

    /**
     * Creates the list lazily and skips duplicates, so seeding the same item twice leaves one copy
     * of each entry.
     */
    public void addError(String error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        if (!errors.contains(error)) {
            errors.add(error);
        }
    }

    /**
     * Marks the record checked on any result. A PASS removes only the first entry containing
     * errorTag, and the break ends the loop right after that removal. Status is then derived from
     * what remains: for example, APP_LOG seeded with two entries and given one matching PASS keeps
     * one, so it is FAIL. A FAIL removes nothing, and a record that never had a list counts as
     * PASS.
     */
    public void updateResult(String errorTag, DetectionResult result) {
        checked = true;
        if (result == DetectionResult.PASS && errors != null) {
            for (String error : errors) {
                if (error.contains(errorTag)) {
                    errors.remove(error);
                    break;
                }
            }
        }
        boolean pass = errors == null || errors.size() == 0;
        this.hasErrors = !pass;
        status = pass ? DetectionResult.PASS : DetectionResult.FAIL;
    }

    /**
     * Entries are numbered from 1, with a newline between them but not after the last; two errors
     * A and B give "1、A\n2、B".
     */
    public String getErrorsText() {
        if (errors == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        for (String error : errors) {
            count++;
            stringBuilder.append(count).append("、").append(error);
            if (errors.size() != count) {
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Missing fields give "" and code 0, which is UN_DETECTION. hasErrors is set only when the
     * errors array is non-empty, and then from whether the status is FAIL; a parse failure is
     * printed and leaves a partly filled record.
     */
    void fromJson(String jsonText) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            key = jsonObject.optString("key");
            name = jsonObject.optString("name");
            status = DetectionResult.fromCode(jsonObject.optInt("successful"));
            JSONArray jsonArray = jsonObject.optJSONArray("errors");
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            errors = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String error = jsonArray.optString(i);
                errors.add(error);
            }
            hasErrors = status == DetectionResult.FAIL;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status is written as its integer code; the errors key is omitted when the list is null or
     * empty.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("key", key);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("successful", getStatus().getCode());
            if (errors == null || errors.size() == 0) {
                return jsonObject;
            }
            JSONArray jsonArray = new JSONArray();
            for (String error : errors) {
                jsonArray.put(error);
            }
            jsonObject.putOpt("errors", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
