package com.zendarel.uem.comm;

import android.app.Application;
import android.text.TextUtils;

import com.zendarel.uem.storage.UemDataStore;

public final class AgentEngine {

    /**
     * @Description: 启动收集
     * @param app
     * @param key
     */
    public static void start(Application app, String key) {
        start(app, key, null);
    }

    /**
     * @Description: 启动收集，渠道号为空时使用application配置的渠道号
     * @param app
     * @param key
     * @param channel 渠道号
     */
    public static void start(Application app, String key, String channel) {
        try {
            if (null == app || TextUtils.isEmpty(key)) {
                return;
            }
            String processName = UemDataStore.getCurrentProcessName(app);
            if (null != processName && (processName.contains(":") || !app.getPackageName().equals(processName))) {
                return;
            }

            AgentManager.getInstance().start(app, key, channel);
        } catch (Exception e) {
        }
    }

}
