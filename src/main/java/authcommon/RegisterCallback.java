/*
 * Replies every result to the owning BusinessThread with its resultInfo and reports 103000 as
 * 102000, without checking owner.params.
 */
package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：将 103000 映射为 102000 后回传结果.
 *
 */
final class RegisterCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    RegisterCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        // Only 103000 is remapped; every other code passes through unchanged.
        if ( 103000 == resultCode )
        {
            resultCode = 102000;
        }

        owner.sendResult(resultCode, bundle.getString("resultInfo"));
        
    }
    
}
