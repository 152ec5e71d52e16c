/*
 * Turns resource names into ids by asking the context's Resources, and reads styleable entries by
 * reflection on the app's R$styleable class instead. Every typed getter funnels into getIdentifier
 * with a fixed type, so an empty or unknown name yields 0 rather than an exception. The dimension
 * and styleable readers likewise fall back to 0 or an empty array.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Looks up the app's resources by name. An unknown or empty name gives 0 (no resource); styleables
 * come from the app's R class, since the resource table has no name for them.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // The lookup is scoped to context.getPackageName(), so the context passed in decides which
        // package's resources are searched.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getXmlId(Context context, String name) {
        return getIdentifier(context, name, "xml");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, int resId) {
        // resId must name a color: nothing here catches the Resources.NotFoundException that an id
        // such as 0 brings.
        return context.getResources().getColor(resId, context.getTheme());
    }

    /** The dimension in pixels; 0 for an unknown name. */
    public static float getDimen(Context context, String name) {
        int id = getIdentifier(context, name, "dimen");
        if (id == 0) {
            return 0f;
        }
        try {
            // Returns pixels scaled by screen density, e.g. 8dp on a 2.0 density screen gives
            // 16.0.
            return context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            return 0f;
        }
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            // R$styleable is the binary name of R.styleable; if that class isn't under the
            // context's package name the lookup fails, is logged and gives null.
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleable.getField(name);
            return field.get(null);
        } catch (Exception e) {
            LogUtil.error("styleable " + name, e);
            return null;
        }
    }

    public static int[] getStyleableArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    public static int getStyleable(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
