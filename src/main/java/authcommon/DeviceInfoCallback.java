/*
 * On code 103000, copies customerid, deviceid and deviceidtype from the result into the owner's
 * request params and reports 102000. Any other code is reported unchanged with resultInfo, and
 * params is left untouched.
 */
package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：结果码为 103000 时将 customerid、deviceid、deviceidtype 写入请求参数，并以 102000 回传结果.
 *
 */
final class DeviceInfoCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    DeviceInfoCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        if ( 103000 == resultCode )
        {
            // owner.params is written without a null check, so it must be set whenever a 103000
            // arrives.
            owner.params.putString("customerid", bundle.getString("customerid"));
            owner.params.putString("deviceid", bundle.getString("deviceid"));
            owner.params.putString("deviceidtype", bundle.getString("deviceidtype"));
            resultCode = 102000;
        }

        owner.sendResult(resultCode, bundle.getString("resultInfo"));
        
    }
    
}
