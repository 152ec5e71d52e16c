/*
 * Reports an authentication outcome for one account to UemUtils, timed from the stored start time
 * to now, then replies. Success 103000 is logged as OK and answered as 102000, while other codes
 * are logged with text from ErrorMessages. Codes 103510 and 103511 are handed to
 * owner.notifyCallback with the unchanged bundle instead of going through sendResult.
 */
package authcommon;

import android.os.Bundle;

import com.cmcc.migusso.ssoutil.UemUtils;

/**
 * 
 * 结果回调：上报 UEM 认证结果，103510/103511 交给回调通知，其余回传结果.
 *
 */
final class UemReportingCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    private String account;
    
    private long startTime;
    
    UemReportingCallback(BusinessThread owner, String account, long startTime)
    {
        this.owner = owner;
        this.account = account;
        this.startTime = startTime;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        if ( 103000 == resultCode )
        {
            
            String content = new String("OK");
            
            UemUtils.actionAuth(owner.context, account, startTime, System.currentTimeMillis(),
                                UemUtils.SMSResult.SUCCESS, UemUtils.ResultCode.SUCCESS,
                                content);
            
            resultCode = 102000;
            
        }
        else
        {
            
            // This looked-up text goes only into the UEM report; the reply below still carries the
            // bundle's raw resultInfo.
            String resultInfo = ErrorMessages.getErrorMessage(resultCode,
                                                                     bundle.getString("resultInfo"));
            
            UemUtils.actionAuth(owner.context, account, startTime, System.currentTimeMillis(),
                                UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, resultInfo);
            
        }
        
        // A success has already become 102000 here, so only failure bundles can reach
        // notifyCallback.
        if ( 103510 == resultCode
            || 103511 == resultCode )
        {
            owner.notifyCallback(bundle);

        }
        else
        {
            owner.sendResult(resultCode, bundle.getString("resultInfo"));
        }
        
    }
    
}
