/*
 * Forwards a token result to the password-recovery activity. It first sets the button's enabled
 * state from whether a password has been set. It then hands the JSON result to the activity's
 * handleTokenResult.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;

import org.json.JSONObject;

    /**
     * TOKEN回调对象.
     *
     */
    public final class FindPasswordTokenCallback implements TokenListener {

        /**
         * Activity.
         */
        private HomeFindPasswordActivity activity;

        /**
         * 构造方法.
         *
         * @param oActivity Activity对象
         */
        public FindPasswordTokenCallback(final HomeFindPasswordActivity oActivity) {
            this.activity = oActivity;
        }

        @Override
        public void onGetTokenComplete(final JSONObject jsonObj) {
            // The button state is refreshed first, whatever the result contains.
            this.activity.setButtonEnabled(HomeFindPasswordActivity.isSettedPwd(this.activity));

            HomeFindPasswordActivity.handleTokenResult(this.activity, jsonObj);
        }
    }
