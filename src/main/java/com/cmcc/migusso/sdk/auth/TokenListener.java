package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/**
 * Receives the result of a sign-in request, on the main thread.
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
