/*
 * Handles the SDK's reply to a manual login the same way AccountLoginListener does. It broadcasts
 * the result, sends failures to uiHandler with the server code as what, and parses a returned
 * token on a LoginTokenParseThread. Unlike that listener, it does not hide the loading indicator,
 * notify AuthAgent or clear loginStartTime. Every reply is reported to UemUtils as an SMS login
 * under presenter.username.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ManualLoginListener implements TokenListener {


    /**
     * Weak, so a late reply cannot keep the presenter alive; the callback returns once the
     * presenter has been collected.
     */
    private WeakReference<LoginPresenter> presenterRef = null;

    public ManualLoginListener(LoginPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        LoginPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }

        presenter.view.setButtonEnabled(presenter.authFlag);
        final String loginType = TextUtils.isEmpty("mannal") ? "" : ("");
        if (json == null) {
            Message msg = Message.obtain();
            msg.obj = "";
            if (presenter.uiHandler != null) {
                presenter.uiHandler.sendMessage(msg);
            }
            // A null reply is broadcast with result code 1 and reaches LoginResultHandler with
            // what 0, which shows obj in its generic error branch.
            LoginResultJson.sendEventBroadcast(presenter.context, loginType, presenter.username, 1, "");
        } else {
            LogUtil.debug("json : " + json.toString());
            int resultCode = json.optInt("resultCode", -1);

            final String useraccount = TextUtils.isEmpty(presenter.username) ? json.optString("username") : (presenter.username);

            LoginResultJson.sendEventBroadcast(presenter.context, loginType, useraccount, resultCode, json.optString("resultString"));

            if (resultCode != 102000) {
                // 登陆失败
                Message msg = Message.obtain();
                if (loginType.equals("")) {
                    msg.arg1 = 1;
                }
                msg.what = resultCode;
                // The type of obj depends on the code: the whole JSONObject for codes
                // LoginResultHandler reads as JSON, the bind-account string for 103602, otherwise
                // display text from getErrorMessage or the server's resultString.
                switch (resultCode) {
                    case 103507:
                    case 103515:
                    case 103516:
                    case 103607:
                        msg.obj = json;
                        break;
                    case 103602:
                        String username = json.optString("bindAccount");
                        msg.obj = username;
                        break;
                    default:
                        String toShow = LoginPresenter.getErrorMessage(resultCode);
                        if (TextUtils.isEmpty(toShow)) {
                            msg.obj = json.optString("resultString");
                        } else {
                            msg.obj = toShow;
                        }
                        break;
                }
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.sendMessage(msg);
                }
            } else {
                // 登陆成功
                String token = json.optString("token", null);
                if (TextUtils.isEmpty(token)) {
                    Message msg = Message.obtain();
                    msg.obj = new String("");
                    if (presenter.uiHandler != null) {
                        presenter.uiHandler.sendMessage(msg);
                    }
                } else { // 去解析
                    json.optString("resultString", null);
                    json.optString("username", null);
                    json.optString("implicit", null);
                    // Parsing continues on its own thread, so the UemUtils report below does not
                    // wait for it.
                    new LoginTokenParseThread(presenter, presenter, token).start();
                }
            }
        }
        // Runs for every reply, null included; the end time is taken here, after any result
        // message was queued.
        UemUtils.actionLogin(presenter.context, presenter.username, UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN,
                presenter.loginStartTime, System.currentTimeMillis(), json);
    }
}
