/*
 * STAND-IN for the billing SDK's inner implementation com.zendarel.sdk.apiiner.MiguSdkMain (with
 * the native library mg20pbase it works with and the vendor's billing servers behind it).
 * MiguSdk reaches it only by reflection, so it has exactly the public static methods MiguSdk looks
 * up, and answers through the callback MiguSdk hands on (code 1 success, 2 error).
 * It answers UNPAID: every payment is refused and every policy query fails. Only test code may set
 * it to paid (stubs/test MiguSdkMainTestControl); nothing in the app or a setting can.
 * Arguments are taken by position, as MiguSdk passes them on.
 */
package com.zendarel.sdk.apiiner;

import android.app.Activity;
import android.content.Context;

import com.zendarel.sdk.api.CallBack;

public class MiguSdkMain {
    public static final String STATUS_NOT_INITIALIZED = "SI0001";
    public static final String STATUS_POLICY_FAILED = "SI0002";
    public static final String STATUS_UNPAID = "SI0003";
    public static final String STATUS_NO_SMS = "SI0004";
    public static final String STATUS_NO_PIC = "SI0005";
    public static final String STATUS_PAID = "SI0000";

    /** Set only by test code (MiguSdkMainTestControl in stubs/test). */
    static boolean paid = false;
    /** Between initializeApp and exitApp. */
    private static boolean sessionOpen = false;

    public static synchronized void initializeApp(Activity activity) {
        sessionOpen = true;
    }

    public static synchronized void exitApp(Context context) {
        sessionOpen = false;
    }

    public static synchronized void queryPolicy(Context context, Object commonInfo, Object[] payInfos, Object callBack) {
        CallBack.IPolicyCallback cb = (CallBack.IPolicyCallback) callBack;
        if (!sessionOpen) {
            cb.onResult(2, STATUS_NOT_INITIALIZED, "not initialized", false);
            return;
        }
        cb.onResult(2, STATUS_POLICY_FAILED, "policy query failed: billing service not reachable", false);
    }

    public static synchronized void querySmsCode(Context context, boolean needCheckMobile, String mobile, String picCode,
                                                 String picCodeId, Object callBack) {
        CallBack.ISmsCallBack cb = (CallBack.ISmsCallBack) callBack;
        if (!sessionOpen) {
            cb.onResult(2, STATUS_NOT_INITIALIZED, "not initialized");
            return;
        }
        cb.onResult(2, STATUS_NO_SMS, "no SMS code sent: billing service not reachable");
    }

    public static synchronized void queryPicCode(Context context, String mobile, String sessionId, String mediaId,
                                                 Object callBack) {
        CallBack.IPicCallBack cb = (CallBack.IPicCallBack) callBack;
        if (!sessionOpen) {
            cb.onResult(2, STATUS_NOT_INITIALIZED, "not initialized", "");
            return;
        }
        cb.onResult(2, STATUS_NO_PIC, "no picture code: billing service not reachable", "");
    }

    public static synchronized void pay(Context context, boolean needCheckMobile, String payCode, String mobile,
                                        Object verifyInfo, String channelCode, String userName, Object callBack) {
        answerPayment((CallBack.IPayCallback) callBack);
    }

    public static synchronized void payOffLine(Context context, Object commonInfo, Object payInfo, String mobile,
                                               Object callBack) {
        answerPayment((CallBack.IPayCallback) callBack);
    }

    public static synchronized void unSubscribe(Context context, String surepayCode, boolean isToUnSubscribe,
                                                Object[] unsubInfos, Object callBack) {
        CallBack.IPayCallback cb = (CallBack.IPayCallback) callBack;
        if (!sessionOpen) {
            cb.onResult(2, STATUS_NOT_INITIALIZED, "not initialized");
            return;
        }
        cb.onResult(2, STATUS_UNPAID, "no subscription");
    }

    private static void answerPayment(CallBack.IPayCallback cb) {
        if (!sessionOpen) {
            cb.onResult(2, STATUS_NOT_INITIALIZED, "not initialized");
        } else if (paid) {
            cb.onResult(1, STATUS_PAID, "paid");
        } else {
            cb.onResult(2, STATUS_UNPAID, "payment refused: unpaid");
        }
    }
}
