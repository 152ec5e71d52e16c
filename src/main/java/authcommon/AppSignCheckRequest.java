/*
 * Sends the ASC request through BaseSso and turns its response headers into the Bundle that
 * AppSignCheckCallback reads. fillParams only adds rcflag and records the request under the app
 * id. recordHandShake traces the request header and the response resultCode. handleResult decrypts
 * the app key with the private key and copies the other three fields as received.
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

/**
 * Asks the sign-in server for the app's registration with type "ASC": on 103000 the Query-Result
 * JSON holds the app key (encrypted for this client), the issip flag, and the registered package
 * name and signature digest, both AES-encrypted under the app key.
 */
public final class AppSignCheckRequest extends BaseSso {

	public AppSignCheckRequest(Context context, String appId) {
		super(context, "ASC", HostConfig.getUserManagePath(), "UserManage", appId);
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("rcflag", "1");
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getUserManagePath(),
				appId, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		try {
			super.handShakeInfo.put("appid", appid);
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
		// A missing map or resultCode becomes 102222. Any code other than 103000 is reported with
		// the WWW-Authenticate header as its text.
		if (map == null || !map.containsKey("resultCode")) {
			notifyResult(102222, null);
			return;
		}
		int resultCode = Integer.valueOf(map.get("resultCode"));
		if (103000 != resultCode) {
			notifyResult(resultCode, map.get("WWW-Authenticate"));
			return;
		}
		Bundle result = new Bundle();
		result.putInt("resultCode", resultCode);
		// A parse failure, including a missing Query-Result, is only logged, and the Bundle still
		// goes out with 103000 and whatever fields were set. With no appkey, the callback then
		// answers 102204.
		try {
			JSONObject info = new JSONObject(map.get("Query-Result"));
			result.putString("appkey", RSAUtil.getInstance(context).byPrivateKeyDecrypt(info.optString("appkey")));
			result.putString("issip", info.optString("issip"));
			result.putString("packagecipher", info.optString("packagecipher"));
			result.putString("sign", info.optString("sign"));
		} catch (JSONException | NullPointerException e) {
			LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
		}
		deliver(result);
	}
}
