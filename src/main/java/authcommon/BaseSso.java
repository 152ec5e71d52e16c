/*
 * Runs one SSO request and turns the server's response headers into a result Bundle for the
 * caller's ResultListener. doRequest does the steps in a fixed order: network check, battery
 * receiver registration, the subclass's fillParams, buildMethodValue, a 20-second timeout,
 * doHandShake, and then the subclass's handleResult. handleResult usually hands off to the shared
 * handlers here (dispatchResult, handleKsResponse, handlePassportResponse). The steps share state
 * through instance fields (params, methodValue, username, callback, batteryState) and through a
 * static device cache that DeviceInfoLoader fills. Every delivery path checks callback for null,
 * so once TimeoutTask clears it, later results are dropped.
 */
package authcommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.RSAUtil;
import com.cmcc.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSso {
    /**
     * Endpoint that doHandShake posts to. For a WP request to one particular host, it is replaced
     * by the online auth path, and the new value stays for the rest of this instance's life.
     */
    protected String url;
    /**
     * Key under which methodValue is posted, and the key that recordHandShake implementations
     * mask. The three-argument constructor sets it to "Authorization".
     */
    protected String authHeader;
    protected Context context;

    // 设备信息
    static String romVersion = null;
    /**
     * These static fields are a device cache shared by every instance. buildDeviceInfo uses a
     * cached string when it is non-empty, and windowSize when it is non-null. Otherwise it queries
     * DeviceInfo again on each call.
     */
    static String deviceModel = null;
    static String imei = null;
    static String wifiMac = null;
    static JSONObject windowSize = null;

    // 电量
    private JSONObject batteryState = new JSONObject();
    /**
     * onReceive of this receiver writes into batteryState in place. buildDeviceInfo embeds that
     * same JSONObject as battery_state, so it carries whatever the last broadcast wrote.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * The subclass fills this in fillParams and buildMethodValue completes it. It must be
     * non-empty by then, or buildMethodValue throws.
     */
    public Map<String, String> params = new HashMap<String, String>();
    /**
     * Header value built by buildMethodValue. doHandShake signs it and posts it, so it has to be
     * built before the handshake.
     */
    protected String methodValue;
    /**
     * buildMethodValue uses it to look up a stored btid. handleKsResponse overwrites it whenever
     * the server's auth header carries a username key.
     */
    protected String username;
    protected String appId;

    // type
    protected String type;

    // for handshake
    public JSONObject handShakeInfo = new JSONObject();

    // 超时控制
    private Timer timer;

    /**
     * doRequest sets this. notifyResult, deliver and the success path of handleKsResponse all skip
     * delivery when it is null.
     */
    public AuthRequest.ResultListener callback;

    /**
     * Uses the default auth path from HostConfig and the header name "Authorization". The other
     * constructor takes both values explicitly.
     */
    public BaseSso(Context context, String type, String appId) {
        new Thread(new DeviceInfoLoader(this));

        this.url = HostConfig.getAuthPath();
        this.authHeader = "Authorization";
        this.context = context;
        this.type = type;
        this.appId = appId;
    }

    public BaseSso(Context context, String type, String url, String authHeader, String appId) {
        new Thread(new DeviceInfoLoader(this));

        this.url = url;
        this.authHeader = authHeader;
        this.context = context;
        this.type = type;
        this.appId = appId;
    }

    /**
     * 解析认证头中第一个空格之后的键值对
     */
    protected static Map<String, String> parseAuthHeader(String auth) {
        Map<String, String> m = null;
        if (!TextUtils.isEmpty(auth)) {
            // Skips everything up to the first space. Example: "Digest Nonce=a,BTID=b" leaves
            // "Nonce=a,BTID=b", which is split on commas. With no space, indexOf gives -1 and the
            // whole string is parsed. Null or empty input returns null, and so does "Digest " with
            // nothing after the space.
            String p = auth.substring(auth.indexOf(" ") + 1);
            if (!TextUtils.isEmpty(p)) {
                m = StringUtils.parseKeyValue(p, ",");
            }
        }
        return m;
    }

    private void buildMethodValue() {
        // Requires fillParams to have put at least one entry. The message names mUrl, but the
        // check is on type and params.
        if (type == null || params == null || params.isEmpty()) {
            throw new RuntimeException("mUrl or mParams must not be null or empty");
        }
        StringBuilder sb = new StringBuilder();
        // The value starts with the request type and a space, e.g. "HS ", which
        // parseAuthHeader-style parsing later skips.
        sb.append(type + " ");

        // Adds appid only if the subclass did not set one, so a subclass value takes precedence.
        if (!params.containsKey("appid")) {
            params.put("appid", appId);
        }
        // 获取或修正btid
        if ("HS".equals(type) || "WP".equals(type)
                || "UP".equals(type) || "DUP".equals(type)
                || "TPL".equals(type)) {
            // For these types, a btid stored for the current username replaces any btid the
            // subclass put. An empty lookup leaves params unchanged.
            String btid = LoginInfo.getBtidByUserName(context, username);
            if (!TextUtils.isEmpty(btid)) {
                params.put("btid", btid);
            }
        }

        // These fixed keys are written unconditionally, so they overwrite any same-named values
        // that fillParams added.
        params.put("apptype", "3");
        params.put("Phone_ID", DeviceInfo.getPhoneId(context));
        params.put("clientversion", "1.0");
        params.put("sdkversion", "UnionSDK-20AndriodV3.2.0");
        params.put("msgid", ReportManager.getInstance(context).getMsgId());
        // HashMap iteration order is unspecified, so the order of the pairs in the header is not
        // fixed. A null value is appended as the text "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=\"").append(value).append("\",");
        }
        // Drops the trailing comma. Example: "HS a=\"1\",b=\"2\"," becomes "HS a=\"1\",b=\"2\"".
        // Params is non-empty at this point, so at least one pair and its comma are always
        // present.
        methodValue = new String(sb).substring(0, sb.length() - 1);
        // 参数中含有令牌等敏感数据，不输出内容
        LogUtil.info("mMethodValue built, length:" + methodValue.length());
    }

    /**
     * 构造设备信息
     */
    private JSONObject buildDeviceInfo() {
        JSONObject rcData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(romVersion)) {
                rcData.put("os", romVersion);
            } else {
                rcData.put("os", DeviceInfo.getRomVersion());
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                rcData.put("dev_model", "" + deviceModel);
            } else {
                rcData.put("dev_model", "" + DeviceInfo.getDeviceModel());
            }
            if (!TextUtils.isEmpty(imei)) {
                rcData.put("imei", "" + imei);
            } else {
                rcData.put("imei", "" + DeviceInfo.getImei(context));
            }
            if (!TextUtils.isEmpty(wifiMac)) {
                rcData.put("wifi_mac", "" + wifiMac);
            } else {
                rcData.put("wifi_mac", "" + DeviceInfo.getWifiMac());
            }
            if (windowSize != null) {
                rcData.put("window_size", windowSize);
            } else {
                rcData.put("window_size", DeviceInfo.getWindowSize(context));
            }
            rcData.put("sim_num", "" + DeviceInfo.getSimNumber(context));
            rcData.put("loc_info", "" + DeviceInfo.getLocationInfo(context));
            StringBuilder sb = new StringBuilder();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // The network entry uses the extra info for a mobile connection that has one, and the
            // type name otherwise.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            String net = null;
            if (info != null && info.isAvailable()) {
                net = info.getType() == ConnectivityManager.TYPE_MOBILE
                        && !TextUtils.isEmpty(info.getExtraInfo()) ? info.getExtraInfo()
                        : info.getTypeName();
            }
            // If no network is available, net is null and StringBuilder appends the text "null".
            rcData.put("network_type", sb.append(net).toString());
            // Puts in the live batteryState object that BatteryReceiver fills, not a copy.
            rcData.put("battery_state", batteryState);
            rcData.put("button_size", CommonUtils.getLoginButtonSize(context));
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return rcData;
    }

    protected abstract Boolean makeKs(String passid, String nonce, long lifetime, String btid,
            long sqn, String auth, String resultMac);

    protected abstract void fillParams();

    /**
     * Sends only a code and an info string. When callback is null, the result is silently dropped.
     */
    public final void notifyResult(int resultCode, String resultInfo) {
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("resultCode", resultCode);
            b.putString("resultInfo", resultInfo);
            callback.onResult(b);
        }
    }

    /**
     * 通知结果
     */
    protected final void notifyError(int resultCode, Map<String, String> headers) {
        // Builds a result with the code, a message from ErrorMessages, and the raw
        // WWW-Authenticate value. It adds smsCode when Query-Result holds JSON.
        String auth = headers.get("WWW-Authenticate");

        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        result.putString("resultString", ErrorMessages.getResultString(
                resultCode, auth));
        result.putString("resultInfo", auth);

        JSONObject resultObject;
        String queryResult = null;
        if (headers != null) {
            queryResult = headers.get("Query-Result");
        }

        try {
            // If Query-Result is not valid JSON, the error is logged and the Bundle is still
            // delivered, without smsCode.
            if (!TextUtils.isEmpty(queryResult)) {
                resultObject = new JSONObject(queryResult);
                result.putString("smsCode",
                        resultObject.optString("smsCode"));
            }
        } catch (Exception e) {
            LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
        }
        deliver(result);
    }

    protected final void deliver(Bundle result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 记录握手信息
     */
    protected abstract void recordHandShake(String sourceId, Map<String, String> request,
            Map<String, String> response);

    protected abstract void handleResult(Map<String, String> headers);

    protected final void dispatchResult(Map<String, String> headers) {
        // 错误处理
        if (headers == null || !headers.containsKey("resultCode")) {
            // If the headers are missing or have no resultCode, the caller gets 102222.
            notifyResult(102222, null);
            return;
        }
        // A non-numeric resultCode makes Integer.valueOf throw NumberFormatException. It is not
        // caught here.
        int resultCode = Integer.valueOf(headers.get("resultCode"));
        String resultInfo = headers.get("WWW-Authenticate");
        LogUtil.info("resultCode=" + resultCode + " resultInfo:" + resultInfo);

        // 103203 is reported to the caller as 103108. 103510 and 103511 go through notifyError to
        // get smsCode. Every other code passes through with the WWW-Authenticate text.
        if (103203 == resultCode) {
            notifyResult(103108, resultInfo);
        } else if (103510 == resultCode
                || 103511 == resultCode) {
            notifyError(resultCode, headers);
        } else {
            notifyResult(resultCode, resultInfo);
        }
    }

    /**
     * Response handler for requests that create a ks. The 103000 branch parses the auth header,
     * calls the subclass's makeKs and returns the account fields. Several other codes get extra
     * fields from the Query-Result header, and any remaining code is passed through as is.
     */
    protected final void handleKsResponse(Map<String, String> headers) {
        // 错误处理
        if (headers == null || !headers.containsKey("resultCode")) {
            notifyResult(102222, null);
            return;
        }

        int resultCode = Integer.valueOf(headers.get("resultCode"));
        String resultInfo = headers.get("WWW-Authenticate");
        LogUtil.info("cp resultCode=" + resultCode);

        // This branch also needs a mac header. Without it, or if makeKs does not succeed, the
        // caller gets 103117.
        if (103000 == resultCode) {
            // 返回登录成功的 Digest 认证，创建ks，成功则回调等待用户可以处理的信息。
            String mac = headers.get("mac");
            if (TextUtils.isEmpty(mac)) {
                LogUtil.info("ks http response no mac info.");
                notifyResult(103117, resultInfo);
                return;
            }
            String auth = headers.get("WWW-Authenticate");
            // 获取auth内容
            Map<String, String> m = parseAuthHeader(auth);

            // Only the keys listed below are read, and other keys are ignored. lifetime and sqn go
            // through Long.valueOf, so a non-numeric value throws.
            Iterator<String> it = m.keySet().iterator();
            String nonce = null, btid = null, auth_type = "", msisdn = null, email = null, passid = null,
                    password = null, implicit = null;
            long lifetime = 0L, sqn = 0L;
            while (it != null && it.hasNext()) {
                String key = it.next(), value = m.get(key);
                if ("Nonce".equals(key)) {
                    nonce = value;
                } else if ("BTID".equals(key)) {
                    btid = value;
                } else if ("lifetime".equals(key)) {
                    lifetime = Long.valueOf(value);
                } else if ("expiretime".equals(key)) {
                    // expiretime不使用
                } else if ("sqn".equals(key)) {
                    sqn = Long.valueOf(value);
                } else if ("username".equals(key)) {
                    // Overwrites the instance username, which the account classification and the
                    // result Bundle below then use.
                    username = value;
                } else if ("spassword".equals(key)) {
                    password = value;
                } else if ("passid".equals(key)) {
                    passid = value;
                } else if ("authtype".equals(key)) {
                    auth_type = value;
                } else if ("msisdn".equals(key)) {
                    msisdn = value;
                } else if ("email".equals(key)) {
                    email = value;
                } else if ("implicit".equals(key)) {
                    implicit = value;
                }
            }

            // 创建ks，成功则缓存登录信息
            Boolean isKsCreated = makeKs(passid, nonce, lifetime, btid, sqn, auth, mac);
            // makeKs returning null and returning false both end in 103117. Only the null case is
            // logged separately.
            if (isKsCreated == null) {
                LogUtil.info("make ks return null, skipping this request");
                notifyResult(103117, resultInfo);
                return;
            } else if (!isKsCreated) {
                notifyResult(103117, resultInfo);
                return;
            }

            // update btid and sqn
            LoginInfo.updateBtidSqn(context, passid, btid);
            LogUtil.info("make ks successfully, sqn = " + sqn);
            // get other params
            String resultString = headers.get("resultString");
            // resultString comes from the response headers and is decoded before it is logged and
            // returned.
            resultString = LoginIdEncoder.decode(resultString);
            LogUtil.info("In BaseSso, accountRisk = " + resultString);

            // 记录账号及其类型：1 手机号，2 邮箱，0 passid
            ReportManager reportManager = ReportManager.getInstance(context);
            // Example: username "abc" that is neither a phone number nor an email is recorded as
            // passid with type "0". An empty username falls back to passid only when passid is
            // non-empty.
            if (reportManager.userInfo != null) {
                if (!EncUtil.isEmpty(username)) {
                    if (EncUtil.isRightPhoneNum(username)) {
                        reportManager.userInfo.accountType = "1";
                        reportManager.userInfo.account = username;
                    } else if (EncUtil.isRightEmail(username)) {
                        reportManager.userInfo.accountType = "2";
                        reportManager.userInfo.account = username;
                    } else {
                        reportManager.userInfo.account = passid;
                        reportManager.userInfo.accountType = "0";
                    }
                } else if (!EncUtil.isEmpty(passid)) {
                    reportManager.userInfo.account = passid;
                    reportManager.userInfo.accountType = "0";
                }
            }

            if (btid != null && passid != null) {
                // btid第三项
                String[] sp = btid.split("@");
                String n = null;
                if (sp.length == 3) {
                    n = sp[2];
                }
                if (!TextUtils.isEmpty(n)) {
                }
            }
            // 回调给客户端
            if (callback != null) {
                // Fields that the auth header did not provide are returned as null. authType
                // defaults to an empty string, and sqn and lifetime default to 0.
                Bundle result = new Bundle();
                result.putInt("resultCode", 103000);
                result.putString("username", username);
                result.putLong("sqn", sqn);
                result.putString("passid", passid);
                result.putString("password", password);
                result.putString("authType", auth_type);
                result.putString("msisdn", msisdn);
                result.putString("email", email);
                result.putString("implicit", implicit);
                result.putString("resultString", resultString);
                result.putString("resultInfo", resultInfo);
                callback.onResult(result);
            }
        } else if (103204 == resultCode
                && makeKs(null, null, 0L, null, 0L, null, null) == null) {
            // For 103204, makeKs is called with null and zero arguments. If it returns null, only
            // this log line runs and no result is delivered. Otherwise none of the later codes
            // match, so the final else passes 103204 through.
            LogUtil.info("make ks return null, skipping this request");
        } else if (103203 == resultCode) {
            notifyResult(103108, resultInfo);
        } else if (103602 == resultCode) {
            // The Query-Result value is returned as bindAccount only if it validates as a phone
            // number or an email. Otherwise only the code and auth text are sent.
            String queryResult = null;
            String auth = headers.get("WWW-Authenticate");
            if (headers != null) {
                queryResult = headers.get("Query-Result");
            }
            // 返回绑定的手机号或邮箱
            if (queryResult != null
                    && (EncUtil.isRightPhoneNum(queryResult) || EncUtil.isRightEmail(queryResult))) {
                Bundle result = new Bundle();
                result.putInt("resultCode", resultCode);
                result.putString("resultString", ErrorMessages.getResultString(
                        resultCode, auth));
                result.putString("resultInfo", auth);
                result.putString("bindAccount", queryResult);
                deliver(result);
            } else {
                notifyResult(resultCode, auth);
            }
        } else if (103507 == resultCode) {
            // Adds smsCode and isEmailAccount from the Query-Result JSON. A parse failure is
            // logged and the Bundle goes out without them.
            String auth = headers.get("WWW-Authenticate");

            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("resultString", ErrorMessages.getResultString(
                    resultCode, auth));
            result.putString("resultInfo", auth);

            JSONObject resultObject;
            String queryResult = null;
            if (headers != null) {
                queryResult = headers.get("Query-Result");
            }

            try {
                if (!TextUtils.isEmpty(queryResult)) {
                    resultObject = new JSONObject(queryResult);
                    result.putString("smsCode",
                            resultObject.optString("smsCode"));
                    result.putString("isEmailAccount",
                            resultObject.optString("isEmailAccount"));
                }
            } catch (JSONException e) {
                LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
            }
            deliver(result);
        } else if (103607 == resultCode) {
            // Same as the previous branch, but it adds only smsCode.
            String auth = headers.get("WWW-Authenticate");

            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("resultString", ErrorMessages.getResultString(
                    resultCode, auth));
            result.putString("resultInfo", auth);

            JSONObject resultObject;
            String queryResult = null;
            if (headers != null) {
                queryResult = headers.get("Query-Result");
            }

            try {
                if (!TextUtils.isEmpty(queryResult)) {
                    resultObject = new JSONObject(queryResult);
                    result.putString("smsCode",
                            resultObject.optString("smsCode"));
                }
            } catch (JSONException e) {
                LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
            }
            deliver(result);
        } else if (103516 == resultCode
                || 103515 == resultCode
                || 103901 == resultCode) {
            // These three codes carry a session, a URL and a number in Query-Result for a
            // follow-up step.
            String auth = headers.get("WWW-Authenticate");

            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("resultString", ErrorMessages.getResultString(
                    resultCode, auth));
            result.putString("resultInfo", auth);

            String queryResult = null;
            if (headers != null) {
                queryResult = headers.get("Query-Result");
            }

            JSONObject resultObject;
            try {
                if (!TextUtils.isEmpty(queryResult)) {
                    resultObject = new JSONObject(queryResult);
                    // A missing key yields null, so the Bundle holds null for it rather than an
                    // empty string.
                    String sessionid = resultObject.optString("sessionid", null);
                    String url = resultObject.optString("url", null);
                    String msisdn = resultObject.optString("msisdn", null);
                    result.putString("sessionid", sessionid);
                    result.putString("url", url);
                    result.putString("msisdn", msisdn);
                }
            } catch (JSONException e) {
                LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
            }
            deliver(result);
        } else {
            // Any other code is passed through with the WWW-Authenticate text.
            notifyResult(resultCode, resultInfo);
        }
    }

    /**
     * 用于处理passport登录请求的返回信息
     */
    protected final void handlePassportResponse(Map<String, String> headers) {
        // 错误处理
        if (headers == null || !headers.containsKey("resultCode")) {
            // Applies the same missing-header rule and the same 103203, 103510 and 103511 mapping
            // as dispatchResult.
            notifyResult(102222, null);
            return;
        }

        int resultCode = Integer.valueOf(headers.get("resultCode"));
        String resultInfo = headers.get("WWW-Authenticate");
        LogUtil.info("resultCode=" + resultCode);

        if (103203 == resultCode) {
            notifyResult(103108, resultInfo);
        } else if (103510 == resultCode
                || 103511 == resultCode) {
            notifyError(resultCode, headers);
        } else {
            // Every other code, 103000 included, gets a Bundle without resultString.
            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("resultInfo", headers.get("WWW-Authenticate"));

            JSONObject resultObject;
            String queryResult = null;
            if (headers != null) {
                queryResult = headers.get("Query-Result");
            }

            try {
                if (!TextUtils.isEmpty(queryResult)) {
                    resultObject = new JSONObject(queryResult);
                    // optBoolean returns false when the key is absent.
                    result.putBoolean("isMiguPassport", resultObject.optBoolean("isMiguPassport"));
                }
            } catch (Exception e) {
                LogUtil.error("JSONException : " + e.getLocalizedMessage(), e);
            }
            deliver(result);
        }
    }

    /**
     * 发送握手请求并返回响应头
     */
    public Map<String, String> doHandShake() {

        // Device data goes into rcData only for these types. Any other type posts an empty string.
        String rcData = "";
        if (type.equals("WP") || type.equals("HS")
                || type.equals("UP") || type.equals("DUP")
                || type.equals("GBA") || type.equals("TPL")
                || type.equals("RP")
                || type.equals("CP")
                || type.equals("QRC_VC") || type.equals("QRC")
                || type.equals("VCC") || type.equals("QTR")) {
            // 构建RC数据(Device info)
            rcData = buildDeviceInfo().toString();
        }
        Map<String, String> result;
        Map<String, String> postRequestMap = new HashMap<String, String>();
        // methodValue must already be built by buildMethodValue, otherwise getBytes throws
        // NullPointerException. The signature covers only methodValue, not rcData.
        String signature = RSAUtil.getInstance(context).sign(methodValue.getBytes());
        // The posted form has exactly three entries: the header value under authHeader, the
        // signature, and rcData.
        postRequestMap.put(authHeader, methodValue);
        postRequestMap.put("signature", signature);
        postRequestMap.put("rcData", rcData);
        LogUtil.info("mUrl : " + url);
        LogUtil.info(authHeader + " : ***");
        LogUtil.info("signature : " + signature);
        // rcData carries device identifiers and the location, so only its length is logged.
        LogUtil.info("rcData length : " + rcData.length());

        // WP requests to this host are redirected to the online auth path over plain post. The url
        // field is changed permanently.
        if (type != null && type.equals("WP")
                && url.contains("sso.example")) {
            url = HostConfig.getOnlineAuthPath();
            LogUtil.info("wap auth mUrl : " + url);
            result = SsoHttpClient.post(url, postRequestMap);
        } else {
            // 支持https的请求通道
            if (url.startsWith("https")) {
                // Chooses the HTTPS client by the URL prefix, so any URL starting with "https"
                // takes this path.
                result = SsoHttpClient.postHttps(context, url, postRequestMap);
            } else {
                result = SsoHttpClient.post(url, postRequestMap);
            }
        }

        // 请求后记录信息
        if (result != null) {
            // The subclass records the handshake only when a response came back. The report below
            // is sent either way, and it may be an empty object.
            recordHandShake(appId, postRequestMap, result);
        }
        ReportManager.getInstance(context).sendHandShakeInfo(handShakeInfo.toString());

        return result;
    }

    /**
     * 发起请求，结果通过回调返回
     */
    public void doRequest(AuthRequest.ResultListener callback) {
        // The callback is stored first so that the no-network result can reach it.
        this.callback = callback;
        // Without a network, the caller gets 102101 and nothing is registered, built or posted.
        if (!CommonUtils.hasNetwork(context)) {
            notifyResult(102101, null);
        } else {
            // 获取电量信息broadcastReceiver
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            this.batteryReceiver = new BatteryReceiver();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
            // into batteryState through onReceive.
            context.registerReceiver(this.batteryReceiver, filter);

            // fillParams must run before buildMethodValue, which rejects empty params.
            fillParams();
            buildMethodValue();
            // 配置超时任务
            this.timer = new Timer();
            // If the handshake takes longer than 20000 ms, TimeoutTask reports 102102 and clears
            // callback, so the handling below delivers nothing.
            this.timer.schedule(new TimeoutTask(this), 20000L);
            // 注销电量信息BroadcastReceiver

            try {
                // The receiver is unregistered before the network call. IllegalArgumentException
                // is caught for the case where it is not registered.
                context.unregisterReceiver(this.batteryReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver has been unregistered...
                LogUtil.error("Receiver has been unregistered in BaseSSO");
            }

            // doHandShake is a blocking call. The timer is cancelled only after it returns.
            Map<String, String> result = doHandShake();

            try {
                this.timer.cancel();
            } catch (Exception ex) {
            }

            // A null response from the HTTP client is reported as 102220. Otherwise the subclass
            // decides how to map the headers.
            if (result != null) {
                handleResult(result);
            } else {
                notifyResult(102220, null);
            }
        }
    }

    /**
     * Keeps a reference to the enclosing BaseSso and writes the battery extras into its shared
     * batteryState.
     */
    final class BatteryReceiver extends BroadcastReceiver {
        private BaseSso owner;

        private BatteryReceiver() {
            owner = BaseSso.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // Missing integer extras are stored as -1.
                owner.batteryState.put("level",
                        intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
                owner.batteryState.put("scale",
                        intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
                owner.batteryState.put("technology",
                        intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
                owner.batteryState.put("temperature",
                        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
                owner.batteryState.put("voltage",
                        intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
    }
}
