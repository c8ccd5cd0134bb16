/*
 * Reports an age tips event by name through AdEventReporter with no parameters.
 */
package com.ss.union.sdk.age_tips;

import com.ss.union.login.sdk.event.AdEventReporter;

import java.util.HashMap;

public class AgeTipsEventReporter {

    public static void report(String event) {
        AdEventReporter.report(event, new HashMap<String, String>());
    }
}
