package app.home.sms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

/**
 * TOKEN分支下服务连接对象.
 */
final class TokenServiceConnection implements ServiceConnection {

    /** SsoLoginSession. */
    private SsoLoginSession session;

    /** 登录参数. */
    private Bundle loginArgs;

    /**
     * 构造方法.
     * 
     * @param oSsoLoginSession
     *            SsoLoginSession
     * @param oLoginArgs
     *            登录参数
     */
    TokenServiceConnection(final SsoLoginSession oSsoLoginSession, final Bundle oLoginArgs) {
        this.session = oSsoLoginSession;
        this.loginArgs = oLoginArgs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ServiceConnection#onServiceConnected(android.content. ComponentName,
     * android.os.IBinder)
     */
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // This is called when the connection with the service has been
        // established; here we get a client-side representation of the
        // service from the raw IBinder object.
        this.session.service = ISsoService.Stub.asInterface(service);
        if (null == this.session.service) {
            LogUtil.error("com.cmcc.migusso.service.SsoService get token, mIService = null.");
        } else {
            try {
                this.session.service.callback(this.loginArgs, this.session.ipcCallback);
                this.session.bound = true;
            } catch (RemoteException ex) {
                this.session.notifyCallback(LoginResultJson.buildErrorResult(102001));
                LogUtil.error(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ServiceConnection#onServiceDisconnected(android.content. ComponentName)
     */
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        this.session.notifyCallback(LoginResultJson.buildErrorResult(102002));
        this.session.bound = false;
    }

}
