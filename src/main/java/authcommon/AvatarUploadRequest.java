/*
 * Builds an avatar-upload request. The constructor stores the login id and file path and sends a
 * report. fillParams reads the whole file into memory, converts it with StringUtils.bytesToString,
 * and adds it to the request together with the RSA-encrypted login id. handleResult decrypts the
 * returned avatar and hands it to the callback, while recordTrace copies the appid, its first six
 * characters, the request map and two response fields into handShakeInfo. A failure at any stage
 * goes to notifyError instead of the callback.
 */
package authcommon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;
import com.cmcc.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class AvatarUploadRequest extends BaseUpload {
    private String loginId;
    private String filePath;
    private String avatar;

    public AvatarUploadRequest(Context context, String loginId, String filePath, String appid){
        super(context, "AS", HostConfig.getUserManagePath(), "UserManage", appid);
        this.loginId = loginId;
        this.filePath = filePath;
        // The report is sent at construction, before any parameter is filled or the request is
        // sent.
        ReportManager.getInstance(this.context).report(type, HostConfig.getUserManagePath(), loginId, null);
    }

    @Override
    protected final void fillParams() {
        byte[] fileBytes = null;
        try{
            String fileUri = this.filePath;
            File file = new File(fileUri);
            // A missing file only logs a warning and leaves fileBytes null, so the result below is
            // error 102402 rather than the 102403 used for read exceptions.
            if(file.exists()){
                InputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();


                byte[] buf = new byte[1024];
                int i = 0;
                try {
                    // Copies the file in 1024-byte chunks until read returns -1; the finally
                    // closes the input stream even when a read throws.
                    while ((i = fis.read(buf)) != -1) {
                        bos.write(buf, 0, i);
                    }
                } finally {
                    fis.close();
                }
                bos.close();
                bos.flush();

                fileBytes = bos.toByteArray();
            } else{
                LogUtil.warn("upload avatar", "file is not exists");
            }
        } catch(Exception e){
            notifyError(102403);
            LogUtil.error(e.getLocalizedMessage(), e);
            return;
        }
        if(fileBytes==null){
            notifyError(102402);
        } else{
            avatar = StringUtils.bytesToString(fileBytes);
            // An empty login id, or an empty converted avatar such as one from a zero-length file,
            // stops here with 102403 and puts nothing into either map.
            if(TextUtils.isEmpty(loginId)||TextUtils.isEmpty(avatar)){
                notifyError(102403);
            } else{
                // The login id goes into encParams encrypted with the public key, while the avatar
                // text goes into params unencrypted.
                encParams.put("encloginid", RSAUtil.getInstance(context).byPublicKeyEncrypt(loginId));
                params.put("encavatar", avatar);
            }
        }
    }

    @Override
    protected final void recordTrace(String appid, Map<String, String> req, Map<String, String> rsp) {
        try {
            handShakeInfo.put("appid", appid);
            // substring(0, 6) throws for an appid shorter than six characters; the catch logs it
            // and leaves handShakeInfo partly filled.
            handShakeInfo.put("sourceid", appid.substring(0, 6));
            handShakeInfo.put("request", req.toString());

            HashMap<String, String> rspMap  = new HashMap<String, String>();
            rspMap.put("resultCode", rsp.get("resultCode"));
            rspMap.put("Query-Result", rsp.get("Query-Result"));
            handShakeInfo.put("response", rspMap.toString());
        } catch(Exception ex){
            LogUtil.error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    protected final void handleResult(Map<String, String> map) {
        // A response with no resultCode is reported as 102222.
        if (!map.containsKey("resultCode")) {
            notifyError(102222);
            return;
        }

        // A non-numeric resultCode makes Integer.valueOf throw out of this method.
        int resultCode = Integer.valueOf(map.get("resultCode"));
        LogUtil.info("resultCode=" + resultCode);
        // Only 103000 counts as success; any other code is passed unchanged to notifyError.
        if(resultCode != 103000){
            notifyError(resultCode);
        } else{
            String encAvatar = map.get("Query-Result");
            // Query-Result is decrypted with the private key, and the bundle is built only when a
            // callback is set, so with no callback the result is dropped.
            String avatar =RSAUtil.getInstance(context).byPrivateKeyDecrypt(encAvatar);
            if (null != callback) {
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", resultCode);
                bundle.putString("avatar", avatar);
                callback.onResult(bundle);
            }
        }
    }
}
