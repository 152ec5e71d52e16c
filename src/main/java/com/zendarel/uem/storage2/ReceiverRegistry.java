package com.zendarel.uem.storage2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zendarel.uem.common.ActionConstants;
import com.zendarel.uem.common.RemoteNotificationReceiver;
import com.zendarel.uem.common.ScreenStateReceiver;

public class ReceiverRegistry {
    private static ReceiverRegistry instance = null;

    public static ReceiverRegistry getInstance() {
        try {
            if (instance == null) {
                synchronized (ReceiverRegistry.class) {
                    if (instance == null) {
                        instance = new ReceiverRegistry();
                    }
                }
            }
        } catch (Exception e) {
        }
        return instance;
    }

    private ReceiverRegistry() {
    }

    private ActionConstants allReceiver;
    private RemoteNotificationReceiver pushReceiver;

    public static void registerScreenReceiver(Context context) {
        try {
            ScreenStateReceiver receiver = new ScreenStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }


    public final void unregisterReceivers(Context context) {
        try {
            if (allReceiver != null) {
                context.unregisterReceiver(allReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (pushReceiver != null) {
                context.unregisterReceiver(pushReceiver);
            }
        } catch (Exception e) {
        }
    }

    public final void registerReceivers(Context context) {
        try {
            if (allReceiver == null) {
                allReceiver = new ActionConstants();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ActionConstants.ACTION);
            filter.addAction(Intent.ACTION_DATE_CHANGED);//系统日期被改变时发送
            filter.addAction(Intent.ACTION_TIME_CHANGED);//系统时间被修改广播
            context.registerReceiver(allReceiver, filter);
        } catch (Exception e) {
        }
        try {
            if (pushReceiver == null) {
                pushReceiver = new RemoteNotificationReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zendarel.uem.noti_to_remote");
            context.registerReceiver(pushReceiver, filter);
        } catch (Exception e) {
        }
    }
}
