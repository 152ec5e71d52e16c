/*
 * Base for upload requests whose whole exchange runs in upload(): a network check, the subclass's
 * fillParams, the signed header, the POST, then recordTrace, the handshake report and
 * handleResult. An early failure goes through notifyError, which sets failed so that upload stops
 * right after fillParams. Subclasses fill encParams and params and read the response map.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the requests that upload data: the signed header carries encParams and the common pairs,
 * the POST body carries params (form-encoded), the answer is read from the response headers.
 */
public abstract class BaseUpload {
    protected Context context;
    protected String type;
    protected String url;
    protected String authHeader;
    protected String appId;
    public Map<String, String> params = new HashMap<String, String>();
    public Map<String, String> encParams = new HashMap<String, String>();
    public JSONObject handShakeInfo = new JSONObject();
    public AuthRequest.ResultListener callback;
    /**
     * Set by notifyError and never cleared, so an instance that failed once also stops right after
     * fillParams on a later upload.
     */
    private boolean failed;

    public BaseUpload(Context context, String type, String url, String authHeader, String appId) {
        this.context = context;
        this.type = type;
        this.url = url;
        this.authHeader = authHeader;
        this.appId = appId;
    }

    /** Fills encParams and params, or calls notifyError. */
    protected abstract void fillParams();

    protected abstract void recordTrace(String appid, Map<String, String> req, Map<String, String> rsp);

    protected abstract void handleResult(Map<String, String> rsp);

    /** Hands {resultCode, resultString} to the listener; the upload stops there. */
    protected final void notifyError(int resultCode) {
        failed = true;
        // Without a callback, the error only sets failed and is otherwise dropped.
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("resultCode", resultCode);
            b.putString("resultString", ErrorMessages.getResultString(resultCode, null));
            callback.onResult(b);
        }
    }

    public void upload(AuthRequest.ResultListener callback) {
        this.callback = callback;
        if (!CommonUtils.hasNetwork(context)) {
            notifyError(102101);
            return;
        }
        fillParams();
        if (failed) {
            return;
        }
        // The common pairs are put after fillParams, so they replace any subclass value under the
        // same keys.
        encParams.put("appid", appId);
        encParams.put("apptype", "3");
        encParams.put("Phone_ID", DeviceInfo.getPhoneId(context));
        encParams.put("clientversion", "1.0");
        encParams.put("sdkversion", "UnionSDK-20AndriodV3.2.0");
        encParams.put("msgid", ReportManager.getInstance(context).getMsgId());
        // Example: type ASC with appid=a gives ASC appid="a",apptype="3",... in HashMap iteration
        // order. The substring below cuts the one trailing comma, and encParams is never empty at
        // this point.
        StringBuilder sb = new StringBuilder(type).append(' ');
        for (Map.Entry<String, String> e : encParams.entrySet()) {
            sb.append(e.getKey()).append("=\"").append(e.getValue()).append("\",");
        }
        String methodValue = sb.substring(0, sb.length() - 1);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(authHeader, methodValue);
        // The signature covers exactly the final header value text, so the value must not change
        // after this line.
        headers.put("signature", RSAUtil.getInstance(context).sign(methodValue.getBytes()));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(e.getKey()).append('=').append(LoginIdEncoder.encode(e.getValue()));
        }
        LogUtil.info("upload to " + url + ", body length " + body.length());
        Map<String, String> rsp = SsoHttpClient.post(url, headers, body.toString());
        // A null response becomes 102220 and skips tracing, the handshake report and handleResult.
        if (rsp == null) {
            notifyError(102220);
            return;
        }
        recordTrace(appId, headers, rsp);
        ReportManager.getInstance(context).sendHandShakeInfo(handShakeInfo.toString());
        handleResult(rsp);
    }
}
