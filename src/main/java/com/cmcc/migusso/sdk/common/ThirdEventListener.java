/*
 * Callback that receives a third-party login's JSON, type, openid and token, plus an int with a
 * Context.
 */
package com.cmcc.migusso.sdk.common;

import android.content.Context;

import org.json.JSONObject;

public interface ThirdEventListener {
    public void onThirdLoginComplete(JSONObject jsonObject, String type, String openid, String accessToken);

    public void onCallBack(int cancel, final Context context);
}
