/*
 * Contract for an auth service: init with a Context, start, shutdown, a liveness check, and Bundle
 * requests answered through an IPCCallback.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;

public interface AuthService
{
    
    void init(Context paramContext);
    
    boolean isAlive();
    
    void request(Bundle paramBundle, IPCCallback paramCallback);
    
    void start();
    
    void shutdown();
}
