/*
 * View contract a presenter drives: button state, toasts, loading, error and titled messages, plus
 * the app key and id.
 */
package app.home.sms;

public interface LoginView {
    void setButtonEnabled(boolean enabled);

    void showToast(String str);

    String getAppKey();

    String getAppId();

    void hideLoading();

    void showErrorCode(String str, int i);

    void showLoading();

    void showTitledMessage(String str, String str2);
}
