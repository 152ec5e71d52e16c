/*
 * Tells the server a QR code has been scanned (type SCANED), sending only the session id to a
 * caller-supplied authUrl. doHandShake is replaced here: methodValue is signed with signQr and
 * sent under authHeader plus a signature header, with the transport picked by URL. The exchange is
 * recorded into handShakeInfo when a response exists, then reported. The response map goes to
 * dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class QrScanedRequest extends BaseSso {

	private String requestTag;
	private String sessionId;

	public QrScanedRequest(Context context,
			String requestTag, String sessionId, String appId, String authUrl) {
		super(context, "SCANED", authUrl,
				"qrAuthType", appId);
		this.requestTag = requestTag;
		this.sessionId = sessionId;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("sessionid", sessionId);
		// The request is reported under requestTag; the session id itself is not passed to the
		// report.
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				requestTag, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid is appid's first six characters. A shorter appid ends recording at this
			// point, so handShakeInfo holds only appid.
			super.handShakeInfo.put("sourceid", appid.substring(0, 6));
			super.handShakeInfo.put("request", requetHeader.toString());
			Map<String, String> needInfo = new HashMap<String, String>();
			needInfo.put("resultCode", responseHeader.get("resultCode"));
			super.handShakeInfo.put("response", needInfo.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void handleResult(Map<String, String> map) {
		dispatchResult(map);
	}

	@Override
	public Map<String, String> doHandShake() {
		Map<String, String> requetHeader = new HashMap<String, String>();
		// Signing happens before anything is sent, so a null methodValue throws from getBytes
		// before any request is made.
		String signature = RSAUtil.getInstance(context).signQr(methodValue.getBytes());
		requetHeader.put(authHeader, methodValue);
		requetHeader.put("signature", signature);
		LogUtil.info("mUrl : " + url);
		LogUtil.info(authHeader + " : " + methodValue);
		LogUtil.info("signature : " + signature);

		Map<String, String> responseHeader = null;
		// The WP branch rewrites the url field to the online auth path, so any later use of url on
		// this object sees the new value.
		if (type != null && type.equals("WP") &&
				url.contains("auth.sso.example")) {
			url = HostConfig.getOnlineAuthPath();
			LogUtil.info("wap auth mUrl : " + url);
			responseHeader = SsoHttpClient.sendRequest(url, requetHeader);
		} else if (url.startsWith("https")) {
			responseHeader = SsoHttpClient.sendHttpsRequest(url, requetHeader);
		} else {
			responseHeader = SsoHttpClient.sendRequest(url, requetHeader);
		}
		// With no response, nothing is recorded but the report still runs, and null is returned.
		if (responseHeader != null) {
			//保存交互记录，供统计使用
			recordHandShake(appId, requetHeader, responseHeader);
		}
		ReportManager.getInstance(this.context).report(super.handShakeInfo.toString());
		return responseHeader;
	}
}
