/*
 * Reacts to the user cancelling the dialog by setting the shared cancelled flag, cancelling the
 * login in the register activity's token process, and posting message 22 to the activity's handler
 * when one exists.
 */
package app.home.sms;

import android.content.DialogInterface;
import android.os.Message;

import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;

/**
 * 对话框取消监听
 */
public final class RegisterCancelListener implements DialogInterface.OnCancelListener {
	
	private HomeRegisterActivity activity;
	
	public RegisterCancelListener(HomeRegisterActivity mActivity) {
		activity=mActivity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Set first so RegisterLoginTokenListener ignores a token result that arrives after the
		// cancel.
		SdkConfig.getInstance().cancelled=true;
		HomeRegisterActivity.getTokenProcess(activity).loginCancel(true);
		Message message = Message.obtain();				
		message.what = 22;
		if(HomeRegisterActivity.getHandler(activity)!=null){
			HomeRegisterActivity.getHandler(activity).sendMessage(message);			
		}
	}
	
}
