/*
 * Sends each request as a form-encoded POST on a shared cached thread pool and hands the result to
 * the caller's callback on that worker thread. Parameters are encoded in list order. A non-2xx
 * status becomes an HttpError with that status, and any exception becomes an HttpError with code
 * -1. Otherwise the whole body is read as UTF-8 and passed to onResponse.
 */
package com.ss.union.gamecommon.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form-encoded parameters off the main thread. The callback runs on the worker thread.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * A cached pool reuses idle threads and creates a new one whenever all are busy, so concurrent
     * requests are not limited.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(final String url, final List<HttpParam> params, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    // A null list throws here and reaches the callback as error -1.
                    for (HttpParam param : params) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // A null value is sent as empty, for example a=1 and b=null give a=1&b=; a
                        // null name throws and becomes error -1.
                        form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Ten seconds each for connecting and for reading; a timeout surfaces as error
                    // -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        // The body of an error response is never read.
                        callback.onError(new HttpError(code, connection.getResponseMessage()));
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    // Reads in 8 KB chunks until end of stream, so the whole body is held in
                    // memory.
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                    in.close();
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    callback.onError(new HttpError(-1, e.getMessage()));
                    return;
                } finally {
                    // Runs on every path, including the early error returns.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Sits outside the try, so an exception thrown by onResponse is not turned into
                // onError.
                callback.onResponse(body);
            }
        });
    }
}
