package com.zendarel.uem.task.report;

import android.content.Context;

import com.zendarel.uem.request.HttpMethod;
import com.zendarel.uem.request.Request;
import com.zendarel.uem.request.RequestCallback;
import com.zendarel.uem.request.UploadHelper;
import com.zendarel.uem.request.http.HttpFetchTask;
import com.zendarel.uem.storage.UemDataStore;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.task.SessionTracker;
import com.zendarel.uem.task.Task;

import org.json.JSONObject;

/**
 * The first job of each service start: keeps the base info, reports the start to the collector
 * (app key and base info) and keeps the upload control it answers ("upload_control", PrefStore
 * data_upload_control, which SessionTracker reads), then uploads what is due.
 */
public final class ReportTask extends Task {

	private final String reportArgument;
	private final String appKey;

	public ReportTask(Context context, String reportArgument, String appKey) {
		super(context);
		this.reportArgument = reportArgument == null ? "" : reportArgument;
		this.appKey = appKey == null ? "" : appKey;
	}

	@Override
	public final void execute() {
		final Context context = getContext();
		if (context == null) {
			return;
		}
		UemDataStore.saveBaseInfo(context);
		Request request = new Request(UploadHelper.collectorAddress() + reportArgument, new RequestCallback() {
			@Override
			public void onSuccess(byte[] responseBody, Request request) {
				try {
					JSONObject answer = new JSONObject(new String(responseBody, "UTF-8"));
					if (answer.optInt("code", -1) == 0 && answer.has("upload_control")) {
						PrefStore.getInstance(context).putInt("data_upload_control", answer.getInt("upload_control"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(int errCode, String info) {
			}
		}, HttpMethod.POST);
		request.putParam("appKey", appKey);
		request.putParam("baseInfo", PrefStore.getInstance(context).getStringOrDefault("baseInfo", ""));
		new HttpFetchTask(request).fetch();

		SessionTracker.uploadIfDue(context);
	}
}
