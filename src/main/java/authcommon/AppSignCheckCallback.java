/*
 * Handles the app-registration reply for a BusinessThread. A non-103000 code is passed on as is. A
 * reply with an empty app key or a failing signature check becomes 102204. A passing reply is
 * saved, and the flow then either re-issues the owner's request with the next command or ends with
 * 102000.
 */
package authcommon;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 
 * 结果回调：服务器返回应用注册信息后按本地流程校验签名；校验通过则保存并继续（nextcommandid 或 102000），
 * 否则回传 102204；其余结果码直接回传.
 *
 */
final class AppSignCheckCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    private String appid;
    
    AppSignCheckCallback(BusinessThread owner, String appid)
    {
        this.owner = owner;
        this.appid = appid;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        if ( 103000 != resultCode )
        {
            owner.sendResult(resultCode, bundle.getString("resultInfo"));
            return;
        }
        
        // This order (appkey, issip, packagecipher, sign) is the order that saveAppInfo receives,
        // and checkAppSign gets the last two.
        String[] appInfo = new String[] { bundle.getString("appkey"), bundle.getString("issip"),
                                          bundle.getString("packagecipher"), bundle.getString("sign") };
        
        // The server's registration goes through the same check as the stored one.
        if ( TextUtils.isEmpty(appInfo[0]) || !owner.checkAppSign(appInfo[2], appInfo[3]) )
        {
            owner.sendResult(102204, null);
            return;
        }
        
        DeviceInfo.saveAppInfo(owner.context, appid, appInfo);
        
        String sdkVersion = owner.params.getString("sdkVersion");
        
        // Example: with sdkVersion set and nextcommandid 22, commandid becomes 22 and the same
        // params and callback are sent again. With sdkVersion null or empty, the chain ends at
        // 102000.
        if ( null != sdkVersion && sdkVersion.length() > 0 )
        {
            owner.params.putInt("commandid", owner.params.getInt("nextcommandid"));
            owner.request(owner.params, owner.callback);
        }
        else
        {
            owner.sendResult(102000, null);
        }
    }
    
}
