/*
 * Receives the account-upgrade result and passes it on through the owning BusinessThread, turning
 * the server's 103000 into 102000.
 */
package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：将 setpwd 写入请求参数，103000 映射为 102000 后回传结果.
 *
 */
final class AccountUpgradeWithPasswordCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    AccountUpgradeWithPasswordCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        // setpwd is copied into the owner's params on every result code, not only on success; a
        // missing key stores null.
        owner.params.putString("setpwd", bundle.getString("setpwd"));
        
        if ( 103000 == resultCode )
        {
            resultCode = 102000;
        }

        owner.sendResult(resultCode, bundle.getString("resultInfo"));
        
    }
    
}
