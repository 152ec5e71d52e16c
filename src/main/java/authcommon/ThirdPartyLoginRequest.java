/*
 * Performs a login with an identity from an external provider. The constructor encodes the
 * nickname, image URL and access token with LoginIdEncoder and creates a random client nonce.
 * fillParams sends the open id, its type, the nonce encrypted with the RSA public key and any
 * non-empty optional fields. When the server answers with a nonce, makeKs derives a key from an
 * MD5 digest, that nonce and the stored client nonce through KeyHandlerNative.getKeyByUPwd.
 * recordHandShake logs the authentication header fields, and handleResult defers to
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
 * Manage third party id login.
 */
public final class ThirdPartyLoginRequest extends BaseSso {
    private String openId;

    private String openIdType;

    private String nickname;

    private String headImageUrl;

    private String cnonce;

    private String accessToken;

    private String consumerKey;

    public ThirdPartyLoginRequest(Context context, String openId, String openIdType, String nickname, String headImageUrl, String appid, String accessToken, String consumerKey){
        super(context, "TPL", appid);
        this.openId = openId;
        this.openIdType = openIdType;
        this.nickname = LoginIdEncoder.encode(nickname);
        this.headImageUrl = LoginIdEncoder.encode(headImageUrl);
        // 130 random bits written in base 32 give at most 26 characters, which are then
        // MD5-hashed; the same cnonce is sent encrypted in fillParams and used again in makeKs, so
        // it must not change between the two.
        this.cnonce = EncUtil.toMd5(new BigInteger(130, new SecureRandom()).toString(32));
        this.accessToken = LoginIdEncoder.encode(accessToken);
        this.consumerKey = consumerKey;
    }

    @Override
    protected final Boolean makeKs(String method, String nonce, long kslifetime, String btid, long sqn, String mac, String rspMac) {
        // An empty nonce means no key is derived, and false is returned before any hashing.
        if(TextUtils.isEmpty(nonce)) {
            LogUtil.info("nonce is null");
            return false;
        }
        // ha1 is the MD5 of the inherited username, a fixed middle segment and the username again.
        String ha1 = EncUtil.toMd5(this.username + ":idmp.example:" + username);

        LogUtil.info("result : ha1=" + ha1 + ",mUname=" + username + ",nonce=" + nonce
                + ",btid=" + btid + ",mac=" + rspMac + ",kslifetime=" + kslifetime + ",sqn=" + sqn);

        return KeyHandlerNative.getKeyByUPwd(method, ha1, nonce, cnonce, kslifetime, btid, sqn, mac, rspMac);
    }

    @Override
    protected final void fillParams() {
        params.put("openID", openId);
        params.put("openIDType", openIdType);

        params.put("enccnonce", RSAUtil.getInstance(context).byPublicKeyEncrypt(cnonce));
        // Each optional field is sent only when it is non-empty after encoding; an empty or null
        // one is left out of the request.
        if(!TextUtils.isEmpty(nickname)){
            params.put("nickname", nickname);
        }
        if(!TextUtils.isEmpty(headImageUrl)){
            params.put("headImageUrl", headImageUrl);
        }
        if(!TextUtils.isEmpty(accessToken)){
            params.put("accesstoken", accessToken);
        }
        if(!TextUtils.isEmpty(consumerKey)){
            params.put("consumerkey", consumerKey);
        }
        ReportManager.getInstance(context).report(type, HostConfig.getUserManagePath(), username, null);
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
            // When the WWW-Authenticate header is present, its authtype and implicit values go
            // into handShakeInfo as ksType and isDefaultRegister.
            if (!EncUtil.isEmpty(auth)) {
                Map<String, String> map = parseAuthHeader(auth);
                String ksType = map.get("authtype");
                String isDefaultRegister = map.get("implicit");
                handShakeInfo.put("ksType", ksType);
                handShakeInfo.put("isDefaultRegister",isDefaultRegister);
            }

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
