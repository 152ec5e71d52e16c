package com.cmcc.migusso.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.LoginFinishListener;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.cmcc.util.LogUtil;

import app.home.sms.ActivityTracker;
import app.home.sms.ConfirmDialog;
import app.home.sms.SdkConfig;
import app.home.sms.SsoLoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in SDK's client API. Each request becomes the command bundle the bound SsoService reads
 * (commandid, appid, appkey, ...); results reach the TokenListener on the main thread. Requests
 * with an app id and key first pass the app check (command 2), which hands on to the command.
 */
public class MiguAuthApi {

    private static final String SDK_VERSION = "1.0.0";

    private static MiguAuthApi instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TokenListener sessionidListener;

    private ICallBack loginPageCancelBack;

    private ThirdEventListener thirdEventListener;

    private int thirdAuthnType;

    private int loginAccountType;

    private MiguAuthApi(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized MiguAuthApi getInstance(Context context) {
        if (instance == null) {
            instance = new MiguAuthApi(context);
        }
        return instance;
    }

    // ------------------------------------------------------------------ settings

    public void setTokenProcess(TokenProcess tokenProcess) {
        SdkConfig.getInstance().tokenProcess = tokenProcess;
    }

    /** The protocol page's URL; the protocol screen reads it from SdkConfig.protocolUrl. */
    public void setUserProtocol(String url) {
        SdkConfig.getInstance().protocolUrl = url;
    }

    public void setGetSessionListener(TokenListener listener) {
        this.sessionidListener = listener;
    }

    public TokenListener getSessionidListener() {
        return sessionidListener;
    }

    public void setLoginPageCancelBack(ICallBack callBack) {
        this.loginPageCancelBack = callBack;
    }

    public ICallBack getLoginPageCancelBack() {
        return loginPageCancelBack;
    }

    public void setUpgradeCallBack(BoolCallBack callBack) {
        SdkConfig.getInstance().boolCallback = callBack;
    }

    public void setLoginFinListener(LoginFinishListener listener) {
        SdkConfig.getInstance().loginFinishListener = listener;
    }

    public LoginFinishListener getLoginFinListener() {
        return SdkConfig.getInstance().loginFinishListener;
    }

    /** True: the screens' inputs open the TV keyboard. */
    public void setUseSdkKeyboard(boolean use) {
        SdkConfig.getInstance().useSdkKeyboard = use;
    }

    public void setThirdAuthn(int type, ThirdEventListener listener) {
        this.thirdAuthnType = type;
        this.thirdEventListener = listener;
    }

    public void setLoginAccoutType(int type) {
        this.loginAccountType = type;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    // ------------------------------------------------------------------ results from the app

    /** The app's verdict on a token ({result, errorString}) goes to the live login screen. */
    public void notifyLoginResult(final JSONObject json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity current = ActivityTracker.getInstance().getCurrentActivity();
                if (current instanceof SsoBaseActivity) {
                    SsoBaseActivity.deliverResult((SsoBaseActivity) current, json);
                } else {
                    LogUtil.info("notifyLoginResult: no login screen");
                }
            }
        });
    }

    /** The app's verdict on a QR login, as JSON text; handled like notifyLoginResult. */
    public void notifyQrLoginResult(String result) {
        try {
            notifyLoginResult(new JSONObject(result));
        } catch (JSONException e) {
            LogUtil.error("notifyQrLoginResult: " + result, e);
        }
    }

    // ------------------------------------------------------------------ screens

    private void openLoginScreen(String appId, String appKey) {
        SdkConfig.getInstance().appId = appId;
        SdkConfig.getInstance().appSecret = appKey;
        Intent intent = new Intent(context, HomeLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Shows the user's profile (command 17) in a dialog over the live sign-in screen, else over activity. */
    public void showUserInfo(final Activity activity, String appId, String appKey, String username) {
        Bundle b = new Bundle();
        b.putString("username", username);
        send(17, appId, appKey, b, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                Activity current = ActivityTracker.getInstance().getCurrentActivity();
                if (current == null || current.isFinishing()) {
                    current = activity;
                }
                if (current != null && !current.isFinishing()) {
                    new ConfirmDialog(current, json.optString("nickname", json.optString("resultString")),
                            json.optString("msisdn")).show();
                }
            }
        });
    }

    public void showSmsRemindDialog(Activity activity) {
        if (activity != null) {
            new ConfirmDialog(activity, "请留意短信验证码").show();
        }
    }

    /** Upgrades an account (command 25); the upgrade callback hears whether it worked. */
    public void showUpgradeDialog(Activity activity, String appId, String appKey, String account, String msisdn,
                                  String upgradeType) {
        Bundle b = new Bundle();
        b.putString("abc_account", account);
        b.putString("msisdn", msisdn);
        b.putString("upgradetype", upgradeType);
        send(25, appId, appKey, b, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                BoolCallBack callBack = SdkConfig.getInstance().boolCallback;
                if (callBack != null) {
                    callBack.callback(json.optInt("resultCode") == MiguUIConstants.CLIENT_CODE_SUCCESS);
                }
            }
        });
    }

    // ------------------------------------------------------------------ requests

    /** Sends a command through the app check (command 2) of appId/appKey. */
    private void send(int commandId, String appId, String appKey, Bundle extra, TokenListener listener) {
        Bundle b = new Bundle();
        b.putInt("commandid", 2);
        b.putInt("nextcommandid", commandId);
        b.putString("appid", appId);
        b.putString("appkey", appKey);
        b.putString("packagename", context.getPackageName());
        b.putString("sdkVersion", SDK_VERSION);
        b.putAll(extra);
        start(b, listener);
    }

    /** Sends a command that names no app. */
    private void sendDirect(int commandId, Bundle extra, TokenListener listener) {
        Bundle b = new Bundle();
        b.putInt("commandid", commandId);
        b.putString("appid", SdkConfig.getInstance().appId);
        b.putAll(extra);
        start(b, listener);
    }

    private void start(Bundle b, TokenListener listener) {
        // A new request is not cancelled, whatever the last one was.
        SdkConfig.getInstance().cancelled = false;
        new SsoLoginSession(context, b, listener).getSso();
    }

    private static Bundle args(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    /** With no user or the "default" type the login screen opens; else the user's token (command 4). */
    public void getAccessToken(String appId, String appKey, String username, String loginType, TokenListener listener) {
        if (TextUtils.isEmpty(username) || "default".equals(loginType)) {
            openLoginScreen(appId, appKey);
        } else {
            send(4, appId, appKey, args("username", username, "logintype", loginType), listener);
        }
    }

    /** authnType 2 and 4: user name and password (command 5); 3: phone and SMS code (command 6). */
    public void getAccessTokenByCondition(String appId, String appKey, int authnType, String username,
                                          String secret, TokenListener listener) {
        Bundle b = args("username", username, "password", secret, "logintype", SsoSdkConstants.LOGIN_TYPE_MANNAL);
        if (authnType == SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE) {
            send(6, appId, appKey, b, listener);
        } else {
            send(5, appId, appKey, b, listener);
        }
    }

    public void getSmsCode(String appId, String appKey, String phone, String busiType, TokenListener listener) {
        send(13, appId, appKey, args("username", phone, "busitype", busiType), listener);
    }

    public void registerUser(String appId, String appKey, String phone, String password, String code,
                             TokenListener listener) {
        send(10, appId, appKey, args("username", phone, "password", password, "validcode", code), listener);
    }

    public void resetPassword(String appId, String appKey, String phone, String password, String code,
                              TokenListener listener) {
        send(11, appId, appKey, args("username", phone, "password", password, "validcode", code), listener);
    }

    public void changePassword(String appId, String appKey, String phone, String password, String newPassword,
                               TokenListener listener) {
        send(12, appId, appKey, args("username", phone, "password", password, "newpassword", newPassword), listener);
    }

    /** The second check a risky login asks for: the SMS code sent to the user (command 6). */
    public void securityVerifyByPhone(String appId, String appKey, String username, String smsCode,
                                      TokenListener listener) {
        Bundle b = args("username", username, "password", smsCode, "logintype", SsoSdkConstants.LOGIN_TYPE_MANNAL);
        b.putBoolean("secVerifyFlag", true);
        send(6, appId, appKey, b, listener);
    }

    /** The second check with the image code of the server's session (command 5). */
    public void securityVerifyByImage(String appId, String appKey, String username, String password,
                                      String sessionId, String imageCode, TokenListener listener) {
        Bundle b = args("username", username, "password", password, "sessionid", sessionId,
                "validcode", imageCode, "logintype", SsoSdkConstants.LOGIN_TYPE_MANNAL);
        b.putBoolean("secVerifyFlag", true);
        send(5, appId, appKey, b, listener);
    }

    public void getAccountList(String appId, String appKey, TokenListener listener) {
        send(7, appId, appKey, new Bundle(), listener);
    }

    public void changeAccount(String username, TokenListener listener) {
        sendDirect(8, args("username", username), listener);
    }

    /** Releases the signed-in user's key set on the server (command 9). */
    public void cleanSSO(TokenListener listener) {
        sendDirect(9, args("passid", SsoLoginSession.getPassId()), listener);
    }

    /** Forgets the local key set of the user tokens are made for (command 53). */
    public void cleanNativeToken(TokenListener listener) {
        sendDirect(53, new Bundle(), listener);
    }

    /** Releases the host app's passid on the server (command 9). */
    public void cleanHostToken(TokenListener listener) {
        sendDirect(9, args("passid", SsoLoginSession.getPassId()), listener);
    }

    public void getAccessTokenByThirdLogin(String appId, String appKey, String openid, String openidType,
                                           String nickname, String headImageUrl, TokenListener listener) {
        send(22, appId, appKey, args("openID", openid, "openIDType", openidType, "nickname", nickname,
                "headImageUrl", headImageUrl), listener);
    }

    /** The token of the user the host app signed in (command 48). */
    public void getAccessTokenFromHostApp(String appId, String appKey, String username, String loginType,
                                          TokenListener listener) {
        send(48, appId, appKey, args("username", username, "logintype", loginType), listener);
    }

    /** A QR image for the phone to scan (command 49): {sessionid, path}. */
    public void requestGetQrImg(String appId, String appKey, String pixel, TokenListener listener) {
        send(49, appId, appKey, args("pixel", pixel), listener);
    }

    public void getQrLoginSessionId(String appId, String appKey, TokenListener listener) {
        requestGetQrImg(appId, appKey, "default", listener);
    }

    /** The token of a QR session the phone confirmed (command 50). */
    public void getAccessTokenByQRC(String appId, String appKey, String sessionId, TokenListener listener) {
        send(50, appId, appKey, args("sessionid", sessionId), listener);
    }

    /** Tells the service when the app last had an answer. */
    public void requestServiceToSaveRespDate() {
        new SsoLoginSession(context, null, null).getSso();
    }
}
