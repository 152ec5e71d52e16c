/*
 * Queries device data with type QG. The constructor reads IMEI, IMSI, MAC and a pseudo-unique id
 * once from DeviceInfo, and fillParams sends them with ostype 0. handleResult turns the response
 * headers into a Bundle for callback, or into an error through notifyResult. No handshake data is
 * recorded and no key is made.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoRequest extends BaseSso{
	
	private String imei;
	private String imsi;
	private String mac;
	private String pseudoUniqueId;
	public DeviceInfoRequest(Context context,  String appId) {
		super(context, "QG", HostConfig.getUserManagePath(),
			"UserManage", appId);
		imei = DeviceInfo.getImei(this.context);
		imsi = DeviceInfo.getImsi(this.context);
		mac = DeviceInfo.getMac();
		pseudoUniqueId = DeviceInfo.getPseudoUniqueId();
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		params.put("ostype", "0");
		// A null or empty identifier is left out of params instead of being sent blank.
		// pseudouniqueid is put in every case.
		if(!TextUtils.isEmpty(imei)){
			params.put("imei", imei);
		}
		if(!TextUtils.isEmpty(imsi)){
			params.put("imsi", imsi);
		}
		if(!TextUtils.isEmpty(mac)){
			params.put("mac", mac);
		}
		params.put("pseudouniqueid", pseudoUniqueId);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
	}

	@Override
	protected void handleResult(Map<String, String> map) {
		if (map != null && map.containsKey("resultCode")) {
			// resultCode must be a decimal integer string, because Integer.valueOf throws
			// NumberFormatException otherwise and nothing here catches it.
			int resultCode = Integer.valueOf(map.get("resultCode"));
			LogUtil.info("resultCode=" + resultCode);
			// For any code other than 103000, the WWW-Authenticate header text goes to
			// notifyResult along with the code.
			if (103000 != resultCode) {
				String strResult = map.get("WWW-Authenticate");
				notifyResult(resultCode, strResult);
			} else  {
				// Query-Result is parsed as JSON. Its customerid is decrypted with the private
				// key, while deviceid and deviceidtype are read as they are. On a JSONException
				// the three values stay empty strings, and the callback still receives them.
				String strQueryResult =  map.get("Query-Result");

				String customerid = "";
				String deviceid = "";
				String deviceidtype = "";

				try {
					JSONObject jsonObject = new JSONObject(strQueryResult);
					String encCustomerId = jsonObject.optString("customerid");
					customerid = RSAUtil.getInstance(context).byPrivateKeyDecrypt(encCustomerId);
					deviceid = jsonObject.optString("deviceid");
					deviceidtype = jsonObject.optString("deviceidtype");
				} catch (JSONException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
				}

				// When no callback is set, the parsed values are not delivered anywhere.
				if (callback != null) {
					Bundle data = new Bundle();
					data.putInt("resultCode", resultCode);
					data.putString("customerid", customerid);
					data.putString("deviceid", deviceid);
					data.putString("deviceidtype", deviceidtype);
					callback.onResult(data);
				}
			}
		} else {
			// 102222 is reported when the map is null or has no resultCode key.
			notifyResult(102222, null);
		}
	}
}
