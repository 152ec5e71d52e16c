package com.selnolix.cntvpassport;

/**
 * 认证许可证
 */
class LicenseData {
    /**
     * 请求处理成功标识
     */
    boolean isSuccess;
    /**
     * 错误码
     */
    String errorNum;

    /**
     * 相关许可证
     */
    String license;
}
