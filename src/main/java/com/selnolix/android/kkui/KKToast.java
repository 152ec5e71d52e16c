/*
 * Subclasses Toast with a constructor that throws after Toast setup, and with two static makeText
 * factories that throw and return no toast.
 */
package com.selnolix.android.kkui;

import android.content.Context;
import android.widget.Toast;

public class KKToast extends Toast {
    public KKToast(Context context) {
        super(context);
        throw new RuntimeException("stub");
    }

    public static KKToast makeText(Context context, CharSequence text) {
        throw new RuntimeException("stub");
    }


    public static KKToast makeText(Context context, CharSequence text, int duration) {
        throw new RuntimeException("stub");
    }

}
