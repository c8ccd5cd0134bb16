package com.ss.union.gamecommon.http;

/**
 * The HTTP status of a failed request, or -1 when it failed before an answer.
 */
public class HttpError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
