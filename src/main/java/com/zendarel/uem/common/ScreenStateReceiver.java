package com.zendarel.uem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.task.AlarmScheduler;
import com.zendarel.uem.task.SessionTracker;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.storage2.ReceiverRegistry;

public final class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			if (action != null) {
				// Screen on re-registers the receivers and restarts the alarm. Screen off cancels
				// the alarm, unregisters and reports the open time.
				if (action.equals(Intent.ACTION_SCREEN_ON)) {
					ReceiverRegistry.getInstance().registerReceivers(context);
					AlarmScheduler.getInstance(context).schedule(context.getApplicationContext());
				} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					AlarmScheduler.getInstance(context).cancel();

					long sessionTime = System.currentTimeMillis();
					ReceiverRegistry.getInstance().unregisterReceivers(context);
					SessionTracker.getInstance().reportAppOpen(context, sessionTime);

					// Upload at most once per day (days since epoch)
					if (PrefStore.getInstance(context).getLong("last_execute_upload") != sessionTime
							/ (1000 * 60 * 60 * 24)) {
						// For example, 1,000,000,000,000 ms / 86,400,000 gives day 11574. The day
						// is stored before uploadIfDue runs, so a failed upload is not retried
						// until the next day.
						PrefStore.getInstance(context).putLong("last_execute_upload",
								sessionTime / (1000 * 60 * 60 * 24));
						SessionTracker.getInstance().uploadIfDue(context.getApplicationContext());
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
