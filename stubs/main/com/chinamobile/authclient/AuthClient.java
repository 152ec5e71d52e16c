/*
 * STAND-IN for China Mobile's AuthClient, the set-top box's operator sign-in service (a host).
 * getToken answers on the main thread with the token the box's sign-in holds: ResultCode 1000
 * and Token when the box is signed in, RESULT_NOT_SIGNED_IN otherwise. Nothing signs the box in
 * here; only the host (a test) may hand it a token with setBoxToken.
 */
package com.chinamobile.authclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthClient {
	public static final int RESULT_OK = 1000;
	public static final int RESULT_NOT_SIGNED_IN = 1001;

	public interface CallBack {
		void onResult(JSONObject result);
	}

	private static AuthClient instance;
	private static volatile String boxToken;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AuthClient getIntance(Context context) {
		if (instance == null) {
			instance = new AuthClient();
		}
		return instance;
	}

	/** Host side: the token the box's operator sign-in holds (null: not signed in). */
	public static void setBoxToken(String token) {
		boxToken = token;
	}

	public void getToken(final CallBack callBack) {
		final String token = boxToken;
		handler.post(new Runnable() {
			@Override
			public void run() {
				JSONObject result = new JSONObject();
				try {
					if (token != null) {
						result.put("ResultCode", RESULT_OK);
						result.put("Token", token);
					} else {
						result.put("ResultCode", RESULT_NOT_SIGNED_IN);
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				callBack.onResult(result);
			}
		});
	}
}
