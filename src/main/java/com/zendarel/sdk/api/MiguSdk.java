/*
 * Forwards SDK calls, after loading a native library, to static methods of an inner main class
 * found by reflection. initializeApp must run first: it loads the library once, stores the class
 * in the shared mainClass field and calls its initializeApp. Each later call looks up its target
 * method on that field by name and parameter types. Public calls check the callback and required
 * arguments, replace null strings with empty ones, and report local input errors through the
 * callback with code 2 and error code CT0002. Results after a successful forward come from the
 * inner class.
 */
package com.zendarel.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Facade that forwards each call by reflection to static methods of
 * com.zendarel.sdk.apiiner.MiguSdkMain. Callbacks get code 1 for success and 2 for an error.
 */
public class MiguSdk {
    /**
     * Set by loadLibary(Context, ...) and by initializeApp; getAppContext returns null until one
     * of them runs.
     */
    private static Context appContext;
    /**
     * Set only after System.loadLibrary returns without error, so a failed load is tried again on
     * the next call.
     */
    private static boolean libraryLoaded = false;
    /**
     * Set by initializeApp. The forwarding methods call getMethod on it, so initializeApp must
     * succeed before them; unSubscribe is the only one that checks it for null.
     */
    private static Class<?> mainClass = null;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Stores the context, then loads the native library at most once per process. A repeat call
     * after a success reports code 1 without loading again. A failure reports code 2 with the
     * error message and leaves libraryLoaded false. A null callback only skips reporting.
     */
    public static void loadLibary(Context context, CallBack.IInitCallBack callBack) {
        appContext = context;
        if (!libraryLoaded) {
            try {
                System.loadLibrary("mg20pbase");
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
                if (null != callBack)
                    callBack.onResult(2, "loadsoError:" + e.getMessage());
                return;
            }
            libraryLoaded = true;
            if (null != callBack)
                callBack.onResult(1, "loadLibary Success");
        } else if (null != callBack) {
            callBack.onResult(1, "loadLibary Success");
        }
    }

    /**
     * Same load-once logic as the overload above, but appContext is left unchanged.
     */
    public static void loadLibary(CallBack.IInitCallBack callBack) {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("mg20pbase");
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
                if (null != callBack)
                    callBack.onResult(2, "loadsoError:" + e.getMessage());
                return;
            }
            libraryLoaded = true;
            if (null != callBack)
                callBack.onResult(1, "loadLibary Success");
        } else if (null != callBack) {
            callBack.onResult(1, "loadLibary Success");
        }
    }

    /**
     * Works in three stages: load the library if needed, find the inner main class through the
     * activity's class loader, and invoke its static initializeApp(Activity). A failing stage
     * returns early with code 2 and its own prefix: loadsoError, initClassError, ClassInnerError
     * or execInitError. Code 1 with an empty message is sent only after all three succeed; unlike
     * loadLibary, the library step alone sends no success callback.
     */
    public static void initializeApp(Activity activity, CallBack.IInitCallBack callBack) {
        appContext = activity.getApplicationContext();
        if (!libraryLoaded) {
            try {
                System.loadLibrary("mg20pbase");
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
                if (null != callBack)
                    callBack.onResult(2, "loadsoError:" + e.getMessage());
                return;
            }
            libraryLoaded = true;
        }

        try {
            // Kept in the static field so later forwarding calls reuse it; if loading throws,
            // mainClass keeps its previous value.
            mainClass = activity.getClass().getClassLoader().loadClass("com.zendarel.sdk.apiiner.MiguSdkMain");
        } catch (ClassNotFoundException cf) {
            cf.printStackTrace();
            if (null != callBack)
                callBack.onResult(2, "initClassError" + cf.getMessage());
            return;
        }
        try {
            // The target must be a public method with exactly one Activity parameter. Otherwise
            // getMethod throws NoSuchMethodException, which falls to the generic catch below.
            Method method = mainClass.getMethod("initializeApp", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});

        } catch (InvocationTargetException e) {
            // An exception thrown inside the inner initializeApp arrives wrapped; unwrapping it
            // reports the real cause's message instead of the wrapper's.
            Throwable cause = e.getTargetException();
            cause.printStackTrace();
            if (null != callBack)
                callBack.onResult(2, "ClassInnerError" + cause.getMessage());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callBack)
                callBack.onResult(2, "execInitError" + e.getMessage());
            return;
        }
        if (null != callBack)
            callBack.onResult(1, "");
    }

    /**
     * 获取计费点支付策略信息
     *
     * @param context          上下文实例对象
     * @param commonInfo       策略查询依赖参数
     * @param payInfo          支付点相关参数实例
     * @param iPolicyCallback  查询结果回调接口实例
     */
    public static void queryPolicy(Context context, CommonInfo commonInfo, PayInfo[] payInfo, CallBack.IPolicyCallback iPolicyCallback) {
        // A null callback skips everything, since no result could be reported. Arguments are
        // checked in the order Context, CommonInfo, PayInfo[], so only the first missing one is
        // reported.
        if (iPolicyCallback != null) { // callback为空不能调用接口
            if (context == null) {
                iPolicyCallback.onResult(2, "CT0002", "[Context]不能为空", false);
            } else if (commonInfo == null) {
                iPolicyCallback.onResult(2, "CT0002", "[CommonInfo]不能为空", false);
            } else if (payInfo == null) {
                iPolicyCallback.onResult(2, "CT0002", "[PayInfo[]]不能为空", false);
            } else {
                try {
                    // The inner signature declares CommonInfo, the array and the callback as
                    // Object and Object[], and getMethod needs these exact types. Any reflective
                    // failure, including a null mainClass, is only printed, and the callback gets
                    // no result.
                    Method method = mainClass.getMethod("queryPolicy", new Class[]{Context.class, Object.class, Object[].class, Object.class});
                    method.invoke(null, new Object[]{context, commonInfo, payInfo, iPolicyCallback});
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * 查询短信验证码
     *
     * @param context         上下文实例对象
     * @param needCheckMobile 是否需要校验手机号
     * @param mobile          手机号，为null时按空字符串传入
     * @param picCode         图片验证码，为null时按空字符串传入
     * @param picCodeId       图片验证码标识，为null时按空字符串传入
     * @param iSmsCallBack    查询结果回调接口实例
     */
    public static void querySmsCode(Context context, boolean needCheckMobile, String mobile, String picCode, String picCodeId, CallBack.ISmsCallBack iSmsCallBack) {
        // Only the Context is required; the three strings are replaced with empty ones so the
        // inner method gets no null for them.
        if (iSmsCallBack != null) { // callback为空不能调用接口
            if (context == null) {
                iSmsCallBack.onResult(2, "CT0002", "[Context]不能为空");
            } else {
                try {
                    if (null == mobile) {
                        mobile = "";
                    }
                    if (null == picCode) {
                        picCode = "";
                    }
                    if (null == picCodeId) {
                        picCodeId = "";
                    }
                    // boolean.class matches the primitive parameter; invoke unboxes the autoboxed
                    // needCheckMobile.
                    Method method = mainClass.getMethod("querySmsCode", new Class[]{Context.class, boolean.class, String.class, String.class, String.class, Object.class});
                    method.invoke(null, new Object[]{context, needCheckMobile, mobile, picCode, picCodeId, iSmsCallBack});
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }
    }


    /**
     * Follows the querySmsCode pattern: a null callback skips everything, and a null Context
     * reports CT0002 with an empty fourth argument. Null strings become empty before forwarding.
     */
    public static void queryPicCode(Context context, String mobile, String sessionId, String mediaId, CallBack.IPicCallBack callBack) {
        if (callBack != null) { // callback为空不能调用接口
            if (context == null) {
                callBack.onResult(2, "CT0002", "[Context]不能为空", "");
            } else {
                try {
                    if (null == mobile) {
                        mobile = "";
                    }
                    if (null == sessionId) {
                        sessionId = "";
                    }
                    if (null == mediaId) {
                        mediaId = "";
                    }
                    Method method = mainClass.getMethod("queryPicCode", new Class[]{Context.class, String.class, String.class, String.class, Object.class});
                    method.invoke(null, new Object[]{context, mobile, sessionId, mediaId, callBack});
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * 支付接口
     *
     * @param context         上下文实例对象
     * @param needCheckMobile 是否需要校验手机号
     * @param payCode         计费代码，为null时按空字符串传入
     * @param mobile          手机号，为null时按空字符串传入
     * @param verifyInfo      验证信息，为null时使用空的验证信息
     * @param channelCode     渠道号，为null时按空字符串传入
     * @param userName        用户名，为null时按空字符串传入
     * @param iPayCallback    支付结果回调接口实例
     */

    public static void pay(Context context,boolean needCheckMobile, String payCode, String mobile,
                           VerifyInfo verifyInfo, String channelCode, String userName, CallBack.IPayCallback iPayCallback) {

        // Null strings become empty and a null VerifyInfo becomes a new empty instance, so the
        // inner pay gets non-null values for all of them.
        if (iPayCallback != null) { // callback为空不能调用支付接口
            if (context == null) {
                iPayCallback.onResult(2, "CT0002", "[Context]不能为空");
            } else {
                if (null == payCode) {
                    payCode = "";
                }
                if (null == mobile) {
                    mobile = "";
                }
                if (null == channelCode) {
                    channelCode = "";
                }
                if (null == userName) {
                    userName = "";
                }
                if (null == verifyInfo) {
                    verifyInfo = new VerifyInfo();
                }
                try {
                    Method method = mainClass.getMethod("pay", new Class[]{Context.class, boolean.class, String.class, String.class,
                            Object.class, String.class, String.class, Object.class});
                    method.invoke(null, new Object[]{context,needCheckMobile, payCode, mobile, verifyInfo, channelCode, userName, iPayCallback});
                } catch (InvocationTargetException e) {
                    System.out.println("此处接收被调用方法内部未被捕获的异常");
                    // The exception thrown inside the inner pay is unwrapped and printed, and no
                    // result is sent to the callback from here.
                    Throwable cause = e.getTargetException();
                    cause.printStackTrace();

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * 计费点托付支付
     *
     * @param context      上下文实例对象
     * @param commonInfo   通用参数，不能为空
     * @param payInfo      支付点参数，不能为空
     * @param mobile       手机号，为null时按空字符串传入
     * @param iPayCallback 支付结果回调接口实例
     */
    public static void payOffLine(Context context, CommonInfo commonInfo, PayInfo payInfo, String mobile, CallBack.IPayCallback iPayCallback) {
        // Unlike pay, CommonInfo and PayInfo are required and rejected with CT0002 rather than
        // defaulted; only mobile is replaced when null.
        if (iPayCallback != null) { // callback为空不能调用支付接口
            if (context == null) {
                iPayCallback.onResult(2, "CT0002", "[Context]不能为空");
            } else if (commonInfo == null) {
                iPayCallback.onResult(2, "CT0002", "[CommonInfo]不能为空");
            } else if (payInfo == null) {
                iPayCallback.onResult(2, "CT0002", "[PayInfo]不能为空");
            } else {
                try {
                    if (null == mobile) {
                        mobile = "";
                    }

                    Method method = mainClass.getMethod("payOffLine", new Class[]{Context.class, Object.class, Object.class, String.class, Object.class});
                    method.invoke(null, new Object[]{context, commonInfo, payInfo, mobile, iPayCallback});
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 退出应用时调用内部实现的exitApp
     *
     * @param context 上下文实例对象
     */
    public static void exitApp(Context context) {
        // Has no callback and no argument checks; any failure, including initializeApp not having
        // run, is only printed.
        try {
            Method method = mainClass.getMethod("exitApp", new Class[]{Context.class});
            method.invoke(null, new Object[]{context});
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * 取消订购接口
     *
     * @param context         上下文实例对象
     * @param surepayCode     cType，必须传入，只能是0 1 2 3 4 5，否则返回错误信息
     * @param isToUnSubscribe 是否退订
     * @param unsubInfos      退订信息，不能为null
     * @param iPayCallback    结果回调接口实例，回调接口中包含退订的CODE及描述。
     */

    public static void unSubscribe(Context context, String surepayCode, boolean isToUnSubscribe,
                                   UnSubInfo[] unsubInfos, CallBack.IPayCallback iPayCallback) {
        // Checks run in order: context, empty cType, cType outside the six strings "0" to "5",
        // then null unsubInfos. equals needs an exact match, so "6" or " 1" fails the whitelist
        // while "3" passes.
        if (iPayCallback != null) {
            if (context == null) {
                iPayCallback.onResult(2, "CT0002", "[context]不能传入空值");
            } else if (TextUtils.isEmpty(surepayCode)) {
                iPayCallback.onResult(2, "CT0002", "cType不能为空");
            } else if (!(surepayCode.equals("3") || surepayCode.equals("4") || surepayCode.equals("0") || surepayCode.equals("5")
                    || surepayCode.equals("2") || surepayCode.equals("1"))) {
                iPayCallback.onResult(2, "CT0002", "cType只能是0 1 2 3 4 5");
            } else if (unsubInfos == null) {
                iPayCallback.onResult(2, "CT0002", "unsubInfos不能为空");
            } else {
                try {
                    // Reports an initialisation error through the callback when mainClass is
                    // missing, instead of letting getMethod throw.
                    if (mainClass != null) {
                        Method method = mainClass.getMethod("unSubscribe", new Class[]{Context.class, String.class, boolean.class, Object[].class, Object.class});
                        method.invoke(null, new Object[]{context, surepayCode, isToUnSubscribe, unsubInfos, iPayCallback});
                    } else {
                        iPayCallback.onResult(2, "CT0002", "可能原因：初始化出错");
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("此处接收被调用方法内部未被捕获的异常");
                    Throwable cause = e.getTargetException();
                    cause.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

}
