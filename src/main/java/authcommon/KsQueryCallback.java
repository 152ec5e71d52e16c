/*
 * Handles a query result for one account. Codes starting with 102 are passed back unchanged. Any
 * other code except 103000 first clears that account's stored login info. Every path except the
 * 102 one replies 102000 with no message.
 */
package authcommon;

import android.os.Bundle;

import com.cmcc.migusso.auth.common.LoginInfo;

/**
 * 
 * 结果回调：102 开头的结果码直接回传；其余非 103000 的结果清除该用户的登录信息，最后回传 102000.
 *
 */
final class KsQueryCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    private String account;
    
    KsQueryCallback(BusinessThread owner, String account)
    {
        this.owner = owner;
        this.account = account;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        // A null bundle skips every check and still replies 102000.
        if ( bundle != null )
        {
            
            int resultCode = bundle.getInt("resultCode");
            
            // The prefix test works on the decimal text, so 102000 and 102105 both match while
            // 103000 does not.
            if ( String.valueOf(resultCode).startsWith("102") )
            {
                
                owner.sendResult(resultCode, null);
                
                return;
                
            }
            else if ( 103000 != resultCode )
            {
                
                LoginInfo.cleanInfoByUser(owner.context, account);
                
            }
            
        }
        owner.sendResult(102000, null);
    }
    
}
