/*
 * Fetches a license string by sending one command through the first available of three back ends,
 * then reports the parsed XML reply to an OnLicenseCallback. getMiguLicense does the work on a new
 * thread: it tries the LocalServer binder first, then KKServer when the system reports support,
 * and otherwise the UserInfo binder. Each back end gets up to five requests, stopping at the first
 * that returns 0. That reply is parsed through XmlParser into a LicenseData, and triggerCallback
 * reports it as a success or a failure. The isGettingData flag and the callback field are shared
 * between the caller and the worker thread. A separate method reads the device serial number.
 */
package com.selnolix.migulicense;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.selnolix.android.server.kkserver.KKServer;
import com.selnolix.android.system.KKSystemManager;
import com.selnolix.android.tv.KKFactoryManager;
import com.selnolix.localserver.service.aidl.LocalServer;
import com.selnolix.localserver.service.aidl.xmlData;
import com.selnolix.passport.service.UserInfo;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class MiguLicenseProvider {
    private final String TAG = "MIGULICENSE";

    /**
     * 获取咪咕license的命令
     */
    private final String INTERFACE_GET_LICENSE
            = "getmigulicense?type=0";
    /**
     * Both ids go unchanged, together with INTERFACE_GET_LICENSE, to whichever back end's
     * SendNetRequest is used.
     */
    private final int SYS_ID = 1;
    private final int BUSSINESS_ID = 107;

    /**
     * Most attempts per back end; only a nonzero return code leads to another attempt.
     */
    private final int REQUEST_COUNT_MAX = 5;
    /**
     * Written only by the worker thread, which sets it when it starts and clears it when it ends;
     * volatile so the calling thread sees the change.
     */
    private volatile boolean isGettingData = false;
    private OnLicenseCallback callback;

    public MiguLicenseProvider() {
    }

    /**
     * 在新线程中请求咪咕的license值，结果通过回调返回；
     * 正在请求时再次调用会被忽略{@link #isGettingData}
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void getMiguLicense(final Context context, OnLicenseCallback callback) {
        // Stored before the busy check. A call made while a request is running is ignored, but its
        // callback replaces the earlier one and receives that request's result.
        this.callback = callback;
        if (isGettingData) {
            Log.d(TAG, "getting data now");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int count_max = REQUEST_COUNT_MAX;
                    int ret = -1;
                    LicenseData data = null;
                    isGettingData = true;

                    // Blocks for up to 3000 ms waiting for the bind; null means the bind failed or
                    // timed out, and the KKServer or UserInfo route is taken instead.
                    LocalServer mLocalServer = LocalServerManager.getInstance(context
                            .getApplicationContext()).getLocalServer();
                    if (mLocalServer != null) {
                        // One reply holder serves every attempt; its text is read back after each
                        // SendNetRequest.
                        xmlData stXmlData = new xmlData();
                        int i = 0;
                        // i outlives the loop. Every break leaves it below count_max, so only five
                        // nonzero returns in a row reach the check after the loop; for example,
                        // returns 1, 1, 0 stop at i = 2 and report the parsed reply.
                        for (; i < count_max; i++) {
                            try {
                                ret = mLocalServer.SendNetRequest(INTERFACE_GET_LICENSE, SYS_ID, BUSSINESS_ID, stXmlData);
                                Log.d(TAG, "migulicense ret=" + ret + "\n data:" + stXmlData.GetXmlData());
                                if (ret == 0) {
                                    // A reply that parses but holds no matching elements gives
                                    // isSuccess false and errorNum null, which is reported as
                                    // "errorNum = null".
                                    data = getLicenseResultFromXml(stXmlData.GetXmlData());
                                    if (null != data) {
                                        if (data.isSuccess) {
                                            // 执行成功
                                            Log.d(TAG, "license = " + data.license);
                                            triggerCallback(true, data.license);
                                        } else {
                                            // 执行失败
                                            Log.d(TAG, "fail to get license, errorNum = " + data.errorNum);
                                            triggerCallback(false, "errorNum = " + data.errorNum);
                                        }
                                    } else {
                                        triggerCallback(false, "parse xml data failed ");
                                    }
                                    break;
                                }
                            } catch (RemoteException e) {
                                // A remote failure ends the attempts at once instead of retrying.
                                Log.d(TAG, "connect localserver service failed");
                                e.printStackTrace();

                                triggerCallback(false, "connect localserver service failed");
                                break;
                            }
                        }
                        // 所有请求都未返回数据
                        if (i >= count_max) {
                            triggerCallback(false, "get server xml data failed");
                        }
                        // Unbinds after each request, so the next getMiguLicense binds afresh.
                        LocalServerManager.getInstance(context.getApplicationContext()).free();
                    } else {
                        // Reached only when no LocalServer binder was obtained.
                        if (isSupportKKServerApi(context)) {
                            Log.d(TAG, "try kkserver ");
                            // Catching both Exception and Error means anything thrown by KKServer
                            // or its reply holder ends all attempts with one failure call and
                            // still lets isGettingData be reset below.
                            try {
                                int i=0;
                                com.selnolix.android.server.kkserver.xmlData stXmlData =
                                        new com.selnolix.android.server.kkserver.xmlData();
                                for (; i < count_max; i++) {
                                    ret = KKServer.getInstance(context).SendNetRequest(INTERFACE_GET_LICENSE, SYS_ID, BUSSINESS_ID, stXmlData);
                                    Log.d(TAG, "migulicense ret=" + ret + "\n data:" + stXmlData.GetXmlData());
                                    if (ret == 0) {
                                        LicenseData licenseData = getLicenseResultFromXml(stXmlData.GetXmlData());
                                        if (null != licenseData) {
                                            if (licenseData.isSuccess) {
                                                // 执行成功
                                                Log.d(TAG, "license = " + licenseData.license);
                                                triggerCallback(true, licenseData.license);
                                            } else {
                                                // 执行失败
                                                Log.d(TAG, "fail to get license, errorNum = " + licenseData.errorNum);
                                                triggerCallback(false, "errorNum = " + licenseData.errorNum);
                                            }
                                        } else {
                                            triggerCallback(false, "parse xml data failed ");
                                        }
                                        break;
                                    }
                                }
                                if (i >= count_max) {
                                    triggerCallback(false, "get server xml data failed");
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "connect localserver service failed");
                                e.printStackTrace();
                                triggerCallback(false, "connect localserver service failed");
                            } catch (Error e) {
                                triggerCallback(false, "connect localserver service failed");
                            }
                        }else {
                            Log.d(TAG, "try userinfo ");
                            // Same wait of up to 3000 ms as on the LocalServer route; a null
                            // binder leads only to "connect failed ".
                            UserInfo mLoginService = UserInfoManager.getInstance(context
                                    .getApplicationContext()).getUserInfo();
                            com.selnolix.passport.service.xmlData stXmlData = new com.selnolix.passport.service.xmlData();
                            if (mLoginService != null) {
                                int i = 0;
                                for (; i < count_max; i++) {
                                    try {
                                        ret = mLoginService.SendNetRequest(INTERFACE_GET_LICENSE, SYS_ID, BUSSINESS_ID, stXmlData);
                                        Log.d(TAG, "migulicense ret=" + ret + "\n data:" + stXmlData.GetXmlData());
                                        if (ret == 0) {
                                            data = getLicenseResultFromXml(stXmlData.GetXmlData());
                                            if (null != data) {
                                                if (data.isSuccess) {
                                                    // 执行成功
                                                    Log.d(TAG, "license = " + data.license);
                                                    triggerCallback(true, data.license);
                                                } else {
                                                    // 执行失败
                                                    Log.d(TAG, "fail to get license, errorNum = " + data.errorNum);
                                                    triggerCallback(false, "errorNum = " + data.errorNum);
                                                }
                                            } else {
                                                triggerCallback(false, "parse xml data failed ");
                                            }
                                            break;
                                        }
                                    } catch (RemoteException e) {
                                        Log.d(TAG, "connect localserver service failed");
                                        e.printStackTrace();

                                        triggerCallback(false, "connect localserver service failed");
                                        break;
                                    }
                                }
                                if (i >= count_max) {
                                    triggerCallback(false, "get server xml data failed");
                                }
                                // Released only on this branch, where a binder was obtained.
                                UserInfoManager.getInstance(context.getApplicationContext()).free();
                            } else {
                                triggerCallback(false, "connect failed ");
                            }
                        }
                    }
                    // Reached after each route above, so a later getMiguLicense can start a new
                    // thread.
                    isGettingData = false;
                }
            }).start();
        }
    }

    /**
     * Returns null for null input or any parse error; otherwise it returns the LicenseData filled
     * by a new XmlParser, which is never null.
     */
    private LicenseData getLicenseResultFromXml(final String xmlData) {
        if (xmlData != null) {
            SAXParserFactory factory = null;
            SAXParser parser;
            InputSource is;
            try {
                is = new InputSource(new StringReader(xmlData));

                XmlParser handler = new XmlParser();
                factory = SAXParserFactory.newInstance();
                parser = factory.newSAXParser();
                parser.parse(is, handler);
                return handler.getResultData();

            } catch (Exception e) {
                Log.d(TAG, "parse license result xml failed");
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 触发回调
     * @param isSuccess true为成功 false为失败
     * @param data 成功时为咪咕license字符串，失败时为错误信息
     */
    private void triggerCallback(boolean isSuccess, String data) {
        // Runs on the worker thread, so onSuccess and onFailed are called from that thread, not
        // from the caller's thread.
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess(data);
            } else {
                callback.onFailed(data);
            }
        } else {
            Log.d(TAG, "callback is null ");
        }
    }

    /**
     * Any Error or Exception from the system manager counts as no support, which sends
     * getMiguLicense to the UserInfo route.
     */
    private boolean isSupportKKServerApi(Context context) {
        boolean isSupp = false;

        try {
            isSupp = KKSystemManager.getInstance(context).isSupportKKServerAPI();
        } catch (Error e) {
            // 不支持时按false处理
        } catch (Exception e) {
            // 不支持时按false处理
        }

        return isSupp;
    }

    /**
     * Returns null when the factory call fails or the trimmed number is empty; otherwise it
     * returns the first 20 characters, or the whole number when it is shorter.
     */
    public String getSelnolixSerialNumber(Context c) {
        String serialNum = null;
        byte[] data = null;

        try {
            // Any throwable from the factory call is logged and leaves data null, which gives a
            // null result.
            data = KKFactoryManager.getInstance(c.getApplicationContext()).getSerialNumber();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data != null) {
            // Decoded with the platform default charset. trim drops leading and trailing
            // characters up to space, so bytes for " AB12\n" give "AB12".
            serialNum = new String(data).trim();
            if (!TextUtils.isEmpty(serialNum)) {
                serialNum = serialNum.substring(0, Math.min(20, serialNum.length()));
                Log.d(TAG, "####serialNum = " + serialNum);
                return serialNum;
            }
        }

        return null;
    }
}
