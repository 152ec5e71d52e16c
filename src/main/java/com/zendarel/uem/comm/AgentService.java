package com.zendarel.uem.comm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zendarel.uem.statistics.aplist.AppListCollector;
import com.zendarel.uem.storage2.AppUtils;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.storage2.ReceiverRegistry;
import com.zendarel.uem.task.AlarmScheduler;
import com.zendarel.uem.task.TaskQueue;
import com.zendarel.uem.location.LocationTracker;
import com.zendarel.uem.task.report.ReportTask;
import com.zendarel.uem.storage.UemDataStore;

import java.util.concurrent.atomic.AtomicBoolean;

public class AgentService extends Service {

    private static final String TAG = AgentService.class.getSimpleName();

    private long startTime = 0;

    AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * @Description: init info,start time task
     */
    final void initInfo() {
        try {
            // 数据初始化
            Intent intent = new Intent("com.zendarel.uem.noti_to_main");
            Bundle bundle = new Bundle();
            bundle.putInt("data_int", 202);
            intent.putExtras(bundle);
            sendBroadcast(intent);

            UemDataStore.saveBaseInfo(this);
            AlarmScheduler.getInstance(this).cancel();
            ReceiverRegistry.getInstance().unregisterReceivers(this);

            // register screen on/off receiver
            ReceiverRegistry.registerScreenReceiver(this);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean interactive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
            if (interactive) {// 屏幕开启状态
                ReceiverRegistry.getInstance().registerReceivers(this);
                AlarmScheduler.getInstance(this).schedule(this);
            }

            // 调试模式时执行app列表收集
            if (AppUtils.isDebuggable(this)) {
                AppListCollector.getInstance().unregisterReceiver(getApplicationContext());
                AppListCollector.getInstance().registerReceiver(getApplicationContext());
                AppListCollector.getInstance().sync(getApplicationContext(),false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverRegistry.getInstance().unregisterReceivers(this);
        AlarmScheduler.getInstance(this).cancel();
        startService(new Intent(this, AgentService.class));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - startTime < 1000) {
                return START_STICKY;
            }
        }
        if (intent == null) {
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String appKey = extras.getString("appKey");
            String extraChannel = extras.getString("UEM_CHANNEL");
            PrefStore.getInstance(this).putString("keyValue", appKey);

            String channel = "";
            String metaChannel = AppUtils.getMetaData(this, "UEM_CHANNEL");
            if (extraChannel != null && extraChannel.trim().length() > 1) {
                channel = extraChannel;
            } else if (!TextUtils.isEmpty(metaChannel)) {
                channel = metaChannel;
            }
            PrefStore.getInstance(this).putString("channelValue", channel);

            ReportTask reportTask = new ReportTask(this, AgentConstants.reportArgument, appKey);
            TaskQueue.getInstance().enqueue(reportTask);
        }
        LocationTracker locationTracker = new LocationTracker(this);
        locationTracker.requestLocation();

        TaskQueue.getInstance().enqueue(new ServiceInitTask(this));
        return START_STICKY;
    }
}
