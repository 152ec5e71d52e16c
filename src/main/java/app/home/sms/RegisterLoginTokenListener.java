/*
 * Receives the login token result for the register screen, re-enabling the button in every case
 * but passing the result to handleTokenResult only when the shared cancelled flag is not set.
 */
package app.home.sms;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

import org.json.JSONObject;

/**
 * 获取Token回调
 */
public final class RegisterLoginTokenListener implements TokenListener{

	private HomeRegisterActivity activity;
	
	public RegisterLoginTokenListener(HomeRegisterActivity mActivity) {
		activity = mActivity;
	}
	
	@Override
	public final void onGetTokenComplete(JSONObject resultJson) {
		activity.setButtonEnabled(true);
		if (!SdkConfig.getInstance().cancelled ) {//是否用户取消				
				HomeRegisterActivity.handleTokenResult(activity, resultJson);					
		}
	}

}
