package com.zendarel.uem.storage2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.location.LocationTracker;
import com.zendarel.uem.storage.UemDataStore;

import java.util.List;

import org.json.JSONObject;

public class AppUtils {
    
    private static final String TAG = AppUtils.class.getSimpleName();


    public static OCInfo buildOCInfo(Context context, long appOpenTime, long appCloseTime) throws PackageManager.NameNotFoundException {

        OCInfo ocInfo = new OCInfo();

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        String appName = "" + pm.getApplicationLabel(appInfo);
        String versionName = pm.getPackageInfo(packageName, 0).versionName;
        String versionCode = String.valueOf(pm.getPackageInfo(packageName, 0).versionCode);

        ocInfo.setApplicationOpenTime(appOpenTime);
        ocInfo.setApplicationCloseTime(appCloseTime);
        ocInfo.setApplicationPackageName(packageName);
        ocInfo.setApplicationName(appName);
        ocInfo.setApplicationVersionCode((versionName == null || versionName.equals("null")) ? "1.0" : (versionName + "|" + versionCode));
        ocInfo.setNt(UemDataStore.getNetType(context).getValue());
        ocInfo.setLot(LocationTracker.getLongitude(context));
        ocInfo.setLat(LocationTracker.getLatitude(context));

        return ocInfo;
    }

    public static String getMetaData(final Context ctx, final String data) {
        final PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        String value = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
             value = (applicationInfo.metaData != null) ? (String) applicationInfo.metaData.get(data) : "";
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return value;
    }

    public static void reportInfo(Context context, OCInfo ocInfo, AccountInfo account) {
        if (ocInfo == null)
            return;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("", ocInfo.getApplicationOpenTime());
            jsonObj.put("ACT", ocInfo.getApplicationCloseTime());
            jsonObj.put("", ocInfo.getApplicationVersionCode());
            jsonObj.put("", ocInfo.getLot());
            jsonObj.put("LAT", ocInfo.getLat());
            jsonObj.put("", ocInfo.getNt());

            if(account != null && account.isValid()) {
                jsonObj.put("", account.getAccount());
                jsonObj.put("UACTP", account.getType().getValue());
                jsonObj.put("", account.getSdkVersion());
            }

            UemDataStore.getInstance(context).insert(202, jsonObj.toString());
        } catch (Exception e) {
        }
    }

    // 返回 true 表示应用不在前台
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = false;
        if (context != null) {
            isInBackground = true;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String activeProcess : processInfo.pkgList) {
                                if (activeProcess.equals(context.getPackageName())) {
                                    isInBackground = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                    ComponentName componentInfo = taskList.get(0).topActivity;
                    isInBackground = !componentInfo.getPackageName().equals(context.getPackageName());
                } catch (Exception e) {
                }

            }
        }

        return isInBackground;
    }
    
    
    /**
     * @Description: 当前是否处于调试模式，true为调试模式，false为非调试模式
     * @param context
     */
    public static boolean isDebuggable(Context context) {
        try {
            return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * @Description: 获取App的名称
     * @param ctx
     */
    public static String getAppName(Context ctx) {
        if (ctx == null) {
            return "UnKnown";
        }
        String name = "UnKnown";
        try {
            PackageManager packageManager = ctx.getApplicationContext().getPackageManager();
            name = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(ctx.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                name = ctx.getString(ctx.getApplicationInfo().labelRes);
            } catch (Exception ex) {
            }
        }
        return name;
    }

    /**
     * @Description: app的版本名称
     * @param context
     */
    public static String getVersionName(Context context) {
        String versionName = "0.0";
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * @Description: app的版本code
     * @param ctx
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageInfo(ctx);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        return pi;
    }
}
