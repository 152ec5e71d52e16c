/*
 * Forwards an auth result Bundle to the owning BusinessThread and reports success code 103000 as
 * 102000.
 */
package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：请求参数存在时，将 103000 映射为 102000 后回传结果.
 *
 */
final class BindUserCallback implements AuthRequest.ResultListener
{
    
    private BusinessThread owner;
    
    BindUserCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        int resultCode = bundle.getInt("resultCode");
        
        if ( 103000 == resultCode && owner.params != null )
        {
            
            resultCode = 102000;
            
        }
        
        // When owner.params is null the result is dropped. Otherwise 103000 goes out as 102000,
        // and any other code passes through with its resultInfo.
        if ( owner.params != null )
        {
            owner.sendResult(resultCode, bundle.getString("resultInfo"));
        }
        
    }
    
}
