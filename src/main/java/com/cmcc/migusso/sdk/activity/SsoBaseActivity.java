package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;

import app.home.sms.ActivityTracker;
import app.home.sms.BasePresenter;
import app.home.sms.ConfirmDialog;
import app.home.sms.HomeSimpleToast;
import app.home.sms.KeyboardManager;
import app.home.sms.LoadingDialog;
import app.home.sms.LoginResultJson;
import app.home.sms.LoginView;
import app.home.sms.SdkConfig;

import org.json.JSONObject;

/**
 * The sign-in screens' base. onCreate takes the app id and key from SdkConfig, makes the TV
 * keyboard and runs the config hook; subclasses then set their layout and call their view and
 * listener hooks. It shows the loading dialog, error toasts and alerts, keeps the screen's inputs
 * on the TV keyboard and hands it the keys while it shows, and receives the app's login verdict.
 * Loading, enabling and messages may be called from any thread.
 */
public abstract class SsoBaseActivity<P extends BasePresenter, V extends LoginView> extends Activity
        implements View.OnClickListener, View.OnFocusChangeListener, LoginView {

    protected Context context;

    protected String appId;

    protected String appSecret;

    protected P presenter;

    protected KeyboardManager keyboard;

    protected Dialog progressDialog;

    private boolean keyboardHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appId = SdkConfig.getInstance().appId;
        appSecret = SdkConfig.getInstance().appSecret;
        keyboard = new KeyboardManager(this);
        keyboard.listener = new LoginResultJson(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (keyboard.isKeyboardShowing()) {
            keyboard.keyboardDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ActivityTracker.getInstance().clear(this);
        super.onDestroy();
    }

    // ------------------------------------------------------------------ hooks

    /** Reads the configuration; runs inside onCreate, before the layout is set. */
    protected void initData() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void afterCreate() {
    }

    protected void afterDestroy() {
    }

    /** The app's verdict on the login ({result, errorString}), on the main thread. */
    protected void handleAsyncResult(JSONObject json) {
    }

    /** Hands the app's login verdict to the screen. */
    public static void deliverResult(SsoBaseActivity activity, JSONObject json) {
        activity.handleAsyncResult(json);
    }

    public static KeyboardManager getKeyboardManager(SsoBaseActivity activity) {
        return activity.keyboard;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    // ------------------------------------------------------------------ keys

    /** While the TV keyboard shows, it gets the keys; BACK hides it. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyboard != null && keyboard.isKeyboardShowing() && keyboard.keyboardView != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyboard.keyboardView.onKeyDown(event.getKeyCode(), event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Leaving the login page tells the app. */
    @Override
    public void onBackPressed() {
        if (this instanceof HomeLoginActivity) {
            ICallBack cancelBack = MiguAuthFactory.createMiguApi(this).getLoginPageCancelBack();
            if (cancelBack != null) {
                cancelBack.callback();
            }
        }
        super.onBackPressed();
    }

    public void setKeyboardHidden(boolean hidden) {
        keyboardHidden = hidden;
    }

    public boolean isKeyboardHidden() {
        return keyboardHidden;
    }

    /** Keeps the system input method off the field: it is typed with the TV keyboard. */
    public void hideSoftInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Opens the input for the field: the TV keyboard, or the system input method without it. */
    public void showSoftInput(EditText editText) {
        if (SdkConfig.getInstance().useSdkKeyboard) {
            keyboard.showKeyboard(editText);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    // ------------------------------------------------------------------ LoginView

    private boolean onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        runOnUiThread(runnable);
        return false;
    }

    @Override
    public void showLoading() {
        if (!onMainThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        })) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void setProgressCancelable(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /** Hides the loading dialog and gives the inputs back. */
    @Override
    public void hideLoading() {
        if (!onMainThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        })) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        setButtonEnabled(true);
    }

    /** Success is near: the loading dialog goes. */
    public void onLoginSucceeded() {
        hideLoading();
    }

    /** Enables or disables the screen's input fields. */
    @Override
    public void setButtonEnabled(final boolean enabled) {
        if (!onMainThread(new Runnable() {
            @Override
            public void run() {
                setButtonEnabled(enabled);
            }
        })) {
            return;
        }
        setInputsEnabled(getWindow().getDecorView(), enabled);
    }

    private static void setInputsEnabled(View view, boolean enabled) {
        if (view instanceof EditText) {
            view.setEnabled(enabled);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setInputsEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /** A toast with the message and an icon (1 correct, 2 wrong). */
    @Override
    public void showErrorCode(final String message, final int type) {
        if (!onMainThread(new Runnable() {
            @Override
            public void run() {
                showErrorCode(message, type);
            }
        })) {
            return;
        }
        Toast toast = new Toast(getApplicationContext());
        toast.setView(new HomeSimpleToast(this, message, type).view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** An alert with one line. */
    @Override
    public void showToast(final String message) {
        showTitledMessage(message, null);
    }

    /** An alert with a title and a line below it. */
    @Override
    public void showTitledMessage(final String title, final String subtitle) {
        if (!onMainThread(new Runnable() {
            @Override
            public void run() {
                showTitledMessage(title, subtitle);
            }
        })) {
            return;
        }
        if (!isFinishing()) {
            new ConfirmDialog(this, title, subtitle).show();
        }
    }

    /** The app id. */
    @Override
    public String getAppId() {
        return appId;
    }

    /** The app key. */
    @Override
    public String getAppKey() {
        return appSecret;
    }
}
