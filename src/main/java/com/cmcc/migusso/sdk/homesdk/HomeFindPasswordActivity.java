/*
 * Runs a password reset screen. The user enters a phone number, asks for an SMS code, then submits
 * the code with a new password. initData takes the app credentials, TokenProcess, callback and
 * settedPwd flag from the SdkConfig singleton. onClick checks the input and then calls the auth
 * api. Results come back through listener and thread helper classes that post to
 * FindPasswordHandler: what 22 carries a failure (a String or the response JSON) and what 23
 * signals success. The static accessors let those helpers read and change the page's private
 * state, such as the countdown counter and timer, which onDestroy cancels.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.util.Timer;

import app.home.sms.ErrorMessages;
import app.home.sms.EditTextClickListener;
import app.home.sms.SdkConfig;
import app.home.sms.FindPasswordTokenListener;
import app.home.sms.FindPasswordAuthListener;
import app.home.sms.FindPasswordCancelListener;
import app.home.sms.FindPasswordTokenCallback;
import app.home.sms.FindPasswordTokenParseThread;
import app.home.sms.FindPasswordHandler;

import org.json.JSONObject;

/**
 * 找回密码页面：输入手机号、短信验证码和新密码，重置密码。
 */
public class HomeFindPasswordActivity extends SsoBaseActivity {

    private EditText phoneEdit;//手机号
    private EditText validateCodeEdit;//验证码
    private Button getValidateButton;//获取验证码
    private EditText resetPwdEdit; //设置新密码
    private Button resetConfirmButton;
    /**
     * Set to true when the Intent supplies a valid number. Helpers change it through
     * setPhoneFilled.
     */
    private boolean phoneFilled = false;
    private MiguAuthApi authApi;
    private TokenProcess tokenProcess;
    private Timer countdownTimer;// 重新发送验证码倒计时
    private int maxCountdown = 120;//重新发送倒计时时间
    /**
     * Copied from maxCountdown when the object is built, so a later change to maxCountdown does
     * not reach it; helpers reset it with setCountdown.
     */
    private int countdown = maxCountdown;//重新发送倒计时时间
    /**
     * Stays null until initData runs. Every send checks it for null.
     */
    private FindPasswordHandler handler = null;
    private String phoneNumber;//手机号
    private String validateCode;//验证码
    private String password;
    private BoolCallBack callBack;


    private boolean settedPwd = false;// 是否设置过密码


    // 是否需要登录，为 false 时手机号输入框不可获取焦点
    public boolean needLogin = true;

    /**
     * Maps server codes to user-facing text. Any code not listed here is passed to
     * ErrorMessages.getMessageForCode.
     */
    public static String getErrorMessage(int code) {
        String message;
        switch (code) {
            // The leading spaces in some messages are part of the returned text.
            case 103103:
                message = "   手机号码未注册";
                break;
            case 103106:
                message = "请输入正确的手机号码";
                break;
            // Both 103108 and 103109 give the same SMS code error text.
            case 103108:
            case 103109:
                message = "短信验证码错误";
                break;
            case 103131:
                message = " 您的密码过于简单，请重新输入";
                break;
            case 103266:
                message = "密码格式有误，请输入6至16位的数字、字母或字符";
                break;
            default:
                message = ErrorMessages.getMessageForCode(code);
                break;
        }
        return message;
    }

    /**
     * Most codes, including the default, end in showErrorCode(message, 2). Only 103510, 103511 and
     * 103517 through 103520 take a different path.
     */
    public static void showErrorByCode(HomeFindPasswordActivity activity, int code, String message) {
        switch (code) {
            case 102101:
            case 102102:
            case 102220:
            case 102221:
            case 102222:
                activity.showErrorCode(message, 2);
                break;
            case 103103:
                activity.showErrorCode(message, 2);
                break;
            case 103106:
                activity.showErrorCode(message, 2);
                break;
            case 103108:
            case 103109:
                activity.showErrorCode(message, 2);
                break;
            case 103131:
                activity.showErrorCode(message, 2);
                break;
            case 103266:
                activity.showErrorCode(message, 2);
                break;
            case 103510:
                // For 103510 the message argument is not shown as error text; it is formatted into
                // the second line as the number the user must text. The caller has to pass that
                // number here.
                activity.showTitledMessage("获取验证码失败！当前号码已被限制接收咪咕短信。",
                        String.format("您可编辑短信\"YC\"发送至%s解除限制。", message));
                break;
            case 103511:
                // For 103511 the message argument is ignored and a fixed toast is shown.
                activity.showToast("获取验证码失败！当前号码已被限制接收咪咕短信。");
                break;
            case 103517:
            case 103518:
            case 103519:
            case 103520:
                activity.showToast(message);
                break;
            default:
                activity.showErrorCode(message, 2);
                break;
        }
    }

    /**
     * Posts what 22 in three cases: null json, a resultCode other than 102000 (a missing one reads
     * as -1), or an empty token. Only a non-empty token starts FindPasswordTokenParseThread. When handler is
     * null the failure is dropped without any message.
     */
    public static void handleTokenResult(HomeFindPasswordActivity activity, JSONObject json) {
        if (json == null) {
            Message msg = Message.obtain();
            msg.what = 22;
            // This failure payload is a String, but the next branch sends the response JSON, so
            // the handler's what 22 case must accept both types.
            msg.obj = new String("登录失败");
            if (activity.handler != null) {
                activity.handler.sendMessage(msg);
            }
        } else {
            LogUtil.debug("HomeFindPasswordActivity", "resultCode : " + json.optInt("resultCode", -1));
            if (json.optInt("resultCode", -1) != MiguUIConstants.CLIENT_CODE_SUCCESS) {
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = json;
                if (activity.handler != null) {
                    activity.handler.sendMessage(msg);
                }
            } else {
                // optString with a null default returns null when the key is missing, and
                // TextUtils.isEmpty treats null and "" the same way.
                String token = json.optString("token", null);
                if (TextUtils.isEmpty(token)) {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = new String("token为空");
                    if (activity.handler != null) {
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    // A new thread is started for each valid token; this method returns without
                    // waiting for it.
                    new FindPasswordTokenParseThread(activity, token).start();
                }
            }
        }
    }

    // 重置密码成功后，用手机号和新密码登录
    public static void loginAfterReset(HomeFindPasswordActivity activity) {
        // An empty number and a malformed number show the same message.
        if (TextUtils.isEmpty(activity.phoneNumber)) {
            activity.showErrorCode("请输入正确的手机号码", 2);
        } else if (!EncUtil.isRightPhoneNum(activity.phoneNumber)) {
            activity.showErrorCode("请输入正确的手机号码", 2);
        } else if (TextUtils.isEmpty(activity.password)) {
            activity.showErrorCode("请输入登录密码", 2);
        } else if (activity.authApi != null) {
            activity.showLoading();
            activity.setProgressCancelable(false);
            activity.progressDialog.setOnCancelListener(new FindPasswordCancelListener(activity));
            // Logs in with the phone number and password that onClick last stored in the fields.
            // FindPasswordTokenCallback receives the outcome.
            activity.authApi.getAccessTokenByCondition(activity.appId, activity.appSecret, SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD_NO_RC, activity.phoneNumber,
                    activity.password, new FindPasswordTokenCallback(activity));
        }
    }

    @Override
    protected final void initData() {
        // Everything here comes from the SdkConfig singleton rather than the Intent, so it must be
        // filled before this page starts.
        this.appId = SdkConfig.getInstance().appId;
        this.appSecret = SdkConfig.getInstance().appSecret;

        // The handler is created here, so messages sent before initData runs are dropped by the
        // null checks.
        authApi = MiguAuthFactory.createMiguApi(this);
        handler = new FindPasswordHandler(this);

        tokenProcess = SdkConfig.getInstance().tokenProcess;// 获取上个页面传入的tp和bc实例
        callBack = SdkConfig.getInstance().boolCallback;

        settedPwd = SdkConfig.getInstance().finished;   // 是否设置过密码
    }

    @Override
    protected final void handleAsyncResult(JSONObject json) {
        // 保存响应数据
        authApi.requestServiceToSaveRespDate();

        // A null result becomes a what 22 failure with a fixed text.
        if (json == null) {
            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = new String("登录出错");
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else {
            LogUtil.debug("HomeFindPasswordActivity handleAsyncResult", json.toString());
            // optBoolean returns false when the key is missing, so such a response takes the
            // failure branch.
            boolean result = json.optBoolean(MiguUIConstants.KEY_RESULT);
            json.optInt(MiguUIConstants.KEY_ERROR_CODE);
            String errorString = json.optString(MiguUIConstants.KEY_ERROR_STRING);
            // Both branches pass the JSON to tokenProcess.afterLogin. On success that happens
            // before what 23 is posted; on failure it happens after what 22 is posted.
            if (result) {

                // 处理登录结果
                tokenProcess.afterLogin(json);

                if (handler != null) {
                    handler.sendEmptyMessage(23);
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 22;
                // optString returns "" for a missing key, which selects the fixed fallback text.
                if (!TextUtils.isEmpty(errorString)) {
                    msg.obj = errorString;
                } else {
                    msg.obj = new String("登录失败");
                }
                if (handler != null) {
                    handler.sendMessage(msg);
                }

                // 处理登录结果
                tokenProcess.afterLogin(json);
            }

        }
    }

    @Override
    protected final void initViews() {
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        validateCodeEdit = (EditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
        getValidateButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
        // 重设新密码
        resetPwdEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_reset_pwd_edt"));
        resetConfirmButton = (Button) findViewById(ResourceUtil.getId(this, "home_reset_confirm_btn"));

        // The number is prefilled only when it passes isRightPhoneNum. Only then is the get-code
        // button enabled here; otherwise it keeps the state from the layout.
        String phoneNum = getIntent().getStringExtra("INPUT_PHONENUMBER");
        if (phoneNum != null && EncUtil.isRightPhoneNum(phoneNum)) {
            phoneEdit.setText(phoneNum);
            phoneEdit.setSelection(phoneEdit.getText().length());
            phoneFilled = true;
            getValidateButton.setEnabled(true);
        }

        // When the extra is missing the default is true, so the phone field stays focusable.
        needLogin = getIntent().getBooleanExtra(MiguUIConstants.KEY_NEED_LOGIN, true);
        if (!needLogin) {
            phoneEdit.setFocusable(false);
        }

    }

    @Override
    protected final void initListeners() {
        // The activity itself is the click and focus listener; onClick routes each click by
        // comparing view ids.
        getValidateButton.setOnClickListener(this);
        resetConfirmButton.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(this);
        validateCodeEdit.setOnFocusChangeListener(this);
        getValidateButton.setOnFocusChangeListener(this);
        resetPwdEdit.setOnFocusChangeListener(this);
        resetConfirmButton.setOnFocusChangeListener(this);

        // 开启时为输入框设置自定义的点击处理
        if (SdkConfig.getInstance().useSdkKeyboard) {
            // 手机号码
            phoneEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(phoneEdit);

            // 短信验证码
            validateCodeEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(validateCodeEdit);

            // 新密码框
            resetPwdEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(resetPwdEdit);

        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK passes the result back and closes this page; any
        // other result is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onClick(View v) {
        //获取验证码 -- > 重置密码
        if (v.getId() == ResourceUtil.getId(this, "get_validate_btn")) { //获取验证码
            // Drops rapid repeat taps so only one SMS request is sent.
            if (CommonUtils.isFastClick()) {
                return;
            }
            phoneNumber = phoneEdit.getText().toString();
            if (EncUtil.isEmpty(phoneNumber)) { //手机号码为空
                showErrorCode("手机号不能为空", 2);
                phoneEdit.requestFocus();
                return;
            }
            //手机号码不正确
            if (!EncUtil.isRightPhoneNum(phoneNumber)) {
                showErrorCode("请输入正确的手机号码", 2);
                phoneEdit.requestFocus();
                return;
            }

            if (authApi == null) {
                LogUtil.error("HomeFindPasswordActivity", "authnHelper is null");
                return;
            }

            // 请求验证码期间禁用按钮
            getValidateButton.setEnabled(false);
            authApi.getSmsCode(appId, appSecret, phoneNumber, SsoSdkConstants.BUSI_TYPE_RESETPWD, new FindPasswordTokenListener(this));

        } else if (v.getId() == ResourceUtil.getId(this, "home_reset_confirm_btn")) { //重置密码确定按钮

            // Taken before the checks so that both the UemUtils reports and
            // FindPasswordAuthListener measure from the tap.
            long startMillis = System.currentTimeMillis();

            phoneNumber = phoneEdit.getText().toString();
            validateCode = validateCodeEdit.getText().toString();
            password = resetPwdEdit.getText().toString();

            if (TextUtils.isEmpty(phoneNumber)) {
                showErrorCode("手机号不能为空", 2);
                phoneEdit.requestFocus();
                return;
            }
            //手机号码不正确
            if (!EncUtil.isRightPhoneNum(phoneNumber)) {
                showErrorCode("请输入正确的手机号码", 2);
                phoneEdit.requestFocus();
                return;
            }
            // 验证码为空
            if (TextUtils.isEmpty(validateCode)) {
                showErrorCode("验证码不能为空", 2);
                validateCodeEdit.requestFocus();
                // Only code input failures are reported to UemUtils; phone and password failures
                // are not.
                UemUtils.actionAuth(context, phoneNumber, startMillis, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
                return;
            }
            // For example, "12345" (5 characters) is rejected here, while any code of 6 or more
            // characters passes to the next check.
            if (!TextUtils.isEmpty(validateCode) && validateCode.length() < 6) {
                showErrorCode("请输入正确的验证码", 2);
                validateCodeEdit.requestFocus();
                UemUtils.actionAuth(context, phoneNumber, startMillis, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
                return;
            }

            // 密码为空
            if (TextUtils.isEmpty(password)) {
                showErrorCode("密码不能为空", 2);
                resetPwdEdit.requestFocus();
                return;
            }
            // 短于6个字节
            if (!EncUtil.isRightPwd(password)) {
                showErrorCode("密码长度不能小于6个字符", 2);
                resetPwdEdit.requestFocus();
                return;
            }

            if (authApi == null) {
                LogUtil.error("HomeFindPasswordActivity", "authnHelper is null");
                return;
            }

            // Loading is shown and made non-cancelable before the request.
            // FindPasswordAuthListener receives the reset result.
            showLoading();
            setProgressCancelable(false);
            // 密码找回
            authApi.resetPassword(appId, appSecret, phoneNumber, password, validateCode, new FindPasswordAuthListener(this, startMillis));

        } else if (v.getId() == ResourceUtil.getId(this, "sso_findpwd_entry_he_tv")
                || v.getId() == ResourceUtil.getId(this, "sso_findpwd_entry_he2_tv")) {
            // Problems starting the activity, such as no app being able to handle the view intent,
            // are caught and logged.
            try {
                Uri uri = Uri.parse("https://account.example/fm?optype=10&sourceid=9&check=YOUR_CHECK_VALUE&c=3");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtil.getLayoutId(this, "home_activity_find_password");
        setContentView(layoutId);

        // Views must be bound before initListeners attaches handlers to them.
        initViews();

        initListeners();

        afterCreate();
    }

    @Override
    protected void onDestroy() {
        // authApi is cleared first, so a click or loginAfterReset that arrives later returns
        // without making a request.
        authApi = null;
        if (handler != null) {
            // A null token removes every pending message and callback, so no late what 22 or 23
            // reaches the finished page.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        // The countdown timer is stopped and released so it cannot keep ticking after the page is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        afterDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, which overrides a false
        // value taken from the Intent.
        needLogin = true;
        super.onResume();
    }

    // 供回调、计时器等辅助类访问页面状态
    public static Context getContext(HomeFindPasswordActivity activity) {
        return activity.context;
    }

    public static FindPasswordHandler getHandler(HomeFindPasswordActivity activity) {
        return activity.handler;
    }

    public static int getCountdown(HomeFindPasswordActivity activity) {
        return activity.countdown;
    }

    public static void setCountdown(HomeFindPasswordActivity activity, int countdown) {
        activity.countdown = countdown;
    }

    /**
     * Returns the value before the decrement; for example, a count of 120 returns 120 and leaves
     * 119.
     */
    public static int decrementCountdown(HomeFindPasswordActivity activity) {
        return activity.countdown--;
    }

    public static int getMaxCountdown(HomeFindPasswordActivity activity) {
        return activity.maxCountdown;
    }

    public static Timer getCountdownTimer(HomeFindPasswordActivity activity) {
        return activity.countdownTimer;
    }

    public static void setCountdownTimer(HomeFindPasswordActivity activity, Timer countdownTimer) {
        activity.countdownTimer = countdownTimer;
    }

    public static TokenProcess getTokenProcess(HomeFindPasswordActivity activity) {
        return activity.tokenProcess;
    }

    public static String getPhoneNumber(HomeFindPasswordActivity activity) {
        return activity.phoneNumber;
    }

    public static String getPassword(HomeFindPasswordActivity activity) {
        return activity.password;
    }

    public static boolean isSettedPwd(HomeFindPasswordActivity activity) {
        return activity.settedPwd;
    }

    public static BoolCallBack getCallBack(HomeFindPasswordActivity activity) {
        return activity.callBack;
    }

    public static Button getValidateButton(HomeFindPasswordActivity activity) {
        return activity.getValidateButton;
    }

    public static EditText getPhoneEdit(HomeFindPasswordActivity activity) {
        return activity.phoneEdit;
    }

    public static EditText getValidateCodeEdit(HomeFindPasswordActivity activity) {
        return activity.validateCodeEdit;
    }

    public static boolean isPhoneFilled(HomeFindPasswordActivity activity) {
        return activity.phoneFilled;
    }

    public static void setPhoneFilled(HomeFindPasswordActivity activity, boolean phoneFilled) {
        activity.phoneFilled = phoneFilled;
    }
}
