package com.zendarel.uem.statistics.other;

import android.content.Context;

import com.zendarel.uem.task.TaskQueue;

/** Entry of the sign-in SDK: the signed-in account changed. */
public final class AuthAgent {

	public static void authInfoChange(Context ctx, String account, ULoginType type, String sdkVersion) {
		if (ctx != null) {
			TaskQueue.getInstance().enqueue(new AccountTask(ctx.getApplicationContext(), type, account, sdkVersion));
		}
	}
}
