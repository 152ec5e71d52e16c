package com.zendarel.uem.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.statistics.aplist.AppListCollector;

/** An app was installed, removed or replaced: the app list is taken again on the task queue. */
public final class PackageChangeReceiver extends BroadcastReceiver {

	public PackageChangeReceiver() {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppListCollector.getInstance().sync(context.getApplicationContext(), true);
	}
}
