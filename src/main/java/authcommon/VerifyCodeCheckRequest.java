/*
 * Checks a verification code (type VCC) on the user-management path. The constructor stores msisdn
 * and message type and makes a time-based MD5 nonce. fillParams sends these with rcflag 1, a
 * millisecond timestamp and the RSA-encrypted nonce, then reports under msisdn and msgType.
 * Handshake recording keeps appid, headers and resultCode, and results go to dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class VerifyCodeCheckRequest extends BaseSso {

	private String msisdn;
	private String msgType;
	private String cnonce;

	public VerifyCodeCheckRequest(Context context, String msisdn, String msgType,
		String appId) {
		super(context, "VCC",
			HostConfig.getUserManagePath(), "UserManage", appId);
		this.msisdn = msisdn;
		this.msgType = msgType;
		// The nonce's time is taken at construction, while the timestamp is taken in fillParams,
		// so the two can differ.
		this.cnonce =  EncUtil.toMd5(Long.toString(System.currentTimeMillis()));
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("msisdn", msisdn);
		params.put("rcflag", "1");
		params.put("msgtype", msgType);
		// timestamp is milliseconds since the epoch as a decimal string, read fresh on each
		// fillParams call.
		params.put("timestamp", String.valueOf(new Date().getTime()));
		params.put("enccnonce",
				RSAUtil.getInstance(context).byPublicKeyEncrypt(cnonce));

		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				msisdn, msgType);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requestHeader,
			Map<String, String> responseHeader) {
		// A short appid or a null map is caught and logged here.
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid is the first six characters of appid.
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
		dispatchResult(map);
	}
}
