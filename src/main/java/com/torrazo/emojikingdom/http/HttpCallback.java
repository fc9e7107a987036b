/*
 * Callers override onSuccess; onFailure does nothing unless overridden, so failures are otherwise
 * ignored.
 */
package com.torrazo.emojikingdom.http;

/**
 * Result of an HttpClient call, delivered on the main thread: the reply body, or the failure.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(String body);

    public void onFailure(Throwable e) {
    }
}
