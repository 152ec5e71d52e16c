package com.cmcc.migusso.sdk.common;

/**
 * Told when the default login screen goes away.
 */
public interface LoginFinishListener {
    void onLoginFinish();
}
