/*
 * Builds the UG_BD bind-account request for the user-management path. The constructor RSA-encrypts
 * both account identifiers and makes an MD5 nonce from the clock. fillParams copies these into the
 * inherited params map and reports the request. recordHandShake writes appid, request headers and
 * resultCode into the inherited handShakeInfo map. handleResult passes the response map on to
 * dispatchResult.
 */
package authcommon;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class BindUserRequest extends BaseSso {

	private String loginId;
	private String encLoginId;
	private String msisdn;
	private String encMsisdn;

	private String validCode;
	private String cnonce;

	private String accountType;
	private String businessToken;


	public BindUserRequest(Context context, String thirdPartyAccType, String thirdpartyID,
						   String validCode, String appId, String accountType,
						   String businessToken) {
		super(context, "UG_BD", HostConfig.getUserManagePath(),
			"UserManage", appId);
		// thirdPartyAccType is kept as loginId and thirdpartyID as msisdn. Both plain values stay
		// in fields: loginId is used for reporting, and only the encrypted forms are sent.
		this.loginId = thirdPartyAccType;
		this.encLoginId = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(loginId);
		this.msisdn = thirdpartyID;
		this.encMsisdn = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(msisdn);
		this.validCode = validCode;
		this.accountType = accountType;
		this.businessToken = businessToken;
		// The nonce is the MD5 of the current millisecond count as a decimal string, so two
		// requests built in the same millisecond share it. It stays plain here and is encrypted
		// only in fillParams.
		this.cnonce = EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return null;
	}

	@Override
	protected void fillParams() {
		// 加密随机数(Bykey加密)
		params.put("enccnonce", RSAUtil.getInstance(context)
			.byPublicKeyEncrypt(cnonce));
		// 加密的唯一标识（Bykey加密）
		params.put("encID", encLoginId);
		// 加密的手机号码（Bykey加密）
		params.put("encmsisdn", encMsisdn);
		// 短信校验码 （明文）
		params.put("validcode", validCode);
		// 被绑定账号类型
		params.put("accountType", accountType);

		// businesstoken : 业务级别token，非必要字段。
		if (!TextUtils.isEmpty(businessToken)) {
			// The businesstoken parameter is left out when businessToken is null or empty, since
			// TextUtils.isEmpty covers both cases.
			params.put("businesstoken", businessToken);
		}

		// The request is reported under the plain loginId, not the encrypted one, with no extra
		// value.
		ReportManager.getInstance(context).recordRequest(this.type, HostConfig.getUserManagePath(),
				loginId, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
								   Map<String, String> responseHeader) {
		// A null or short appid, or a null header map, throws here. The catch only logs it,
		// and any keys already put stay in handShakeInfo.
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid is the first six characters of appid; for example, an appid of 12345678
			// gives 123456.
			super.handShakeInfo.put("sourceid", appid.substring(0, 6));
			super.handShakeInfo.put("request", requetHeader.toString());
			Map<String, String> needInfo = new HashMap<String, String>();
			// Only resultCode is taken from the response headers; every other response header is
			// left out of the record.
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
