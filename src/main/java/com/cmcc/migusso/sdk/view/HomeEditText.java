/*
 * Wraps a single EditText in a centred LinearLayout with a named background drawable and sizes the
 * EditText to the layout's measured size less an 11 dp inset on each side.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public class HomeEditText extends LinearLayout{
    private Context context;
    private EditText editText;
    public HomeEditText(Context context, @Nullable AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        setBackgroundResource(ResourceUtil.getDrawableId(this.context,"home_cursor"));
        setGravity(Gravity.CENTER);
        editText = new EditText(this.context);
        addView(editText);

    }

    public HomeEditText(Context context, @Nullable AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context=context;
        setBackgroundResource(ResourceUtil.getDrawableId(this.context,"home_cursor"));
        setGravity(Gravity.CENTER);
        editText = new EditText(this.context);
        addView(editText);
    }

    /**
     * The child's params are set after super.onMeasure has already measured it, so the new size
     * takes effect on the next layout pass. Example with 11 dp as 22 px: a 300 by 60 px spec gives
     * a 256 by 16 px EditText.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int padding = ResUtil.dp2px(context, 11);
        params.height = height - padding * 2;
        params.width = width-padding * 2;
        LogUtil.error("HomeEditText : height" + height + " width " + width);
        LogUtil.error("HomeEditText: height" + params.height + " width " + params.width);
        editText.setLayoutParams(params);
    }
}
