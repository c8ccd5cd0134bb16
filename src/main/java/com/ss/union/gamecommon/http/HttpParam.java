/*
 * An immutable name and value for HttpClient's form body; a null value is sent as empty.
 */
package com.ss.union.gamecommon.http;

public class HttpParam {
    private final String name;
    private final String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
