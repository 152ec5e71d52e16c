/*
 * Sends a "BD" request to the user-manage path through BaseSso.doRequest. The account and mobile
 * are encrypted with the RSA public key in the constructor. When a btid is given and a personal
 * secret exists for the account, fillParams re-encrypts them with AES. handleResult applies the
 * same code mapping as dispatchResult, and makeKs returns false for every input.
 */
package authcommon;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.util.AESUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public final class UserManageSso extends BaseSso {
    private String account;
    private String encryptedAccount;
    private String mobile;
    private String encryptedMobile;
    private String validCode;
    private String bindType;
    private String accountType;
    private String consumerKey;
    private String accessToken;
    private String btid;

    public UserManageSso(Context context, String account, String mobile, String validCode, String appId) {
        super(context, "BD", HostConfig.getUserManagePath(), "UserManage", appId);

        this.account = account;
        // Encryption happens at construction, using the context that the super constructor has
        // already set.
        this.encryptedAccount = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(this.account);
        this.mobile = mobile;
        this.encryptedMobile = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(this.mobile);
        this.validCode = validCode;
        // This constructor leaves btid empty, so fillParams never takes the AES path for objects
        // built with it.
        this.accountType = "";
        this.bindType = "";
        this.consumerKey = "";
        this.accessToken = "";
        this.btid = "";
    }

    public UserManageSso(Context context, String account, String accountType,String mobile,
            String validCode, String bindType, String consumerKey, String accessToken,String btid, String appId) {
        super(context, "BD", HostConfig.getUserManagePath(), "UserManage", appId);

        this.account = account;
        this.encryptedAccount = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(this.account);
        this.mobile = mobile;
        this.encryptedMobile = RSAUtil.getInstance(this.context).byPublicKeyEncrypt(this.mobile);
        this.validCode = validCode;
        this.accountType = accountType;
        this.bindType = bindType;
        this.consumerKey = consumerKey;
        this.accessToken = accessToken;
        this.btid = btid;
    }

    @Override
    public final Boolean makeKs(String passid, String nonce, long lifetime, String btid, long sqn,
            String auth, String resultMac) {
        return false;
    }

    @Override
    public final void fillParams() {
        // AES replaces the RSA values only when a btid is set and a personal secret is found. BTID
        // is sent only on that path.
        if (!TextUtils.isEmpty(this.btid)) {
            // 有个人密钥时改用AES加密
            String psd = KeyHandlerNative.getPersonalSecret(context, account);
            if (!TextUtils.isEmpty(psd)) {
                this.encryptedAccount = AESUtil.encryptSso(this.account,psd);
                this.encryptedMobile = AESUtil.encryptSso(this.mobile,psd);
                params.put("BTID", this.btid);
            }
        }
        params.put("encID", this.encryptedAccount);
        params.put("encmsisdnNew", this.encryptedMobile);
        params.put("validcode", this.validCode);


        // 如果绑定类型不为空，则填入
        if(!TextUtils.isEmpty(this.bindType)){
            params.put("bindType", this.bindType);
        }

        params.put("accountType", this.accountType);
        params.put("accesstoken", this.accessToken);
        params.put("consumerkey", this.consumerKey);
        ReportManager.getInstance(context).recordRequest(type, HostConfig.getUserManagePath(), this.account, null);
    }

    @Override
    public final void recordHandShake(String sourceId, Map<String, String> request,
            Map<String, String> respone) {
        try {
            this.handShakeInfo.put("appid", sourceId);
            // Example: appid "1234567890" gives sourceid "123456". An id shorter than six
            // characters throws, the error is caught and logged, and only appid is kept.
            this.handShakeInfo.put("sourceid", sourceId.substring(0, 6));
            Map<String, String> req = new HashMap<String, String>(request);
            if (req.containsKey(authHeader)) {
                // The header value is masked in a copy, so the posted request map is unchanged.
                req.put(authHeader, "***");
            }
            this.handShakeInfo.put("request", req.toString());
            // Only resultCode from the response goes into the report.
            Map<String, String> rr = new HashMap<String, String>();
            rr.put("resultCode", respone.get("resultCode"));
            this.handShakeInfo.put("response", rr.toString());
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public final void handleResult(Map<String, String> headers) {
        // 错误处理
        if (headers == null || !headers.containsKey("resultCode")) {
            notifyResult(102222, null);
            return;
        }

        // Missing headers give 102222, and 103203 is reported as 103108. 103510 and 103511 go to
        // notifyError, and any other code passes through.
        int resultCode = Integer.valueOf(headers.get("resultCode"));
        String resultInfo = headers.get("WWW-Authenticate");
        LogUtil.info("resultCode=" + resultCode + " resultInfo:" + resultInfo);

        if (103203 == resultCode) {
            notifyResult(103108, resultInfo);
        } else if (103510 == resultCode
                || 103511 == resultCode) {
            notifyError(resultCode, headers);
        } else {
            notifyResult(resultCode, resultInfo);
        }
    }
}
