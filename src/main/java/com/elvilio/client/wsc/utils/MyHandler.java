package com.elvilio.client.wsc.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main looper whose messages go to handleMessage, whatever thread built it.
 */
public abstract class MyHandler {
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MyHandler.this.handleMessage(msg);
        }
    };

    public abstract void handleMessage(Message msg);

    public Handler getHandler() {
        return handler;
    }
}
