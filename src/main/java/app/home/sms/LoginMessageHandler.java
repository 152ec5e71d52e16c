/*
 * Runs the SMS-code flow for the presenter on the Looper of the thread that built it, since
 * LoginPresenter creates it with Handler's no-argument constructor. The what code selects the
 * step: 16 login success, 21 start of the SMS countdown, 17 one tick, 18 countdown end, 19 login
 * failure, 20 an error followed by hiding the loading indicator. countdownSeconds and
 * countdownTimer live on the presenter; countdownTimer is created by CountdownTokenListener and
 * cleared here or in release(). An exception thrown by the view is logged under the presenter's
 * logTag instead of leaving the handler.
 */
package app.home.sms;

import android.os.Handler;
import android.os.Message;

import com.cmcc.util.LogUtil;

final class LoginMessageHandler extends Handler {

    /**
     * Strong reference; LoginPresenter.release() removes this handler's pending messages.
     */
    private LoginPresenter presenter;

    LoginMessageHandler(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        try {

            switch (msg.what) {
                case 16:
                    presenter.view.onLoginSuccess();
                    break;
                case 21:

                    presenter.view.showSmsCountdown();
                    break;
                case 17: // 倒计时
                    // The count is lowered before it is shown, so the first tick after a reset
                    // shows 119.
                    presenter.countdownSeconds--;
                    presenter.view.showCountdown(presenter.countdownSeconds);
                    break;
                case 18: // 倒计时结束处理
                    // Cancelling and nulling the timer stops further scheduled ticks and lets the
                    // next successful code request start a new one; the count goes back to 120
                    // seconds.
                    if (presenter.countdownTimer != null) {
                        presenter.countdownTimer.cancel();
                        presenter.countdownTimer = null;
                    }
                    presenter.countdownSeconds = 60 * 2;
                    presenter.view.onCountdownFinish();
                    break;
                case 19: // 登录失败
                    // arg1 carries the server result code from CountdownTokenListener. With no
                    // text in obj nothing is shown, but onLoginFailed still runs. A null SDK reply
                    // leaves arg1 at 0, so it reaches default and obj is shown as an error code.
                    if (msg.obj != null) {
                        switch (msg.arg1) {
                            case 102101:
                            case 102102:
                            case 102220:
                            case 102221:
                            case 102222:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103103:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103106:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103108:
                            case 103109:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103505:
                            case 103517:
                            case 103518:
                            case 103519:
                            case 103520:
                                presenter.view.showToast(msg.obj.toString());
                                break;
                            case 103511:
                                // 103511 ignores obj and shows a fixed message. 103510 uses the
                                // same text as a title and puts obj, the smsCode from the reply,
                                // into the %s of the body.
                                presenter.view.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff01\u5f53\u524d\u53f7\u7801\u5df2\u88ab\u9650\u5236\u63a5\u6536\u54aa\u5495\u77ed\u4fe1\u3002");
                                break;
                            case 103510:
                                presenter.view.showTitledMessage("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff01\u5f53\u524d\u53f7\u7801\u5df2\u88ab\u9650\u5236\u63a5\u6536\u54aa\u5495\u77ed\u4fe1\u3002",
                                        String.format("\u60a8\u53ef\u7f16\u8f91\u77ed\u4fe1\"YC\"\u53d1\u9001\u81f3%s\u89e3\u9664\u9650\u5236\u3002",
                                        msg.obj.toString()));
                                break;
                            default:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                        }
                    }
                    presenter.view.onLoginFailed();
                    break;
                case 20:
                    // Same display by arg1 as case 19, but it ends by hiding the loading indicator
                    // instead of calling onLoginFailed.
                    if (msg.obj != null) {
                        switch (msg.arg1) {
                            case 102101:
                            case 102102:
                            case 102220:
                            case 102221:
                            case 102222:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103103:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103106:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103108:
                            case 103109:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                            case 103505:
                            case 103517:
                            case 103518:
                            case 103519:
                            case 103520:
                                presenter.view.showToast(msg.obj.toString());
                                break;
                            case 103511:
                                presenter.view.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff01\u5f53\u524d\u53f7\u7801\u5df2\u88ab\u9650\u5236\u63a5\u6536\u54aa\u5495\u77ed\u4fe1\u3002");
                                break;
                            case 103510:
                                presenter.view.showTitledMessage("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff01\u5f53\u524d\u53f7\u7801\u5df2\u88ab\u9650\u5236\u63a5\u6536\u54aa\u5495\u77ed\u4fe1\u3002",
                                        String.format("\u60a8\u53ef\u7f16\u8f91\u77ed\u4fe1\"YC\"\u53d1\u9001\u81f3%s\u89e3\u9664\u9650\u5236\u3002",
                                        msg.obj.toString()));
                                break;
                            default:
                                presenter.view.showErrorCode(msg.obj.toString(), 2);
                                break;
                        }
                    }
                    presenter.view.hideLoading();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.error(presenter.logTag, e.getLocalizedMessage(), e);
        }
    }
}
