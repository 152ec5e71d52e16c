/*
 * Callback interface through which one boolean result is passed back to the implementer.
 */
package com.cmcc.migusso.sdk.common;

public interface BoolCallBack {
    void callback(boolean result);
}
