/*
 * Binder stub that forwards IPC callback requests from clients to the callback handler of the
 * owning SsoService, and saves the app response date through ReportManager.
 */
package authcommon;

import android.os.Bundle;
import android.os.RemoteException;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoService;

public final class SsoServiceStub extends ISsoService.Stub {
    private SsoService service;

    public SsoServiceStub(SsoService service) {
        this.service = service;
    }

    @Override
    public final void callback(Bundle params, IPCCallback callback) throws RemoteException {
        // Requests with null params, a null callback or no handler are dropped silently, with no
        // error sent back to the caller.
        if (params != null && SsoService.getCallbackHandler(service) != null && callback != null) {
            SsoService.getCallbackHandler(service).request(params, callback);
        }
    }

    @Override
    public final void updateAppRespDate(String respDate) throws RemoteException {
        ReportManager.getInstance(service.context).saveAppRespDate(respDate);
    }
}
