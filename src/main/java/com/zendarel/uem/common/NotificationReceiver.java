package com.zendarel.uem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.statistics.page.PageTracker;

public final class NotificationReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// Acts only in the main process, whose name equals the package name.
		if (context.getPackageName().equals(UemDataStore.getCurrentProcessName(context))) {
			if ("com.zendarel.uem.noti_to_main".equals(action)) {
				// Missing extras give 0, which matches no case.
				int msgId = bundle == null ? 0 : bundle.getInt("data_int");
				switch (msgId) {
					// With no break, 101 ends all pages and then falls through to upload them, as
					// 202 does.
					case 101 : {
						PageTracker.getInstance().endAllPages();
					}
					case 202 : {
						PageTracker.getInstance().uploadPages(context);
						return;
					}
				}
			}
		}
	}
}
