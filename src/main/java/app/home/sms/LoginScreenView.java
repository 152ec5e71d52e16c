package app.home.sms;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * What the two login screens (SMS code with QR code, and password) offer LoginPresenter beyond
 * LoginView.
 */
public interface LoginScreenView extends LoginView {
    boolean isActive();

    String getUsername();

    String getPassword();

    void showCountdown(int countdownSeconds);

    void showSmsCountdown();

    void onLoginFailed();

    // 登录成功
    void onLoginSuccess();

    void onCountdownFinish();

    void clearInput();

    void showQrImage(Bitmap bitmap);

    void setUsername(String str);

    void showLoginResult(JSONObject json);

    String getSmsCode();
}
