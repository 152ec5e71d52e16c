/*
 * Parses a login token on a background thread and reports to the presenter's uiHandler. On success
 * it inserts the username through HistoryInfoUtils and posts 16; on failure it posts 20 with the
 * error text. It keeps two presenter references: a weak one checked for liveness and used for the
 * view and context, and a strong one whose tokenProcess, username and uiHandler do the work.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.ssoutil.HistoryInfoUtils;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class LoginTokenParseThread extends Thread {
    private WeakReference<LoginPresenter> presenterRef;
    private LoginPresenter mPresenter;
    private String token;


    public LoginTokenParseThread(LoginPresenter mPresenter, LoginPresenter presenter, String token) {
        this.mPresenter = mPresenter;
        this.presenterRef = new WeakReference<>(presenter);
        this.token = token;
    }

    @Override
    public void run() {
        LoginPresenter presenter = presenterRef.get();
        if (presenter == null || !presenter.view.isActive()) {
            LogUtil.error("is null or finish");
            return;
        }
        // Unlike a false result, a missing tokenProcess posts no message at all.
        if (mPresenter.tokenProcess == null) {
            LogUtil.error("mTokenProcess is null");
            return;
        }

        JSONObject json = mPresenter.tokenProcess.parseToken(token);
        if (json == null || SdkConfig.getInstance().cancelled) {
            return;
        }
        LogUtil.debug(" handle SyncResult ", json.toString());
        boolean result = json.optBoolean("result");
        String errorStr = json.optString("errorString");
        Message msg = Message.obtain();
        if (result) {
            if (!TextUtils.isEmpty(mPresenter.username)) {
                HistoryInfoUtils.insertUser(presenter.context, mPresenter.username);
            }
            presenter.view.hideLoading();
            msg.what = 16;
        } else {
            msg.what = 20;
            if (!TextUtils.isEmpty(errorStr)) {
                msg.obj = errorStr;
            } else {
                msg.obj = new String("");
            }
        }
        // afterLogin runs on both outcomes, before the message is posted.
        mPresenter.tokenProcess.afterLogin(json);
        if (mPresenter.uiHandler != null) {
            mPresenter.uiHandler.sendMessage(msg);
        }
    }
}
