/*
 * Builds a user-management request of type "QTR" that sends an open ID, its type, an encoded
 * access token, a consumer key and an RSA-encrypted client nonce, then turns the server reply into
 * a result. fillParams fills the inherited params map, recordHandShake stores a summary in
 * handShakeInfo, and handleResult reports back; makeKs derives no key here. A reply with
 * resultCode 103000, 103522 or 103521 is delivered as a Bundle with a message, the raw
 * WWW-Authenticate value and the openid from the Query-Result JSON; any other code goes to
 * notifyResult.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenIdTokenRequest extends BaseSso {
	private String openId;
	private String openIdType;
	private String accessToken;
	private String consumerKey;
	private String cnonce;

	public OpenIdTokenRequest(Context context, String openId,
			String openIdType, String accessToken, String consumerKey,
			String appId) {
		super(context, "QTR", HostConfig.getUserManagePath(), "UserManage",
				appId);
		this.openId = openId;
		this.openIdType = openIdType;
		// The access token is stored already encoded by LoginIdEncoder, so fillParams sends it
		// unchanged.
		this.accessToken = LoginIdEncoder.encode(accessToken);
		this.consumerKey = consumerKey;
		// The client nonce is the MD5 of the current time in milliseconds; it is fixed for this
		// object and only its RSA-encrypted form is sent.
		this.cnonce = EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected Boolean makeKs(String passid, String nonce,
			long lifetime, String btid, long sqn,
			String auth, String resultMac) {
		// No session key is made for this request, so this always returns null.
		return null;
	}

	@Override
	protected void fillParams() {
		/** 使用公钥加密 */
		params.put("enccnonce", RSAUtil.getInstance(context)
				.byPublicKeyEncrypt(cnonce));
		params.put("openID", openId);
		params.put("openIDType", openIdType);
		params.put("accesstoken", accessToken);
		params.put("consumerkey", consumerKey);

		// The open ID serves as the user identifier in the report.
		ReportManager.getInstance(context).report(type, HostConfig.getUserManagePath(),
				openId, null);

	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> req,
			Map<String, String> rsp) {

		try {
			handShakeInfo.put("appid", appid);
			// An appid shorter than six characters throws here; the catch logs it and only the
			// appid entry is recorded.
			handShakeInfo.put("sourceid", appid.substring(0, 6));

			handShakeInfo.put("request", req.toString());

			// Only the resultCode of the response is recorded, not its headers.
			Map<String, String> respJS = new HashMap<String, String>();
			respJS.put("resultCode", rsp.get("resultCode"));

			handShakeInfo.put("response", respJS.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}

	}

	@Override
	protected void handleResult(Map<String, String> rsp) {
		// A missing reply, or one without resultCode, is reported as 102222 with no info.
		if (null == rsp || !rsp.containsKey("resultCode")) {
			notifyResult(102222, null);
		} else {
			int resultCode = Integer.valueOf(rsp.get("resultCode"));
			String resultInfo = rsp.get("WWW-Authenticate");

			LogUtil.info("resultCode=" + resultCode + " resultInfo:"
					+ resultInfo);

			// For example, resultCode 103521 with Query-Result {"openid":"x"} yields a delivered
			// Bundle with resultCode 103521 and openID "x".
			if (103000 == resultCode
					|| 103522 == resultCode
					|| 103521 == resultCode) {

				Bundle b = new Bundle();
				b.putInt("resultCode", resultCode);

				String queryResultStr = null;
				if (rsp != null) {
					queryResultStr = rsp.get("Query-Result");
					resultInfo = rsp.get("WWW-Authenticate");
				}

				b.putString("resultString",
						ErrorMessages.getMessage(resultCode, resultInfo));
				b.putString("resultInfo", resultInfo);

				try {
					// openID is added only for a non-empty Query-Result; a JSON error is logged
					// and the Bundle is still delivered without it.
					if (!TextUtils.isEmpty(queryResultStr)) {
						JSONObject queryResult = new JSONObject(queryResultStr);
						b.putString("openID",
								queryResult.optString("openid", null));
					}
				} catch (JSONException e) {
					LogUtil.error("JSONException : " + e.getLocalizedMessage(),
							e);
				}

				deliver(b);
			} else {
				notifyResult(resultCode, resultInfo);
			}
		}

	}
}
