package authcommon;

import android.content.Context;

import com.cmcc.migusso.ssoutil.SpUtils;
import com.cmcc.util.LogUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Statistics of the sign-in requests: each report (type, path, account, handshake traces, token,
 * result code) is gathered here and written to the log when its result is known. No reporting
 * server is reached.
 */
final class ReportManager {
    private static ReportManager instance;

    private Context context;
    private JSONObject current;
    UserInfo userInfo;

    /** The account a report is about and its kind (1 phone, 2 email, 0 passid). */
    static final class UserInfo {
        String account;
        String accountType;
    }

    private ReportManager(Context context) {
        this.context = context;
    }

    static synchronized ReportManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A new message id for each request. */
    String getMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized void beginReport(String type, String path, String account, String extra) {
        current = new JSONObject();
        userInfo = new UserInfo();
        userInfo.account = account;
        try {
            current.put("type", type);
            current.put("path", path);
            current.put("account", account);
            current.put("extra", extra);
            current.put("start", System.currentTimeMillis());
            current.put("data", new JSONArray());
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    void recordRequest(String type, String path, String account, String extra) {
        beginReport(type, path, account, extra);
    }

    void report(String type, String path, String account, String extra) {
        beginReport(type, path, account, extra);
    }

    synchronized void addReportData(String json) {
        if (current != null) {
            current.optJSONArray("data").put(json);
        }
    }

    void sendHandShakeInfo(String json) {
        addReportData(json);
    }

    void report(String json) {
        addReportData(json);
    }

    synchronized void reportResult(String code) {
        if (current != null) {
            try {
                current.put("result", code);
                current.put("end", System.currentTimeMillis());
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
            LogUtil.debug("report " + current.optString("type") + " result " + code);
            current = null;
        }
    }

    /** The date of the client app's last answer, kept in the service's settings. */
    void saveAppRespDate(String date) {
        SpUtils.save2Sp(context, "appRespDate", date);
    }
}
