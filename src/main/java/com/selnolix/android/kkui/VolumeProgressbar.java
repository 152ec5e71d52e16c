/*
 * A View that shows a volume level with its own measure and draw steps. Every constructor and
 * method throws RuntimeException, and each constructor first passes null to View, so only the
 * signatures are usable.
 */
package com.selnolix.android.kkui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class VolumeProgressbar extends View {

    public VolumeProgressbar(Context context) {
        super(null);
        throw new RuntimeException("stub");
    }

    public VolumeProgressbar(Context context, AttributeSet attrs) {
        super(null);
        throw new RuntimeException("stub");
    }

    public VolumeProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(null);
        throw new RuntimeException("stub");
    }

    /**
     * Progress is set as an int but read back as a float.
     */
    public void setProgress(int currentProgress) {
        throw new RuntimeException("stub");
    }

    public float getProgress() {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new RuntimeException("stub");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        throw new RuntimeException("stub");
    }

}
