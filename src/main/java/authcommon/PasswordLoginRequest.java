/*
 * Performs a username-and-password login of type "UP". The constructor encodes Chinese login ids
 * and RSA-encrypts the password, and fillParams sends those with an encrypted client nonce and
 * login flags. makeKs combines the server nonce with an MD5 digest of username, a fixed realm
 * string and the plain password to derive the key through KeyHandlerNative. The same cnonce made
 * once in the constructor is both sent encrypted and passed into key derivation. handleResult
 * passes replies to handleKsResponse, and recordHandShake keeps the authtype and implicit fields
 * of WWW-Authenticate.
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

public final class PasswordLoginRequest extends BaseSso {
	private String password;
	private String sipApp;
	private String encryptedPassword;
	private String encodedUsername;
	private String cnonce;
	/**
	 * Set only when EncUtil.isCN reports the login id as Chinese; it chooses encodedUsername over
	 * username in fillParams and sets isusernamecn.
	 */
	private boolean chineseName = false;
	private boolean tvFlag = false;
	private String sessionId;
	private String validCode;
	private String rcFlag;

	public PasswordLoginRequest(Context context, String loginId,
			String password, String sipApp, String appId, boolean tvFlag,
			String sessionid, String validCode, String rcFlag) {
		super(context, "UP", appId);

		// username keeps the raw login id, which the key digest and the report use even when the
		// encoded form is sent.
		this.username = loginId;
		if (EncUtil.isCN(loginId)) {
			this.encodedUsername = LoginIdEncoder.encode(loginId);
			chineseName = true;
		}

		// The plain password is kept because makeKs needs it for the digest; only
		// encryptedPassword goes into params.
		this.password = password;
		/** 使用公钥加密 */
		this.encryptedPassword = RSAUtil.getInstance(this.context)
				.byPublicKeyEncrypt(password);

		// cnonce is fixed per object, so every request sent by this instance carries the same
		// value.
		this.cnonce = EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
		this.sipApp = sipApp;
		this.tvFlag = tvFlag;

		this.sessionId = sessionid;
		this.validCode = validCode;
		this.rcFlag = rcFlag;

	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime,
			String btid, long msksqn, final String userbuf, String mac) {

		Boolean ret;

		// Without a server nonce no key can be derived, so false is returned and KeyHandlerNative
		// is not called.
		if (TextUtils.isEmpty(nonce)) {
			LogUtil.info("nonce is null");
			ret = false;
		} else {
			/** 客户端计算密钥 */

			String digest = (EncUtil.toMd5(username + ":idmp.example:"
					+ password));
			LogUtil.info("result : nonce=" + nonce
					+ ",btid=" + btid + ",mac=" + mac
					+ ",kslifetime=" + kslifetime + ",sqn=" + msksqn);

			// The digest is the MD5 of username, the realm literal and the password joined by
			// colons; the native call also gets both nonces, lifetime, btid, sequence number, user
			// buffer and mac, and its Boolean is returned as is.
			ret = KeyHandlerNative.getKeyByUPwd(passid, digest, nonce, cnonce,
					kslifetime, btid, msksqn, userbuf, mac);
		}
		return ret;
	}

	@Override
	protected void fillParams() {
		if (chineseName)
			params.put("username", encodedUsername);
		else
			params.put("username", username);

		params.put("enccnonce", RSAUtil.getInstance(context)
				.byPublicKeyEncrypt(cnonce));
		params.put("encpasswd", encryptedPassword);
		// Tells the server which username form was sent: "1" for the encoded Chinese form, "0"
		// otherwise.
		params.put("isusernamecn", chineseName ? "1" : "0");
		params.put("isSipApp", sipApp);
		params.put("tvflag", String.valueOf(this.tvFlag));
		params.put("sessionid", this.sessionId);
		params.put("validcode", this.validCode);
		// rcflag is sent only when non-empty, while sessionid and validcode are put even when
		// null.
		if (!TextUtils.isEmpty(rcFlag))
			params.put("rcflag", this.rcFlag);

		ReportManager.getInstance(context).report(type, HostConfig.getAuthPath(), username,
				null);

	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> req,
			Map<String, String> rsp) {

		try {
			handShakeInfo.put("appid", appid);
			// An appid shorter than six characters throws here; the catch logs it and leaves the
			// rest unrecorded.
			handShakeInfo.put("sourceid", appid.substring(0, 6));

			handShakeInfo.put("request", req.toString());

			Map<String, String> infoTmp = new HashMap<String, String>();
			infoTmp.put("resultCode", rsp.get("resultCode"));
			String wwwAuthenticate = rsp.get("WWW-Authenticate");
			// ksType and isDefaultRegister are recorded only when a WWW-Authenticate header is
			// present.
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
