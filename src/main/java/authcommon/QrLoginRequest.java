/*
 * Sends the LOGIN step of QR login to a caller-supplied authUrl with sessionid and token params.
 * It overrides doHandShake: methodValue is signed with RSAUtil.signQr and sent under authHeader
 * with a signature header. The transport is chosen from the URL, the exchange is recorded when a
 * response arrives, and handShakeInfo is then reported. Results go to dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class QrLoginRequest extends BaseSso {

	private String requestTag;
	private String sessionId;
	private String token;

	public QrLoginRequest(Context context,  String requestTag,
			String sessionId, String token, String appId, String authUrl) {
		super(context, "LOGIN", authUrl,
				"qrAuthType", appId);
		this.requestTag = requestTag;
		this.sessionId = sessionId;
		this.token = token;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("sessionid", sessionId);
		params.put("token", token);
		// The request is reported under requestTag; the session id and token are not passed to the
		// report.
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				requestTag, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		try {
			super.handShakeInfo.put("appid", appid);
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
		// The signature covers methodValue's bytes in the platform default charset, and the same
		// methodValue is sent as the authHeader value, so both come from one string.
		String signature = RSAUtil.getInstance(context).signQr(methodValue.getBytes());
		requetHeader.put(authHeader, methodValue);
		requetHeader.put("signature", signature);
		LogUtil.info("mUrl : " + url);
		LogUtil.info(authHeader + " : " + methodValue);
		LogUtil.info("signature : " + signature);

		Map<String, String> responseHeader = null;
		// A WP request whose URL contains the named auth host is sent with sendRequest to
		// HostConfig.getOnlineAuthPath, and the url field is overwritten. Otherwise an https URL
		// uses sendHttpsRequest, and anything else uses plain sendRequest.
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
		// A null response skips recording, but handShakeInfo is still reported with whatever it
		// already held, and null is returned.
		if (responseHeader != null) {
			//保存交互记录，供统计使用
			recordHandShake(appId, requetHeader, responseHeader);
		}
		ReportManager.getInstance(this.context).report(super.handShakeInfo.toString());
		return responseHeader;
	}
}
