/*
 * Logs in with a phone number and an SMS verification code under type "DUP". fillParams sends the
 * number, the code as given and an RSA-encrypted client nonce, together with login flags. makeKs
 * derives the key through KeyHandlerNative from the server and client nonces and an MD5 digest of
 * the number, a fixed realm string and the code. Replies go to handleKsResponse, and
 * recordHandShake keeps the authtype and implicit fields of WWW-Authenticate.
 */
package authcommon;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class VerificationCodeRequest extends BaseSso {
	private String verificationCode;
	private String sipApp;
	private String cnonce;
	private boolean tvFlag;

	public VerificationCodeRequest(Context context, String msisdn,
			String verificationCode, String sipApp, String appId, boolean tvFlag) {
		super(context, "DUP", appId);

		// The phone number is stored as username, which both the digest and the sent username use.
		this.username = msisdn;
		this.verificationCode = verificationCode;

		this.sipApp = sipApp;
		this.tvFlag = tvFlag;

		// The client nonce is the MD5 of a 130-bit SecureRandom number written in base 32; it is
		// made once, then sent encrypted and used in makeKs.
		cnonce = EncUtil.toMd5(new BigInteger(130, new SecureRandom()).toString(32));
	}

	@Override
	protected Boolean makeKs(String passid, String nonce,
			long lifetime, String btid, long sqn,
			String auth, String resultMac) {

		Boolean ret;
		// An empty server nonce returns false without calling the native key function.
		if (TextUtils.isEmpty(nonce)) {
			LogUtil.info("nonce is null");
			ret = false;
		} else {
			String digest = EncUtil
			.toMd5(username + ":idmp.example:" + verificationCode);

			LogUtil.info("result : nonce=" + nonce
					+ ",btid=" + btid + ",mac=" + resultMac + ",kslifetime="
					+ lifetime);

			// The digest is the MD5 of username, the realm literal and the verification code
			// joined by colons, so a wrong code yields a different key rather than an exception
			// here.
			ret = KeyHandlerNative.getKeyByUSmsCode(passid, digest, nonce, cnonce, lifetime, btid, sqn,auth, resultMac);
		}
		return ret;
	}

	@Override
	protected void fillParams() {

		params.put("username", username);
		params.put("verificationcode", verificationCode);
		/** 使用公钥加密 */
		params.put("enccnonce", RSAUtil.getInstance(context)
				.byPublicKeyEncrypt(cnonce));

		params.put("isSipApp", sipApp);
		params.put("tvflag", String.valueOf(this.tvFlag));
		// rcflag is always "1" here, whereas PasswordLoginRequest sends it only when given.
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
