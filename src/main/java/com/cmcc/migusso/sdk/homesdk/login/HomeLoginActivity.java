/*
 * Drives a phone-number and SMS-code login screen. The activity binds its widgets, and as a
 * LoginScreenView it lets a LoginPresenter push back the saved username, the QR bitmap, countdown
 * text and login results. Clicks go either to inline checks followed by an asynchronous request
 * through presenter.authApi, or to other activities started for a result. onCreate must bind views
 * before attaching listeners, and each onResume lays out the right-hand column and asks the
 * presenter for a fresh QR image. Async replies and activity results pass straight to the
 * presenter, whose username, password and timing fields onClick also writes.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import app.home.sms.EditTextClickListener;
import app.home.sms.LoginPresenter;
import app.home.sms.LoginScreenView;
import app.home.sms.ManualLoginListener;
import app.home.sms.CountdownTokenListener;
import app.home.sms.SdkConfig;
import app.home.sms.SecurityVerifyLauncher;

import org.json.JSONObject;

/**
 *  登录界面（手机号 + 短信验证码）
 *
 */
public class HomeLoginActivity extends SsoBaseActivity<LoginPresenter, LoginScreenView> implements LoginScreenView {

    /**
     * Widget references stay null until initViews runs; setUsername is the only view callback here
     * that checks for null before using them.
     */
    private EditText userNameEdit;
    private EditText validateCodeEdit;

    private Button getValidateButton;
    private Button loginButton;
    private TextView registerTextView;
    private TextView smsLoginTextView;
    private TextView forgetPwdTextView;
    private ImageView qrImageView;
    private TextView qrCodeTitleTv;
    /**
     * Holds the last trimmed value read by getUsername; nothing else in this class reads it.
     */
    private String userNameStr;

    private LinearLayout rightLayout;

    /**
     * Empty and final, so subclasses cannot add work at this hook.
     */
    @Override
    protected final void initData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built first, with this activity passed in both argument positions;
        // onResume, onClick and the view callbacks all go through it.
        presenter = new LoginPresenter(this, this);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout id is looked up by name at runtime, so the resource must carry exactly this
        // name.
        setContentView(ResourceUtil.getLayoutId(this, "home_activity_login"));

        afterCreate();
        // Views are bound before listeners are attached, since initListeners uses these fields.
        initViews(); // 绑定布局控件
        initListeners(); // 绑定事件监听器
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and loading is hidden before the base class tears the activity
        // down.
        presenter.release();
        hideLoading();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // set layout
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED on both axes gives the title's natural height, even before
        // any layout pass has run.
        qrCodeTitleTv.measure(spec, spec);
        int height = qrCodeTitleTv.getMeasuredHeight();
        // The right column's top margin is the title height plus dp2px(4); e.g. a 60 px title and
        // 12 px from dp2px give a 72 px margin.
        height = height + ResUtil.dp2px(this, 4);

        // This cast only holds while right_layout's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
        layoutParams.topMargin = height;
        // Setting the params back is what makes the view lay out again with the new margin.
        rightLayout.setLayoutParams(layoutParams);

        // 先填入上次登录的用户名
        String lastUsername = LoginInfo.getLastLoginUser(presenter.context);
        // A null or empty saved user leaves the field as it is; otherwise each resume, including a
        // return from another screen, replaces typed text with the saved username.
        if (!TextUtils.isEmpty(lastUsername)) {
            presenter.view.setUsername(lastUsername);
        }

        // A new QR image is requested on every resume, not just the first.
        presenter.requestQrImage();
    }

    @Override
    public final void setUsername(String text) {
        if (userNameEdit != null) {
            userNameEdit.setText(text);
            // Puts the cursor at the end; text must be non-null because its length is read.
            userNameEdit.setSelection(text.length());
        }
    }

    @Override
    public final void showQrImage(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onLoginSuccess() {
        // A successful login simply closes this screen.
        finish();
    }

    @Override
    public final void onLoginFailed() {
        // 已输入手机号时才允许再次获取验证码
        if (!TextUtils.isEmpty(userNameEdit.getText())) {
            getValidateButton.setEnabled(true);
        }
    }

    @Override
    public final boolean isActive() {
        // Counts as active until finish() has been called.
        return !isFinishing();
    }

    /**
     * 处理登录结果
     */
    @Override
    public final void showLoginResult(JSONObject jsonObject) {
        // A new launcher is built for each result, with this activity as both context and view.
        new SecurityVerifyLauncher(this, this).handleResult(jsonObject);
    }

    /**
     * 获取验证码按钮倒计时
     */
    @Override
    public final void showCountdown(int second) {
        // While counting down, the label uses the 21sp dimension, and onCountdownFinish switches
        // it back to 28sp; the looked-up value is applied as raw pixels.
        float size = ResourceUtil.getDimen(context, "tv_dimen_21sp");
        getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Each tick rewrites the label with the remaining seconds (e.g. 45) and keeps the button
        // disabled.
        getValidateButton.setText(String.format("%d秒后重新获取", second));
        getValidateButton.setEnabled(false);
    }

    /**
     * 获取验证码按钮完成
     */
    @Override
    public final void onCountdownFinish() {
        float size = ResourceUtil.getDimen(context, "tv_dimen_28sp");
        getValidateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        getValidateButton.setText(" 获取验证码");

        // The button is enabled again only when a phone number is present, the same rule
        // onLoginFailed uses.
        if (!TextUtils.isEmpty(userNameEdit.getText())) {
            getValidateButton.setEnabled(true);
        }
    }

    /**
     * 显示短信倒计时
     */
    @Override
    public final void showSmsCountdown() {
        // The code button stays disabled, and focus and the soft keyboard move to the code field
        // so the user can type the code.
        getValidateButton.setEnabled(false);
        validateCodeEdit.requestFocus();
        showSoftInput(validateCodeEdit);
    }

    /**
     * 使验证码输入框获得焦点
     */
    @Override
    public final void clearInput() {
        validateCodeEdit.requestFocus();
    }

    /**
     * 获取手机号
     */
    @Override
    public final String getUsername() {
        // The value is trimmed, stored in userNameStr and logged before it is returned.
        userNameStr = userNameEdit.getText().toString().trim();
        LogUtil.error("home mUserNameStr:" + userNameStr);
        return userNameStr;
    }

    /**
     * 获取验证码
     */
    @Override
    public final String getSmsCode() {
        return validateCodeEdit.getText().toString().trim();
    }

    @Override
    public final String getPassword() {
        // This screen has no password field; the SMS code comes through getSmsCode instead.
        return null;
    }

    /**
     * 处理异步结果
     */
    @Override
    protected final void handleAsyncResult(JSONObject jsonObject) {
        // Async replies go to the presenter unchanged.
        presenter.handleAsyncResult(jsonObject);
    }

    /**
     * 处理返回的页面结果
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results of the screens started from onClick, under request codes 55, 51 and 52, come
        // back here and go to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected final void initListeners() {
        // This activity receives focus changes for all the fields and buttons, and clicks for the
        // buttons and links.
        userNameEdit.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);
        registerTextView.setOnFocusChangeListener(this);
        smsLoginTextView.setOnFocusChangeListener(this);
        forgetPwdTextView.setOnFocusChangeListener(this);
        validateCodeEdit.setOnFocusChangeListener(this);

        loginButton.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        smsLoginTextView.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);

        getValidateButton.setOnFocusChangeListener(this);
        getValidateButton.setOnClickListener(this);

        // With the SDK keyboard on, taps on either field go to EditTextClickListener with the
        // shared keyboard, and the system soft input is hidden for both.
        if (SdkConfig.getInstance().useSdkKeyboard) {
            userNameEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(userNameEdit);
            validateCodeEdit.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(validateCodeEdit);
        }
    }

    /**
     * 规定一个布局往 Activity 填充时需要绑定的控件
     */
    @Override
    protected final void initViews() {
        // Every id is looked up by name, so the layout must define each of these names.
        qrCodeTitleTv = (TextView) findViewById(ResourceUtil.getId(this, "home_qrcode_title_tv"));
        qrImageView = (ImageView) findViewById(ResourceUtil.getId(this, "qr_img"));

        userNameEdit = (EditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
        loginButton = (Button) findViewById(ResourceUtil.getId(this, "home_login_btn"));
        registerTextView = (TextView) findViewById(ResourceUtil.getId(this, "home_register_tv"));
        smsLoginTextView = (TextView) findViewById(ResourceUtil.getId(this, "home_smslogin_tv"));
        forgetPwdTextView = (TextView) findViewById(ResourceUtil.getId(this, "home_forgetpwd_tv"));
        rightLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "right_layout"));

        validateCodeEdit = (EditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
        getValidateButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
    }

    @Override
    public void onClick(View view) {
        // Each branch compares against an id looked up by name at click time; a view whose id
        // matches none of them is ignored.
        if (view.getId() == ResourceUtil.getId(this, "home_login_btn")) {
            LogUtil.error("home home_login_btn clicked");

            presenter.requireView();
            // The SMS code is stored in presenter.password, which is the credential the request
            // below sends.
            presenter.username = presenter.view.getUsername();
            presenter.password = presenter.view.getSmsCode();
            // The start time is taken before validation, so the failure analytics below report
            // time measured from the click.
            presenter.loginStartTime = System.currentTimeMillis();
            // Checks stop at the first failure, in this order: empty phone, malformed phone, empty
            // code, code shorter than six characters, missing authApi. Only the two code failures
            // are reported through UemUtils.actionAuth.
            if (EncUtil.isEmpty(presenter.username)) {
                presenter.view.showErrorCode("手机号不能为空", 2);
            } else if (!EncUtil.isRightPhoneNum(presenter.username)) {
                presenter.view.showErrorCode("请输入正确的手机号码", 2);
            } else if (TextUtils.isEmpty(presenter.password)) {
                presenter.view.showErrorCode("验证码不能为空", 2);
                UemUtils.actionAuth(presenter.context, presenter.username, presenter.loginStartTime,
                        System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
                        "短信验证码输入有误");
            } else if (!TextUtils.isEmpty(presenter.password) && presenter.password.length() < 6) {
                // Reached only with a non-empty code under six characters, e.g. "1234"; clearInput
                // here only moves focus back to the code field.
                presenter.view.showErrorCode("请输入正确的验证码", 2);
                presenter.view.clearInput();
                UemUtils.actionAuth(presenter.context, presenter.username, presenter.loginStartTime,
                        System.currentTimeMillis(), UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL,
                        "短信验证码输入有误");
            } else if (presenter.authApi == null) {
                // With no authApi the click is only logged; no loading or message is shown.
                LogUtil.error(presenter.logTag, "authnHelper is null");
            } else {
                // Loading is shown and input is locked before the async request.
                // ManualLoginListener receives the result, and login type 3 is sent.
                presenter.view.showLoading();
                presenter.view.setButtonEnabled(false);
                presenter.authApi.getAccessTokenByCondition(presenter.view.getAppId(),
                        presenter.view.getAppKey(), SsoSdkConstants.AUTHN_ACCOUNT_SMSCODE, presenter.username, presenter.password,
                        new ManualLoginListener(presenter));
                // The analytics record, with the PHONE type and SDK version, is sent as soon as
                // the request is issued, not after it succeeds.
                AuthAgent.authInfoChange(presenter.context, presenter.username, ULoginType.PHONE,
                        presenter.authApi.getSDKVersion());
            }
        } else if (view.getId() == ResourceUtil.getId(this, "home_smslogin_tv")) {
            // The intent is built only when the launcher's context is an Activity; the phone
            // prefill comes from launcher.accountInfo, not from the text field, and is added only
            // if it is well formed.
            SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(presenter.context, presenter.view);
            if (SecurityVerifyLauncher.isActivity(launcher.context)) {
                Intent intent = new Intent(launcher.context, HomeAPLoginActivity.class);
                if (EncUtil.isRightPhoneNum(launcher.accountInfo.getUsername())) {
                    intent.putExtra("INPUT_PHONENUMBER", launcher.accountInfo.getUsername());
                }
                intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
                ((Activity) launcher.context).startActivityForResult(intent, 55);
            }
        } else if (view.getId() == ResourceUtil.getId(this, "home_forgetpwd_tv")) {
            // Same shape as the SMS-login branch, but it opens the password-recovery screen under
            // request code 51.
            SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(presenter.context, presenter.view);
            if (SecurityVerifyLauncher.isActivity(launcher.context)) {
                Intent intent = new Intent(launcher.context, HomeFindPasswordActivity.class);
                if (EncUtil.isRightPhoneNum(launcher.accountInfo.getUsername())) {
                    intent.putExtra("INPUT_PHONENUMBER", launcher.accountInfo.getUsername());
                }
                intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
                ((Activity) launcher.context).startActivityForResult(intent, 51);
            }
        } else if (view.getId() == ResourceUtil.getId(this, "home_register_tv")) {
            // Registration passes no view and adds no extras to the intent.
            SecurityVerifyLauncher launcher = new SecurityVerifyLauncher(presenter.context, null);
            if (SecurityVerifyLauncher.isActivity(launcher.context)) {
                Intent intent = new Intent(launcher.context, HomeRegisterActivity.class);
                ((Activity) launcher.context).startActivityForResult(intent, 52);
            }
        } else if (view.getId() == ResourceUtil.getId(this, "get_validate_btn")) {
            // The phone number is checked the same way as for login; with no authApi nothing
            // happens, and otherwise CountdownTokenListener receives the SMS request result.
            presenter.requireView();
            presenter.username = presenter.view.getUsername();
            if (EncUtil.isEmpty(presenter.username)) {
                presenter.view.showErrorCode("手机号不能为空", 2);
            } else if (!EncUtil.isRightPhoneNum(presenter.username)) {
                presenter.view.showErrorCode("请输入正确的手机号码", 2);
            } else if (presenter.authApi != null) {
                presenter.authApi.getSmsCode(presenter.view.getAppId(), presenter.view.getAppKey(),
                        presenter.username, SsoSdkConstants.BUSI_TYPE_SMSLOGIN, new CountdownTokenListener(presenter));
            }
        }
    }

}
