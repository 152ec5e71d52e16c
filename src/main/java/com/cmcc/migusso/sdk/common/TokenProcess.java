package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

/**
 * Set by the host app: turns a login token into the app's own login result and hears the end of a
 * login.
 */
public interface TokenProcess {
    JSONObject parseToken(String token);

    void afterLogin(JSONObject json);

    void loginCancel(boolean isCancel);
}
