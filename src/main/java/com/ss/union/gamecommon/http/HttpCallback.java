/*
 * Receives either an HttpError or the response body of an HttpClient request.
 */
package com.ss.union.gamecommon.http;

public interface HttpCallback {
    void onError(HttpError error);

    void onResponse(String body);
}
