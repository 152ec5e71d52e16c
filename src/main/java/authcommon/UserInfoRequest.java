/*
 * Queries a user's profile with a request of type "QU", sending only the RSA-encrypted login id.
 * On resultCode 103000, handleResult parses the Query-Result JSON. It decodes the nickname with
 * LoginIdEncoder and RSA-decrypts msisdn and email with the private key. It then hands those
 * fields, plus avatar and implicit, to callback in a Bundle. Any other code goes to notifyResult
 * with the WWW-Authenticate value.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseSso {
	private String loginId;
	private String encryptedLoginId;

	public UserInfoRequest(Context context, String loginId,
			String appId) {
		super(context, "QU", HostConfig.getUserManagePath(), "UserManage", appId);

		this.loginId = loginId;
		/** 使用公钥加密 */
		this.encryptedLoginId = RSAUtil.getInstance(this.context)
				.byPublicKeyEncrypt(loginId);
	}

	@Override
	protected Boolean makeKs(String passid, String nonce,
			long lifetime, String btid, long sqn,
			String auth, String resultMac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("encloginid", encryptedLoginId);

		ReportManager.getInstance(context).report(type, HostConfig.getUserManagePath(),
				loginId, null);

	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> req,
			Map<String, String> rsp) {

		try {
			handShakeInfo.put("appid", appid);
			handShakeInfo.put("sourceid", appid.substring(0, 6));

			handShakeInfo.put("request", req.toString());

			Map<String, String> respJS = new HashMap<String, String>();
			respJS.put("resultCode", rsp.get("resultCode"));
			// Unlike the other requests here, the Query-Result value is also recorded in the
			// handshake response.
			respJS.put("Query-Result", rsp.get("Query-Result"));

			handShakeInfo.put("response", respJS.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}

	}

	@Override
	protected void handleResult(Map<String, String> rsp) {

		// A reply without resultCode is reported as 102222.
		if (!rsp.containsKey("resultCode")) {
			notifyResult(102222, null);
		} else {
			int resultCode = Integer.valueOf(rsp.get("resultCode"));
			LogUtil.info("resultCode=" + resultCode);
			if (103000 == resultCode) {
				String userInfo = rsp.get("Query-Result");
				// Fields start as empty strings; if the JSON fails to parse, the JSONException is
				// logged and the Bundle carries whatever was set before the failure.
				String avatar = "";
				String nickname = "";
				String msisdn = "";
				String email = "";
				String implcit = "";

				try {
					JSONObject queryResult = new JSONObject(userInfo);

					nickname = LoginIdEncoder.decode(queryResult
							.optString("nickname"));
					avatar = queryResult.optString("avatar");
					implcit = queryResult.optString("implicit");
					String rawMsisdn = queryResult.optString("msisdn");
					String rawEmail = queryResult.optString("email");

					// msisdn and email are decrypted only when present and non-empty; otherwise
					// they stay empty.
					if (!TextUtils.isEmpty(rawMsisdn))
						msisdn = RSAUtil.getInstance(context)
								.byPrivateKeyDecrypt(
										queryResult.optString("msisdn"));

					if (!TextUtils.isEmpty(rawEmail))
						email = RSAUtil.getInstance(context)
								.byPrivateKeyDecrypt(
										queryResult.optString("email"));
				} catch (JSONException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
				}

				// With no callback set, the parsed result is dropped.
				if (null != callback) {
					Bundle b = new Bundle();
					b.putInt("resultCode", resultCode);
					b.putString("avatar", avatar);
					b.putString("nickname", nickname);
					b.putString("msisdn", msisdn);
					b.putString("email", email);
					b.putString("implicit", implcit);
					callback.onResult(b);
				}
			}

			else {
				notifyResult(resultCode, rsp.get("WWW-Authenticate"));
			}
		}
	}

}
