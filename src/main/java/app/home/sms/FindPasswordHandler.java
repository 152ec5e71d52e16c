/*
 * Drives the find-password screen from messages posted to the main thread. Codes 17 and 18 tick
 * and reset the SMS countdown on the validate button, 19 and 20 report failures, and 21 reports a
 * successful reset. Codes 22 and 23 handle the follow-up login, and 24 moves focus to the code
 * field. The activity's countdown, timer, phone-filled flag and callback are read and written
 * through static accessors on the activity class. Messages are dropped once the activity is gone
 * or finishing.
 */
package app.home.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;

import com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity;
import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 处理数据的handler
 */
public final class FindPasswordHandler extends Handler{

	/**
	 * Weak so a queued message cannot keep a destroyed activity alive; handleMessage casts the
	 * referent to HomeFindPasswordActivity, so the constructor must be given that activity.
	 */
	private WeakReference<Context> mContextRef = null;//弱引用，防止内存泄露	
	
	public FindPasswordHandler(Context mContext) {
		super();
		mContextRef = new WeakReference<Context>(mContext);
	}

	@Override
	public final void handleMessage(final Message msg) {
		final HomeFindPasswordActivity mActivity = (HomeFindPasswordActivity) mContextRef.get();
		if(mActivity==null||mActivity.isFinishing()){
			LogUtil.error("HomeFindPasswordActivity","is null or finish..."); 
			return;
		}
		try {		
			switch (msg.what) {
			case 17://倒计时刷新
				//设置后获取短信文字大小
				float smalldimen=ResourceUtil.getDimen(HomeFindPasswordActivity.getContext(mActivity), "");
				LogUtil.error(""+smalldimen);
				HomeFindPasswordActivity.getValidateButton(mActivity).setTextSize(TypedValue.COMPLEX_UNIT_PX, smalldimen);
				// The current count is shown before it is decremented, so with a countdown of 60
				// the button reads 60秒后重新获取 and the stored value becomes 59 for the next tick.
				HomeFindPasswordActivity.getValidateButton(mActivity).setText(String.format("%d秒后重新获取", HomeFindPasswordActivity.getCountdown(mActivity)));
				HomeFindPasswordActivity.decrementCountdown(mActivity);
				// Disabled on every tick so a new code cannot be requested while the countdown
				// runs.
				HomeFindPasswordActivity.getValidateButton(mActivity).setEnabled(false);				
				
				break;		
			case 18:
				//倒计时结束，恢复获取按钮
				if(HomeFindPasswordActivity.getCountdownTimer(mActivity)!=null){
					// The timer is cancelled and cleared before the reset so it produces no
					// further ticks.
					HomeFindPasswordActivity.getCountdownTimer(mActivity).cancel();
					HomeFindPasswordActivity.setCountdownTimer(mActivity, null);
				}
				HomeFindPasswordActivity.setCountdown(mActivity, HomeFindPasswordActivity.getMaxCountdown(mActivity));//重置初始值
				
				//设置后获取短信文字大小
				float dimen=ResourceUtil.getDimen(HomeFindPasswordActivity.getContext(mActivity), "");
				HomeFindPasswordActivity.getValidateButton(mActivity).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
				HomeFindPasswordActivity.getValidateButton(mActivity).setText("");
				// The button is re-enabled only when the phone field has text; otherwise it stays
				// disabled.
				HomeFindPasswordActivity.setPhoneFilled(mActivity, !TextUtils.isEmpty(HomeFindPasswordActivity.getPhoneEdit(mActivity).getText()));//手机号码非空
				if(HomeFindPasswordActivity.isPhoneFilled(mActivity)){
					HomeFindPasswordActivity.getValidateButton(mActivity).setEnabled(true);
				}
				
				break;		
			case 19:
				//发送短信令牌失败回调
				if(msg.obj!=null){
					HomeFindPasswordActivity.showErrorByCode(mActivity, msg.arg1, msg.obj.toString());
				}
				HomeFindPasswordActivity.setPhoneFilled(mActivity, !TextUtils.isEmpty(HomeFindPasswordActivity.getPhoneEdit(mActivity).getText()));//手机号码非空
				if(HomeFindPasswordActivity.isPhoneFilled(mActivity)){
					HomeFindPasswordActivity.getValidateButton(mActivity).setEnabled(true);
				}
				break;
			case 20://注册失败回调
				mActivity.hideLoading();
				if(msg.obj!=null){
					HomeFindPasswordActivity.showErrorByCode(mActivity, 	msg.arg1, //errorCode
											msg.obj.toString());							
				}
				// The callback is optional; when set it learns the reset outcome, false here and
				// true in case 21.
				if(HomeFindPasswordActivity.getCallBack(mActivity)!=null){
					HomeFindPasswordActivity.getCallBack(mActivity).callback(false);
				}				
				break;
			case 21://注册成功回调
				if(HomeFindPasswordActivity.getCallBack(mActivity)!=null){
					HomeFindPasswordActivity.getCallBack(mActivity).callback(true);
				}
				// With needLogin set the screen stays open and loginAfterReset runs; otherwise it
				// returns RESULT_OK to the caller and closes.
				if(mActivity.needLogin){
					HomeFindPasswordActivity.loginAfterReset(mActivity);
				}else{
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
				}							
				break;			
			case 22://登录失败回调
				mActivity.hideLoading();
				if(msg.obj!=null){
					// msg.obj must be a JSONObject here; a missing resultCode reads as -1 and,
					// like any code other than the two below, only hides the loading view.
					JSONObject resultJson=(JSONObject) msg.obj;
					int errorCode = resultJson.optInt("resultCode", -1);
					if(errorCode==103515){//跳转到二次认证
						Intent intent=new Intent(mActivity.getApplicationContext(), HomeSecurityVerifyActivity.class);
						intent.putExtra("resultCode", errorCode);
						intent.putExtra("username", HomeFindPasswordActivity.getPhoneNumber(mActivity));
						intent.putExtra("resultString", resultJson.toString());
						mActivity.startActivityForResult(intent,0);
					}else if(errorCode==103516){
						Intent intent=new Intent(mActivity.getApplicationContext(), HomeSecurityVerifyActivity.class);
						intent.putExtra("resultCode", errorCode);
						intent.putExtra("username", HomeFindPasswordActivity.getPhoneNumber(mActivity));
						// Both branches open the verification screen with request code 0, but only
						// this one also forwards the password.
						intent.putExtra("password", HomeFindPasswordActivity.getPassword(mActivity));
						intent.putExtra("resultString", resultJson.toString());
						mActivity.startActivityForResult(intent,0);
					}
				}else{
					// A failure without a result object closes the screen instead.
					mActivity.finish();							
				}
				break;		
			case 23://登录成功回调
				mActivity.hideLoading();
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();		
				break;
			case 24://登录页面刷新				
				HomeFindPasswordActivity.getValidateCodeEdit(mActivity).requestFocus();
				mActivity.hideSoftInput(HomeFindPasswordActivity.getValidateCodeEdit(mActivity));
				break;	
			default:
				break;
			}
		} catch (Exception e) {
			// An exception in any case is logged and swallowed, so the rest of that case is
			// skipped but the looper keeps running.
			LogUtil.error("HomeFindPasswordActivity",e.getLocalizedMessage(),e);
		}
		
	}
	
}
