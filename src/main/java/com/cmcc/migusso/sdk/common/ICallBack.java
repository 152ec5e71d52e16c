/*
 * Callback interface with one method that takes no arguments and is used only to notify the
 * implementer.
 */
package com.cmcc.migusso.sdk.common;

public interface ICallBack {
    void callback();
}
