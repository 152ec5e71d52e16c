/*
 * Performs a login whose parameters carry no user id or password, only the isSipApp flag. The
 * constructor creates an MD5-hashed random client nonce. fillParams sends that nonce encrypted
 * with the RSA public key under the name kek, together with isSipApp and rcflag set to 1. makeKs
 * later combines the client nonce with the server nonce through KeyHandlerNative.getKeyByWap.
 * recordHandShake stores the authentication header details, and handleResult defers to
 * handleKsResponse.
 */
package authcommon;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Manage wap login.
 */
public final class WapLoginRequest extends BaseSso {
    private String isSipApp;

    private String cnonce;

    public WapLoginRequest(Context context, String isSipApp, String appid){
        super(context, "WP", appid);
        this.isSipApp = isSipApp;
        // 130 random bits in base 32 give at most 26 characters before hashing; fillParams and
        // makeKs both use the value, so it must stay the same between them.
        this.cnonce = EncUtil.toMd5(new BigInteger(130, new SecureRandom()).toString(32));
    }

    @Override
    protected final Boolean makeKs(String method, String nonce, long kslifetime, String btid, long sqn, String mac, String rspMac) {
        // Without a server nonce no key can be computed, so false is returned.
        if(TextUtils.isEmpty(nonce)) {
            LogUtil.info("nonce is null");
            return false;
        }

        LogUtil.info("result : nonce=" + nonce
                + ",btid=" + btid + ",mac=" + rspMac + ",kslifetime=" + kslifetime);

        return KeyHandlerNative.getKeyByWap(method, nonce, cnonce, kslifetime, btid, sqn, mac, rspMac);
    }

    @Override
    protected final void fillParams() {
        params.put("kek", RSAUtil.getInstance(context).byPublicKeyEncrypt(cnonce));
        params.put("isSipApp",isSipApp);
        params.put("rcflag", "1");


        // Unlike the other requests here, the report uses HostConfig.getAuthPath() rather than the
        // user-management path.
        ReportManager.getInstance(context).report(type, HostConfig.getAuthPath(), username, null);
    }

    @Override
    protected final void recordHandShake(String appid, Map<String, String> req, Map<String, String> rsp) {
        try {
            handShakeInfo.put("appid", appid);
            handShakeInfo.put("sourceid", appid.substring(0, 6));
            handShakeInfo.put("request", req.toString());
            HashMap<String, String> rspMap  = new HashMap<String, String>();
            rspMap.put("resultCode", rsp.get("resultCode"));


            final String AUTH_HEADER_WWW = "WWW-Authenticate";
            final String AUTH_HEADER_MAC = "mac";
            String auth =  rsp.get(AUTH_HEADER_WWW);
            if (!EncUtil.isEmpty(auth)) {
                Map<String, String> map = parseAuthHeader(auth);
                String ksType = map.get("authtype");
                String isDefaultRegister = map.get("implicit");

                handShakeInfo.put("ksType", ksType);
                handShakeInfo.put("isDefaultRegister",isDefaultRegister);
            }

            // The raw header and mac are recorded even when absent, appearing as null entries in
            // rspMap.
            rspMap.put(AUTH_HEADER_WWW,  rsp.get(AUTH_HEADER_WWW));
            rspMap.put(AUTH_HEADER_MAC, rsp.get(AUTH_HEADER_MAC));
            handShakeInfo.put("response", rspMap.toString());

        } catch(Exception ex){
            LogUtil.error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    protected final void handleResult(Map<String, String> map) {
        handleKsResponse(map);
    }
}
