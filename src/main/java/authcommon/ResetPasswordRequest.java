/*
 * Sends a password-reset request of type "RP" to the user-management path with a phone number, the
 * new password RSA-encrypted, a validation code and a fixed rcflag of "1". The reply goes to
 * handlePassportResponse, and makeKs always returns false, so no key is derived. recordHandShake
 * stores the appid, its six-character source id, the request map and only the response resultCode.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class ResetPasswordRequest extends BaseSso {
	private String msisdn;
	private String encryptedPassword;
	private String validCode;

	public ResetPasswordRequest(Context context, String msisdn,
			String password, String validCode, String appId) {
		super(context, "RP", HostConfig.getUserManagePath(), "UserManage",
				appId);

		// Only the encrypted password is kept; the plain text is not stored on this object.
		this.msisdn = msisdn;
		/** 使用公钥加密 */
		this.encryptedPassword = RSAUtil.getInstance(this.context)
				.byPublicKeyEncrypt(password);
		this.validCode = validCode;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce,
			long lifetime, String btid, long sqn,
			String auth, String resultMac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("msisdn", msisdn);
		params.put("encpasswd", encryptedPassword);
		params.put("validcode", validCode);
		params.put("rcflag", "1");
		ReportManager.getInstance(context).report(type, HostConfig.getUserManagePath(),
				msisdn, null);

	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> req,
			Map<String, String> rsp) {

		try {
			handShakeInfo.put("appid", appid);
			// An appid shorter than six characters throws here and the catch logs it, leaving
			// sourceid, request and response unrecorded.
			handShakeInfo.put("sourceid", appid.substring(0, 6));

			handShakeInfo.put("request", req.toString());

			Map<String, String> respJS = new HashMap<String, String>();
			respJS.put("resultCode", rsp.get("resultCode"));

			handShakeInfo.put("response", respJS.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}

	}

	@Override
	protected void handleResult(Map<String, String> rsp) {
		handlePassportResponse(rsp);
	}

}
