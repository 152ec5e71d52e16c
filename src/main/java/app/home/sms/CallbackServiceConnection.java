package app.home.sms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

/**
 * The Class CallbackServiceConnection.
 */
final class CallbackServiceConnection implements ServiceConnection {

	/** SsoLoginSession. */
	private SsoLoginSession session;

	/** 登录参数. */
	private Bundle loginArgs;

	/**
	 * 构造方法.
	 *
	 * @param oSsoLoginSession SsoLoginSession
	 * @param oLoginArgs 登录参数
	 */
	CallbackServiceConnection(final SsoLoginSession oSsoLoginSession, final Bundle oLoginArgs) {
		this.session = oSsoLoginSession;
		this.loginArgs = oLoginArgs;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		// This is called when the connection with the service has been
		// established; here we get a client-side representation of the
		// service from the raw IBinder object.
		this.session.callbackService = ISsoService.Stub.asInterface(service);
		if (null == this.session.callbackService) {
			LogUtil.error("com.cmcc.migusso.service.SsoService get token, mIService = null.");
			return;
		} else {
			try {
				this.session.callbackService.callback(this.loginArgs,
						this.session.ipcCallback);
			} catch (RemoteException ex) {
				this.session.deliverResult(LoginResultJson.buildErrorResult(102001));
				LogUtil.error(ex.getLocalizedMessage(), ex);
			}
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		this.session.deliverResult(LoginResultJson.buildErrorResult(102001));
	}

}
