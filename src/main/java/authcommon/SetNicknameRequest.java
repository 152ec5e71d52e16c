/*
 * Sets a nickname (type NS). The constructor RSA-encrypts the login id and passes the nickname
 * through LoginIdEncoder.encode. fillParams sends both and reports under the plain login id.
 * recordHandShake stores appid, headers and resultCode in handShakeInfo, and handleResult forwards
 * to dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class SetNicknameRequest extends BaseSso{

	private String loginId;
	private String encLoginId;
	private String nickname;

	public SetNicknameRequest(Context context, String loginId, String nickname, String appId) {
		super(context, "NS", HostConfig.getUserManagePath(),
			"UserManage", appId);
		this.loginId = loginId;
		this.encLoginId = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(loginId);
		// The nickname is not RSA-encrypted; it is only passed through LoginIdEncoder.encode
		// before being sent.
		this.nickname = LoginIdEncoder.encode(nickname);
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("encloginid", encLoginId);
		params.put("nickname", nickname);
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				loginId, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		// Exceptions from a short appid or a null map are logged and not rethrown.
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid is the leading six characters of appid; for example, 1234567890 yields
			// 123456.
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
