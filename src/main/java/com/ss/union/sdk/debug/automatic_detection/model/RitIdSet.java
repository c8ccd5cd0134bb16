/*
 * Keeps an ordered, duplicate-free set of ad slot ID strings plus a primaryId, which alone decides
 * equality and hash code. The IDs can be formatted as display text or written as a JSON array of
 * numbers.
 */
package com.ss.union.sdk.debug.automatic_detection.model;

import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

public class RitIdSet {

    public String primaryId;

    private Set<String> ids = new LinkedHashSet<>();

    /**
     * The LinkedHashSet keeps first-insertion order and ignores a repeated ID.
     */
    public void addId(String id){
        ids.add(id);
    }

    public String getFirstId(){
        if(ids.size() == 0){
            return "";
        }
        return ids.iterator().next();
    }

    /**
     * A single ID is shown as it is; otherwise each ID is labelled by position, so {a, b} gives
     * "ID1：a\nID2：b", and an empty set gives "".
     */
    public String formatIds(){
        StringBuilder stringBuilder = new StringBuilder();
        if(ids.size() == 1){
            stringBuilder.append(getFirstId());
        }else{
            int count = 0;
            for(String id : ids){
                count++;
                stringBuilder.append("ID").append(count).append("：").append(id);
                if(ids.size() != count){
                    stringBuilder.append("\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each ID is parsed with Long.parseLong, so every ID must be a decimal number in long range or
     * a NumberFormatException is thrown.
     */
    public JSONArray toJsonArray(){
        JSONArray jsonArray = new JSONArray();
        if(ids != null){
            for(String id : ids){
                jsonArray.put(Long.parseLong(id));
            }
        }
        return jsonArray;
    }

    @Override
    public int hashCode() {
        return primaryId.hashCode() + 17 * 31;
    }

    /**
     * Equality compares only primaryId; when primaryId is null, a set equals only itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(this == obj){
            return true;
        }else if(obj instanceof RitIdSet && primaryId != null){
            return primaryId.equals(((RitIdSet)obj).primaryId);
        }else{
            return false;
        }
    }
}
