/*
 * Reads and clears the single stored account row of type 808. It also sends a broadcast with
 * action com.zendarel.uem.noti_to_remote carrying id 1198 under noti_romote_key_id. Clearing, and
 * the broadcast that follows it, happen only once the agent is started.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.comm.AgentManager;
import com.zendarel.uem.storage.UemDataStore;

import java.util.List;

import org.json.JSONObject;

public final class AccountHelper {

	public static void clearAccount(final Context context) {

		if (AgentManager.getInstance().isStarted()) {
			UemDataStore.getInstance(context.getApplicationContext())
					.deleteByType(808);

			sendAccountBroadcast(context);

		}

	}

	public static AccountInfo getAccountInfo(Context context) {

		try {

			List datas = UemDataStore.getInstance(
					context.getApplicationContext()).queryData(
					808);

			// 只能存在一条信息
			if (datas.size() == 1) {

				JSONObject job = new JSONObject(((String) datas.get(0)));

				AccountInfo info = new AccountInfo(job.getString("UAC"),
						ULoginType.getType(job.getInt("UACTP")),
						job.getString("TSDKV"));

				return info;
			}

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Package-private so that AccountTask can send the same notification after storing an account.
	 * A null context sends nothing.
	 */
	static void sendAccountBroadcast(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.zendarel.uem.noti_to_remote");

			Bundle bundle = new Bundle();
			bundle.putInt("noti_romote_key_id",
					1198);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}

}
