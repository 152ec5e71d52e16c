/*
 * Scans installed non-system packages, holds the result in memory and saves it as one JSON array
 * row of type 606 in UemDataStore. sync runs refresh and then uploadAppList, either on the
 * caller's thread or later through an AppListTask on TaskQueue. refresh rescans at most once a
 * minute, using a timestamp kept in PrefStore. The shared state is the lazily created singleton,
 * the appInfos list that refresh hands to uploadAppList, and the receiver that registerReceiver
 * and unregisterReceiver keep for package add, remove and replace broadcasts.
 */
package com.zendarel.uem.statistics.aplist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendarel.uem.common.PackageChangeReceiver;
import com.zendarel.uem.statistics.aplist.bean.AppInfo;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.task.TaskQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListCollector {

    private static AppListCollector instance = null;

    /**
     * AppInfo objects from the latest scan. refresh sets this and uploadAppList resets it to null
     * once written, so a later upload without a new scan writes nothing.
     */
    private List appInfos = null;

    /**
     * Non-null while a receiver is held, which makes repeat calls to registerReceiver do nothing.
     */
    private PackageChangeReceiver receiver;

    private AppListCollector() {
    }

    /**
     * 单例获取
     */
    public static AppListCollector getInstance() {

        if (instance == null) {

            synchronized (AppListCollector.class) {

                if (instance == null) {
                    instance = new AppListCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Rescans only when at least one minute has passed since the time saved under
     * app_install_lsetime. For example, a call 30,000 ms after the last scan returns early and
     * leaves appInfos unchanged. Any exception is swallowed.
     */
    final void refresh(Context context) {
        try {
            long time = System.currentTimeMillis();

            long lastRefreshTime = PrefStore.getInstance(context).getLong("app_install_lsetime");

            if (time - lastRefreshTime < 1 * 60 * 1000) {
                return;
            }

            appInfos = scanInstalledApps(context);

            PrefStore.getInstance(context).putLong("app_install_lsetime", System.currentTimeMillis());

            // An empty scan also removes any app-list rows of type 606 stored earlier.
            if (appInfos == null || appInfos.size() <= 0) {
                UemDataStore.getInstance(context.getApplicationContext()).deleteByType(606);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Turns each cached AppInfo into a JSON object in one array, skipping entries whose JSON is
     * empty or fails to parse, then replaces the stored type 606 rows with that array. Does
     * nothing when no scan result is pending.
     */
    final void uploadAppList(Context context) {
        if (appInfos != null) {
            synchronized (appInfos) {

                try {
                    JSONArray array = new JSONArray();

                    for (int i = 0; i < appInfos.size(); i++) {
                        AppInfo info = (AppInfo) appInfos.get(i);

                        try {
                            String infoJson = info.toJson();
                            if (!TextUtils.isEmpty(infoJson)) {
                                JSONObject job = new JSONObject(infoJson);
                                array.put(job);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Deleting before inserting leaves a single app-list row in the store.
                    UemDataStore.getInstance(context.getApplicationContext()).deleteByType(606);

                    UemDataStore.getInstance(context.getApplicationContext()).insert(606, array.toString());

                } catch (Exception e) {
                }
            }
            appInfos = null;
        }
    }

    /**
     * Keeps only packages without the FLAG_SYSTEM bit. If the package query or a label load
     * throws, the entries gathered so far are returned.
     */
    private static List scanInstalledApps(Context context) {
        PackageManager manager = context.getPackageManager();

        List list = new ArrayList();
        try {
            List packageInfos = manager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppInfo info = new AppInfo();
                    info.appName = packageInfo.applicationInfo.loadLabel(manager).toString();
                    info.appVersionName = packageInfo.versionName;
                    info.appVersionCode = packageInfo.versionCode;
                    info.appPackage = packageInfo.packageName;
                    list.add(info);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public final void registerReceiver(Context context) {
        if (receiver == null) {
            try {
                receiver = new PackageChangeReceiver();

                IntentFilter filter = new IntentFilter();

                filter.addAction(Intent.ACTION_PACKAGE_ADDED);

                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);

                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);

                // Package broadcasts carry a package: data URI, so the filter must declare that
                // scheme to match them.
                filter.addDataScheme("package");

                context.registerReceiver(receiver, filter);

            } catch (Exception e) {

            }
        }
    }

    /**
     * When async is true, refresh and upload run later on the TaskQueue. Otherwise both run on the
     * caller's thread.
     */
    public final void sync(Context context, boolean async) {

        if (async) {
            TaskQueue.getInstance().enqueue(new AppListTask(this, context));
        } else {
            //同步方式执行收集并保存
            this.refresh(context);
            // refresh has to run first, because uploadAppList only writes what refresh left in
            // appInfos.
            this.uploadAppList(context);
        }

    }

    public final void unregisterReceiver(Context context) {

        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            // Cleared even when unregistering throws, so a later registerReceiver builds and
            // registers a new receiver.
            receiver = null;
        }
    }
}
