/*
 * Asks for a verification code (type VC) on the user-management path. The constructor keeps
 * msisdn, message type, optional email and third-party ids, and makes a time-based MD5 nonce.
 * fillParams sends the plain msisdn and msgtype, the encrypted nonce, fixed vcSecVal and rcflag
 * values and any optional fields, then reports under msisdn and msgType. Responses go to
 * handlePassportResponse rather than dispatchResult.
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

public final class SendVerifyCodeRequest extends BaseSso {

	private String msisdn;
	private String msgType;
	private String cnonce;
	private String email;
	private String openId;
	private String openIdType;

	/**
	 * 发送短信验证码
	 */
	public SendVerifyCodeRequest(Context context, String msisdn, String msgType,
			String appId, String email, String openId, String openIdType) {
		super(context, "VC", HostConfig.getUserManagePath(),
			"UserManage", appId);
		this.msisdn = msisdn;
		this.msgType = msgType;
		// cnonce is the MD5 of System.currentTimeMillis as a decimal string, so it changes per
		// millisecond, not per call. It is encrypted only when params are filled.
		this.cnonce =  EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
		//邮箱
		this.email = email;
		//第三方账号用户标识
		this.openId = openId;
		//第三方账号标识类型
		this.openIdType = openIdType;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("msisdn", msisdn);
		params.put("msgtype", msgType);
		params.put("enccnonce",
				RSAUtil.getInstance(context).byPublicKeyEncrypt(cnonce));
		params.put("vcSecVal", "1");
		params.put("rcflag", "1");

		// email is sent only when it is non-null and non-empty.
		if (!TextUtils.isEmpty(email)) {
			params.put("email", email);
		}

		// 第三方账号参数，需同时存在
		if (!TextUtils.isEmpty(openId)
				&& !TextUtils.isEmpty(openIdType)) {
			// If only one of openId and openIdType is set, neither parameter is sent.
			params.put("openID", openId);
			params.put("openIDType", openIdType);
		}

		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				msisdn, msgType);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requestHeader,
			Map<String, String> responseHeader) {
		// Errors while recording, including an appid under six characters, are logged only.
		try {
			super.handShakeInfo.put("appid", appid);
			super.handShakeInfo.put("sourceid", appid.substring(0, 6));
			super.handShakeInfo.put("request", requestHeader.toString());
			Map<String, String> needInfo = new HashMap<String, String>();
			needInfo.put("resultCode",
					responseHeader.get("resultCode"));
			super.handShakeInfo.put("response", needInfo.toString());
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void handleResult(Map<String, String> map) {
		handlePassportResponse(map);
	}
}
