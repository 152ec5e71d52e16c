/*
 * Opens HomeSecurityVerifyActivity when a login result asks for security verification.
 * handleResult acts only when the stored context is an Activity and the result is non-null. For
 * resultCode 103515 it passes the username; for 103516 it passes the username and password. Both
 * cases also pass the full result JSON and start the activity for a result with request code 53.
 * Any other code, a null result or a non-Activity context does nothing.
 */
package app.home.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.migusso.sdk.homesdk.HomeSecurityVerifyActivity;

import org.json.JSONObject;

/**
 * 启动安全验证
 *
 */
public final class SecurityVerifyLauncher {

    /**
     * 上下文.
     */
    public Context context;

    /**
     * 账号信息.
     */
    public LoginScreenView accountInfo;

    /**
     * 初始化安全验证
     *
     * @param oContext     上下文
     * @param oAccountInfo 账号信息
     */
    public SecurityVerifyLauncher(final Context oContext,
                                  final LoginScreenView oAccountInfo) {
        this.context = oContext;
        this.accountInfo = oAccountInfo;
    }

    /**
     * 判断是否 为Activity
     *
     * @param ctx 上下文
     * @return 布尔值
     */
    public static boolean isActivity(final Context ctx) {
        // instanceof is false for null, so a null context simply returns false.
        return (ctx instanceof Activity);
    }

    /**
     * 根据返回码设置跳转网络安全验证
     *
     * @param result 参数
     */
    public void handleResult(final JSONObject result) {
        if (isActivity(this.context)) {
        	if(null!=result){
        
	            // A missing resultCode becomes -1, which matches neither branch, so nothing is
	            // launched.
	            int resultCode = result.optInt("resultCode", -1);
	            Intent createIntent = null;
	            if (resultCode == 103515) {
	                // Both branches use request code 53, which the calling activity's
	                // onActivityResult receives when the verification screen finishes.
	                createIntent = new Intent(this.context, HomeSecurityVerifyActivity.class);
	                createIntent.putExtra("resultCode", resultCode);
	                createIntent.putExtra("username", this.accountInfo.getUsername());
	                createIntent.putExtra("resultString", result.toString());
	                ((Activity) this.context).startActivityForResult(createIntent, 53);
	            } else if (resultCode == 103516) {
	                createIntent = new Intent(this.context,
	                        HomeSecurityVerifyActivity.class);
	                createIntent.putExtra("resultCode", resultCode);
	                createIntent
	                        .putExtra("username", this.accountInfo.getUsername());
	                // Only the 103516 branch also sends the password taken from the account view.
	                createIntent.putExtra("password",
	                        this.accountInfo.getPassword());
	                createIntent.putExtra("resultString",
	                        result.toString());
	                ((Activity) this.context).startActivityForResult(createIntent, 53);
	
	            }
        	}           
        }
    }
}
