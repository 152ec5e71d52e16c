/*
 * Builds the UCP request on top of BaseSso, which provides params, handShakeInfo and
 * dispatchResult. The constructor encrypts the password once with the RSA public key. fillParams
 * adds the account fields and records the request, and the response map goes to dispatchResult
 * unchanged.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Upgrades an account to a phone account with a password, type "UCP": the SMS code, the new
 * password (encrypted) and the nickname go with the account and number. Only the result code
 * comes back.
 */
public final class AccountUpgradeWithPasswordRequest extends BaseSso {

	private String loginId;
	private String msisdn;
	private String upgradeType;
	private String validCode;
	private String encPassword;
	private String nickname;

	public AccountUpgradeWithPasswordRequest(Context context, String loginId, String msisdn,
			String upgradeType, String validCode, String password, String nickname, String appId) {
		super(context, "UCP", HostConfig.getUserManagePath(), "UserManage", appId);
		this.loginId = loginId;
		this.msisdn = msisdn;
		this.upgradeType = upgradeType;
		this.validCode = validCode;
		// Encryption happens at construction, so no field of this class holds the plain password;
		// a null result leaves encpasswd out of the request.
		this.encPassword = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(password);
		this.nickname = nickname;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("loginid", LoginIdEncoder.encode(loginId));
		params.put("msisdn", msisdn);
		params.put("upgradetype", upgradeType);
		params.put("validcode", validCode);
		if (encPassword != null) {
			params.put("encpasswd", encPassword);
		}
		// nickname is optional and goes through LoginIdEncoder like loginid, while msisdn,
		// upgradetype and validcode are sent as given.
		if (nickname != null) {
			params.put("nickname", LoginIdEncoder.encode(nickname));
		}
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				msisdn, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		try {
			super.handShakeInfo.put("appid", appid);
			Map<String, String> needInfo = new HashMap<String, String>();
			// Only the response resultCode is traced; unlike the ASC request, the request header
			// is not recorded.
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
}
