/*
 * Static helper that builds OkHttp requests from a path and a parameter map and runs them
 * asynchronously on one shared client. get puts the parameters in the query string and post puts
 * them in a form body. Both pass through enqueue, which turns every outcome into either a body or
 * an exception, and then through deliver, which hands that result to the callback on the main
 * looper.
 */
package com.torrazo.emojikingdom.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the app's server. Relative paths ("bqms/api/v2/...") are prefixed with the base
 * URL, a setting that defaults to the replacement server on this machine (system property
 * "emoji.server.url"). Null params or null values are left out. Callbacks run on the main thread.
 */
public class HttpClient {

    /**
     * The base URL is a mutable static, and resolve reads it when a call is made, so setBaseUrl
     * affects only requests built after it.
     */
    private static String baseUrl = normalize(System.getProperty("emoji.server.url", "http://127.0.0.1:8090/"));

    private static final OkHttpClient client = new OkHttpClient();

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = normalize(url);
    }

    private static String normalize(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static String resolve(String path) {
        return path.startsWith("http://") || path.startsWith("https://") ? path : baseUrl + path;
    }

    public static void get(String path, Map<String, String> params, HttpCallback callback) {
        // HttpUrl.get throws IllegalArgumentException on an unparsable URL, synchronously on the
        // caller's thread, so that case never reaches the callback.
        HttpUrl.Builder url = HttpUrl.get(resolve(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url.build()).get().build(), callback);
    }

    /**
     * POST of form fields.
     */
    public static void post(String path, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(resolve(path)).post(body.build()).build(), callback);
    }

    /**
     * The same as post.
     */
    public static void request(String path, Map<String, String> params, HttpCallback callback) {
        post(path, params, callback);
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException carrying the status code, so the
                    // callback's onFailure sees it the same way as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(callback, response.body().string(), null);
                } catch (IOException e) {
                    deliver(callback, null, e);
                } finally {
                    // Closing in finally releases the connection whether the body was read, failed
                    // to read or was never read.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final String body, final Throwable error) {
        // Each delivery is posted to the main looper, so callbacks run on the UI thread in the
        // order OkHttp's threads post them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
