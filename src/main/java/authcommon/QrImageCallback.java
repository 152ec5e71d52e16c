/*
 * On a 103000 result with request params present, copies sessionid and path into owner.params,
 * marks them 102000 and replies from that Bundle. Other results are replied as received.
 */
package authcommon;

import android.os.Bundle;

/**
 * 
 * 结果回调：结果码为 103000 时，将 sessionid 与 path 写入请求参数，并以 102000 回传结果.
 *
 */
final class QrImageCallback implements AuthRequest.ResultListener
{
    private BusinessThread owner;
    
    QrImageCallback(BusinessThread owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Bundle bundle)
    {
        
        // The loop makes at most two passes: after bundle becomes owner.params its resultCode
        // reads 102000, so the next check breaks.
        while ( true )
        {
            
            int resultCode = bundle.getInt("resultCode");
            
            if ( 103000 != resultCode || owner.params == null )
            {
                break;
            }
            
            String sessionid = bundle.getString("sessionid");
            
            String path = bundle.getString("path");
            
            owner.params.putInt("resultCode", 102000);
            
            owner.params.putString("sessionid", sessionid);
            
            owner.params.putString("path", path);
            
            bundle = owner.params;
            
        }
        
        // Nothing is sent when owner.params is null.
        if ( owner.params != null )
        {
            // After the swap, resultInfo is read from owner.params rather than from the incoming
            // result.
            owner.sendResult(bundle.getInt("resultCode"), bundle.getString("resultInfo"));
        }
        
    }
    
}
