/*
 * Checks a password for a phone number. The constructor encrypts the password with the RSA public
 * key and sends a report at once. fillParams sends the plain number with the encrypted password,
 * and the response goes unchanged to dispatchResult. makeKs always returns false, so no key is
 * produced.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class VerifyPasswordRequest extends BaseSso {
    private String msisdn;

    private String encPasswd;

    public VerifyPasswordRequest(Context context, String msisdn, String passwd, String appid){
        super(context, "UG", HostConfig.getUserManagePath(), "UserManage", appid);
        this.msisdn = msisdn;
        // The plain password is not kept in a field; only its encrypted form remains after
        // construction.
        this.encPasswd = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(passwd);
        ReportManager.getInstance(this.context).report(type, HostConfig.getUserManagePath(), this.msisdn, null);
    }

    @Override
    protected final Boolean makeKs(String method, String nonce, long kslifetime, String btid, long sqn, String mac, String rspMac) {
        return false;
    }

    @Override
    protected final void fillParams() {
        params.put("msisdn", msisdn);
        params.put("encpasswd", encPasswd);
    }

    @Override
    protected final void recordHandShake(String appid, Map<String, String> req, Map<String, String> rsp) {
        try {
            // The handshake record keeps only the appid, its first six characters, the request map
            // and the response resultCode; a shorter appid throws and is caught below.
            handShakeInfo.put("appid", appid);
            handShakeInfo.put("sourceid", appid.substring(0, 6));
            handShakeInfo.put("request", req.toString());

            HashMap<String, String> rspMap  = new HashMap<String, String>();
            rspMap.put("resultCode", rsp.get("resultCode"));

            handShakeInfo.put("response", rspMap.toString());

        } catch(Exception ex){
            LogUtil.error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    protected final void handleResult(Map<String, String> map) {
        dispatchResult(map);
    }
}
