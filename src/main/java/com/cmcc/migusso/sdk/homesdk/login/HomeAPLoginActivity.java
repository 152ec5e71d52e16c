/*
 * Login screen for signing in with a phone number and password. The activity serves as the
 * LoginScreenView that its LoginPresenter reads input from and reports to. initViews fills in a
 * valid phone number passed in the intent. A click on the login button checks the fields in order,
 * then asks the presenter's auth API for an access token with an AccountLoginListener built on the
 * presenter. onLoginSuccess ends the screen with RESULT_OK; the SMS, QR and countdown callbacks
 * are empty, and getSmsCode returns null.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.migusso.sdk.activity.SsoBaseActivity;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import app.home.sms.AccountLoginListener;
import app.home.sms.EditTextClickListener;
import app.home.sms.LoginPresenter;
import app.home.sms.LoginScreenView;
import app.home.sms.SdkConfig;
import app.home.sms.SecurityVerifyLauncher;

import org.json.JSONObject;

public class HomeAPLoginActivity extends SsoBaseActivity<LoginPresenter, LoginScreenView> implements LoginScreenView {

    private EditText loginPhoneEdt;
    private EditText loginpswdEdt;
    private Button loginBtn;
    private String mUserNameStr;
    private String mPasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this, this);
        // requestWindowFeature has to be called before setContentView, so the title bar is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "home_activity_ap_login"));
        // initViews must run before initListeners, which attaches listeners to the views it looks
        // up.
        initData();
        initViews();
        initListeners();
    }

    /**
     * 初始化view
     */
    @Override
    protected final void initViews() {
        loginPhoneEdt = (EditText) findViewById(ResourceUtil
                .getId(this, "home_user_edt"));
        loginpswdEdt = (EditText) findViewById(ResourceUtil
                .getId(this, "home_paswd_edt"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(this,
                "home_login_btn"));
        // 预填传入的手机号
        String inputPhone = getIntent().getStringExtra("INPUT_PHONENUMBER");
        // Uses only a non-empty value that passes the phone-number check, and puts the cursor
        // after the filled-in text.
        if (!TextUtils.isEmpty(inputPhone) && EncUtil.isRightPhoneNum(inputPhone)) {
            loginPhoneEdt.setText(inputPhone);
            loginPhoneEdt.setSelection(loginPhoneEdt.getText().length());
        }
    }

    @Override
    protected final void handleAsyncResult(JSONObject resp) {
        presenter.handleAsyncResult(resp);
    }

    /**
     * 设置焦点变化监听
     */
    @Override
    protected final void initListeners() {
        // The activity itself listens for focus changes on both fields and the button, and for
        // clicks on the button.
        loginPhoneEdt.setOnFocusChangeListener(this);
        loginpswdEdt.setOnFocusChangeListener(this);
        loginBtn.setOnFocusChangeListener(this);

        loginBtn.setOnClickListener(this);
        // When the SDK keyboard is on, taps on either field go to an EditTextClickListener on the
        // shared keyboard, and the system soft input is hidden for that field.
        if (SdkConfig.getInstance().useSdkKeyboard) {
            loginPhoneEdt.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(loginPhoneEdt);
            loginpswdEdt.setOnClickListener(new EditTextClickListener(keyboard));
            hideSoftInput(loginpswdEdt);
        }
    }

    @Override
    public final String getUsername() {
        // Reads and trims the field on each call and keeps the result in mUserNameStr.
        mUserNameStr = loginPhoneEdt.getText().toString().trim();
        LogUtil.error("home mUserNameStr:" + mUserNameStr);
        return mUserNameStr;
    }

    @Override
    public final String getPassword() {
        // Reads and trims the field on each call and keeps the result in mPasswordStr.
        mPasswordStr = loginpswdEdt.getText().toString().trim();
        return mPasswordStr;
    }


    @Override
    public final void showCountdown(int second) {

    }

    @Override
    public final void showSmsCountdown() {

    }

    @Override
    public final void clearInput() {

    }

    @Override
    public final void showQrImage(Bitmap bitmap) {

    }

    @Override
    public final void onLoginSuccess() {
        // Reports success to the activity that started this screen, then closes it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onLoginFailed() {

    }

    @Override
    public final void setUsername(String msg) {
        // The null check allows calls made before initViews has run.
        if (loginPhoneEdt != null) {
            loginPhoneEdt.setText(msg);
            loginPhoneEdt.setSelection(loginPhoneEdt.getText().length());
        }
    }

    @Override
    public final boolean isActive() {
        return !isFinishing();
    }

    @Override
    public final String getSmsCode() {
        return null;
    }

    /**
     * 显示结果
     */
    @Override
    public final void showLoginResult(JSONObject result) {
        // Result handling is passed to a new SecurityVerifyLauncher bound to this activity.
        new SecurityVerifyLauncher(this, this).handleResult(result);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and closes any loading dialog before the base teardown.
        presenter.release();
        hideLoading(); // 关闭进度条dialog
        super.onDestroy();
    }


    @Override
    public final void onCountdownFinish() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are looked up by resource name, so the clicked id is compared through ResourceUtil.
        if (viewId == ResourceUtil.getId(HomeAPLoginActivity.this, "home_login_btn")) {
            LogUtil.error("home home_login_btn clicked");
            // 用户名登录
            presenter.loginStartTime = System.currentTimeMillis();
            // Checks run in order: empty phone, empty password, invalid phone number, then a
            // missing auth API. The first failure stops the login, and a missing API is only
            // logged.
            presenter.requireView();
            presenter.username = presenter.view.getUsername();
            presenter.password = presenter.view.getPassword();
            if (TextUtils.isEmpty(presenter.username)) {
                presenter.view.showErrorCode("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", 2);
            } else if (TextUtils.isEmpty(presenter.password)) {
                presenter.view.showErrorCode("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 2);
            } else if (!EncUtil.isRightPhoneNum(presenter.username)) {
                presenter.view.showErrorCode("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", 2);
            } else if (presenter.authApi == null) {
                LogUtil.error(presenter.logTag, "authnHelper is null");
            } else {
                // Shows progress and disables the button while the token request is pending.
                presenter.view.showLoading();
                presenter.view.setButtonEnabled(false);
                AccountLoginListener loginListener = new AccountLoginListener(presenter, SsoSdkConstants.LOGIN_TYPE_MANNAL);
                presenter.authApi.getAccessTokenByCondition(presenter.view.getAppId(), presenter.view.getAppKey(), SsoSdkConstants.AUTHN_ACCOUNT_PASSWORD,
                        presenter.username, presenter.password, loginListener);
            }
        }
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
