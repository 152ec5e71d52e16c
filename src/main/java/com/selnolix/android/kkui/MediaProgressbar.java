/*
 * A progress bar View that listens to its own focus changes and holds a primary and a secondary
 * float progress, with hooks for keys, measuring and drawing. Every constructor and method throws
 * RuntimeException, and each constructor first passes null to View. The class therefore only
 * supplies signatures to compile against, and it fails as soon as it is built or called.
 */
package com.selnolix.android.kkui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class MediaProgressbar extends View implements View.OnFocusChangeListener {

    public MediaProgressbar(Context context) {
        super(null);
        throw new RuntimeException("stub");
    }

    public MediaProgressbar(Context context, AttributeSet attrs) {
        super(null);
        throw new RuntimeException("stub");
    }

    public MediaProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(null);
        throw new RuntimeException("stub");
    }

    /**
     * The two setters and onDraw are synchronized on the instance, so a setter and a draw cannot
     * overlap; the getters take no lock.
     */
    public synchronized void setProgress(float currentValue) {
        throw new RuntimeException("stub");
    }

    public float getProgress() {
        throw new RuntimeException("stub");
    }

    public synchronized void setSecondProgress(float secondProgress) {
        throw new RuntimeException("stub");
    }

    public float getSecondProgress() {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        throw new RuntimeException("stub");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new RuntimeException("stub");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        throw new RuntimeException("stub");
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        throw new RuntimeException("stub");
    }

}
