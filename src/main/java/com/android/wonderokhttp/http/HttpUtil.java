/*
 * Sends JSON POSTs on one shared OkHttpClient that is built once with 15 s timeouts. exec builds
 * the request from the body plus every header stored through addHeader, enqueues it, and passes
 * the outcome to the listener's dispatchFailure or dispatchResponse. The header map is static and
 * guarded by the class lock, so a header added once applies to every later request.
 */
package com.android.wonderokhttp.http;

import android.content.Context;

import com.android.wonderokhttp.http.listener.JsonHttpListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous JSON POSTs: the body goes to the URL with the global headers, and the reply body is
 * parsed into the listener's type; the listener hears the result on the main thread.
 */
public class HttpUtil {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final Map<String, String> headers = new LinkedHashMap<String, String>();
    private static OkHttpClient client;

    public static synchronized void init(Context context) {
        // The client is built only on the first call; later calls reuse it whatever context they
        // pass.
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();
        }
    }

    public static synchronized void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public static <T> void exec(String url, String body, final JsonHttpListener<T> l) {
        // Ensures the client exists even when init was never called before exec.
        init(null);
        // A null body is sent as an empty JSON-typed body.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body == null ? "" : body));
        // Iterates under the same lock that addHeader takes, so a concurrent add cannot disturb
        // the loop.
        synchronized (HttpUtil.class) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                l.dispatchFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Map<String, String> h = new LinkedHashMap<String, String>();
                // For a repeated header only one value survives, because response.header returns
                // the last value for that name.
                for (String name : response.headers().names()) {
                    h.put(name, response.header(name));
                }
                // Runs on OkHttp's worker thread; body().string() reads the whole body and closes
                // it.
                l.dispatchResponse(response.code(), h, response.body().string());
            }
        });
    }
}
