/*
 * Runs a phone-number and SMS-code login screen. initViews may prefill the phone field from the
 * INPUT_PHONENUMBER extra, and initListeners routes both buttons to onClick. One button asks
 * authApi for an SMS code; the other checks the input, shows a loading dialog and requests a
 * token. handleTokenResult either posts message 20 to the handler or starts a LoginThread with the
 * token, and handleAsyncResult turns a login JSON into message 16 or 20. Helper classes reach
 * private state (countdown, phone flag, start time, pending result strings) through the public
 * static accessors. onDestroy clears pending handler messages and cancels the timer.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.util.Timer;

import app.home.sms.CancelListener;
import app.home.sms.EmptyTextWatcher;
import app.home.sms.ErrorMessages;
import app.home.sms.LoginInputWatcher;
import app.home.sms.LoginResultJson;
import app.home.sms.LoginThread;
import app.home.sms.LoginTokenCallback;
import app.home.sms.MessageHandler;
import app.home.sms.SdkConfig;
import app.home.sms.SmsTokenCallback;

import org.json.JSONObject;

public class HomeSmsLoginActivity extends SsoBaseActivity {
  private EditText phoneEdit; // 手机号码
  private EditText validateCodeEdit; // 验证码
  private Button validateButton;
  private Button loginButton;
  private MiguAuthApi authApi;
  private MessageHandler handler;
  /**
   * Assigned from outside through setCountdownTimer; onDestroy cancels and nulls it so no tick
   * fires after the activity is destroyed.
   */
  private Timer countdownTimer;
  private boolean phoneFilled = false; // 判断是否输入手机号码框
  private int totalCountdown = 120; // 验证码限制时间
  /**
   * Field initializers run in order, so this starts equal to totalCountdown (120);
   * decrementRemainingSeconds counts down from it.
   */
  private int remainingSeconds = totalCountdown;
  /**
   * Overwritten on every tap of either button. handleTokenResult reads it for reports and
   * broadcasts, so it holds the last submitted number, not the live field text.
   */
  private String phoneNumber;
  private String validateCode;
  private TokenProcess tokenProcess ;
  /**
   * Stays null until handleTokenResult gets a success code with a non-empty token; read back
   * through getImplicitValue and getResultString.
   */
  private String implicitValue = null;
  private String resultString = null;
  /**
   * Copied once from SdkConfig in initData; later changes to the config are not seen here.
   */
  private boolean sdkFlag = false;
  /**
   * Set when the login button is tapped and used as the start of the duration passed to
   * UemUtils.actionAuth; resetStartTime puts it back to 0.
   */
  private long startTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initViews looks up views, and initViews must run before
    // initListeners, because the listeners attach to the fields it assigns.
    setContentView(ResourceUtil.getLayoutId(this, "home_activity_sms_login"));
    initViews();
    initListeners();
    afterCreate();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.authApi = null;
    // Passing null removes every pending message, so no queued result reaches the handler after
    // destroy.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
    afterDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉返回事件
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			event.getRepeatCount();// 获取摁键次数
		}
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  public void onPause() {
    super.onPause();

  }

  /**
   * 获取页面控件
   */
  @Override
  protected final void initViews() {
    // Asks for the soft keyboard to show whenever the window gains focus.
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    phoneEdit = (EditText) findViewById(ResourceUtil.getId(this,
        "home_user_edt"));
    validateCodeEdit = (EditText) findViewById(ResourceUtil.getId(this,
        "validate_code_edt"));
    validateButton = (Button) findViewById(ResourceUtil.getId(this,
        "get_validate_btn"));
    loginButton = (Button) findViewById(ResourceUtil.getId(this,
        "home_smslogin_btn"));

    // 检查用户输入手机号
    Intent intent = getIntent();
    String phoneNumIntent = intent.getStringExtra("INPUT_PHONENUMBER");
    // The number is prefilled only when it passes isRightPhoneNum. In that case phoneFilled is set
    // and the code button enabled, so a code can be requested without typing; otherwise the button
    // keeps its layout state.
    if (phoneNumIntent != null && EncUtil.isRightPhoneNum(phoneNumIntent)) {
      phoneEdit.setText(phoneNumIntent);
      phoneFilled = true;
      validateButton.setEnabled(true);
    }
  }
  /**
   * 设置页面监听事件
   */
  @Override
  protected final void initListeners() {
    phoneEdit.addTextChangedListener(new LoginInputWatcher(this));
    validateCodeEdit.addTextChangedListener(new EmptyTextWatcher());
    // The activity itself is the click and focus listener; onClick tells the buttons apart by
    // resource id.
    validateButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);

    phoneEdit.setOnFocusChangeListener(this);
    validateCodeEdit.setOnFocusChangeListener(this);
    validateButton.setOnFocusChangeListener(this);
    loginButton.setOnFocusChangeListener(this);

  }
  /**
   * 获取SDK 默认配置
   */
  @Override
  protected final void initData() {
    this.appId = SdkConfig.getInstance().appId;
    this.appSecret = SdkConfig.getInstance().appSecret;
    // get Instance of MiguAuthApi
    this.authApi = MiguAuthFactory.createMiguApi(this);
    // The handler is created only here, so it is null until initData runs; every sendMessage in
    // this class checks for that.
    this.handler = new MessageHandler(this);
    tokenProcess = SdkConfig.getInstance().tokenProcess;
    sdkFlag = SdkConfig.getInstance().finished;
  }

  /**
   *
   * @param json
   *          登录结果回调
   */
  @Override
  protected final void handleAsyncResult(JSONObject json) {
    // A null result sends message 20 with an empty string and skips tokenProcess.afterLogin.
    if (json == null) {
      Message msg = Message.obtain();
      msg.what = 20;
      msg.obj = new String("");
      if (this.handler != null) {
        this.handler.sendMessage(msg);
      }
    } else {
      LogUtil.debug("HomeSmsLoginActivity handleAsyncResult", json.toString());
      boolean result = json.optBoolean("result");
      String errString = json.optString("errorString");
      Message msg = Message.obtain();
      if (result) {
        // onLoginSucceeded runs before message 16 is queued. afterLogin below receives the JSON on
        // both success and failure.
        onLoginSucceeded();
        msg.what = 16;
      } else {
        msg.what = 20;
        // Falls back to an empty string so the handler never gets a null obj from this path.
        if (!TextUtils.isEmpty(errString)) {
          msg.obj = errString;
        } else {
          msg.obj = new String("");
        }
      }
      if (tokenProcess != null) {
        tokenProcess.afterLogin(json);
      }
      if (this.handler != null) {
        this.handler.sendMessage(msg);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // 获取验证码
    if (v.getId() == ResourceUtil.getId(this, "get_validate_btn")) {
      // Taps that isFastClick reports as too fast are ignored entirely.
      if (!CommonUtils.isFastClick()) {
        String username = phoneEdit.getText().toString();
        this.phoneNumber = username; // 保存用户输入的手机号码
        if (EncUtil.isEmpty(username)) {
          showErrorCode("手机号不能为空", 2);
        } else if (!EncUtil.isRightPhoneNum(username)) {
          showErrorCode("请输入正确的手机号码", 2);
        } else if (authApi != null) {
          // The button is disabled before the request goes out, so a second tap cannot send
          // another SMS request; nothing in this method re-enables it.
          validateButton.setEnabled(false); // 获取验证码后 让get_validate_btn按钮不可点击，使能set为false
          validateCodeEdit.requestFocus(); // 验证码输入框获取焦点
          InputMethodManager imm = (InputMethodManager) validateCodeEdit
              .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(validateCodeEdit,
              InputMethodManager.SHOW_FORCED); // 弹出软键盘
          authApi.getSmsCode(this.appId, this.appSecret, username, SsoSdkConstants.BUSI_TYPE_SMSLOGIN,
              new SmsTokenCallback(this));
        }
      }
    } else if (v.getId() == ResourceUtil.getId(this, "home_smslogin_btn")) {
      // Taken before validation, so the failure reports below also measure from the tap.
      startTime = System.currentTimeMillis();
      String username = phoneEdit.getText().toString();
      this.phoneNumber = username;
      String code = validateCodeEdit.getText().toString();
      this.validateCode = code;
      LogUtil.info("mUsername:" + username);
      //手机号码判空
      if (EncUtil.isEmpty(username)) {
        showErrorCode("手机号不能为空", 2);
      } else if (!EncUtil.isRightPhoneNum(username)) {
        showErrorCode("请输入正确的手机号码", 2);
      } else if (TextUtils.isEmpty(code)) {
        showErrorCode("验证码不能为空", 2);
        // An empty code is reported as a failure. An empty or badly formed phone number only shows
        // an error and is not reported.
        UemUtils.actionAuth(context,username, startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
           "");
      } else if (!TextUtils.isEmpty(code)) {
        // Codes shorter than six characters are rejected locally with an empty error text. For
        // example, "12345" fails here and "123456" goes on to the request.
        if (code.length() < 6) {
          showErrorCode("", 2);
          validateCodeEdit.requestFocus();
          UemUtils.actionAuth(context,username, startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
              "");
        } else if (authApi == null) {
          LogUtil.error("HomeSmsLoginActivity", "authnHelper is null");
        } else {
          // The loading dialog and disabled buttons stay up while the request runs; CancelListener
          // handles the user dismissing the dialog.
          showLoading();
          setButtonEnabled(false);
          progressDialog
              .setOnCancelListener(new CancelListener(
                  this));
          authApi
              .getAccessTokenByCondition(this.appId, this.appSecret,
                  SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE, username, code,
                  new LoginTokenCallback(this));
          // Records the phone login and SDK version as soon as the request is issued, whatever its
          // outcome.
          AuthAgent.authInfoChange(getApplicationContext(), username, ULoginType.PHONE, authApi.getSDKVersion());
        }
      }
    }

  }
  /**
   * 103103 and 103106 get local texts. 103108 and 103109 return "", which makes handleTokenResult
   * fall back to the server's resultString. Every other code is looked up in ErrorMessages.
   */
  private static String getErrorMessage(int errorCode) {
    String errorMsg = "";
    switch (errorCode) {
    case 103103:
      errorMsg = "   手机号码未注册";
      break;
    case 103106:
      errorMsg = "请输入正确的手机号码";
      break;
    case 103108:
      break;
    case 103109:
      break;
    default:
      errorMsg = ErrorMessages.getMessageForCode(errorCode);
    }
    return errorMsg;
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.debug("HomeSmsLoginActivity", "onActivityResult  requestCode : "
        + requestCode + " resulCode : " + resultCode);
    switch (requestCode) {
    case 54:
      if (resultCode == RESULT_OK) {
        LogUtil.debug("HomeSmsLoginActivity",
            "BACK FROM CHANGEPASSWORDACTIVITY SUCCESS.");
      } else {
        LogUtil.debug("HomeSmsLoginActivity",
            "BACK FROM CHANGEPASSWORDACTIVITY CANCEL.");
      }
      // Whatever result comes back for request 54, this activity reports RESULT_OK and finishes,
      // so its own caller sees success even when the child was cancelled.
      setResult(RESULT_OK);
      finish();
      break;
    default:
      break;
    }
  }
  /**
   * Most codes show errorMsg with showErrorCode type 2. For 103510, errorMsg is inserted as the
   * number in the titled message's second line. 103511 shows a fixed toast and ignores errorMsg,
   * and 103517 to 103520 toast errorMsg.
   */
  public static void handleErrorCode(HomeSmsLoginActivity activity, int errorCode, String errorMsg) {
    switch (errorCode) {
    case 102102:
    case 102101:
    case 102222:
    case 102220:
    case 102221:
      activity.showErrorCode(errorMsg, 2);
      break;
    case 103103:
      activity.showErrorCode(errorMsg, 2);
      break;
    case 103106:
      activity.showErrorCode(errorMsg, 2);
      break;
    case 103109:
    case 103108:
      activity.showErrorCode(errorMsg, 2);
      break;
    case 103510:
      activity.showTitledMessage("获取验证码失败！当前号码已被限制接收咪咕短信。", String.format("您可编辑短信\"YC\"发送至%s解除限制。", errorMsg));
      break;
    case 103511:
      activity.showToast("获取验证码失败！当前号码已被限制接收咪咕短信。");
      break;
    case 103517:
    case 103518:
    case 103519:
    case 103520:
      activity.showToast(errorMsg);
      break;
    default:
      activity.showErrorCode(errorMsg, 2);
      break;
    }
  }
  /**
   * A null result posts message 20, reports a failure and broadcasts with code 1 and the last
   * phone number.
   */
  public static void handleTokenResult(HomeSmsLoginActivity activity, JSONObject json) {
    if (json == null) {
      Message msg = Message.obtain();
      msg.what = 20;
      msg.obj = new String("");
      if (activity.handler != null) {
        activity.handler.sendMessage(msg);
      }
      UemUtils.actionAuth(activity.context,activity.phoneNumber, activity.startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
          UemUtils.ResultCode.FAIL,
          "");
      LoginResultJson.sendEventBroadcast(activity.context, "", activity.phoneNumber,
          1, "");
    } else {
      LogUtil.debug("HomeSmsLoginActivity", "json : "
          + json.toString());
      // A missing resultCode reads as -1 and takes the failure branch; the broadcast goes out with
      // the code before it is checked.
      int errorCode = json.optInt("resultCode", -1);
      LoginResultJson.sendEventBroadcast(activity.context, "",
          activity.phoneNumber, errorCode,
          json.optString("resultString"));
      if (errorCode != MiguUIConstants.CLIENT_CODE_SUCCESS) {
        Message msg = Message.obtain();
        msg.what = 20;
        msg.arg1 = errorCode;
        // For example, code 103108 maps to "", so msg.obj becomes the server's resultString; that
        // same text goes into the failure report.
        String errorMessage = getErrorMessage(errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
          msg.obj = errorMessage;
        } else {
          msg.obj = json.optString("resultString");
        }
        if (activity.handler != null) {
          activity.handler.sendMessage(msg);
        }
        UemUtils.actionAuth(activity.context,activity.phoneNumber, activity.startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
            UemUtils.ResultCode.FAIL,
            msg.obj + "");
      } else {
        String smsToken = json.optString("token", null);
        // A success code without a token posts message 20 with empty text but sends no UemUtils
        // report.
        if (TextUtils.isEmpty(smsToken)) {
          Message msg = Message.obtain();
          msg.what = 20;
          msg.obj = new String("");
          if (activity.handler != null) {
            activity.handler.sendMessage(msg);
          }
        } else {
          // Both values are stored before LoginThread starts, so the thread can read them through
          // the getters.
          activity.resultString = json.optString("resultString", null);
          activity.implicitValue = json.optString("implicit", null);
          new LoginThread(activity, smsToken).start();
        }
      }
    }
  }

  // 供回调、计时器等辅助类访问页面状态
  public static int setRemainingSeconds(HomeSmsLoginActivity activity, int remainingSeconds) {
    // Each static setter returns the value it stored.
    activity.remainingSeconds = remainingSeconds;
    return remainingSeconds;
  }

  public static String resolveErrorMessage(int errorCode) {
    return getErrorMessage(errorCode);
  }

  public static Timer setCountdownTimer(HomeSmsLoginActivity activity, Timer countdownTimer) {
    activity.countdownTimer = countdownTimer;
    return countdownTimer;
  }

  public static boolean isPhoneFilled(HomeSmsLoginActivity activity) {
    return activity.phoneFilled;
  }

  public static boolean setPhoneFilled(HomeSmsLoginActivity activity, boolean phoneFilled) {
    activity.phoneFilled = phoneFilled;
    return phoneFilled;
  }

  public static int getRemainingSeconds(HomeSmsLoginActivity activity) {
    return activity.remainingSeconds;
  }

  public static int getTotalCountdown(HomeSmsLoginActivity activity) {
    return activity.totalCountdown;
  }

  public static Button getValidateButton(HomeSmsLoginActivity activity) {
    return activity.validateButton;
  }

  public static MessageHandler getHandler(HomeSmsLoginActivity activity) {
    return activity.handler;
  }

  public static Timer getCountdownTimer(HomeSmsLoginActivity activity) {
    return activity.countdownTimer;
  }

  public static TokenProcess getTokenProcess(HomeSmsLoginActivity activity) {
    return activity.tokenProcess;
  }

  public static boolean getSdkFlag(HomeSmsLoginActivity activity) {
    return activity.sdkFlag;
  }

  public static String getPhoneNumber(HomeSmsLoginActivity activity) {
    return activity.phoneNumber;
  }

  public static long getStartTime(HomeSmsLoginActivity activity) {
    return activity.startTime;
  }

  public static Context getContext(HomeSmsLoginActivity activity) {
    return activity.context;
  }

  public static int decrementRemainingSeconds(HomeSmsLoginActivity activity) {
    // Post-decrement returns the old value: with 120 stored, it returns 120 and leaves 119.
    return activity.remainingSeconds--;
  }

  public static String getResultString(HomeSmsLoginActivity activity) {
    return activity.resultString;
  }

  public static String getImplicitValue(HomeSmsLoginActivity activity) {
    return activity.implicitValue;
  }

  public static long resetStartTime(HomeSmsLoginActivity activity) {
    activity.startTime = 0L;
    return 0L;
  }
}
