package com.zendarel.uem.storage2;

import java.text.SimpleDateFormat;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getSimpleName();

    public static String getCurrentTimeString() {
       return new SimpleDateFormat("").format(new java.util.Date());
    }
}
