/*
 * Groups the listener interfaces the billing SDK reports through: init, policy query, SMS, picture
 * and payment results. Each gets the result code first, followed by its own status, message and
 * extras.
 */
package com.zendarel.sdk.api;

/**
 * Callbacks of the billing SDK. resultCode is 1 for success and 2 for an error.
 */
public class CallBack {

    public interface IInitCallBack {
        void onResult(int resultCode, String message);
    }

    public interface IPolicyCallback {
        void onResult(int resultCode, String statusCode, String message, boolean isRedFlagOpen);
    }

    public interface ISmsCallBack {
        void onResult(int resultCode, String statusCode, String message);
    }

    /**
     * Adds the picture code to the status and message an SMS result carries.
     */
    public interface IPicCallBack {
        void onResult(int resultCode, String statusCode, String message, String picCode);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String statusCode, String message);
    }
}
