/*
 * Handles the SDK's reply to an account or automatic login for a LoginPresenter. The reply is
 * broadcast through LoginResultJson. A failure becomes a Message for the presenter's uiHandler,
 * with the server result code as what. Code 102000 with a token goes to a LoginTokenParseThread.
 * Whatever the outcome, a null reply included, the attempt is then reported through UemUtils and
 * AuthAgent with the presenter's loginStartTime, which is cleared last.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class AccountLoginListener implements TokenListener {
    /**
     * Username the login was started with; when it is empty the attempt is reported to UemUtils as
     * AUTOLOGIN, otherwise as ACCOUNTLOGIN.
     */
    private String username;


    /**
     * Weak, so a reply arriving after the screen is gone does not keep the presenter alive; the
     * callback returns at once when it has been collected.
     */
    private WeakReference<LoginPresenter> presenterRef = null;

    public AccountLoginListener(LoginPresenter presenter, String username) {
        this.presenterRef = new WeakReference<>(presenter);
        this.username = username;
    }

    @Override
    public void onGetTokenComplete(JSONObject json) {
        LoginPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        if (username == "") {
            presenter.view.hideLoading(); // 自动登录
        }

        // authFlag is SdkConfig's finished flag as copied by the presenter at construction.
        presenter.view.setButtonEnabled(presenter.authFlag);
        final String loginType = TextUtils.isEmpty(username) ? "" : ("");
        // A null reply counts as a failure: it is broadcast with result code 1. The message keeps
        // what at 0, so LoginResultHandler shows obj through its generic error branch.
        if (json == null) {
            Message msg = Message.obtain();
            msg.obj = "";
            if (presenter.uiHandler != null) {
                presenter.uiHandler.sendMessage(msg);
            }
            LoginResultJson.sendEventBroadcast(presenter.context, loginType, presenter.username, 1, "");
        } else {
            LogUtil.debug("json : " + json.toString());
            int resultCode = json.optInt("resultCode", -1);

            final String useraccount = TextUtils.isEmpty(presenter.username) ? json.optString("username") : (presenter.username);

            LoginResultJson.sendEventBroadcast(presenter.context, loginType, useraccount, resultCode, json.optString("resultString"));

            // Any code other than 102000 is a failure. msg.what carries the raw code so
            // LoginResultHandler can branch on it; for example, 103507 shows the error-limit
            // toast.
            if (resultCode != 102000) {
                // 登录失败
                Message msg = Message.obtain();
                if (loginType.equals("")) {
                    msg.arg1 = 1;
                }
                msg.what = resultCode;
                // LoginResultHandler casts obj back to JSONObject for 103607, 103515 and 103516
                // and reads a bind-account string for 103602, so the types stored here must match.
                // Other codes get local text from getErrorMessage, or the server's resultString
                // when that is empty.
                switch (resultCode) {
                    case 103507:
                    case 103515:
                    case 103516:
                    case 103607:
                        msg.obj = json;
                        break;
                    case 103602:
                        msg.obj = json.optString("bindAccount");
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
                // 登录成功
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
                    // Token parsing continues on its own thread, so the reporting below does not
                    // wait for it.
                    new LoginTokenParseThread(presenter, presenter, token).start();
                }
            }
        }

        final long loginTime = System.currentTimeMillis();
        // json may be null here, so the server's username is read only when a reply exists.
        final String useraccount = TextUtils.isEmpty(presenter.username) && json != null ? json.optString("username") : presenter.username;
        UemUtils.LoginType loginType2 = TextUtils.isEmpty(username) ? UemUtils.LoginType.AUTOLOGIN : UemUtils.LoginType.ACCOUNTLOGIN;
        UemUtils.actionLogin(presenter.context, useraccount, loginType2, UemUtils.AccountType.ACCOUNTLOGIN,
                presenter.loginStartTime, loginTime, json);
        AuthAgent.authInfoChange(presenter.context.getApplicationContext(), useraccount, ULoginType.USER_NAME, presenter.authApi.getSDKVersion());
        presenter.loginStartTime = 0; // 登录结束，清空登录开始标记。
    }


}
