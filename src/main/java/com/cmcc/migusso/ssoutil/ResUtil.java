package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cmcc.util.LogUtil;

import java.io.InputStream;

/**
 * Sizes and the SDK's images, which are kept in the assets as PNG files.
 */
public final class ResUtil {

    private ResUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The asset name + ".png" as a drawable; null when it is missing. */
    public static Drawable getDrawableFromAssets(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            LogUtil.error("asset " + name, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.error(e.getLocalizedMessage(), e);
                }
            }
        }
    }
}
