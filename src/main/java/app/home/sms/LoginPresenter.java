/*
 * Holds the state of the home login screen. The listeners, handlers and tasks of this package
 * share it by reading and writing its package-visible fields directly. SDK callbacks arrive on
 * other threads and post Messages: login results and QR events go to uiHandler on the main Looper,
 * SMS-code and countdown events to messageHandler. requestQrImage asks for a QR image; the reply
 * is stored in sessionId and qrImagePath, and the image is loaded from disk when uiHandler sees
 * what 512. release() nulls authApi, which late QR replies check, and clears both handlers and the
 * countdown timer.
 */
package app.home.sms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.HistoryInfoUtils;
import com.cmcc.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

import org.json.JSONObject;

public final class LoginPresenter extends BasePresenter<LoginScreenView> {
    public Context context;
    public String logTag = this.getClass().getSimpleName();
    /**
     * Written by QrImageListener from the QR reply and read by TokenNotifyTask when the session is
     * forwarded to the app.
     */
    public String sessionId; // 会话ID
    /**
     * LoginMessageHandler lowers it by one on each what 17 and resets it to 120 on what 18.
     */
    int countdownSeconds = 60 * 2; // 倒计时时间
    public MiguAuthApi authApi;
    boolean authFlag;
    public String loginMode;
    /**
     * Receives every non-null async login result through afterLogin when SdkConfig supplied one.
     */
    TokenProcess tokenProcess;
    public String username;
    public String password;
    String qrImagePath;
    public String appId;
    Bitmap qrBitmap;
    /**
     * Created by CountdownTokenListener after a successful code request; cancelled on what 18 or
     * in release().
     */
    Timer countdownTimer;
    /**
     * Built during field initialization with no Looper given, so it binds to the Looper of the
     * thread running the constructor, and that thread must have one.
     */
    LoginMessageHandler messageHandler = new LoginMessageHandler(this);
    LoginResultHandler uiHandler;
    /**
     * Start of the current attempt in epoch milliseconds; the listeners report it to UemUtils with
     * the end time, and AccountLoginListener resets it to 0.
     */
    public long loginStartTime;

    public LoginPresenter(Context context, LoginScreenView view) {
        this.context = context;
        this.view = view;
        this.authApi = MiguAuthFactory.createMiguApi(context);
        this.authFlag = SdkConfig.getInstance().finished;
        this.tokenProcess = SdkConfig.getInstance().tokenProcess;
        // Pinned to the main Looper so results posted from SDK threads are handled on the UI
        // thread.
        this.uiHandler = new LoginResultHandler(this, Looper.getMainLooper());
    }

    /**
     * Gives fixed local text for a few codes and asks ErrorMessages for all others; the listeners
     * use the server's resultString whenever the returned text is empty.
     */
    static String getErrorMessage(int resultCode) {
        String resultString;
        switch (resultCode) {
            case 103103:
                resultString = "   手机号码未注册";
                break;
            case 103106:
                resultString = "请输入正确的手机号码";
                break;
            case 103105:
                resultString = "";
                break;
            case 102201:
                resultString = "自动登录失败";
                break;
            case 103108:
            case 103109:
                resultString = "";
                break;
            default:
                resultString = ErrorMessages.getMessageForCode(resultCode);
        }
        return resultString;
    }

    /**
     * Returns null when the file does not exist, when BitmapFactory cannot decode it, or on any
     * exception; the stream is closed in finally either way.
     */
    static Bitmap getBitmapFromLocal(String srcPath) {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            File file = new File(srcPath);
            if (file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
                LogUtil.debug("getBitmapFromLocal", file.getPath());
            }
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.error(e.getLocalizedMessage(), e);
                }
            }
        }
        return bitmap;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        LogUtil.debug("onActivityResult  requestCode : " + requestCode + " resulCode : " + resultCode);
        // Request codes 50 to 55 identify the screen returned from; a resultCode of -1 is
        // Activity.RESULT_OK.
        switch (requestCode) {
            case 50:
                if (resultCode == -1) {
                    LogUtil.debug("BACK FROM SMSLOGINACTIVITY SUCCESS.");
                    view.onLoginSuccess();
                }
                break;
            case 51:
                if (resultCode == -1) {
                    LogUtil.debug("BACK FROM FINDPASSWORDACTIVITY SUCCESS.");
                    view.onLoginSuccess();
                }
                break;
            case 52:
                if (resultCode == -1) {
                    LogUtil.debug("BACK FROM REGISTERACTIVITY SUCCESS.");
                    view.onLoginSuccess();
                } else if (resultCode == 37) {
                    if (intent != null) {
                        String ALREADY_USER = intent.getStringExtra("ALREADY_REGISTER_USER");
                        if (ALREADY_USER != null) {
                            if (EncUtil.isRightPhoneNum(ALREADY_USER)) {
                                view.setUsername(ALREADY_USER);
                            }
                        }
                    }
                }
                break;
            case 53:
                if (resultCode == -1) {
                    LogUtil.debug("BACK FROM SECURITYVERIFYACTIVITY SUCCESS.");
                    if (!TextUtils.isEmpty(view.getUsername())) {
                        HistoryInfoUtils.insertUser(context, view.getUsername());
                    }
                    view.onLoginSuccess();
                }
                break;
            // Success is reported whatever resultCode the change-password screen returned.
            case 54:
                LogUtil.debug("BACK FROM CHANGEPASSWORDACTIVITY.");
                view.onLoginSuccess();
                break;
            case 55:
                if (resultCode == -1) {
                    LogUtil.debug("BACK FROM APLOGINACTIVITY SUCCESS.");
                    view.onLoginSuccess();
                }
                break;
            default:
                break;
        }

    }

    public void notifyAppSession(TokenListener listener) {
        LogUtil.info("notifyApp session:" + sessionId);
        // The session is handed over on a new thread, so the listener is called off the UI thread.
        new Thread(new TokenNotifyTask(this, listener)).start();
    }

    public void handleAsyncResult(JSONObject json) {
        Message msg = Message.obtain();
        // A null result is queued with what 0, which LoginResultHandler shows in its generic error
        // branch.
        if (json == null) {
            msg.obj = "";
            uiHandler.sendMessage(msg);
        } else {
            LogUtil.debug(" handle AsyncResult ", json.toString());
            boolean result = json.optBoolean("result");
            String errorStr = json.optString("errorString");
            if (result) {
                // On success the account goes into history, and what 16 makes LoginResultHandler
                // save the last login user and report success. On failure, what 20 also makes it
                // request a new QR image.
                if (!TextUtils.isEmpty(view.getUsername())) {
                    HistoryInfoUtils.insertUser(context, view.getUsername());
                }
                view.hideLoading();
                msg.what = 16;
            } else {
                msg.what = 20;
                if (!TextUtils.isEmpty(errorStr)) {
                    msg.obj = errorStr;
                } else {
                    msg.obj = "";
                }
            }
            // afterLogin sees the raw result for both outcomes, before the message is queued.
            if (tokenProcess != null) {
                tokenProcess.afterLogin(json);
            }
            uiHandler.sendMessage(msg);
        }
    }

    public void release() {
        view.hideLoading();
        // The finished listener is notified only for a HomeLoginActivity view. The check needs
        // authApi, so it must come before authApi is cleared.
        if (authApi.getLoginFinListener() != null && view instanceof HomeLoginActivity) {
            authApi.getLoginFinListener().onLoginFinish();
        }
        // QrImageListener drops replies once this is null.
        authApi = null;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public void requestQrImage() {
        QrImageListener listener;
        listener = new QrImageListener(this);
        // Needs authApi, so it cannot run after release(); the reply goes to QrImageListener.
        authApi.requestGetQrImg(view.getAppId(), view.getAppKey(), "default", listener);
    }

}
