package app.home.sms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.migusso.service.ISsoService;
import com.cmcc.util.LogUtil;

import java.util.Date;

final class RespDateServiceConnection implements ServiceConnection {

	/**
	 * SsoLoginSession SsoLoginSession.
	 */
	private SsoLoginSession session;

	/**
	 * RespDateServiceConnection.
	 * @param ssoLoginSession SsoLoginSession
	 */
	RespDateServiceConnection(final SsoLoginSession ssoLoginSession) {
		this.session = ssoLoginSession;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		// This is called when the connection with the service has been
		// established; here we get a client-side representation of the
		// service from the raw IBinder object.
		this.session.service = ISsoService.Stub.asInterface(service);
		if (null == this.session.service) {
			LogUtil.info("com.cmcc.migusso.service.SsoService get token, mIService = null.");
			return;
		} else {
			try {
				
				this.session.service.updateAppRespDate(session.dateFormat.format(
						new Date(System.currentTimeMillis())));

				this.session.bound = true;
				this.session.startRetry();
			} catch (RemoteException ex) {
				LogUtil.error(ex.getLocalizedMessage(), ex);
			}
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.		
		this.session.notifyCallback(LoginResultJson.buildErrorResult(102001));
		this.session.bound = false;
	}
}
