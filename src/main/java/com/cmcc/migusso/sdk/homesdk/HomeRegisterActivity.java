/*
 * Runs a phone registration screen where the user asks for an SMS code and then submits phone,
 * code and password. Each step is checked locally before a call goes to the auth API, with a
 * listener object from app.home.sms passed along. The result helpers here, handleTokenResult and
 * handleAsyncResult, post message 22 with a text on failure or 23 with no payload on success to a
 * RegisterHandler bound to this activity. Static getters and setters give helper classes access to
 * the countdown, timer, handler, views and token processor. onDestroy clears authApi, drops
 * pending handler messages and cancels the timer.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.MiguUIConstants;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.util.Timer;

import app.home.sms.RegisterHandler;
import app.home.sms.ErrorMessages;
import app.home.sms.EditTextClickListener;
import app.home.sms.SdkConfig;
import app.home.sms.RegisterSmsTokenListener;
import app.home.sms.RegisterVerifyTokenListener;
import app.home.sms.RegisterCancelListener;
import app.home.sms.RegisterLoginTokenListener;
import app.home.sms.RegisterTokenParseThread;

import org.json.JSONObject;

/**
 * @Description: 注册界面activity
 */
public class HomeRegisterActivity extends SsoBaseActivity
{

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private Button getCodeButton;
    private Button registerButton;
    private TextView protocolView;

    private String phone;   // 手机号码
    private String code;    // 短信验证码
    private String password;    // 密码

    // 倒计时
    private int totalSeconds = 2 * 60; // 总秒数
    /**
     * Starts equal to totalSeconds (120) and is changed only through setCountdown and
     * decrementCountdown.
     */
    private int countdown = totalSeconds; // 初始秒
    /**
     * Set through setTimer; onDestroy cancels it and resets it to null so it stops firing after
     * the screen is gone.
     */
    private Timer timer;

    /**
     * Set in initData and nulled in onDestroy; both click paths check it for null before calling
     * it.
     */
    private MiguAuthApi authApi;

    /**
     * Taken from the SdkConfig singleton; handleAsyncResult gives up without posting a message
     * when it is null.
     */
    private TokenProcess tokenProcess;

    /**
     * Receives message 22 (with a String obj) and 23 (empty) from the result paths; every send is
     * guarded by a null check.
     */
    private RegisterHandler handler;

    // 处理注册后获取到的token结果
    public static void handleTokenResult(HomeRegisterActivity activity, JSONObject json)
    {
        // A null JSON result takes the same failure route as a rejected one: message 22 with a
        // fixed text.
        if (json == null)
        {
            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = new String("登录失败");
            if (activity.handler != null)
            {
                activity.handler.sendMessage(msg);
            }
        }
        else
        {
            LogUtil.debug("HomeRegisterActivity", "resultCode : " + json.optInt("resultCode", -1));
            // A missing resultCode is read as -1, so only an explicit matching code reaches the
            // token branch.
            if (json.optInt("resultCode", -1) != MiguUIConstants.CLIENT_CODE_SUCCESS)
            {
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = json.optString("resultString");
                if (activity.handler != null)
                {
                    activity.handler.sendMessage(msg);
                }
            }
            else
            {
                // Passing null as the fallback makes an absent token null, and TextUtils.isEmpty
                // treats both null and "" as empty.
                String token = json.optString("token", null);
                if (TextUtils.isEmpty(token))
                {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = new String("token为空");
                    if (activity.handler != null)
                    {
                        activity.handler.sendMessage(msg);
                    }
                }
                else
                {
                    // Only a non-empty token leads here, and parsing runs on its own thread rather
                    // than in this method.
                    new RegisterTokenParseThread(activity, token).start();
                }
            }
        }
    }

    // 用手机号和密码登录
    public static void loginByPassword(HomeRegisterActivity activity)
    {
        // Reads the phone and password fields as they were last captured by onClick, not the live
        // EditText contents.
        if (TextUtils.isEmpty(activity.phone)) {
            activity.showErrorCode("手机号不能为空", 2);
        } else if (!EncUtil.isRightPhoneNum(activity.phone)) {
            activity.showErrorCode("请输入正确的手机号码", 2);
        } else if (TextUtils.isEmpty(activity.password)) {
            activity.showErrorCode("密码不能为空", 2);
        } else if (activity.authApi != null) {
            activity.showLoading();
            // The dialog is made non-cancelable, but a cancel listener is still attached so any
            // cancel is routed to RegisterCancelListener.
            activity.setProgressCancelable(false);
            activity.progressDialog.setOnCancelListener(new RegisterCancelListener(activity));
            activity.authApi.getAccessTokenByCondition(activity.appId, activity.appSecret, SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD_NO_RC,
                    activity.phone, activity.password, new RegisterLoginTokenListener(activity));
        }
    }

    @Override
    protected final void initData()
    {
        // Credentials and the token processor come from the SdkConfig singleton, so they must be
        // configured before this screen starts.
        appId = SdkConfig.getInstance().appId;
        appSecret = SdkConfig.getInstance().appSecret;
        authApi = MiguAuthFactory.createMiguApi(this);
        handler = new RegisterHandler(this);
        tokenProcess = SdkConfig.getInstance().tokenProcess;
    }

    /**
     * Turns a server result code into feedback. Most codes show resultString through
     * showErrorCode. 103505 and 103517-103520 show it as a toast instead, and 103511 shows a fixed
     * toast that ignores resultString.
     */
    public final void handleError(int resultCode, String resultString)
    {
        switch (resultCode)
        {
            case 103106: // 手机号码错误
                showErrorCode(resultString, 2);
                break;
            case 103108: // 验证码错误
            {
                showErrorCode(resultString, 2);
                break;
            }
            case 103109: // 验证码错误
            {
                showErrorCode(resultString, 2);
                break;
            }
            case 103131: // 密码难度非强
            {
                showErrorCode(resultString, 2);
                break;
            }
            case 103265: // 该手机号码已注册
            {
                showErrorCode(resultString, 2);
                // Only a phone that passes the format check is returned; the caller gets result
                // code 37 with the number under ALREADY_REGISTER_USER.
                if (phone != null && EncUtil.isRightPhoneNum(phone)) {    // 将该手机号码传回登录界面
                    Intent toIntent = new Intent();
                    toIntent.putExtra("ALREADY_REGISTER_USER", phone);
                    this.setResult(37, toIntent);
                }
                break;
            }
            case 103266: // 密码格式有误
            {
                showErrorCode(resultString, 2);
                break;
            }
            case 103510: //获取验证码失败,当前号码已被限制接收咪咕短信
            {
                // Here resultString is not shown as an error; it is inserted through %s as the
                // number the user should text.
                showTitledMessage("获取验证码失败！当前号码已被限制接收咪咕短信。", String.format("您可编辑短信\"YC\"发送至%s解除限制。", resultString));
                break;
            }
            case 103511: //获取验证码失败,当前号码已被限制接收咪咕短信
            {
                showToast("获取验证码失败！当前号码已被限制接收咪咕短信。");
                break;
            }
            case 103505:
            case 103517:
            case 103518:
            case 103519:
            case 103520:
            {
                showToast(resultString);
                break;
            }
            case 102101:
            case 102102:
            case 102220:
            case 102221:
            case 102222:
            {
                showErrorCode(resultString, 2);
                break;
            }
            default:
            {
                showErrorCode(resultString, 2);
                break;
            }
        }
    }

    @Override
    protected final void handleAsyncResult(JSONObject retJson)
    {
        // Runs before any check, so it happens for null and non-null results alike.
        authApi.requestServiceToSaveRespDate();

        if (retJson == null)
        {
            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = new String("登录出错");
            if (handler != null)
            {
                handler.sendMessage(msg);
            }
            return;
        }
        // Returning here posts no message to the handler, unlike the null-result branch above.
        if (null == tokenProcess)
        {
            LogUtil.error("HomeRegisterActivity", "tokenProcess is null");
            return;
        }
        LogUtil.debug("HomeRegisterActivity handleAsyncResult", retJson.toString());
        // optBoolean gives false when "result" is absent, so a reply without that key takes the
        // failure branch.
        boolean result = retJson.optBoolean("result");
        String errorStr = retJson.optString("errorString");
        if (result)
        {
            // On success the token processor sees the reply before message 23 is sent.
            tokenProcess.afterLogin(retJson);
            if (handler != null)
            {
                handler.sendEmptyMessage(23);
            }
        }
        else
        {
            Message msg = Message.obtain();
            msg.what = 22;
            if (!TextUtils.isEmpty(errorStr))
            {
                msg.obj = errorStr;
            }
            else
            {
                msg.obj = new String("登录失败");
            }
            if (handler != null)
            {
                handler.sendMessage(msg);
            }
            // On failure the reply is still passed to afterLogin, but only after message 22 has
            // been posted.
            tokenProcess.afterLogin(retJson);
        }
    }

    @Override
    protected final void initViews()
    {
        // View ids are looked up by resource name at runtime, so the layout must define each of
        // these names.
        phoneEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        codeEdit = (EditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
        getCodeButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
        pwdEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_register_pwd_edt"));
        registerButton = (Button) findViewById(ResourceUtil.getId(this, "home_registerlogin_btn"));
        protocolView = (TextView) findViewById(ResourceUtil.getId(this, "home_register_protocol_tv"));
    }

    @Override
    protected final void initListeners()
    {
        // The activity itself handles clicks and focus changes, and onClick tells the views apart
        // by resolved id.
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        getCodeButton.setOnFocusChangeListener(this);
        pwdEdit.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);
        protocolView.setOnFocusChangeListener(this);

        // With the SDK keyboard enabled, each text field opens that keyboard on click and has the
        // system soft input suppressed.
        if (SdkConfig.getInstance().useSdkKeyboard) {
            phoneEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(phoneEdit);
            codeEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(codeEdit);
            pwdEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(pwdEdit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and initViews before initListeners, or the
        // listener calls hit null views.
        setContentView(ResourceUtil.getLayoutId(this, "home_activity_register"));

        initViews();
        initListeners();
        afterCreate();
    }

    @Override
    protected void onDestroy()
    {
        authApi = null;
        if (handler != null)
        {
            // A null token removes every pending callback and message, so queued results are not
            // delivered after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        afterDestroy();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ResourceUtil.getId(this, "get_validate_btn"))
        {
            // 防止快速点击
            if (CommonUtils.isFastClick()) {
                return;
            }
            // The field is stored before validation, so phone may hold text that fails the checks
            // below.
            phone = phoneEdit.getText().toString();
            if (EncUtil.isEmpty(phone)) {
                showErrorCode("手机号不能为空", 2);
                phoneEdit.requestFocus();
            } else if (!EncUtil.isRightPhoneNum(phone)) {
                showErrorCode("请输入正确的手机号码", 2);
                phoneEdit.requestFocus();
            } else {
                if (null == authApi) {
                    LogUtil.error("HomeRegisterActivity", "authnHelper is null.");
                    return;
                }
                // The button is disabled before the request so another tap cannot send a second
                // SMS request.
                getCodeButton.setEnabled(false);
                authApi.getSmsCode(appId, appSecret, phone, SsoSdkConstants.BUSI_TYPE_REGISTER, new RegisterSmsTokenListener(this));
            }
        }
        else if (v.getId() == ResourceUtil.getId(this, "home_registerlogin_btn"))
        {
            // The start time is used to time the failed-code reports below and is also handed to
            // the verify listener.
            long startTime = System.currentTimeMillis();
            phone = phoneEdit.getText().toString();
            code = codeEdit.getText().toString();
            password = pwdEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showErrorCode("手机号不能为空", 2);
                phoneEdit.requestFocus();
            } else if (!EncUtil.isRightPhoneNum(phone)) {
                showErrorCode("请输入正确的手机号码", 2);
                phoneEdit.requestFocus();
            } else if (TextUtils.isEmpty(code)) {
                showErrorCode("验证码不能为空", 2);
                codeEdit.requestFocus();
                // Only the two code checks report to UemUtils; phone and password failures are
                // shown without a report.
                UemUtils.actionAuth(context, phone, startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
            } else if (!TextUtils.isEmpty(code) && code.length() < 6 ) {
                showErrorCode("请输入正确的验证码", 2);
                codeEdit.requestFocus();
                UemUtils.actionAuth(context, phone, startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
            } else if (TextUtils.isEmpty(password))
            {
                showErrorCode("密码不能为空", 2);
                pwdEdit.requestFocus();
            }
            else if (!EncUtil.isRightPwd(password))
            {
                // The shown text mentions only length, whatever rule EncUtil.isRightPwd applies.
                showErrorCode("密码长度不能小于6个字符", 2);
                pwdEdit.requestFocus();
            }
            else
            {
                if (null == authApi)
                {
                    LogUtil.error("HomeRegisterActivity", "authnHelper is null");
                    return;
                }
                showLoading();
                setProgressCancelable(false);
                // The code is sent together with phone and password in a single registerUser call,
                // with no separate verification step.
                authApi.registerUser(appId, appSecret,
                        phone, password, code, new RegisterVerifyTokenListener(this, startTime));
            }
        }
        else if (v.getId() == ResourceUtil.getId(this, "home_register_protocol_tv"))
        {
            Intent intent = new Intent(this, HomeUserProtocolActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
        }
        if (keyCode == KeyEvent.KEYCODE_HOME
                && event.getRepeatCount() == 0)
        {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    /**
     * Gives fixed Chinese texts for the main registration codes. 103108 and 103109 share one text,
     * and any other code falls through to ErrorMessages.getMessageForCode.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 103106: {
                errorMessage = "请输入正确的手机号码";
                break;
            }
            case 103108:
            case 103109: {  //验证码错误
                errorMessage = "短信验证码错误";
                break;
            }
            case 103131: {  //密码难度不够
                errorMessage = " 您的密码过于简单，请重新输入";
                break;
            }
            case 103265: {  //该号码已注册
                errorMessage = "该手机号码已注册,请直接登录或重置密码";
                break;
            }
            case 103266: {  //密码格式有误
                errorMessage = "密码格式有误，请输入6至16位的数字、字母或字符";
                break;
            }
            default: {
                errorMessage = ErrorMessages.getMessageForCode(errorCode);
            }
        }
        return errorMessage;
    }

    // 供回调、计时器等辅助类访问页面状态
    public static Context getContext(HomeRegisterActivity activity) {
        return activity.context;
    }

    public static Button getCodeButton(HomeRegisterActivity activity) {
        return activity.getCodeButton;
    }

    public static EditText getCodeEdit(HomeRegisterActivity activity) {
        return activity.codeEdit;
    }

    /**
     * The countdown starts at 120 and is changed only through these accessors.
     */
    public static int getCountdown(HomeRegisterActivity activity) {
        return activity.countdown;
    }

    public static void setCountdown(HomeRegisterActivity activity, int countdown) {
        activity.countdown = countdown;
    }

    /**
     * Post-decrement: with the countdown at 120 this returns 120 and leaves 119, so the value
     * returned is the one before the step.
     */
    public static int decrementCountdown(HomeRegisterActivity activity) {
        return activity.countdown--;
    }

    public static int getTotalSeconds(HomeRegisterActivity activity) {
        return activity.totalSeconds;
    }

    public static Timer getTimer(HomeRegisterActivity activity) {
        return activity.timer;
    }

    /**
     * The timer stored here is the one onDestroy cancels.
     */
    public static void setTimer(HomeRegisterActivity activity, Timer timer) {
        activity.timer = timer;
    }

    public static RegisterHandler getHandler(HomeRegisterActivity activity) {
        return activity.handler;
    }

    public static TokenProcess getTokenProcess(HomeRegisterActivity activity) {
        return activity.tokenProcess;
    }

    /** The phone number of the last register click. */
    public static String getPhone(HomeRegisterActivity activity) {
        // Both the code button and the register button overwrite this field, so it reflects
        // whichever was pressed last.
        return activity.phone;
    }
}
