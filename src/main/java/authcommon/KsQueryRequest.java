/*
 * Sends the LT query to the KS query path, carrying the BTID and sequence number stored in
 * LoginInfo for a passid. These values are read at fillParams time, not at construction.
 * recordHandShake logs appid, headers and resultCode, and handleResult hands the response to
 * dispatchResult.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description HTTP KS查询请求
 * 
 * 请求：业务临时标识BTID + HTTP请求的唯一标识SequenceNumber
 *
 */
public final class KsQueryRequest extends BaseSso {

	private String passId;

	public KsQueryRequest(Context context, String passId, String appId) {
		super(context, "LT", HostConfig.getKsQueryPath(),
				"query", appId);
		this.passId = passId;
	}

	@Override
	protected Boolean makeKs(String passid, String nonce, long kslifetime, String btid, long sn,
							 String hrefStr, String mac) {
		return false;
	}

	@Override
	protected void fillParams() {
		// The lookups happen when params are filled, so a BTID or sequence number stored after
		// construction but before sending is the one used.
		params.put("btid", LoginInfo.readBtidByPassid(context, passId));
		params.put("sqn", LoginInfo.getSqnByPassid(context, passId));
		params.put("rcflag", "1");
		ReportManager.getInstance(this.context).recordRequest(this.type, HostConfig.getKsQueryPath(),
				passId, null);
	}

	@Override
	protected void recordHandShake(String appid, Map<String, String> requetHeader,
			Map<String, String> responseHeader) {
		// A short appid or a null map is caught and only logged.
		try {
			super.handShakeInfo.put("appid", appid);
			// sourceid is the leading six characters of appid.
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
