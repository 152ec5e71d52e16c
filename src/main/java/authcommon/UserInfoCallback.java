package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：结果码为 103000 时回传用户信息，否则回传结果.
 *
 */
final class UserInfoCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    UserInfoCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        // A 103000 with params present replies the user info from this bundle; without params
        // nothing is sent.
        if ( 103000 == resultCode && owner.params != null )
        {
            owner.sendUserInfo(bundle);
        }
        else if ( owner.params != null )
        {
            owner.sendResult(resultCode, bundle.getString("resultInfo"));
        }
    }
    
}
