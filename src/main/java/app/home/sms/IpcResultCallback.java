/*
 * Receives a result Bundle from the SSO service over IPC, converts it into a JSONObject with
 * LoginResultJson and passes that to the session's notifyCallback. On resultCode 102000 it first
 * calls callbackWithReportCache and then picks the builder by commandid. Other known codes select
 * a builder directly. Any remaining code becomes a generic result that carries the bundle's
 * resultString.
 */
package app.home.sms;

import android.os.Bundle;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.util.LogUtil;

import org.json.JSONObject;

/**
 * The Class IpcResultCallback.
 */
final class IpcResultCallback extends IPCCallback.Stub {

    /** SsoLoginSession. */
    private SsoLoginSession session;

    /**
     * 构造方法.
     * 
     * @param oSsoLoginSession
     *            SsoLoginSession
     */
    IpcResultCallback(final SsoLoginSession oSsoLoginSession) {
        super();
        this.session = oSsoLoginSession;
    }

    @Override
    public void callback(final Bundle data) {
        JSONObject jsonObj = null;
        // Bundle.getInt returns 0 for a missing key; 0 matches no branch and ends in the generic
        // result.
        int resultCode = data.getInt("resultCode");
        if (102000 == resultCode) {
            this.session.callbackWithReportCache();
            // A missing commandid also reads as 0 and falls to the default case.
            int commandid = data.getInt("commandid");
            LogUtil.error("IPCCallback commandid = " + commandid);
            switch (commandid) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 16:
            case 22:
            case 48:
            case 50:
                jsonObj = LoginResultJson.buildAuthnResult(data);
                LogUtil.info("jsonobj " + jsonObj);
                // Authentication commands also copy passid into a static field of SsoLoginSession,
                // which every session shares.
                SsoLoginSession.passId = data.getString("passid");
                break;
            case 7:
            case 8:
                jsonObj = LoginResultJson.buildUserListResult(data);
                break;
            case 17:
                jsonObj = LoginResultJson.buildProfileResult(data);
                break;
            case 21:
                jsonObj = LoginResultJson.buildAvatarResult(data);
                break;
            case 23:
                jsonObj = LoginResultJson.buildDeviceResult(data);
                break;
            case 24:
                jsonObj = LoginResultJson.buildStatusResult(data);
                break;
            case 49:
                jsonObj = LoginResultJson.buildSessionPathResult(data);
                break;
            default:
                // Unrecognised commands get a result with the success code and no text.
                jsonObj = LoginResultJson.buildResult(resultCode, null);
                break;
            }
        } else if (103602 == resultCode) {
            jsonObj = LoginResultJson.buildBindResult(data);
        } else if (103507 == resultCode) {
            jsonObj = LoginResultJson.buildSmsLoginResult(data);
        } else if (103607 == resultCode) {
            jsonObj = LoginResultJson.buildSmsCodeResult(data);
        } else if (103510 == resultCode) {
            jsonObj = LoginResultJson.buildSmsVerifyResult(data);
        } else if (103516 == resultCode || 103515 == resultCode) {
            // 安全验证
            jsonObj = LoginResultJson.buildSessionResult(data);
        } else {
            jsonObj = LoginResultJson.buildResult(resultCode, data.getString("resultString"));
        }
        LogUtil.info("home callbackToApp:" + jsonObj.toString());
        // Each callback ends in exactly one notifyCallback call, whichever branch built the JSON.
        this.session.notifyCallback(jsonObj);
    }

}
