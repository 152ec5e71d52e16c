package com.zendarel.uem.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.task.Task;

final class StartServiceTask extends Task {

    private AgentManager manager;

    StartServiceTask(AgentManager manager, String channelValue, String keyValue, Context context) {
        this.manager = manager;
        this.channel = channelValue;
        this.appKey = keyValue;
        this.context = context;
    }

    private String channel;
    private String appKey;
    private Context context;

    @Override
    public final void execute() {
        try {
            Bundle b = new Bundle();
            b.putString("UEM_CHANNEL", channel);
            b.putString("appKey", appKey);
            Intent intent = new Intent(context, AgentService.class);
            intent.putExtras(b);
            // 启动service
            context.startService(intent);
            manager.started.set(true);
        } catch (Exception e) {
        }
    }

}
