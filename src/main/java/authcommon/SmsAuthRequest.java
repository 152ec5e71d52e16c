/*
 * Performs one-tap login of type "HS" by first sending a data SMS carrying a random token. Once
 * the platform reports the SMS as sent, it issues the HTTP handshake through the base class. The
 * constructor builds the token, registers SmsReceiver for the send-status broadcast and creates a
 * timer. doRequest sends the SMS and arms a five-second timeout; whichever of the receiver or
 * SmsTimeoutTask runs first calls release, which unregisters the receiver and cancels the timer.
 * When a reply lacks a nonce, makeKs sleeps and re-issues the request until the retry count
 * reaches 5 or eight seconds pass, otherwise deriving the key from the token.
 */
package authcommon;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;
import com.cmcc.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class SmsAuthRequest extends BaseSso {
	private String rand;
	private Timer smsTimer;
	/**
	 * Counts handshake attempts starting at 1; makeKs raises it on each re-issue and fillParams
	 * sends it as reqCount.
	 */
	private Integer retryCount = 1;
	private String sipApp;
	/**
	 * Set when the SMS send succeeds; makeKs measures the eight-second retry window from it.
	 */
	long sendStartTime;
	private SmsAuthRequest.SmsReceiver smsReceiver;
	/**
	 * Listener given to doRequest, kept so the receiver, the timeout task and makeKs can report to
	 * it or re-issue with it.
	 */
	AuthRequest.ResultListener requestCallback;

	final class SmsReceiver extends BroadcastReceiver {
		/** 短信发送成功后，按原流程发起认证请求 */
		final void retry() {
			// The retry window starts here, just before the first HTTP request, not when the SMS
			// was queued.
			sendStartTime = System.currentTimeMillis();
			// Calls the base doRequest, bypassing this class's override, so no second SMS is sent.
			SmsAuthRequest.super.doRequest(requestCallback);
		}

		@Override
		public final void onReceive(Context context, Intent arg1) {
			LogUtil.debug("SendSmsReceiver onReceive");

			LogUtil.debug("onReceive runs on thread "
					+ Thread.currentThread().getName());

			// Releasing first unregisters this receiver and cancels the pending timeout.
			SmsAuthRequest.this.release();

			// On success the HTTP request starts on a new thread through SmsRetryRunnable; any
			// other result code is reported as 102208.
			if (getResultCode() == Activity.RESULT_OK) {
				LogUtil.debug("send sms succeeded");
				(new Thread(new SmsRetryRunnable(this))).start();
			} else {
				LogUtil.debug("send sms failed");
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode", 102208);
				requestCallback.onResult(bundle);
			}
		}
	}

	@Override
	public final void doRequest(final AuthRequest.ResultListener callback) {
		requestCallback = callback;
		// If the SMS cannot be sent, 102208 is reported at once and no timer is scheduled.
		if (!sendDataSms()) {
			if (requestCallback != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode", 102208);
				requestCallback.onResult(bundle);
			}
		} else {
			LogUtil.debug("start timer for sending sms");
			// smsTimer is null once release has run, and then no timeout is scheduled.
			if (smsTimer != null)
				smsTimer.schedule(new SmsTimeoutTask(this),
						5000L);
		}
	}

	private boolean sendDataSms() {
		boolean ret = true;
		try {
			LogUtil.info(" smshttp sendDataSMS, "
					+ Thread.currentThread().getName());
			SmsManager localSmsManager = SmsManager.getDefault();
			byte[] arrayOfByteKey = rand.getBytes();// 加密口令
			byte[] data = "[示例一键登录]".getBytes();
			// The payload is one byte of value 48, then the bytes of rand, then the bytes of a
			// fixed label; for example a 32-byte rand and a 20-byte label give 53 bytes.
			byte[] arrayOfBytes = new byte[1 + arrayOfByteKey.length
					+ data.length];
			arrayOfBytes[0] = (byte) 48;
			System.arraycopy(arrayOfByteKey, 0, arrayOfBytes, 1,
					arrayOfByteKey.length);
			System.arraycopy(data, 0, arrayOfBytes,
					1 + arrayOfByteKey.length, data.length);
			Intent intent = new Intent("com.cmcc.migusso.SEND_SMS");
			// The broadcast carries the same action SmsReceiver was registered for, so the send
			// status reaches that receiver.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			localSmsManager.sendDataMessage(HostConfig.getDataSmsDest(), null,
					HostConfig.getDataSmsPort(), arrayOfBytes, pendingIntent,
					null);
			LogUtil.info("des address :" + HostConfig.getDataSmsDest()
					+ ",data content:" + StringUtils.bytesToString(arrayOfBytes));
		} catch (Exception e) {
			// Any exception lands here; the receiver and timer are released and false makes
			// doRequest report 102208.
			LogUtil.warn("Permission SEND_SMS not Granted");
			release();
			ret = false;
		}

		return ret;
	}

	/**
	 * Can run several times, from a failed send, the receiver or the timeout task; a repeated
	 * unregister throws IllegalArgumentException, which is logged, and the null check skips
	 * repeated timer cancels.
	 */
	final void release() {
		try {
			context.unregisterReceiver(smsReceiver);
		} catch (IllegalArgumentException e) {
			LogUtil.error("Receiver has been unregistered in SmsHttp");
		}

		if (smsTimer != null) {
			smsTimer.cancel();
			smsTimer = null;
		}
	}

	public SmsAuthRequest(Context context, String sipApp, String appId) {
		super(context, "HS", HostConfig.getHsPath(), "Authorization", appId);

		this.sipApp = sipApp;

		/**
		 * 当前时间+设备标识，取md5作为随机数
		 */
		String tempStr = Long.toString(System.currentTimeMillis())
				+ DeviceInfo.getDeviceId(context);
		// rand is the MD5 of the current time in milliseconds followed by the device id; it is
		// sent as rand and RSA-encrypted as encckek, and later passed to key derivation.
		this.rand = EncUtil.toMd5(tempStr);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cmcc.migusso.SEND_SMS");
		smsReceiver = new SmsReceiver();
		// Registering here pairs with release, which is what unregisters the receiver.
		this.context.registerReceiver(smsReceiver, intentFilter);

		smsTimer = new Timer();
	}

	@Override
	protected Boolean makeKs(String passid, String nonce,
			long lifetime, String btid, long sqn,
			String auth, String resultMac) {

		Boolean ret;
		if (TextUtils.isEmpty(nonce)) {
			LogUtil.debug("try " + retryCount + "th time, FAIL");
			long now = System.currentTimeMillis();
			// Example: with retryCount 1 and two seconds since sendStartTime, the count becomes 2,
			// the thread sleeps 1.5 seconds and the request is sent again; once retryCount reaches
			// 5 or more than eight seconds pass, false is returned.
			if (retryCount < 5
					&& ((now - sendStartTime) <= 8000L)) {
				retryCount++;
				LogUtil.debug("try " + retryCount + "th time, nonce is null");
				try {
					// The sleep blocks the calling thread; an interruption ends the retries with
					// false.
					Thread.sleep(1500L);
				} catch (Exception e) {
					LogUtil.debug("make ks try sleep ERROR");
					return false;
				}
				// The base doRequest re-sends only the HTTP request, and this attempt returns
				// null.
				super.doRequest(requestCallback);
				ret = null;
			} else {
				LogUtil.info("try max count5failed , nonce is null");
				ret = false;
			}
		} else {
			LogUtil.debug("try " + retryCount + "th time, SUCCESS");
			// The key is derived from rand, not a password digest, with the server nonce,
			// lifetime, btid, sequence number, auth and mac.
			ret = KeyHandlerNative.getKeyByHTTPSms(passid, nonce,
					rand, lifetime, btid, sqn,auth, resultMac);
		}
		return ret;
	}

	@Override
	protected void fillParams() {
		params.put("rand", rand);
		// 使用公钥加密
		params.put("encckek", RSAUtil.getInstance(context)
				.byPublicKeyEncrypt(rand));

		params.put("isSipApp", sipApp);
		// reqCount reports the current attempt number, 1 for the first request.
		params.put("reqCount", "" + retryCount);//第几次请求
		params.put("rcflag", "1");

		ReportManager.getInstance(context).report(type, HostConfig.getAuthPath(), username,
				null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> req,
			Map<String, String> rsp) {

		try {
			handShakeInfo.put("appid", appid);
			handShakeInfo.put("sourceid", appid.substring(0, 6));

			handShakeInfo.put("request", req.toString());

			Map<String, String> infoTmp = new HashMap<String, String>();
			infoTmp.put("resultCode", rsp.get("resultCode"));
			String wwwAuthenticate = rsp.get("WWW-Authenticate");
			if (!EncUtil.isEmpty(wwwAuthenticate)) {
				Map<String, String> wwwHeadMap = parseAuthHeader(wwwAuthenticate);

				String ksType = wwwHeadMap.get("authtype");
				String isDefaultRegister = wwwHeadMap.get("implicit");

				handShakeInfo.put("ksType", ksType);
				handShakeInfo.put("isDefaultRegister", isDefaultRegister);
			}
			infoTmp.put("WWW-Authenticate", rsp.get("WWW-Authenticate"));
			infoTmp.put("mac", rsp.get("mac"));

			handShakeInfo.put("response", infoTmp.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void handleResult(Map<String, String> rsp) {
		handleKsResponse(rsp);
	}
}
