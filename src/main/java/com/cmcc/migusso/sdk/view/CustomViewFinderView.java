/*
 * Draws a QR-scanner overlay on top of the base viewfinder: a fixed-size framing rectangle set in
 * updateFramingRect, a border bitmap, a laser bitmap that slides down the frame, a hint line with
 * an icon above the frame, and a flash icon with a label below it. onDraw records the flash icon
 * and label area in flashRect, and onTouchEvent reads that same rect to swap the lamp bitmap and
 * the label, so touches only register after at least one draw. Bitmaps and strings are looked up
 * by resource name in field initialisers, which run after the base constructor has set the
 * context.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cmcc.util.ResourceUtil;

import me.dm7.barcodescanner.core.ViewFinderView;

public class CustomViewFinderView extends ViewFinderView {
    //激光线画笔
    private Paint laserPaint = new Paint();
    //提示文字画笔
    private Paint hintTextPaint = new Paint();
    //闪光灯相关文字画笔
    private Paint statusTextPaint = new Paint();

    /**
     * Distance in pixels from the frame top to the laser bitmap; drawLaser moves it down 2 per
     * call and resets it to padding once it passes the limit.
     */
    private float laserOffset = 20L;
    private Rect flashRect = new Rect();
    private String hintText = loadString("sso_str_put_qrcode_in_box");
    private String openFlashText = loadString("sso_str_open_flush");
    private String closeFlashText = loadString("sso_str_close_flush");
    private Bitmap qrcodeIcon = loadBitmap("icon_qrcode");
    private Bitmap lampDarkBitmap = loadBitmap("icon_lamp_dark");
    private Bitmap lampBrightBitmap = loadBitmap("icon_lamp_bright");
    private Bitmap laserBitmap = loadBitmap("icon_line");
    private Bitmap borderBitmap = loadBitmap("icon_border");
    /**
     * The label and icon start as a pair, the open-flash text with the bright lamp, and
     * onTouchEvent always swaps both together.
     */
    private String flashText = openFlashText;
    //闪光灯图标
    private Bitmap flashBitmap = lampBrightBitmap;

    //二维码图标与提示文字的间距
    private int smallMargin = (int) ResourceUtil.getDimen(getContext(),"dimen_5dp");
    //取景框顶部与激光线顶部的间距
    private int padding = (int) ResourceUtil.getDimen(getContext(),"dimen_10dp");
    //取景框顶部与提示文字顶部的间距
    private int textOffset = (int) ResourceUtil.getDimen(getContext(),"dimen_18dp");
    // 取景框边角离屏幕顶部的距离
    private int framingTop = (int) ResourceUtil.getDimen(getContext(),"dimen_190dp");
    // 取景框宽度
    private int framingWidth = (int) ResourceUtil.getDimen(getContext(),"dimen_245dp");
    // 取景框高度
    private int framingHeight = (int) ResourceUtil.getDimen(getContext(),"dimen_248dp");

    /**
     * The placeholder paints from the field initialisers are replaced with white, centred,
     * anti-aliased text paints sized from named dimens.
     */
    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintTextPaint = createTextPaint("dimen_15sp");
        statusTextPaint = createTextPaint("dimen_14sp");
    }

    private Paint createTextPaint(String name) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(ResourceUtil.getDimen(getContext(),name));
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 位图是否为空或回收
     */
    private static boolean isUnusable(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Returns null when the drawable resolves to null; a drawable that is not a BitmapDrawable
     * would fail the cast.
     */
    private Bitmap loadBitmap(String name) {
        BitmapDrawable drawable = (BitmapDrawable) this.getResources().getDrawable(ResourceUtil.getDrawableId(getContext(),name));
        return drawable == null ? null : drawable.getBitmap();
    }

    private String loadString(String name) {
        return getContext().getString(ResourceUtil.getStringId(getContext(),name));
    }

    /**
     * Advances the laser 2 px per call and wraps it; invalidating the frame area plus padding
     * schedules another draw, so the laser keeps moving while the view is shown. Example with
     * frame top 100, bottom 300 and padding 10: the limit is 300 - 20 = 280, so once the offset
     * passes 180 the start exceeds it and the offset returns to 10, while this call still draws at
     * the old start.
     */
    public void drawLaser(Canvas canvas) {
        int padding = this.padding;
        Rect framingRect = getFramingRect();

        laserOffset += 2;

        float start = framingRect.top + laserOffset;
        float heightBorder = framingRect.bottom - (padding << 1);

        if (start > heightBorder) {
            laserOffset = padding;
        }

        if (!isUnusable(this.laserBitmap)) {
            canvas.drawBitmap(this.laserBitmap, framingRect.centerX() - this.laserBitmap.getWidth() / 2, start, this.laserPaint);
        }

        invalidate(framingRect.left - padding,
                framingRect.top - padding,
                framingRect.right + padding,
                framingRect.bottom + padding);
    }

    /**
     * Draws the border bitmap from the frame's top-left corner with the base class's border paint;
     * nothing is drawn when the bitmap is missing or recycled.
     */
    public void drawViewFinderBorder(Canvas canvas) {
        Rect framingRect = getFramingRect();

        if (!isUnusable(this.borderBitmap)) {
            canvas.drawBitmap(borderBitmap, framingRect.left, framingRect.top, mBorderPaint);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textOffset is reused: first the hint text's vertical offset, then the icon top, then the
        // flash label width.
        Rect framingRect = this.getFramingRect();
        Paint.FontMetricsInt metricsInt = this.hintTextPaint.getFontMetricsInt();
        int smallMargin = this.smallMargin;
        int textOffset;
        // The hint text and QR icon are centred as one group: the text centre shifts right by half
        // of icon width plus margin, and the icon starts half the group width left of centre. With
        // centre 200, icon 20, margin 4 and text width 100, the text spans 162 to 262 and the icon
        // 138 to 158, leaving the 4 px gap.
        if (!isUnusable(qrcodeIcon)) {
            textOffset = this.textOffset;
            // The baseline sits above the frame: a quarter of the hint font height below the frame
            // top, minus textOffset.
            int heightBorder = framingRect.top + (metricsInt.bottom - metricsInt.top) / 4 - textOffset;
            canvas.drawText(this.hintText, framingRect.centerX() + (qrcodeIcon.getWidth() + smallMargin) / 2, heightBorder, this.hintTextPaint);
            float hintTextWidth = this.hintTextPaint.measureText(this.hintText);
            textOffset = framingRect.top - this.qrcodeIcon.getHeight() / 2 - textOffset;
            canvas.drawBitmap(qrcodeIcon, framingRect.centerX() - (smallMargin + (hintTextWidth + qrcodeIcon.getWidth())) / 2.0F, textOffset, this.hintTextPaint);
        }

        // The label baseline lies below the frame bottom by half the hint font height plus
        // padding; the hint paint's metrics are used for this line too.
        canvas.drawText(this.flashText, framingRect.centerX(), framingRect.bottom + (metricsInt.bottom - metricsInt.top) / 2 + this.padding, this.statusTextPaint);
        if (!isUnusable(flashBitmap)) {
            textOffset = (int) this.statusTextPaint.measureText(this.flashText);
            // flashRect becomes the touch area: the label width around the centre horizontally,
            // and vertically from the lamp icon top, whose bottom ends padding above the frame
            // bottom, to one hint-font height plus padding below the frame.
            this.flashRect.left = framingRect.centerX() - textOffset / 2;
            this.flashRect.right = framingRect.centerX() + textOffset / 2;
            this.flashRect.top = framingRect.bottom - this.padding - flashBitmap.getHeight();
            this.flashRect.bottom = framingRect.bottom + (metricsInt.bottom - metricsInt.top) + this.padding;
            canvas.drawBitmap(flashBitmap, framingRect.centerX() - flashBitmap.getWidth() / 2, this.flashRect.top, this.statusTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // flashRect is empty until onDraw fills it, and the strict comparisons then reject every
        // point. The action is not checked, so each event inside the area swaps the lamp and
        // label; the event still goes to the base class.
        if (event.getX() > this.flashRect.left && event.getX() < this.flashRect.right && event.getY() > this.flashRect.top && event.getY() < this.flashRect.bottom) {
            // Compares references, so it only works while flashBitmap holds one of the two lamp
            // bitmaps.
            this.flashBitmap = flashBitmap == lampBrightBitmap ? lampDarkBitmap : lampBrightBitmap;
            this.flashText = flashText.equals(this.closeFlashText) ? this.openFlashText : this.closeFlashText;
            this.invalidate();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public synchronized void updateFramingRect() {
        // After the base computes its rect, the rect returned by getFramingRect is edited in place
        // to a fixed top and size; horizontal centring uses the border bitmap's width while width
        // and height come from the dimens. An unusable border bitmap leaves the base rect as is.
        super.updateFramingRect();
        if (!isUnusable(borderBitmap)) {
            Rect framingRect = this.getFramingRect();
            framingRect.left = (this.getWidth() - borderBitmap.getWidth()) / 2;
            framingRect.top = framingTop;
            framingRect.right = framingRect.left + framingWidth;
            framingRect.bottom = framingRect.top + framingHeight;
        }

    }

}
