/*
 * Fetches a license string by sending a request path through the first available of three
 * backends. It tries a bound LocalServer service first, then KKServer when the system reports
 * support for its API, then the UserInfo service. The chosen backend gets up to five attempts,
 * ending at the first that returns 0. That reply's XML goes through getLicenseResultFromXml into
 * LicenseData, and its license is returned on success. Every other outcome returns null and leaves
 * a message in mErrorCode for getErrorCode.
 */
package com.selnolix.cntvpassport;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.selnolix.android.server.kkserver.KKServer;
import com.selnolix.android.system.KKSystemManager;
import com.selnolix.localserver.service.aidl.LocalServer;
import com.selnolix.localserver.service.aidl.xmlData;
import com.selnolix.passport.service.UserInfo;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class PassportProvider {
    private final String TAG = "CNTVPassport";
    /**************************************************** 获取证书信息 *******************************************************/
    private final int SYS_ID = 1;// 系统标识
    private final int BUSSINESS_ID = 101;// 请求标识
    private final int REQUEST_COUNT_MAX = 5;// 请求次数
    /**
     * Set by failure paths and never cleared, not even on success, so after a later success
     * getErrorCode still reports the last earlier failure.
     */
    private String mErrorCode;
    private Context context;

    public PassportProvider(Context context) {
        this.context = context;
    }

    /**
     * 获取4.0证书
     *
     * @return 证书
     */
    public String getCNTV4Passport() {
        // The request path, type=4 here and type=5 in the next method, goes unchanged to
        // SendNetRequest of whichever backend is used.
        String url = "getcntvlicense?type=4";
        return getPassport(url);
    }

    /**
     * 获取5.0证书
     *
     * @return 证书
     */
    public String getCNTV5Passport() {
        String url = "getcntvlicense?type=5";
        return getPassport(url);
    }

    /**
     * 获取出错码
     */
    public String getErrorCode() {
        if (mErrorCode != null) {
            return mErrorCode;
        } else {
            return "unknown error";
        }
    }

    private String getPassport(String url) {
        // Never assigned, so reaching the final return yields null; a license is only returned
        // from inside a loop.
        String passport = null;
        LocalServer mLocalServer = null;

        Log.d(TAG, "getting data now");
        Log.d(TAG, "try LocalServer ");
        // A null result, from a bind that failed or took over 3000 ms, moves on to KKServer or
        // UserInfo.
        mLocalServer = LocalServerManager.getInstance(context.getApplicationContext()).getLocalServer();
        if (mLocalServer != null) {
            int requestCount = 0;
            xmlData data = new xmlData();
            try {
                // The test compares before incrementing, so attempts run with counts 0 through 4.
                // Five non-zero returns exit with requestCount at 6, while a break on attempt k
                // leaves it at k.
                while (requestCount++ < REQUEST_COUNT_MAX) {
                    int ret = mLocalServer.SendNetRequest(url, SYS_ID, BUSSINESS_ID, data);
                    Log.d(TAG, "passport ret=" + ret);

                    // A non-zero return is retried at once with no delay. Only 0 means a reply to
                    // parse, and after parsing the loop ends whether or not a license was found.
                    if (ret == 0) {
                        LicenseData mLicenseData = getLicenseResultFromXml(data.GetXmlData());
                        if (mLicenseData != null) {
                            if (mLicenseData.isSuccess) {
                                Log.d(TAG, "license received");
                                return mLicenseData.license;
                            } else {
                                Log.d(TAG, "fail to get license, errorNum = " + mLicenseData.errorNum);
                                mErrorCode = mLicenseData.errorNum;
                            }
                        } else {
                            mErrorCode = "parse xml data failed ";
                        }
                        break;
                    }
                }
            } catch (RemoteException e) {
                // The catch sits outside the loop, so a RemoteException on any attempt ends all
                // attempts.
                Log.d(TAG, "connect localserver service failed");
                e.printStackTrace();
                mErrorCode = "connect localserver service failed";
            }

            // True after five non-zero returns (requestCount 6). It is also true when the fifth
            // attempt broke or threw (requestCount 5), and then this text replaces the one set
            // there.
            if (requestCount >= REQUEST_COUNT_MAX) {
                mErrorCode = "get server xml data failed";
            }

            // Reached only when no license was returned. A success skips it, so the LocalServer
            // binding stays held for the next call.
            LocalServerManager.getInstance(context.getApplicationContext()).free();

            if (mErrorCode == null) {
                mErrorCode = "LocalServer unknown error ";
            }
        } else {
            if (isSupportKKServerApi(context)) {
                Log.d(TAG, "try kkserver ");
                int requestCount = 0;
                try {
                    com.selnolix.android.server.kkserver.xmlData stXmlData = new com.selnolix.android.server.kkserver.xmlData();
                    while (requestCount++ < REQUEST_COUNT_MAX) {
                        int ret = KKServer.getInstance(context).SendNetRequest(url, SYS_ID, BUSSINESS_ID, stXmlData);
                        Log.d(TAG, "passport ret=" + ret);
                        if (ret == 0) {
                            LicenseData mLicenseData = getLicenseResultFromXml(stXmlData.GetXmlData());
                            if (mLicenseData != null) {
                                if (mLicenseData.isSuccess) {
                                    Log.d(TAG, "license received");
                                    return mLicenseData.license;
                                } else {
                                    Log.d(TAG, "fail to get license, errorNum = " + mLicenseData.errorNum);
                                    mErrorCode = mLicenseData.errorNum;
                                }

                            } else {
                                mErrorCode = "parse xml data failed ";
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // As with LocalServer, the try encloses the loop, so the first exception ends
                    // all attempts.
                    Log.d(TAG, "connect KKServer service failed");
                    e.printStackTrace();
                    mErrorCode = "connect KKServer service failed";
                } catch (Error error) {
                    // Catching Error as well keeps even linkage errors from KKServer inside this
                    // method as an error code.
                    mErrorCode = "connect KKServer service failed";
                }
                if (requestCount >= REQUEST_COUNT_MAX) {
                    mErrorCode = "get server xml data failed";
                }

                if (mErrorCode == null) {
                    mErrorCode = "KKServer unknown error ";
                }
            } else {
                Log.d(TAG, "try userinfo ");
                UserInfo userInfo = UserInfoManager.getInstance(context.getApplicationContext()).getUserInfo();
                com.selnolix.passport.service.xmlData mxmlData = new com.selnolix.passport.service.xmlData();
                if (userInfo != null) {
                    int requestCount = 0;
                    // Here the RemoteException is caught per attempt but also breaks, so one
                    // failure still ends the retries.
                    while (requestCount++ < REQUEST_COUNT_MAX) {
                        try {
                            int ret = userInfo.SendNetRequest(url, SYS_ID, BUSSINESS_ID, mxmlData);
                            Log.d(TAG, "passport ret=" + ret);
                            if (ret == 0) {
                                LicenseData mLicenseData = getLicenseResultFromXml(mxmlData.GetXmlData());
                                if (mLicenseData != null) {
                                    if (mLicenseData.isSuccess) {
                                        Log.d(TAG, "license received");
                                        return mLicenseData.license;
                                    } else {
                                        Log.d(TAG, "fail to get license, errorNum = " + mLicenseData.errorNum);
                                        mErrorCode = mLicenseData.errorNum;
                                    }
                                } else {
                                    mErrorCode = "parse xml data failed ";
                                }
                                break;
                            }
                        } catch (RemoteException e) {
                            Log.d(TAG, "connect UserInfo service failed");
                            e.printStackTrace();
                            mErrorCode = "connect UserInfo service failed";
                            break;
                        }
                    }

                    if (requestCount >= REQUEST_COUNT_MAX) {
                        mErrorCode = "get server xml data failed";
                    }
                    // Called after exhaustion, a parsed failure or a RemoteException, but not
                    // after a success return or when userInfo is null.
                    UserInfoManager.getInstance(context.getApplicationContext()).free();
                } else {
                    mErrorCode = "connect UserInfo failed ";
                }
                if (mErrorCode == null) {
                    mErrorCode = "userinfo unknown error ";
                }
            }
        }

        return passport;
    }

    /**
     * Returns null for null input or any parse failure. Otherwise the handler's LicenseData is
     * returned, with fields left false or null when their elements are missing, so a reply without
     * a successful element reads as failure.
     */
    private LicenseData getLicenseResultFromXml(String mxmldata) {
        LicenseData mLicenseData = null;
        XmlParser parser = null;

        if (mxmldata != null) {
            try {
                InputSource in = new InputSource(new StringReader(mxmldata));

                parser = new XmlParser();
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // 禁止外部实体; 解析器不支持时忽略
                try {
                    // Turning off both kinds of external entity keeps the parser from loading
                    // content named in the reply; a factory that rejects a feature is used as is.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                factory.newSAXParser().parse(in, parser);
                mLicenseData = parser.getResultData();
            } catch (Exception e) {
                Log.d(TAG, "parse license result xml failed");
                e.printStackTrace();
            }
        }
        return mLicenseData;
    }

    /**
     * Decides whether getPassport tries KKServer; any Error or Exception from the check counts as
     * no support and sends the request to UserInfo instead.
     */
    private boolean isSupportKKServerApi(Context context) {
        try {
            return KKSystemManager.getInstance(context).isSupportKKServerAPI();
        } catch (Error err) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
