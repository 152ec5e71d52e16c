package com.zendarel.uem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.task.AlarmScheduler;
import com.zendarel.uem.task.SessionTracker;

/**
 * The service's receiver of its own action, with the action names. The five-second alarm and the
 * page signal of the main process use the one action it listens to (ReceiverRegistry); each refreshes
 * the session and re-arms the alarm. A date or time change re-arms the alarm.
 */
public final class ActionConstants extends BroadcastReceiver {

	public static final String ACTION = "com.zendarel.uem.action";
	public static final String ALARM_ACTION = ACTION;
	public static final String PAGE_ACTION = ACTION;

	public ActionConstants() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (ACTION.equals(intent.getAction())) {
				SessionTracker.getInstance().refreshSession(context);
			}
			AlarmScheduler.getInstance(context).schedule(context);
		} catch (Exception e) {
		}
	}
}
