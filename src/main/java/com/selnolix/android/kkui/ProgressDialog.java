/*
 * A Dialog exposing setters for its message text, text size and color, background and progress bar
 * drawables, window position and size, plus an initView step. Every body, the constructor
 * included, throws RuntimeException, so only the signatures can be used, for compiling against.
 */
package com.selnolix.android.kkui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class ProgressDialog extends Dialog {

    /**
     * Two int arguments follow the context, and null goes to Dialog before the throw.
     */
    public ProgressDialog(Context context, int attr, int style) {
        super(null);
        throw new RuntimeException("stub");
    }

    public void setText(String text) {
        throw new RuntimeException("stub");
    }

    public void setTextSize(int size) {
        throw new RuntimeException("stub");
    }

    public void setTextColor(int color) {
        throw new RuntimeException("stub");
    }

    public void setBackgroundDrawable(Drawable drawable) {
        throw new RuntimeException("stub");
    }

    public void setProgressbarDrawable(Drawable drawable) {
        throw new RuntimeException("stub");
    }

    public void setWindowLocation(int x_location, int y_location) {
        throw new RuntimeException("stub");
    }

    public void setLayoutParams(int width, int height) {
        throw new RuntimeException("stub");
    }

    public void initView() {
        throw new RuntimeException("stub");
    }

}
