/*
 * Handles the reply to verifying the registration SMS code. It posts 20 on failure or 21 on
 * success to the register activity's handler and broadcasts the outcome. It also records behaviour
 * statistics timed from the start time given by the caller. Only result code 102000 counts as
 * success; a null reply counts as failure.
 */
package app.home.sms;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.ssoutil.UemUtils;

import org.json.JSONObject;

/**
 * 验证短信验证码的回调
 */
public final class RegisterVerifyTokenListener implements TokenListener{
	
	private HomeRegisterActivity activity;
	/**
	 * Start of the verification in milliseconds, used as the start of every statistics interval.
	 */
	private long startTime = 0;

	public RegisterVerifyTokenListener(HomeRegisterActivity mActivity,long start) {
		activity=mActivity;
		startTime = start;
	}
	
	@Override
	public final void onGetTokenComplete(JSONObject resultJson) {
		if(resultJson==null){
			Message message = Message.obtain();
			message.what = 20;
			String result = new String("");
			message.obj=result;
			if(HomeRegisterActivity.getHandler(activity)!=null){
				HomeRegisterActivity.getHandler(activity).sendMessage(message);
			}
			//行为统计
			UemUtils.actionAuth(HomeRegisterActivity.getContext(activity), HomeRegisterActivity.getPhone(activity), 
					startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,UemUtils.ResultCode.FAIL,result);
			// A null reply is broadcast with code 1 and an empty text.
			LoginResultJson.sendEventBroadcast(HomeRegisterActivity.getContext(activity), "", HomeRegisterActivity.getPhone(activity), 1, result);
		}else{
			int resultCode=resultJson.optInt("resultCode",-1);
			// Every non-null reply is broadcast with its own code before success or failure is
			// decided; a missing resultCode becomes -1.
			LoginResultJson.sendEventBroadcast(HomeRegisterActivity.getContext(activity), "", HomeRegisterActivity.getPhone(activity), resultCode, resultJson.optString("resultString"));
			if(resultCode!=102000){			
				Message message = Message.obtain();
				message.what = 20;
				message.arg1=resultCode;
				// The text sent with message 20, and later recorded in the failure statistic, is
				// the mapped error message or else the reply's resultString.
				String errorString = HomeRegisterActivity.getErrorMessage(resultCode);
				if(TextUtils.isEmpty(errorString)){
					message.obj = resultJson.optString("resultString");
				}else{
					message.obj = errorString;
				}
				if(HomeRegisterActivity.getHandler(activity)!=null){
					HomeRegisterActivity.getHandler(activity).sendMessage(message);
				}			
				//行为统计
				UemUtils.actionAuth(HomeRegisterActivity.getContext(activity), HomeRegisterActivity.getPhone(activity), 
						startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,UemUtils.ResultCode.FAIL,String.valueOf(message.obj));
			}else{
				if(HomeRegisterActivity.getHandler(activity)!=null){
					HomeRegisterActivity.getHandler(activity).sendEmptyMessage(21);
				}	
				// endTime is read before the auth statistic call, which reads the clock again, so
				// the register interval can end slightly earlier; the register statistic gets
				// result 0, since this branch only runs for 102000.
				long endTime = System.currentTimeMillis();
				
				//行为统计,接口的处理
				UemUtils.actionAuth(HomeRegisterActivity.getContext(activity), HomeRegisterActivity.getPhone(activity), 
						startTime, System.currentTimeMillis(), UemUtils.SMSResult.SUCCESS,UemUtils.ResultCode.SUCCESS,"");
				//行为统计，注册的处理
				UemUtils.actionRegister(HomeRegisterActivity.getContext(activity), HomeRegisterActivity.getPhone(activity)
						, startTime, endTime, resultCode==102000?0:1,"");
			}
		}		
	}
}
