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
			if(activity.mHandler!=null){
				activity.mHandler.sendMessage(message);
			}
			//行为统计
			UemUtils.actionAuth(activity.deviceID, activity.appid, 
					startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,UemUtils.ResultCode.FAIL,result);
			LoginResultJson.sendEventBroadcast(activity.mContext, "", activity.appid, 1, result);
		}else{
			int resultCode=resultJson.optInt("resultCode",-1);
			LoginResultJson.sendEventBroadcast(activity.resultContext, "", activity.appid, resultCode, resultJson.optString("resultString"));
			if(resultCode!=102000){			
				Message message = Message.obtain();
				message.what = 20;
				message.arg1=resultCode;
				String errorString = HomeRegisterActivity.getErrorStringByCode(resultCode);
				if(TextUtils.isEmpty(errorString)){
					message.obj = resultJson.optString("resultString");
				}else{
					message.obj = errorString;
				}
				if(activity.mHandler!=null){
					activity.mHandler.sendMessage(message);
				}			
				//行为统计
				UemUtils.actionAuth(activity.errorDeviceID, activity.appid, 
						startTime, System.currentTimeMillis(), UemUtils.SMSResult.FAIL,UemUtils.ResultCode.FAIL,String.valueOf(message.obj));
			}else{
				if(activity.mHandler!=null){
					activity.mHandler.sendEmptyMessage(21);
				}	
				long endTime = System.currentTimeMillis();
				
				//行为统计,接口的处理
				UemUtils.actionAuth(activity.successDeviceID, activity.appid, 
						startTime, System.currentTimeMillis(), UemUtils.SMSResult.SUCCESS,UemUtils.ResultCode.SUCCESS,"");
				//行为统计，注册的处理
				UemUtils.actionRegister(activity.registerDeviceID, activity.appid
						, startTime, endTime, resultCode==102000?0:1,"");
			}
		}		
	}
}
