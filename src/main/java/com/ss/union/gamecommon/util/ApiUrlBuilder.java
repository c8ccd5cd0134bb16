package com.ss.union.gamecommon.util;

/**
 * Builds the address of one of the SDK's API calls.
 */
public class ApiUrlBuilder {
    private final String url;

    public ApiUrlBuilder(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
