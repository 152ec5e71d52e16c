/*
 * Handles the token-service result of the password-recovery verification step and turns it into
 * three outputs: a message to the activity's handler, a UemUtils analytics report and an event
 * broadcast. A null result, or any resultCode other than 102000, counts as failure and is posted
 * as message 20 with a text. A resultCode of 102000 is posted as message 21. The start time given
 * at construction is paired with the current time in each UemUtils report, so the listener should
 * be created when the request begins.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.ssoutil.UemUtils;

import org.json.JSONObject;

    /**
     * TOKEN回调对象.
     *
     */
    public final class FindPasswordAuthListener implements TokenListener {

        /**
         * Activity对象.
         */
        private HomeFindPasswordActivity activity;

        /**
         * 开始时间.
         */
        private long startTime;

        /**
         * 构建对象.
         *
         * @param oActivity  Activity对象
         * @param oStartTime 开始时间
         */
        public FindPasswordAuthListener(final HomeFindPasswordActivity oActivity, final long oStartTime) {

            this.activity = oActivity;
            this.startTime = oStartTime;
        }

        @Override
        public void onGetTokenComplete(final JSONObject jsonObj) {

            // 如果有异常或结果则发送通知
            if (null == jsonObj) {
                Message oMessage = Message.obtain();
                // Message 20 signals failure; with a null result there is no text to show, so its
                // obj is an empty string.
                oMessage.what = 20;
                oMessage.obj = new String("");
                // The handler is looked up and null-checked before each send because the activity
                // may not have one; the report and the broadcast below still run either way.
                if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                    HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
                }
                UemUtils.actionAuth(HomeFindPasswordActivity.getContext(this.activity), HomeFindPasswordActivity.getPhoneNumber(this.activity), startTime,
                        System.currentTimeMillis(), UemUtils.SMSResult.FAIL,
                        UemUtils.ResultCode.FAIL, "");

                // Status 1 is broadcast for a null result because there is no resultCode to
                // forward.
                LoginResultJson.sendEventBroadcast(HomeFindPasswordActivity.getContext(activity), "", HomeFindPasswordActivity.getPhoneNumber(activity), 1,"");
            } else {

                // A missing resultCode defaults to -1, which is not 102000, so such a result takes
                // the failure branch.
                int resultCode = jsonObj.optInt("resultCode", -1);
                // The broadcast is sent before branching, so it goes out for success and failure
                // alike with the raw code and resultString.
                LoginResultJson.sendEventBroadcast(HomeFindPasswordActivity.getContext(activity),
                        "", HomeFindPasswordActivity.getPhoneNumber(activity), resultCode, jsonObj.optString("resultString"));

                if (resultCode != 102000) {
                    Message oMessage = Message.obtain();
                    oMessage.what = 20;
                    oMessage.arg1 = resultCode;
                    // 如果不成功，则发送错误消息
                    String message = HomeFindPasswordActivity.getErrorMessage(resultCode);
                    // The activity's own text for the code takes priority; only a code with no
                    // mapped text falls back to the server's resultString.
                    if (TextUtils.isEmpty(message)) {
                        oMessage.obj = jsonObj.optString("resultString");
                    } else {
                        oMessage.obj = message;
                    }

                    if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                        HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
                    }

                    // The description reported is the same text placed in the message, so the
                    // analytics record matches what the user is shown.
                    UemUtils.actionAuth(HomeFindPasswordActivity.getContext(activity),
                            HomeFindPasswordActivity.getPhoneNumber(activity),
                            startTime,
                            System.currentTimeMillis(),
                            UemUtils.SMSResult.FAIL,
                            UemUtils.ResultCode.FAIL,
                            String.valueOf(oMessage.obj));

                } else {
                    // 如果成功，则发送消息
                    Message oMessage = Message.obtain();
                    // Message 21 signals success and carries no payload.
                    oMessage.what = 21;

                    if (HomeFindPasswordActivity.getHandler(this.activity) != null) {
                        HomeFindPasswordActivity.getHandler(this.activity).sendMessage(oMessage);
                    }

                    UemUtils.actionAuth(HomeFindPasswordActivity.getContext(activity),
                            HomeFindPasswordActivity.getPhoneNumber(activity),
                            startTime,
                            System.currentTimeMillis(),
                            UemUtils.SMSResult.SUCCESS,
                            UemUtils.ResultCode.SUCCESS,
                            "");
                }
            }
        }
    }
