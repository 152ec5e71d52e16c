package com.zendarel.uem.request;

import android.content.Context;

import com.zendarel.uem.request.http.HttpFetchTask;
import com.zendarel.uem.statistics.event.EventCache;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.task.Task;
import com.zendarel.uem.task.TaskQueue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends the stored records to the collector as one form POST: a field per record type holding the
 * JSON array of its records, the account (808, kept), the base info, app key and channel. The
 * collector answers {"code":0} when it took them; they are then deleted. Every try stamps
 * lastQuestTime; a failure adds one to uploadFailedNumber, a success resets it (SessionTracker reads
 * both).
 */
public final class UploadHelper {

	/** The setting (system property) naming the collector's address; this machine by default. */
	public static final String COLLECTOR_SETTING = "uem.collector";

	/** Record types sent and then deleted. */
	private static final int[] TYPES = {202, 303, 404, 606};

	private static UploadHelper instance = null;

	private UploadHelper() {
	}

	public static synchronized UploadHelper getInstance() {
		if (instance == null) {
			instance = new UploadHelper();
		}
		return instance;
	}

	public static String collectorAddress() {
		return System.getProperty(COLLECTOR_SETTING, "http://127.0.0.1:8090/uem");
	}

	/** True when the collector's answer says it took the request. */
	static boolean accepted(byte[] body) {
		try {
			return new JSONObject(new String(body, "UTF-8")).optInt("code", -1) == 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs on the task queue's thread, so no caller waits on the network. */
	public static void upload(Context context) {
		if (context != null) {
			final Context app = context.getApplicationContext();
			TaskQueue.getInstance().enqueue(new Task() {
				@Override
				public void execute() {
					send(app);
				}
			});
		}
	}

	static void send(Context context) {
		UemDataStore store = UemDataStore.getInstance(context);
		PrefStore prefs = PrefStore.getInstance(context);
		final boolean[] ok = {false};
		Request request = new Request(collectorAddress(), new RequestCallback() {
			@Override
			public void onSuccess(byte[] responseBody, Request request) {
				ok[0] = accepted(responseBody);
			}

			@Override
			public void onError(int errCode, String info) {
			}
		}, HttpMethod.POST);

		int[] counts = new int[TYPES.length];
		boolean any = false;
		for (int i = 0; i < TYPES.length; i++) {
			List datas = TYPES[i] == 404 ? EventCache.getEvents(context) : store.queryData(TYPES[i]);
			counts[i] = datas.size();
			if (counts[i] > 0) {
				any = true;
				JSONArray array = new JSONArray();
				for (Object data : datas) {
					try {
						array.put(new JSONTokener((String) data).nextValue());
					} catch (Exception e) {
					}
				}
				request.putParam(String.valueOf(TYPES[i]), array.toString());
			}
		}
		if (!any) {
			return;
		}
		List account = store.queryData(808);
		if (account.size() == 1) {
			request.putParam("808", (String) account.get(0));
		}
		if (prefs.getStringOrDefault("baseInfo", "").length() == 0) {
			UemDataStore.saveBaseInfo(context);
		}
		request.putParam("baseInfo", prefs.getStringOrDefault("baseInfo", ""));
		request.putParam("appKey", prefs.getStringOrDefault("keyValue", ""));
		request.putParam("channel", prefs.getStringOrDefault("channelValue", ""));

		new HttpFetchTask(request).fetch();

		prefs.putLong("lastQuestTime", System.currentTimeMillis());
		if (ok[0]) {
			// Only the records sent: others may have been added meanwhile.
			for (int i = 0; i < TYPES.length; i++) {
				if (counts[i] > 0) {
					store.deleteFirst(TYPES[i], counts[i]);
				}
			}
			prefs.putInt("uploadFailedNumber", 0);
		} else {
			prefs.putInt("uploadFailedNumber", prefs.getInt("uploadFailedNumber") + 1);
		}
	}
}
