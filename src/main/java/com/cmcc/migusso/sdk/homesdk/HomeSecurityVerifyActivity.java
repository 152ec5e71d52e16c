/*
 * Runs a second-step verification screen whose mode comes from the "resultCode" intent extra. With
 * 103515 it shows the phone panel, lets the user request an SMS code and submits it through
 * securityVerifyByPhone. With 103516 it loads an image code from the url and sessionid inside
 * "resultString" and submits the typed code, with the stored password, through
 * securityVerifyByImage. Callback classes reach private state, such as the countdown, timer,
 * handler and SMS button, through the static accessors at the end of the class. Failures are
 * posted to VerifyHandler as what 20, and handleAsyncResult posts 16 on success.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import app.home.sms.LoginResultJson;
import app.home.sms.SmsVerifyTokenListener;
import app.home.sms.VerifyCancelListener;
import app.home.sms.LoginCancelListener;
import app.home.sms.SecurityTokenListener;
import app.home.sms.VerifyTokenParseThread;
import app.home.sms.VerifyHandler;
import app.home.sms.ErrorMessages;
import app.home.sms.EditTextClickListener;
import app.home.sms.ImageLoadTask;
import app.home.sms.SdkConfig;

import org.json.JSONObject;

public class HomeSecurityVerifyActivity extends SsoBaseActivity {

	/**
	 * Phone/SMS panel; hidden in onCreate when the mode is 103516.
	 */
	private LinearLayout phoneLayout;

	/**
	 * Its background is reset on every onResume: SdkConfig cursorBackground is used when it is
	 * positive, otherwise the bundled home_cursor drawable.
	 */
	private LinearLayout validateLayout;

	/**
	 * Image-code panel; hidden in onCreate when the mode is 103515.
	 */
	private RelativeLayout withImageLayout;

	/**
	 * Only stored and read through setTimer and getTimer; no code in this class schedules it.
	 */
	private Timer timer;

	/** 获取短信验证码按钮 */
	private Button smsButton;

	/** 手机号码文本 */
	private TextView phoneNumberTv;

	/** 短信验证码输入框 */
	private EditText smsCodeEt;

	/** 倒计时总时长 */
	private int countdownTotal = 120;

	/** 倒计时剩余时长 */
	private int remainingSeconds = countdownTotal;

	/**
	 * Created in initData; the server calls made here are skipped when it is null.
	 */
	private MiguAuthApi authApi;

	/**
	 * Taken from SdkConfig; handleAsyncResult passes it every non-null response, whether the
	 * result is true or false.
	 */
	private TokenProcess tokenProcess;

	/** 完成按钮 */
	private Button okButton;

	/**
	 * Copied from SdkConfig finished in initData and only read back through isEnableFlag.
	 */
	private boolean enableFlag = false;

	private VerifyHandler handler;

	/**
	 * Mode selector from the intent, defaulting to 0. With 0, neither panel is hidden, the OK
	 * button does nothing and onResume focuses the image field.
	 */
	private int resultCode;

	/**
	 * Comes from the "username" intent extra; in SMS mode onCreate may replace it with a phone
	 * number parsed from resultString when EncUtil accepts that number.
	 */
	private String username;

	/** 主标题文本 */
	private TextView mainTextTv;

	/** 图形验证码输入框 */
	private EditText imageCodeEt;

	/**
	 * Holds the last code read in onClick, taken from whichever field matches the mode.
	 */
	private String inputCode;

	/** 验证码图片 */
	private ImageView imageView;

	/** 更换验证码按钮 */
	private TextView changeImageTv;

	/**
	 * Only set in image mode, where it is sent along with the image code.
	 */
	private String password;

	/**
	 * sessionId and url are only filled in image mode; the image address is url + sessionId, and
	 * sessionId is also sent with the typed code.
	 */
	private String sessionId;

	private String url;

	/**
	 * Pulls credentials and hooks from the SdkConfig singleton; appId and appSecret are inherited
	 * fields passed to every request made here.
	 */
	@Override
	protected final void initData() {
		appId = SdkConfig.getInstance().appId;
		appSecret = SdkConfig.getInstance().appSecret;
		authApi = MiguAuthFactory.createMiguApi(this);
		tokenProcess = SdkConfig.getInstance().tokenProcess;
		handler = new VerifyHandler(this);
		enableFlag = SdkConfig.getInstance().finished;
	}

	/**
	 * Views are found by string id names through ResourceUtil, so each name must match an id in
	 * the home_activity_security_verify layout.
	 */
	@Override
	protected final void initViews() {
		phoneNumberTv = (TextView) findViewById(ResourceUtil
				.getId(this, "sso_security_verify_phone_number_tv"));
		smsCodeEt = (EditText) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_smscode_et"));
		smsButton = (Button) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_getsms_btn"));
		okButton = (Button) findViewById(ResourceUtil.getId(this,
				"sso_security_verify_ok_btn"));
		validateLayout = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"get_validate_layout"));

		withImageLayout = (RelativeLayout) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_with_image_rl"));

		mainTextTv = (TextView) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_main_text_tv"));
		imageCodeEt = (EditText) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_image_code_et"));
		imageView = (ImageView) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_image_iv"));
		changeImageTv = (TextView) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_change_image_tv"));
		phoneLayout = (LinearLayout) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_with_phone_rl"));
		withImageLayout = (RelativeLayout) this
				.findViewById(ResourceUtil.getId(this, "sso_security_verify_with_image_rl"));
	}

	/**
	 * The activity itself handles clicks and focus changes. When SdkConfig useSdkKeyboard is set,
	 * both code fields open the inherited keyboard and the system soft input is hidden. onCreate
	 * calls this last, after the views exist.
	 */
	@Override
	protected final void initListeners() {
		smsButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		smsButton.setOnFocusChangeListener(this);
		smsCodeEt.setOnFocusChangeListener(this);
		okButton.setOnFocusChangeListener(this);

		imageCodeEt.setOnFocusChangeListener(this);
		changeImageTv.setOnFocusChangeListener(this);

		if (SdkConfig.getInstance().useSdkKeyboard) {
			smsCodeEt.setOnClickListener(new EditTextClickListener(keyboard));
			hideSoftInput(smsCodeEt);

			imageCodeEt.setOnClickListener(new EditTextClickListener(keyboard));
			hideSoftInput(imageCodeEt);
		}

		changeImageTv.setOnClickListener(this);
	}

	/**
	 * Request 54 always closes this screen with RESULT_OK; the returned result only changes the
	 * log line.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("SecVerifyActivity",
				"onActivityResult  requestCode : " + requestCode
						+ " resulCode : " + resultCode);
		switch (requestCode) {
		case 54:
			if (resultCode == RESULT_OK) {
				LogUtil.debug("SecVerifyActivity",
						"BACK FROM CHANGEPASSWORDACTIVITY SUCCESS.");
			} else {
				LogUtil.debug("SecVerifyActivity",
						"BACK FROM CHANGEPASSWORDACTIVITY CANCEL.");
			}
			setResult(RESULT_OK);
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_getsms_btn")) {
			// isFastClick drops rapid repeat taps, and the button is disabled before the request
			// so a second request cannot be sent. This class only exposes the button through
			// getSmsButton for re-enabling.
			if (!CommonUtils.isFastClick()) {
				if (authApi != null) {
					smsButton.setEnabled(false);
					authApi.getSmsCode(appId, appSecret, username,
							SsoSdkConstants.BUSI_TYPE_SMSLOGIN,
							new SmsVerifyTokenListener(this));
				}
			}
		} else if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_ok_btn")) {
			// SMS mode rejects empty input and input shorter than six characters: "12345" is
			// refused and "123456" is sent.
			if (resultCode == 103515) {
				inputCode = smsCodeEt.getText().toString();
				if (TextUtils.isEmpty(inputCode)) {
					this.showErrorCode("验证码不能为空", 2);
					smsCodeEt.requestFocus();
				} else if (inputCode.length() < 6) {
					this.showErrorCode("", 2);
					smsCodeEt.requestFocus();
				} else {
					if (authApi == null) {
						LogUtil.error("SecVerifyActivity",
								"authnHelper is null");
					} else {
						showLoading();
						setProgressCancelable(false);
						progressDialog.setOnCancelListener(new VerifyCancelListener(this));
						authApi.securityVerifyByPhone(appId, appSecret, username, inputCode,
								new SecurityTokenListener(this));
					}
				}
			} else if (resultCode == 103516) {
				inputCode = imageCodeEt.getText().toString();
				if (TextUtils.isEmpty(inputCode)) {
					this.showErrorCode("验证码不能为空", 2);
				} else {
					if (authApi == null) {
						LogUtil.error("SecVerifyActivity",
								"authnHelper is null");
					} else {
						showLoading();
						setProgressCancelable(false);
						progressDialog.setOnCancelListener(new LoginCancelListener(this));
						authApi.securityVerifyByImage(appId, appSecret, username, password,
								sessionId, inputCode, new SecurityTokenListener(
										this));
					}
				}
			}
		} else if (v.getId() == ResourceUtil.getId(this,
				"sso_security_verify_change_image_tv")) {
			// Refreshing re-requests the same url + sessionId address kept from onCreate.
			loadImageCode(sessionId, url);
		}
	}

	/**
	 * Builds the address by plain concatenation: url "a/" and sessionId "b" give "a/b". No image
	 * is loaded while authApi is null, even though the load itself goes through ImageLoadTask.
	 */
	private void loadImageCode(final String sessionId, final String url) {
		if (null == authApi) {
			LogUtil.error("SecVerifyActivity", "authnHelper is null");
		} else {
			String imageUrl = url + sessionId;
			LogUtil.debug("getImageCode URL = " + imageUrl);
			new ImageLoadTask(this, imageView, imageUrl).execute();
		}
	}

	/**
	 * A null response posts what 20 with empty text and skips tokenProcess. Otherwise a true
	 * "result" calls onLoginSucceeded and posts 16, and false posts 20 with errorString or empty
	 * text. tokenProcess.afterLogin runs before the message is sent in both cases.
	 */
	@Override
	protected final void handleAsyncResult(JSONObject jsonObject) {
		if (jsonObject == null) {
			Message msg = Message.obtain();
			msg.what = 20;
			msg.obj = new String("");
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			LogUtil.debug("SecVerifyActivity handleAsyncResult",
					jsonObject.toString());
			boolean result = jsonObject.optBoolean("result");
			String errorString = jsonObject
					.optString("errorString");
			Message message = Message.obtain();
			if (result) {
				onLoginSucceeded();
				message.what = 16;
			} else {
				message.what = 20;
				if (!TextUtils.isEmpty(errorString)) {
					message.obj = errorString;
				} else {
					message.obj = new String("");
				}
			}
			if (tokenProcess != null) {
				tokenProcess.afterLogin(jsonObject);
			}
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this,
				"home_activity_security_verify"));
		// Views must exist before the mode branch below changes their visibility and text;
		// listeners are attached only after that branch.
		initViews();

		resultCode = getIntent().getIntExtra("resultCode",
				0);
		username = getIntent().getStringExtra("username");

		if (resultCode == 103515) {
			withImageLayout.setVisibility(View.GONE);
			String jsonString = getIntent().getStringExtra(
					"resultString");
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				String phone = jsonObject.optString("", null);
				if (!TextUtils.isEmpty(phone) && EncUtil.isRightPhoneNum(phone)) {
					username = phone;
				}
			} catch (Exception e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}

			String phoneNumberTemp = username.replaceAll(
					"", "*");
			phoneNumberTv.setText(phoneNumberTemp);
		} else if (resultCode == 103516) {
			phoneLayout.setVisibility(View.GONE);
			mainTextTv
					.setText(ResourceUtil.getStringId(this, "sso_str_verify_tip_image"));

			this.password = getIntent().getStringExtra(
					"password");

			String jsonString = getIntent().getStringExtra(
					"resultString");
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				sessionId = jsonObject.optString("sessionid");
				url = jsonObject.optString("url");
				loadImageCode(sessionId, url);
			} catch (Exception e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}

		initListeners();
	}

	@Override
	protected void onDestroy() {
		// afterDestroy runs before super.onDestroy.
		afterDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Any mode other than 103515 focuses the image field first.
		if (resultCode == 103515) {
			smsButton.requestFocus();
		} else {
			imageCodeEt.requestFocus();
		}
		int buttonId = SdkConfig.getInstance().cursorBackground;
		if (buttonId > 0) {
			validateLayout.setBackgroundResource(buttonId);
		} else {
			validateLayout.setBackgroundResource(ResourceUtil.getDrawableId(
					this, "home_cursor"));
		}
	}

	/**
	 * Returns the value it set, so a caller can use the assignment inline.
	 */
	public static int setRemainingSeconds(HomeSecurityVerifyActivity securityVerifyActivity,int remainingSeconds){
		securityVerifyActivity.remainingSeconds = remainingSeconds;
		return remainingSeconds;
	}

	public static String getErrorMessage(int errorCode) {
		return resolveErrorMessage(errorCode);
	}

	/**
	 * Maps a few codes to local text and defers the rest to ErrorMessages. An empty return makes
	 * handleSmsResponse fall back to the server's resultString.
	 */
	private static String resolveErrorMessage(int errorCode) {
		switch (errorCode) {
		case 103103:
			return "   手机号码未注册";
		case 103105:
			return "";
		case 103106:
			return "请输入正确的手机号码";
		case 103108:
		case 103109:
			return "";
		default:
			return ErrorMessages.getMessageForCode(errorCode);
		}
	}

	public static Timer setTimer(HomeSecurityVerifyActivity securityVerifyActivity,Timer timer){
		securityVerifyActivity.timer = timer;
		return timer;
	}

	public static VerifyHandler getHandler(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.handler;
	}

	/**
	 * Chooses how an error is shown: a toast, an inline error or a titled message. For 103510,
	 * errorMsg is placed into the %s slot of the subtitle; for 103511, errorMsg is ignored and
	 * fixed text is shown.
	 */
	public static void handleErrorCode(HomeSecurityVerifyActivity securityVerifyActivity,int errorCode,String errorMsg){
		switch (errorCode) {
			case 102101:
			case 102102:
			case 102220:
			case 102221:
			case 102222:
			case 103505:
				securityVerifyActivity.showToast(errorMsg);
				break;
			case 103108:
			case 103109:
				securityVerifyActivity.showErrorCode(errorMsg, 2);
				break;
			case 103510:
				String subtitle = String.format(
						"您可编辑短信\"YC\"发送至%s解除限制。",
						errorMsg);
				securityVerifyActivity.showTitledMessage("获取验证码失败！当前号码已被限制接收咪咕短信。", subtitle);
				break;
			case 103511:
				securityVerifyActivity.showToast("获取验证码失败！当前号码已被限制接收咪咕短信。");
				break;
			default:
				securityVerifyActivity.showErrorCode(errorMsg, 2);
				break;
	    }
	}

	/**
	 * Gives outside code access to the inherited hideSoftInput.
	 */
	public static void hookEditText(HomeSecurityVerifyActivity securityVerifyActivity,EditText edittext){
		securityVerifyActivity.hideSoftInput(edittext);
	}

	/**
	 * A null response posts what 20, records an auth failure through UemUtils and broadcasts an
	 * event with code 1. A non-null response is broadcast with its own resultCode first, using -1
	 * when the code is absent.
	 */
	public static void handleSmsResponse(HomeSecurityVerifyActivity activity,JSONObject jsonObject){
		if (jsonObject == null) {
			Message msg = Message.obtain();
			msg.what = 20;
			msg.obj = new String("");
			if (null != activity.handler) {
				activity.handler.sendMessage(msg);
			}
			UemUtils.actionAuth(activity.context,
					activity.username, 0L, System.currentTimeMillis(),
					UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,"");
			LoginResultJson.sendEventBroadcast(activity.context,
					"", activity.username, 1, "");
		} else {
			// The response may carry a token, so only its result code is logged
			LogUtil.debug("SecVerifyActivity", "json resultCode : "
					+ jsonObject.optInt("resultCode", -1));

			int result = jsonObject.optInt("resultCode", -1);
			LoginResultJson.sendEventBroadcast(activity.context,"",
					activity.username, result,jsonObject.optString("resultString"));
			// On failure, arg1 carries the code and obj carries the local text, or the server's
			// resultString when the local text is empty; the same text goes to UemUtils.
			if (result != MiguUIConstants.CLIENT_CODE_SUCCESS) {
				Message msg = Message.obtain();
				msg.what = 20;
				msg.arg1 = result;
				String errorMsg = resolveErrorMessage(result);
				if(TextUtils.isEmpty(errorMsg)){
					msg.obj = jsonObject.optString("resultString");
				}else{
					msg.obj = errorMsg;
				}
				if (null != activity.handler) {
					activity.handler.sendMessage(msg);
				}
				UemUtils.actionAuth(activity.context,
						activity.username, 0L, System.currentTimeMillis(),
						UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,String.valueOf(msg.obj));
			} else {
				String token = jsonObject.optString("token",null);
				// A success without a token is treated as a failure with empty text; with a token,
				// VerifyTokenParseThread handles the rest on its own thread, and no message is
				// posted here.
				if(TextUtils.isEmpty(token)){
					Message msg = Message.obtain();
					msg.what = 20;
					msg.obj = new String("");
					if (null != activity.handler) {
						activity.handler.sendMessage(msg);
					}
				}else{
					jsonObject.optString("resultString", null);
					jsonObject.optString("implicit", null);
					VerifyTokenParseThread tokenParseThread = new VerifyTokenParseThread(
							activity,token);
					tokenParseThread.start();
				}
			}
		}
	}

	/**
	 * This and the following static accessors let code outside the class read or change private
	 * fields.
	 */
	public static int getRemainingSeconds(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.remainingSeconds;
	}

	public static Timer getTimer(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.timer;
	}

	public static TokenProcess getTokenProcess(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.tokenProcess;
	}
	public static Context getActivityContext(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.context;
	}

	public static Button getSmsButton(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.smsButton;
	}

	/**
	 * Post-decrement returns the old value: with 120 it returns 120 and leaves 119, so a caller
	 * sees 0 returned as the field becomes -1.
	 */
	public static int decrementRemainingSeconds(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.remainingSeconds--;
	}

	public static int getCountdownTotal(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.countdownTotal;
	}

	public static EditText getSmsCodeEt(HomeSecurityVerifyActivity securityVerifyActivity){
		return securityVerifyActivity.smsCodeEt;
	}

	public static boolean isEnableFlag(HomeSecurityVerifyActivity securityVerifyActivity) {
		return securityVerifyActivity.enableFlag;
	}

	public static String getUsername(HomeSecurityVerifyActivity securityVerifyActivity) {
		return securityVerifyActivity.username;
	}
}
