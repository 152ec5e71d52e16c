package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：结果码为 103000 时再次登录，否则回传结果.
 *
 */
final class PassportResultHandler implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    PassportResultHandler(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        // A 103000 with params present starts another login from this bundle; without params
        // nothing is sent.
        if ( 103000 == resultCode && owner.params != null )
        {
            owner.retryLogin(bundle);
        }
        else if ( owner.params != null )
        {
            owner.sendResult(resultCode, bundle.getString("resultInfo"));
        }
    }
    
}
