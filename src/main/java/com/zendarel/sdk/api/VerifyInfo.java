/*
 * Holds what verifies one payment: the SMS and picture tokens and codes plus the SDK and
 * fee-request sequence numbers. Each is plain text set by a setter, with no checks, and unset ones
 * stay null.
 */
package com.zendarel.sdk.api;

/**
 * Verification data of a payment: SMS and picture tokens and codes, and the sequence numbers.
 */
public class VerifyInfo {
    /**
     * Token and code come in pairs per channel, one pair for SMS and one for the picture.
     */
    private String smsToken;
    private String picToken;
    private String sdkSeq;
    private String feeRequestSeq;
    private String smsCode;
    private String picCode;

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
