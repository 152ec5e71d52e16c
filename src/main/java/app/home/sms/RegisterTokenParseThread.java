/*
 * Parses the token returned after registration on a background thread and reports to the
 * registration activity's handler. It posts 23 after a successful afterLogin, and 22 when the
 * token processor is missing or the result is false. The activity is held weakly and reached
 * through static accessors. A collected or finishing activity, a null parse or the cancelled flag
 * only logs an error and sends nothing.
 */
package app.home.sms;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.util.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 解析回调Token过程
 */
public final class RegisterTokenParseThread extends Thread{
	
	private WeakReference<Context> mContextRef = null;//弱引用，防止内存泄露
	private String mToken = null;

	/**
	 * 构造方法
	 */
	public RegisterTokenParseThread(Context mContext, String token) {
		super();
		mContextRef = new WeakReference<Context>(mContext);
		this.mToken = token;
	}
	
	@Override
	public final void run() {
		HomeRegisterActivity mActivity=(HomeRegisterActivity) mContextRef.get();
		if(mActivity==null||mActivity.isFinishing()){
			LogUtil.error("HomeRegisterActivity","is null or finish"); 
			return;
		}
		if(HomeRegisterActivity.getTokenProcess(mActivity)==null){
			LogUtil.debug("HomeRegisterActivity","mTokenProcess is null");
			if(HomeRegisterActivity.getHandler(mActivity)!=null){
				HomeRegisterActivity.getHandler(mActivity).sendEmptyMessage(22);//发送登录失败消息
			}				
			return;
		}
		JSONObject resultJson=HomeRegisterActivity.getTokenProcess(mActivity).parseToken(mToken);	
		// The cancelled flag is read after parseToken returns, so a cancel during parsing still
		// drops the result, and afterLogin is skipped too.
		if(resultJson!=null && !SdkConfig.getInstance().cancelled){//是否取消登录
			LogUtil.debug("HomeRegisterActivity",resultJson.toString());
			boolean resultBoolean=resultJson.optBoolean("result");
			String errorString=resultJson.optString("errorString");
			if(resultBoolean){
				HomeRegisterActivity.getTokenProcess(mActivity).afterLogin(resultJson);//回调登录成功后处理
				if(HomeRegisterActivity.getHandler(mActivity)!=null){
					HomeRegisterActivity.getHandler(mActivity).sendEmptyMessage(23);//登录成功
				}
			}else{
				// obj is errorString or an empty string, never null. This message goes out before
				// afterLogin, the reverse of the success order.
				Message message = Message.obtain();
				message.what = 22;
				if(!TextUtils.isEmpty(errorString)){
					message.obj=errorString;
				}else{
					message.obj=new String("");
				}				
				if(HomeRegisterActivity.getHandler(mActivity)!=null){						
					HomeRegisterActivity.getHandler(mActivity).sendMessage(message);
				}
				HomeRegisterActivity.getTokenProcess(mActivity).afterLogin(resultJson);//回调登录失败后处理
			}
		}else{
			LogUtil.error("HomeRegisterActivity","resultJson   is null  or loginCancel is false"); 
		}		
	}
}
