/*
 * Parses a sign-in token on a background thread for the find-password screen and reports through
 * that screen's handler. It posts 22 when there is no token processor or the result is false, and
 * 23 on success. The activity is reached through a weak reference and its static accessors. A
 * collected or finishing activity, a null parse or the shared cancelled flag ends the thread
 * without any message.
 */
package app.home.sms;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

    /**
     * Token解析线程.
     *
     */
    public final class FindPasswordTokenParseThread extends Thread {
        /**
         * Context.
         */
        private WeakReference<Context> context = null;

        /**
         * Token.
         */
        private String token = "";

        /**
         * 构造方法.
         *
         * @param oContext Context
         * @param oToken   Token
         */
        public FindPasswordTokenParseThread(Context oContext, String oToken) {
            this.context = new WeakReference<Context>(oContext);
            this.token = oToken;
        }

        @Override
        public void run() {
            HomeFindPasswordActivity ctx = (HomeFindPasswordActivity) this.context.get();
            // A collected reference and a finishing activity are treated alike: nothing is parsed
            // and no message is sent.
            if (ctx == null || ctx.isFinishing()) {
                LogUtil.error("HomeFindPasswordActivity", "is null or finish");
                return;
            }

            if (HomeFindPasswordActivity.getTokenProcess(ctx) == null) {
                LogUtil.debug("HomeFindPasswordActivity","mTokenProcess is null");
                if (HomeFindPasswordActivity.getHandler(ctx) != null) {
                    HomeFindPasswordActivity.getHandler(ctx).sendEmptyMessage(22);
                }
                return;
            }

            JSONObject jsonObject = HomeFindPasswordActivity.getTokenProcess(ctx).parseToken(token);
            // The cancelled flag is read after parseToken returns, so a cancel during parsing
            // still drops the result, and afterLogin is not called either.
            if (jsonObject == null || SdkConfig.getInstance().cancelled) {
                return;
            }
            LogUtil.debug("HomeFindPasswordActivity",jsonObject.toString());

            boolean result = jsonObject.optBoolean("result");
            String errorString = jsonObject.optString("errorString");
            if (result) {
                HomeFindPasswordActivity.getTokenProcess(ctx).afterLogin(jsonObject);
                if (HomeFindPasswordActivity.getHandler(ctx) != null) {
                    HomeFindPasswordActivity.getHandler(ctx).sendEmptyMessage(23);
                }
            } else {
                // obj is errorString, or an empty string when the field is missing or empty, so
                // the handler always gets a String. This message goes out before afterLogin, which
                // is the reverse of the success order.
                Message oMessage = Message.obtain();
                oMessage.what = 22;
                if (!TextUtils.isEmpty(errorString)) {
                    oMessage.obj = errorString;
                } else {
                    oMessage.obj = new String("");
                }
                if (HomeFindPasswordActivity.getHandler(ctx) != null) {
                    HomeFindPasswordActivity.getHandler(ctx).sendMessage(oMessage);
                }
                HomeFindPasswordActivity.getTokenProcess(ctx).afterLogin(jsonObject);
            }
        }
    }
