/*
 * Keeps one process-wide alarm that sends a broadcast with ALARM_ACTION limited to this package,
 * and sets it again for five seconds ahead on each schedule call. The AlarmManager and
 * PendingIntent are built once, from the context passed to the first getInstance call; contexts
 * passed later are ignored.
 */
package com.zendarel.uem.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zendarel.uem.common.ActionConstants;

public final class AlarmScheduler {
	/** 定时器管理器 */
	private AlarmManager alarmManager;
	/** 广播 */
	private PendingIntent pendingIntent;
	private static AlarmScheduler instance = null;

	private AlarmScheduler(Context context) {
		if (alarmManager == null)
			alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		if (pendingIntent == null) {
			Intent intent = new Intent(ActionConstants.ALARM_ACTION);
			intent.setPackage(context.getPackageName());
			// Request code 0 and no flags make each rebuild of this intent match the same
			// PendingIntent, which is what cancel relies on.
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		}
	}

	public static AlarmScheduler getInstance(Context context) {
		if (instance == null) {
			synchronized (AlarmScheduler.class) {
				if (instance == null) {
					instance = new AlarmScheduler(context);
				}
			}
		}
		return instance;
	}

	public final synchronized void cancel() {
		if (alarmManager == null || pendingIntent == null) {
			return;
		}
		try {
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
		}
	}

	/** 开启一个定时器 */
	public final synchronized void schedule(Context context) {
		try {
			// Cancelling first leaves a single pending alarm. From API 19 on, setExact is used
			// because plain set may be deferred there; the context only picks the branch.
			alarmManager.cancel(pendingIntent);
			// 开启定时器，并设置延迟执行时的唤醒闹钟方式
			if (Build.VERSION.SDK_INT >= 19 && context != null)
				alarmManager.setExact(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis()
								+ 5000L, pendingIntent);
			else
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis()
				+ 5000L, pendingIntent);
		} catch (Exception e) {
		}
	}
}
