/*
 * Keeps a context and text and builds a fresh short toast from them on each show call.
 */
package com.cmcc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short text toast.
 */
public final class SimpleToast {

    private final Context context;

    private final String message;

    public SimpleToast(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    /**
     * Toast.makeText needs a thread with a Looper, usually the main thread.
     */
    public void show() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
