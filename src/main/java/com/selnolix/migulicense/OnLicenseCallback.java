/*
 * Receives one request's result: either the license text or an error message.
 */
package com.selnolix.migulicense;

public interface OnLicenseCallback {
    void onSuccess(String license);
    void onFailed(String errorMsg);
}
