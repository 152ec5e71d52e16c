/*
 * Sends the client's binding requests to the server and reports each outcome through a listener.
 * Each public method follows the same path: a private builder turns its arguments into a JSON
 * string, the string is logged and passed to HttpUtil.exec with one of the WscUrl endpoints, and
 * the reply is parsed into a typed response bean. Success is decided here: only a response whose
 * code equals WscConstant.HandleSuccess reaches onSuccess, while transport failures, null
 * responses and any other code reach onFailure. Only bind uses the held Context.
 */
package com.elvilio.client.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.wonderokhttp.http.HttpUtil;
import com.android.wonderokhttp.http.listener.JsonHttpListener;
import com.elvilio.client.bean.CommonResponse;
import com.elvilio.client.bean.FetchBindsResponse;
import com.elvilio.client.bean.GetBarcodeResponse;
import com.elvilio.client.constant.WscConstant;
import com.elvilio.client.constant.WscUrl;
import com.elvilio.client.model.interfaces.IMsSDKModel;
import com.elvilio.client.utils.LogUtil;
import com.elvilio.client.wsc.utils.WscUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class MsSDKModel implements IMsSDKModel {
    /**
     * Used only in bind, to generate this device's identity; the other requests never read it.
     */
    private Context mContext;

    public MsSDKModel(Context context) {
        mContext = context;
    }

    @Override
    public void getBarcode(String m_msid, String m_msid_name, String appid, String timestamp, String key,
            String copyrighteId, String brand, String action, final GetBarcodeListern l) {
        // With no listener the request is neither built nor sent, so there is no fire-and-forget
        // use; the same guard opens every public method here.
        if (l != null) {
            String bodyS = getBarcodePostBody(m_msid, m_msid_name, appid, timestamp, key, copyrighteId, brand, action);
            LogUtil.getInstance().debug("== getBarcodeUrl=" + WscUrl.getBarcodeUrl + ",bodyS=" + bodyS);
            // The anonymous JsonHttpListener narrows the library callbacks to GetBarcodeListern
            // and passes on only the parsed response bean.
            HttpUtil.exec(WscUrl.getBarcodeUrl, bodyS, new JsonHttpListener<GetBarcodeResponse>() {
                @Override
                protected void onFailure(Throwable throwable, GetBarcodeResponse response) {
                    // The bean passed on may be null, as the null check in the log line allows, so
                    // listener implementations must tolerate it; it is delivered before logging,
                    // so an exception thrown by the listener skips the log.
                    l.onFailure(response);

                    LogUtil.getInstance().debug(
                            "== call getBarcode,but onFailure,response=" + (response != null ? response.toString() : ""));

                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, GetBarcodeResponse reponse,
                        JSONObject json, boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call getBarcode,onSuccess,response=" + (reponse != null ? reponse.toString() : ""));
                    // A completed HTTP exchange is not enough, because the server's own code must
                    // be exactly "0000"; a missing code, a null bean or e.g. "0003" all go to
                    // onFailure, which receives null in the null case.
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    @Override
    public void unBind(String msid, String unMsid, String appid, String timestamp, String key, final UnBindListern l) {
        if (l != null) {
            String bodyS = getUnBindPostBody(msid, unMsid, appid, timestamp, key);
            LogUtil.getInstance().debug("== unbindUrl=" + WscUrl.unbindUrl + ",bodyS=" + bodyS);
            HttpUtil.exec(WscUrl.unbindUrl, bodyS, new JsonHttpListener<CommonResponse>() {
                @Override
                protected void onFailure(Throwable throwable, CommonResponse response) {
                    l.onFailure(response);

                    LogUtil.getInstance().debug(
                            "== call getBarcode,but onFailure,response=" + (response != null ? response.toString() : ""));

                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, CommonResponse reponse, JSONObject json,
                        boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call unBind,onSuccess,response=" + (reponse != null ? reponse.toString() : ""));
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    @Override
    public void fetchBinds(String m_msid, String appid, String timestamp, String key, final FetchBindsListern l) {
        if (l != null) {
            String bodyS = getFetchBindsPostBody(m_msid, appid, timestamp, key);
            LogUtil.getInstance().debug("== getBindsUrl=" + WscUrl.getBindsUrl + ",bodyS=" + bodyS);
            HttpUtil.exec(WscUrl.getBindsUrl, bodyS, new JsonHttpListener<FetchBindsResponse>() {
                @Override
                protected void onFailure(Throwable throwable, FetchBindsResponse response) {
                    l.onFailure(response);
                    LogUtil.getInstance().debug(
                            "== call fetchBinds,but onFailure,response=" + (response != null ? response.toString() : ""));
                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, FetchBindsResponse reponse,
                        JSONObject json, boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call fetchBinds,onSuccess,response=" + (reponse != null ? reponse.toString() : ""));
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    @Override
    public void bind(String barcode, String m_mscid_name, String appid, String timestamp, String key, final BindListern l) {
        if (l != null) {
            // The name sent for this side comes from the device model, not from the caller;
            // m_mscid_name is the only name the caller supplies.
            String s_mscid_name = Build.MODEL;
            // This side's id is generated from the held Context rather than passed in, and it is
            // sent under the body's "mscid" key.
            String s_msid = WscUtils.generateUserIdentity(mContext);
            String bodyS = getBindPostBody(s_msid, s_mscid_name, m_mscid_name, appid, timestamp, key);
            // If the barcode has no usable msip= part, the request goes to the bare bindbox URL
            // with no query string.
            String barcodeUrl = WscUrl.bindboxUrl;
            if (!TextUtils.isEmpty(barcode) && barcode.contains("msip=")) {
                // lastIndexOf makes the final msip= occurrence win; the substring skips its five
                // characters, so msip holds only the comma-separated values after it.
                int index = barcode.lastIndexOf("msip=");
                String msip = barcode.substring(index + 5);
                // String.split drops trailing empty strings, so "a,b,c," yields three fields and
                // adds no query; more than four fields are accepted and the extras are ignored.
                String[] msipFields = msip.split(",");
                if (msipFields != null && msipFields.length >= 4) {
                    barcodeUrl += ("?m_mscid=" + encodeQueryValue(msipFields[0]) + "&copyrighteId=" + encodeQueryValue(msipFields[1])
                            + "&brand=" + encodeQueryValue(msipFields[2]) + "&action=" + encodeQueryValue(msipFields[3]));
                }
            }
            LogUtil.getInstance().debug("== bindboxUrl=" + barcodeUrl + ",bodyS=" + bodyS);
            // bind decodes the reply into the same FetchBindsResponse shape as fetchBinds, so a
            // successful bind passes that bean to the listener.
            HttpUtil.exec(barcodeUrl, bodyS, new JsonHttpListener<FetchBindsResponse>() {
                @Override
                protected void onFailure(Throwable throwable, FetchBindsResponse response) {
                    l.onFailure(response);

                    LogUtil.getInstance().debug(
                            "== call bind,but onFailure,response=" + (response != null ? response.toString() : ""));
                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, FetchBindsResponse reponse,
                        JSONObject json, boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call bind,onSuccess,response=" + (reponse != null ? reponse.toString() : ""));
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    @Override
    public void setCurMsDevice(String msid, String default_mscid, String appid, String timestamp, String key,
            final SetCurMsDeviceListern l) {
        if (l != null) {
            // The chosen default entry goes under "default_mscid", next to the caller's own id
            // under "mscid".
            String bodyS = getSetCurMsDevicePostBody(msid, default_mscid, appid, timestamp, key);
            LogUtil.getInstance().debug("== setDefaultBindUrl=" + WscUrl.setDefaultBindUrl + ",bodyS=" + bodyS);
            // Like bind, this decodes into FetchBindsResponse, whereas unBind and setAlias use
            // CommonResponse.
            HttpUtil.exec(WscUrl.setDefaultBindUrl, bodyS, new JsonHttpListener<FetchBindsResponse>() {
                @Override
                protected void onFailure(Throwable throwable, FetchBindsResponse response) {
                    l.onFailure(response);

                    LogUtil.getInstance().debug(
                            "== call setCurMsDevice,but onFailure,response=" + (response != null ? response.toString() : ""));
                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, FetchBindsResponse reponse,
                        JSONObject json, boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call setCurMsDevice,but onFailure,response=" + (reponse != null ? reponse.toString() : ""));
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    @Override
    public void setAlias(String msid, String tagart_mscid, String mscid_name, String appid, String timestamp, String key,
            final SetAliasListern l) {
        if (l != null) {
            // The entry being renamed is sent as "tagart_mscid" and its new name as "mscid_name",
            // alongside the caller's id.
            String bodyS = getSetAliasPostBody(msid, tagart_mscid, mscid_name, appid, timestamp, key);
            LogUtil.getInstance().debug("== setAliasUrl=" + WscUrl.setAliasUrl + ",bodyS=" + bodyS);
            HttpUtil.exec(WscUrl.setAliasUrl, bodyS, new JsonHttpListener<CommonResponse>() {
                @Override
                protected void onFailure(Throwable throwable, CommonResponse response) {
                    l.onFailure(response);

                    LogUtil.getInstance().debug(
                            "== call setAlias,but onFailure,response=" + (response != null ? response.toString() : ""));
                }

                @Override
                protected void onSuccess(int statusCode, Map<String, String> headers, CommonResponse reponse, JSONObject json,
                        boolean fromCache) {
                    LogUtil.getInstance().debug(
                            "== call setAlias,but onFailure,response=" + (reponse != null ? reponse.toString() : ""));
                    if (reponse != null && reponse.getCode() != null && reponse.getCode().equals(WscConstant.HandleSuccess)) {
                        l.onSuccess(reponse);
                    } else {
                        l.onFailure(reponse);
                    }
                }
            });
        }
    }

    /**
     * Applies form encoding in UTF-8, so a space becomes + and & becomes %26; for example "a b&c"
     * gives "a+b%26c". Java requires UTF-8 support, so the empty-string fallback is not reached in
     * practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Any exception during building is swallowed and an empty string is returned, so the request
     * then goes out with an empty body instead of failing. org.json's put removes the key when the
     * value is null, so a null argument leaves its field out of the body rather than sending null.
     */
    private String getBarcodePostBody(String m_msid, String m_msid_name, String appid, String timestamp, String key,
            String copyrighteId, String brand, String action) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", m_msid);
            o.put("m_mscid_name", m_msid_name);
            o.put("timestamp", timestamp);
            o.put("appid", appid);
            o.put("key", key);
            o.put("copyrighteId", copyrighteId);
            o.put("brand", brand);
            o.put("action", action);

            s = o.toString();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Same pattern as the barcode body: the caller's id goes under "mscid" and the entry to remove
     * goes under "un_mscid".
     */
    private String getUnBindPostBody(String msid, String unMsid, String appid, String timestamp, String key) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", msid);
            o.put("un_mscid", unMsid);
            o.put("timestamp", timestamp);
            o.put("appid", appid);
            o.put("key", key);
            s = o.toString();
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Carries only the caller's id and the three request fields timestamp, appid and key, which
     * every body built here includes.
     */
    private String getFetchBindsPostBody(String m_msid, String appid, String timestamp, String key) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", m_msid);
            o.put("timestamp", timestamp);
            o.put("appid", appid);
            o.put("key", key);
            s = o.toString();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Unlike the other builders, its "mscid" holds this device's generated id from bind, paired
     * with two names under separate keys.
     */
    private String getBindPostBody(String s_msid, String s_msid_name, String m_mscid_name, String appid, String timestamp,
            String key) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", s_msid);
            o.put("s_mscid_name", s_msid_name);
            o.put("m_mscid_name", m_mscid_name);
            o.put("appid", appid);
            o.put("timestamp", timestamp);
            o.put("key", key);
            s = o.toString();
        } catch (Exception e) {

        }
        return s;
    }

    private String getSetCurMsDevicePostBody(String msid, String default_msid, String appid, String timestamp, String key) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", msid);
            o.put("default_mscid", default_msid);
            o.put("appid", appid);
            o.put("timestamp", timestamp);
            o.put("key", key);
            s = o.toString();
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * The parameter named mscid fills the same "mscid" key that the other builders fill with the
     * caller's id; the renamed entry goes under the separate target key.
     */
    private String getSetAliasPostBody(String mscid, String tagart_mscid, String mscid_name, String appid, String timestamp,
            String key) {
        String s = "";
        try {
            JSONObject o = new JSONObject();
            o.put("mscid", mscid);
            o.put("tagart_mscid", tagart_mscid);
            o.put("mscid_name", mscid_name);
            o.put("timestamp", timestamp);
            o.put("appid", appid);
            o.put("key", key);
            s = o.toString();
        } catch (Exception e) {

        }
        return s;
    }
}
