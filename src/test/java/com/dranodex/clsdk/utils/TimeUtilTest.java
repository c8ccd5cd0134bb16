/*
 * Checks TimeUtil's age and hour helpers against the JVM default zone, set to Asia/Shanghai and
 * restored in finally so other tests keep the original zone.
 */
package com.dranodex.clsdk.utils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class TimeUtilTest {

    @Test
    public void birthdayCountsAsFullYearInDefaultZone() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            String id = "110101200006150011";
            long birthday = 1718382600L; // 2024-06-15 00:30 in Shanghai, still the 14th in UTC
            long day = 86400L;
            assertEquals(24, TimeUtil.getAgeFromIdCard(id, birthday));
            // One hour earlier is still the previous local day, so the age has not turned yet.
            assertEquals(23, TimeUtil.getAgeFromIdCard(id, birthday - 3600));
            assertEquals(23, TimeUtil.getAgeFromIdCard(id, birthday - 20 * day));
            assertEquals(24, TimeUtil.getAgeFromIdCard(id, birthday + 20 * day));
            // getHour reads local time: 0 here, where UTC would give 16.
            assertEquals(0, TimeUtil.getHour(birthday));
            assertEquals(13, TimeUtil.getHour(birthday + 13 * 3600));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
