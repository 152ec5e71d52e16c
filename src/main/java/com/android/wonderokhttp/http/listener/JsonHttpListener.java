/*
 * Turns a raw HTTP reply into callbacks on the main thread. dispatchResponse parses the body on
 * the calling thread twice: as an org.json JSONObject and, with fastjson, as T. It then picks
 * success or failure and posts that choice through the shared main-looper handler. dispatchFailure
 * posts a transport error with no response. Subclasses supply both callbacks and must bind T in
 * their own declaration.
 */
package com.android.wonderokhttp.http.listener;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hears one JSON request: the reply is parsed into T (the type argument of the subclass) and
 * handed to onSuccess on a 2xx status, else to onFailure (with the parsed reply when there is one).
 */
public abstract class JsonHttpListener<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void onFailure(Throwable throwable, T response);

    protected abstract void onSuccess(int statusCode, Map<String, String> headers, T response, JSONObject json,
            boolean fromCache);

    public void dispatchFailure(final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(throwable, null);
            }
        });
    }

    public void dispatchResponse(final int statusCode, final Map<String, String> headers, final String body) {
        T parsed = null;
        JSONObject json = null;
        Throwable error = null;
        try {
            json = new JSONObject(body);
            parsed = JSON.parseObject(body, responseType());
        } catch (Exception e) {
            error = e;
        }
        final T response = parsed;
        final JSONObject jsonObject = json;
        // A parse error wins over the status. Otherwise a status outside 200–299, such as 404,
        // becomes onFailure(Exception("HTTP 404"), parsed body).
        final Throwable failure = error != null ? error
                : (statusCode < 200 || statusCode > 299) ? new Exception("HTTP " + statusCode) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    onFailure(failure, response);
                } else {
                    onSuccess(statusCode, headers, response, jsonObject, false);
                }
            }
        });
    }

    private Type responseType() {
        // T is read from the direct superclass, so a raw subclass throws here. The exception is
        // caught in dispatchResponse and reported as a failure.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
