package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zendarel.uem.common.NotificationReceiver;
import com.zendarel.uem.task.TaskQueue;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AgentManager {

    private static AgentManager instance = null;

    private AgentManager() {
    }

    public static synchronized AgentManager getInstance() {
        if (instance == null)
            synchronized (AgentManager.class) {
                if (instance == null)
                    instance = new AgentManager();
            }
        return instance;
    }

    AtomicBoolean started = new AtomicBoolean(false);

    private NotificationReceiver mainReceiver;

    protected final void start(Application context, String appKey, String channel) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            final String channelValue = TextUtils.isEmpty(channel) ? "" : channel;
            final String keyValue = TextUtils.isEmpty(appKey) ? "" : appKey;
            try {
                if (mainReceiver == null) {
                    mainReceiver = new NotificationReceiver();
                }
                try {
                    context.getBaseContext().unregisterReceiver(mainReceiver);
                } catch (Exception e) {
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zendarel.uem.noti_to_main");
                context.getBaseContext().registerReceiver(mainReceiver, filter);
            } catch (Exception e) {
            }

            if (!started.get()) {
                StartServiceTask startServiceTask = new StartServiceTask(this, channelValue, keyValue, appContext);
                TaskQueue.getInstance().enqueue(startServiceTask);
            }
        }
    }

    public final boolean isStarted() {
        return started.get();
    }
}
