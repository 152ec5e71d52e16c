/*
 * Runs on the task worker thread to record app opens and closes in stored preferences. In the
 * foreground it stores the open time and opened=1 once per session. On the first check that finds
 * the app in the background with a stored open time, it builds an open/close record, reports it
 * with the account info, broadcasts code 101, resets the stored keys and asks SessionTracker
 * whether to upload.
 */
package com.zendarel.uem.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.storage2.AppUtils;
import com.zendarel.uem.storage2.PrefStore;

/** 利用前后台判断，数据处理方式是：第一条记录开始时间写入在首次启动，同时设置一个启动状态，后续根据这个状态来判断是不是叠加的前台*/
final class OpenStateTask extends Task {

	private SessionTracker tracker;
	private Context context;

	OpenStateTask(SessionTracker tracker,Context context) {
		super();
		this.tracker = tracker;
		this.context = context;
	}

	@Override
	public final void execute() {
		boolean isBackground = AppUtils.isAppInBackground(context);
		long startTime = PrefStore.getInstance(context).getLongValue(
				"AppOpenTime");
		if (isBackground) {
			tracker.inForeground.set(false);
			// An open time of 0 means no session is pending, so later background checks report
			// nothing.
			if (startTime != 0L) {
				try {
					long currentTime = System.currentTimeMillis();
					OCInfo oCinfo = AppUtils.buildOCInfo(context, startTime,
							currentTime);
					tracker.loadAccountOnce(context);
					Intent intent = new Intent(
							"com.zendarel.uem.noti_to_main");
					Bundle bundle = new Bundle();
					bundle.putInt("data_int", 101);
					intent.putExtras(bundle);
					context.sendBroadcast(intent);
					AppUtils.reportInfo(context, oCinfo, tracker.accountInfo);
					PrefStore.getInstance(context).putInt(
							"opened", 0);
					PrefStore.getInstance(context).putLong(
							"AppOpenTime", 0L);
					PrefStore.getInstance(context).putLong(
							"lastRecordTime", 0L);
					SessionTracker.uploadIfDue(context);
				} catch (Exception e) {
				}
			}

		} else {
			int opened = PrefStore.getInstance(context).getIntOrDefault(
					"opened", 0);
			tracker.inForeground.set(true);
			long currentTime = System.currentTimeMillis();
			// opened equal to 0 starts a new session: the open time becomes now and lastRecordTime
			// is reset.
			if (opened == 0) {
				PrefStore.getInstance(context).putInt(
						"opened", 1);
				PrefStore.getInstance(context).putLong(
						"lastRecordTime", 0L);
				PrefStore.getInstance(context).putLong(
						"AppOpenTime",
						currentTime);
			} else {
				if (startTime == 0L) {
					PrefStore.getInstance(context).putLong(
							"AppOpenTime",
							currentTime);
				}
				long lastRecordTime = tracker.lastRecordTime;
				if (lastRecordTime == 0L) {
					tracker.lastRecordTime = currentTime;
				} else {
					long recordTime = currentTime;
					// The stored lastRecordTime is written at most every 20 seconds. For example,
					// with last at 100000, now 115000 gives 15000 and no write, while now 121000
					// writes 121000.
					if (recordTime - lastRecordTime > 20000L) {
						tracker.lastRecordTime = recordTime;
						PrefStore.getInstance(context).putLong(
								"lastRecordTime",
								tracker.lastRecordTime);
					}
				}

			}
		}
	}
}
