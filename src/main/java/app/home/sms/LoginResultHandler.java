/*
 * Shows login results and QR events for the presenter's screen on the main Looper. what 16 stores
 * the presenter's username as the last login user and reports success. Any other message first
 * does its QR work: it loads the image on 512, or requests a new one on 20, on 514, or when arg1
 * is 1. It then hides the loading indicator and picks a display by what, which for login failures
 * is the server result code. Messages are ignored once the presenter's view is null.
 */
package app.home.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import org.json.JSONObject;

/**
 * 登录结果handler
 */
final class LoginResultHandler extends Handler {
    private LoginPresenter presenter;

    public LoginResultHandler(LoginPresenter presenter, Looper mainLooper) {
        super(mainLooper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.info("GetTokenHandler msg.what:" + msg.what + " arg1:" + msg.arg1);
        if (presenter.view == null) {
            return;
        }

        if (msg.what == 16) {
            // 登录成功

            LoginInfo.setLastLoginUser(presenter.context, presenter.username);
            presenter.view.onLoginSuccess();
        } else {

            //获取图片
            if (msg.what == 512) {
                // qrImagePath was stored by QrImageListener before it posted 512; a missing or
                // undecodable file is only logged.
                presenter.qrBitmap = LoginPresenter.getBitmapFromLocal(presenter.qrImagePath);
                if (presenter.qrBitmap != null) {
                    presenter.view.showQrImage(presenter.qrBitmap);
                } else {
                    LogUtil.info("");
                }
            }

            // A failed async login (what 20) or a failure message carrying arg1 of 1 from the
            // login listeners asks for a fresh QR image.
            if (msg.what == 20 || msg.arg1 == 1) {
                presenter.requestQrImage();
            }

            if (msg.what == 514) {
                presenter.view.showErrorCode(presenter.context.getString(ResourceUtil.getStringId(presenter.context, "home_str_qr_get_qrimg_fail_tips")),
                        2);

                presenter.requestQrImage();
            }

            try {

                // Reached for every message except 16, including 512, so QR events also hide the
                // loading indicator.
                presenter.view.hideLoading();
                if (msg.what == 103507) {  // 报错上限
                    presenter.view.showToast(presenter.context.getString(ResourceUtil.getStringId(presenter.context, "sso_str_up_pwd_err_limit")));
                } else if (msg.what == 103607) {
                    // For 103507, 103515, 103516 and 103607 the listeners put the JSONObject reply
                    // itself into obj, which these casts rely on.
                    JSONObject json = (JSONObject) msg.obj;
                    if (json == null) {
                        LogUtil.error("json is null...");
                    } else {
                        String code = json.optString("smsCode");
                        String tips = String.format("", code);
                        presenter.view.showToast(tips);
                    }
                } else if (msg.what == 103508) {
                    presenter.view.showErrorCode(presenter.context.getString(ResourceUtil.getStringId(presenter.context, "")), 2);
                } else if (msg.what == 103509) {
                    presenter.view.showErrorCode(presenter.context.getString(ResourceUtil.getStringId(presenter.context, "")), 2);
                } else if (msg.what == 103602) {
                    // For 103602 obj is the bound account. A phone number is shown with four
                    // middle digits starred, so 13812345678 becomes 138****5678.
                    String username = msg.obj.toString();
                    if (username != null && EncUtil.isRightPhoneNum(username)) {
                        String showUser = username.substring(0, 3) + "****" + username.substring(7); // 收起其中四位账号
                        if (showUser != null) {
                            String invalidNameTips = String.format("" +
                                    "该用户名已失效，请使用手机号码%s进行登录操作。", showUser);
                            presenter.view.showToast(invalidNameTips);
                        }
                    } else if (username != null && EncUtil.isRightEmail(username)) {
                        int position = username.indexOf("@");

                        if (position != 1) {

                            if (position > 1 && position < 5) {

                                StringBuilder starBuilder = new StringBuilder();
                                for (int i = 0; i < position - 1; i++) {
                                    starBuilder.append("*");
                                }
                                username = username.substring(0, 1) + starBuilder.toString()
                                        + username.substring(position, username.length());
                            } else {
                                username = username.substring(0, position - 4) + "****" + username.substring(position, username.length());
                            }
                        }
                        if (username != null) {
                            String invalidUsernameTips = String.format("该用户名已失效，请使用邮箱%s进行登录操作。", username);
                            presenter.view.showToast(invalidUsernameTips);
                        }

                    } else {
                        presenter.view.showToast("");
                    }

                } else if (msg.what == 102208) {
                    presenter.view.showErrorCode("\u767b\u5f55\u5931\u8d25\uff1a\u7f51\u7edc\u5f02\u5e38\u6216\u672a\u83b7\u53d6\u77ed\u4fe1\u53d1\u9001\u6743\u9650\u3002\u60a8\u53ef\u5c1d\u8bd5\u5728\u624b\u673a\u8bbe\u7f6e\u4e2d\u66f4\u6539\u6743\u9650\uff0c\u6216\u4f7f\u7528\u5176\u5b83\u65b9\u5f0f\u767b\u5f55\u3002",
                            2);
                } else if (msg.what == 103204) {
                    presenter.view.showErrorCode(msg.obj.toString(), 2);
                } else if (msg.what == 103515 ||
                        msg.what == 103516) {
                    JSONObject json = (JSONObject) msg.obj;
                    presenter.view.showLoginResult(json);
                } else if (msg.what == 103512 ||
                        msg.what == 103513 ||
                        msg.what == 103520) {
                    presenter.view.showToast(msg.obj.toString());
                } else {
                    // Messages with no text, such as the 512 posted by QrImageListener, stop here
                    // without an error display.
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj.toString().equals("")) {
                        LogUtil.error(""); // 服务器返回为空时执行
                        presenter.view.showErrorCode(msg.obj.toString(), 2);
                    } else {
                        LogUtil.info("msg.obj.toString():" + msg.obj.toString());
                        presenter.view.showErrorCode(msg.obj.toString(), 2);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }


        }
    }
}
