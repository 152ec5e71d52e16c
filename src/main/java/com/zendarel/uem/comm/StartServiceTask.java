package com.zendarel.uem.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.task.Task;

final class StartServiceTask extends Task {

    private AgentManager manager;

    StartServiceTask(AgentManager manager, String channelValue, String keyValue, Context context2) {
        this.manager = manager;
        this.channel = channelValue;
        this.appKey = keyValue;
        this.context3 = context2;
    }

    private String channel;
    private String appKey;
    private Context context3;

    @Override
    public final void execute() {
        try {
            Bundle b = new Bundle();
            b.putString("UEM_CHANNEL", channel);
            b.putString("appKey", appKey);
            Intent intent = new Intent(context3, AgentService.class);
            intent.putExtras(b);
            // 启动service
            context3.startService(intent);
            manager.started.set(true);
        } catch (Exception e) {
        }
    }

}
