/*
 * Checks a verification code sent to a phone number. The constructor encrypts the number with the
 * RSA public key, and fillParams puts the encrypted number and the code into params and reports
 * the plain number. The response goes unchanged to dispatchResult. makeKs always returns false, so
 * no key is derived for this request.
 */
package authcommon;

import android.content.Context;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class OldPhoneVerifyRequest extends BaseSso {
    private String msisdn;

    private String encMsisdn;

    private String validCode;

    public OldPhoneVerifyRequest(Context context, String msisdn, String validCode, String appid){
        super(context, "CV_UBD", HostConfig.getUserManagePath(), "UserManage", appid);
        this.msisdn = msisdn;
        // Encryption happens once at construction; the plain msisdn is kept only for the report in
        // fillParams.
        this.encMsisdn = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(msisdn);
        this.validCode = validCode;
    }

    @Override
    protected final Boolean makeKs(String method, String nonce, long kslifetime, String btid, long sqn, String mac, String rspMac) {
        return false;
    }

    @Override
    protected final void fillParams() {
        params.put("encmsisdn", encMsisdn);
        params.put("validcode", validCode);
        ReportManager.getInstance(context).report(type, HostConfig.getUserManagePath(), msisdn, null);
    }

    @Override
    protected final void recordHandShake(String appid, Map<String, String> req, Map<String, String> rsp) {
        try {
            handShakeInfo.put("appid", appid);
            // An appid under six characters throws here, and the catch leaves handShakeInfo
            // holding only what was put before.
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
