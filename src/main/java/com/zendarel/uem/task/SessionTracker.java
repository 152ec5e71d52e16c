/*
 * Holds the process-wide session state shared with OpenStateTask: the foreground flag, the last
 * record time and the account info. refreshSession limits checks to one per five seconds and
 * queues an OpenStateTask on TaskQueue, whose worker then updates the preferences. reportAppOpen
 * closes a pending session directly on the caller's thread. uploadIfDue decides from stored
 * settings whether to start an upload.
 */
package com.zendarel.uem.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.request.UploadHelper;
import com.zendarel.uem.statistics.other.AccountHelper;
import com.zendarel.uem.storage2.AppUtils;
import com.zendarel.uem.storage2.PrefStore;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionTracker {
	/** 上一次数据更新时间  */
	private long lastActivityTime = 0L;
	/**
	 * Shared with OpenStateTask, which reads and updates it from the worker thread.
	 */
	long lastRecordTime = 0L;
	private AtomicBoolean accountLoaded = new AtomicBoolean(false);
	AtomicBoolean inForeground = new AtomicBoolean(false);
	/** 用户信息  */
	AccountInfo accountInfo;
	private static SessionTracker instance = null;

	private SessionTracker() {
	}

	public static SessionTracker getInstance() {
		if (instance == null) {
			synchronized (SessionTracker.class) {
				if (instance == null) {
					instance = new SessionTracker();
				}
			}
		}
		return instance;
	}
	
	/** 根据上传控制配置和上次请求时间判断是否需要上传*/
	public static void uploadIfDue(Context context){
		try {
			long lastQuestTime = PrefStore.getInstance(context)
					.getLong("lastQuestTime");
			int uploadControl = PrefStore.getInstance(context)
					.getIntOrDefault("data_upload_control", 3);

			// data_upload_control defaults to 3. With 0 it uploads at once unless three or more
			// failures are recorded; then it waits 3 hours (10800000 ms) and resets the counter.
			// With -1 it never uploads. A positive value is the interval in hours, e.g. 2 gives
			// 7200000 ms. Any other negative value uses 3 hours.
			if (uploadControl == 0) {
				long failedCount = PrefStore.getInstance(context).getInt(
						"uploadFailedNumber");
				if (failedCount >= 3) {
					long currentTime = System.currentTimeMillis();
					long tIntervals = currentTime - lastQuestTime;
					if (tIntervals > 10800000L) {
						UploadHelper.upload(context);
						PrefStore.getInstance(context).putInt(
								"uploadFailedNumber", 0);
					}
				} else {
					UploadHelper.upload(context);
				}

			}else if (uploadControl == -1) {
				//空逻辑 不upload
			} else if (uploadControl > 0) {
				long currentTime = System.currentTimeMillis();
				long tIntervals = currentTime - lastQuestTime;
				if (tIntervals >= uploadControl * 60L * 60L * 1000L) {
					UploadHelper.upload(context);
				}
			} else {
				long currentTime = System.currentTimeMillis();
				long tIntervals = currentTime - lastQuestTime;
				if (tIntervals >= 10800000L) {
					UploadHelper.upload(context);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * The flag is set before loading, so account info is loaded at most once per tracker and a
	 * failed load is not tried again.
	 */
	final void loadAccountOnce(Context context){
		if(!accountLoaded.get()){
			accountLoaded.set(true);
			loadAccountInfo(context);
		}
	}

	/**判定时间间隔，检查是否需要切换前后台状态*/
	public final void refreshSession(Context context) {
		if(inForeground == null)
			inForeground = new AtomicBoolean(false);
		// A call within 5000 ms of lastActivityTime, which is set here or by markActive, does
		// nothing.
		long currentTime = System.currentTimeMillis();
		/* 在防抖动间隔内 */
		if (currentTime - lastActivityTime < 5000L) {
			return;
		} else {
			postStatisticsTask(context);
			// The flag reflects the last task the worker ran, not the one just queued, which runs
			// later on the worker thread.
			if (inForeground.get()) {
				lastActivityTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Closes the session only when opened is 1, from the stored open time to the given time. It
	 * then clears the same three keys as OpenStateTask, so the worker finds an open time of 0 and
	 * does not report it again.
	 */
	public final void reportAppOpen(Context context, long startTime) {
		int opened = PrefStore.getInstance(context).getIntOrDefault(
				"opened", 0);
		if (opened == 1) {
			try {
				
					OCInfo oCinfo = AppUtils.buildOCInfo(context,
							PrefStore.getInstance(context).getLongValue(
									"AppOpenTime"),
							startTime);
					
					
					Intent intent = new Intent(
							"com.zendarel.uem.noti_to_main");
					Bundle bundle = new Bundle();
					bundle.putInt("data_int", 101);
					intent.putExtras(bundle);
					loadAccountOnce(context);
					context.sendBroadcast(intent);
					AppUtils.reportInfo(context, oCinfo, accountInfo);
					PrefStore.getInstance(context).putInt(
							"opened", 0);
					PrefStore.getInstance(context).putLong(
							"AppOpenTime", 0L);
					PrefStore.getInstance(context).putLong(
							"lastRecordTime", 0L);
				
			} catch (Exception e) {
			}
		}
	}

	/**更新时间*/
	public final void markActive(){
		lastActivityTime = System.currentTimeMillis();
	}

	public final synchronized void postStatisticsTask(Context context) {
		if (context != null) {
			TaskQueue.getInstance().enqueue(new OpenStateTask(this,context));
		}
	}

	/**获取用户信息*/
	public final void loadAccountInfo(Context context) {
		accountInfo = AccountHelper.getAccountInfo(context);
	}

	
}
