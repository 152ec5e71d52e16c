/*
 * Requests a KS key after a QR code scan, with type QRC. The constructor makes a time-based MD5
 * client nonce, and fillParams sends it and the session id RSA-encrypted. When makeKs gets a
 * non-empty nonce, it passes that nonce, the same client nonce and the other values to
 * KeyHandlerNative.getKeyByQRC. recordHandShake also parses WWW-Authenticate, and handleResult
 * goes through handleKsResponse.
 */
package authcommon;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫二维码获取密钥KS
 */
public final class QrCodeKeyRequest extends BaseSso {

	private String sessionId;
	private String cnonce;

	public QrCodeKeyRequest(Context context, String sessionId, String appId) {
		super(context, "QRC", appId);
		this.sessionId = sessionId;
		// The same cnonce is sent encrypted in fillParams and passed plain to getKeyByQRC in
		// makeKs, so it must not change between those two calls.
		this.cnonce = EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		Boolean result = false;
		// A null or empty nonce skips key derivation and returns false.
		if (!TextUtils.isEmpty(nonce)) {
			LogUtil.info("result : nonce=" + nonce
					+ ",btid=" + btid + ",mac=" + mac + ",kslifetime="
					+ kslifetime);
			result = KeyHandlerNative.getKeyByQRC(passid, nonce, cnonce, kslifetime,
					btid, sn, hrefStr, mac);
		} else {
			LogUtil.info("nonce is null");
			result = false;
		}
		return result;
	}

	@Override
	protected void fillParams() {
		params.put("isSipApp", null);
		params.put("rcflag", "1");
		params.put("enccnonce",
				RSAUtil.getInstance(context).byPublicKeyEncrypt(cnonce));
		params.put("encsessionid",
				RSAUtil.getInstance(context).byPublicKeyEncrypt(sessionId));
		// The request is reported under the inherited username and the auth path, not the
		// user-management path.
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getAuthPath(),
                                                username, null);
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
			String authenticate = responseHeader.get("WWW-Authenticate");
			// ksType and isDefaultRegister, taken from the authtype and implicit entries, are
			// added only when WWW-Authenticate is non-empty. They go straight into handShakeInfo,
			// not into the response summary.
			if (!EncUtil.isEmpty(authenticate)) {
				Map<String, String> authParmMap = parseAuthHeader(authenticate);
				String ksType = authParmMap.get("authtype");
				String isDefaultRegister = authParmMap.get("implicit");
				handShakeInfo.put("ksType", ksType);
				handShakeInfo.put("isDefaultRegister", isDefaultRegister);
			}
			// Unlike the other requests here, the response summary also keeps WWW-Authenticate and
			// mac alongside resultCode.
			needInfo.put("WWW-Authenticate", responseHeader.get("WWW-Authenticate"));
			needInfo.put("mac", responseHeader.get("mac"));
			super.handShakeInfo.put("response", needInfo.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void handleResult(Map<String, String> map) {
		handleKsResponse(map);
	}
}
