/*
 * Upgrades an account (type UC) on the user-management path. It sends the LoginIdEncoder-encoded
 * login id, the plain msisdn and the upgrade type, and reports under msisdn. handleResult builds
 * its own Bundle: 103000 adds setpwd from the Query-Result JSON, other codes add a resultString
 * from ErrorMessages, and the Bundle goes to deliver. A map without resultCode becomes
 * notifyResult with 102222.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeAccountRequest extends BaseSso{
	
	private String loginId;
	private String encLoginId;
	private String msisdn;
	private String upgradeType;

	public UpgradeAccountRequest(Context context, String loginId, String msisdn,
			String appId, String upgradeType) {
		super(context, "UC", HostConfig.getUserManagePath(),
			"UserManage", appId);
		this.msisdn = msisdn;
		RSAUtil.getInstance(this.context).byPublicKeyEncrypt(this.msisdn);
		this.loginId = loginId;
		// encLoginId holds the LoginIdEncoder output, not an RSA ciphertext, and fillParams sends
		// it as loginid.
		this.encLoginId = LoginIdEncoder.encode(this.loginId);
		this.upgradeType = upgradeType;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return null;
	}

	@Override
	protected void fillParams() {
		params.put("loginid", encLoginId);
		// msisdn is sent exactly as passed in.
		params.put("msisdn", msisdn);
		params.put("upgradetype", upgradeType);
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				msisdn, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		try {
			super.handShakeInfo.put("appid", appid);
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
	protected void handleResult(Map<String, String> map) {
		if (map != null && map.containsKey("resultCode")) {
			int resultCode = Integer.valueOf(map.get("resultCode"));
			// The Bundle always carries resultCode, whichever branch runs after this.
			Bundle response = new Bundle();
			response.putInt("resultCode", resultCode);
			if (resultCode == 103000) {
				String strResult = map.get("Query-Result");
				// On a JSONException, setpwd is simply absent from the Bundle, and the Bundle is
				// still delivered.
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String setpwd = jsonObject.optString("setpwd");
					response.putString("setpwd", setpwd);
				} catch (JSONException e) {
					LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
				}
			} else {
				String strErrorMsg =  map.get("WWW-Authenticate");
				// resultString comes from ErrorMessages.getMessage, given the code and the
				// WWW-Authenticate text, which is null when that header is absent.
				response.putString("resultString",
						ErrorMessages.getMessage(resultCode, strErrorMsg));
			}
			LogUtil.debug(response.toString());
			deliver(response);
		} else {
			notifyResult(102222, null);
		}
	}
}
