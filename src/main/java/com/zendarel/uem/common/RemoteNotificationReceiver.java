package com.zendarel.uem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.task.SessionTracker;

public final class RemoteNotificationReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 1098 posts the statistics task, 1198 loads account info, and other ids or missing extras
		// are ignored.
		if (intent != null && "com.zendarel.uem.noti_to_remote".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int keyId = bundle.getInt("noti_romote_key_id");
				if (1098 == keyId) {
					SessionTracker.getInstance().postStatisticsTask(context);
				} else if (1198 == keyId) {
					SessionTracker.getInstance().loadAccountInfo(context);
				}
			}
		}
	}
}
