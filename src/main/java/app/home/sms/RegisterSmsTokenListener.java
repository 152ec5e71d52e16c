/*
 * Turns the reply to a registration SMS code request into messages for the register activity's
 * handler. Any failure becomes message 19 carrying a display text. Result code 102000 posts 24 and
 * starts a countdown that ticks once per second.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 注册验证码回调
 */
public final class RegisterSmsTokenListener implements TokenListener{
	
	private HomeRegisterActivity activity;

	public RegisterSmsTokenListener(HomeRegisterActivity mActivity) {
		activity=mActivity;
	}
	
	@Override
	public final void onGetTokenComplete(JSONObject resultJson) {
		if(resultJson==null){
			Message message = Message.obtain();
			message.what = 19;
			// A null reply leaves arg1 at 0 and sends an empty text.
			message.obj=new String("");
			if(HomeRegisterActivity.getHandler(activity)!=null){
				HomeRegisterActivity.getHandler(activity).sendMessage(message);
			}
		}else{
			int resultCode=resultJson.optInt("resultCode",-1);
			if(resultCode!=102000){
				Message message = Message.obtain();
				message.what = 19;
				message.arg1=resultCode;
				// For 103510 the text comes from the reply's smsCode field; other codes use the
				// mapped error message, falling back to the reply's resultString when the mapping
				// is empty.
				if(resultCode==103510){
					message.obj=resultJson.optString("smsCode");
				}else{
					String errorString = HomeRegisterActivity.getErrorMessage(resultCode);
					if(TextUtils.isEmpty(errorString)){
						message.obj = resultJson.optString("resultString");
					}else{
						message.obj = errorString;
					}
				}
				if(HomeRegisterActivity.getHandler(activity)!=null){
					HomeRegisterActivity.getHandler(activity).sendMessage(message);
				}
			}else{
				if(HomeRegisterActivity.getHandler(activity)!=null){
					HomeRegisterActivity.getHandler(activity).sendEmptyMessage(24);
				}
				//启动倒计时
				HomeRegisterActivity.setTimer(activity, new Timer(true));
				// Timer(true) runs on a daemon thread; the task fires immediately and then every
				// 1000 ms.
				HomeRegisterActivity.getTimer(activity).schedule(new RegisterCountdownTask(activity), 0, 1000);				
			}
		}		
	}
}
