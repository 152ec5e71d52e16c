/*
 * Holds one parsed license reply: success flag, error code and license text.
 */
package com.selnolix.migulicense;

class LicenseData {
    boolean isSuccess; // 是否成功
    String errorNum;    // 错误码
    String license;
}
