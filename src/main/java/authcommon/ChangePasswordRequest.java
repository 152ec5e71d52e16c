/*
 * Builds the CP change-password request for the user-management path. The constructor RSA-encrypts
 * the old and new passwords once. fillParams sends the plain msisdn, both ciphertexts and rcflag
 * 1, then reports under msisdn. recordHandShake logs appid, headers and resultCode into
 * handShakeInfo, and handleResult forwards to dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class ChangePasswordRequest extends BaseSso{

	private String msisdn;
	private String encOldPasswd;
	private String encNewPasswd;
	
	public ChangePasswordRequest(Context context, String msisdn, String oldPasswd,
			String newPasswd, String appId) {
		super(context, "CP", HostConfig.getUserManagePath(),
			"UserManage", appId);
		this.msisdn = msisdn;
		// Both passwords are encrypted at construction, so no plaintext password is held in a
		// field; only msisdn stays plain.
		this.encOldPasswd = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(oldPasswd);
		this.encNewPasswd = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(newPasswd);
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		// This request derives no key, so makeKs returns false whatever it is passed.
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("msisdn", msisdn);
		params.put("encoldpasswd", encOldPasswd);
		params.put("encpasswd", encNewPasswd);
		params.put("rcflag", "1");
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				msisdn, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		// Failures while recording, such as an appid under six characters, are only logged.
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid takes the first six characters of appid.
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
	protected void handleResult(Map<String, String> header) {
		dispatchResult(header);
	}
}
