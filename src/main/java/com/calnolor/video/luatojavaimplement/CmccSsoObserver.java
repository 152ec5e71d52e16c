/*
 * Connects a Lua scripting layer to a single-sign-on authentication SDK. Lua calls execute with an
 * action name, JSON arguments and a callback id, and execute dispatches to the matching SDK call.
 * Results arrive later through SDK listeners, and most go through handleData. handleData tags the
 * JSON with a function id and posts it to a static Handler, which forwards it to Lua through
 * LuaManager.nativeAsyncRet using one of three static callback ids. Those ids are stored only by
 * specific actions, so results are dropped until the matching action has run once. The app id and
 * key are read lazily through Util.getMetaDataInfo and cached in static fields.
 */
package com.calnolor.video.luatojavaimplement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.LoginFinishListener;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lua-facing plugin: execute returns at once with an OK, INVALID_ACTION or JSON_EXCEPTION status,
 * and isSynch reports false for every action. Real outcomes come back asynchronously through
 * m_Handler rather than through the returned LuaResult, except for getSDKVersion, whose string is
 * returned directly.
 */
public class CmccSsoObserver extends LuaContent {
    private static final String ACTION_SETCMCCSSOLISTENER="setCmccSsoListener";
    private static final String ACTION_NOTIFYLOGINRESULT="notifyLoginResult";
    private static final String ACTION_SHOWUSERINFO="showUserInfo";
    private static final String ACTION_SETLOGINPAGECANCELBACK="setLoginPageCancelBack";
    private static final String ACTION_CHANGEACCOUNT="changAccount";
    private static final String ACTION_CHANGEPASSWORD="changePassword";
    private static final String ACTION_CLEANSSO="cleanSSO";
    private static final String ACTION_GETACCESSTOKEN="getAccessToken";
    private static final String ACTION_GETACCESSTOKENBYCONDITION="getAccessTokenByCondition";
    private static final String ACTION_GETACCOUNTLIST="getAccountList";
    private static final String ACTION_GETSMSCODE="getSmsCode";
    private static final String ACTION_REGISTERUSER="registerUser";
    private static final String ACTION_RESETPASSWORD="resetPassword";
    private static final String ACTION_GETACCESSTOKENBYTHIRDLOGIN="getAccessTokenByThirdLogin";
    private static final String ACTION_GETSDKVERSION="getSDKVersion";
    private static final String ACTION_SETLOGINACCOUTTYPE="setLoginAccoutType";
    private static final String ACTION_SHOWSMSREMINDDIALOG="showSmsRemindDialog";
    private static final String ACTION_SETUPGRADECALLBACK="setUpgradeCallBack";
    private static final String ACTION_SHOWUPGRADEDIALOG="showUpgradeDialog";
    private static final String ACTION_SETTHIRDLOGINACCESSID="setThirdLoginAccessID";
    private static final String ACTION_GETACCESSTOKENFROMHOSTAPP="getAccessTokenFromHostApp";
    private static final String ACTION_SETDEFAULTUI="setDefaultUI";
    private static final String ACTION_REQUESTGETQRIMG="requestGetQrImg";
    private static final String ACTION_GETQRLOGINSESSIONID="getQrLoginSessionId";
    private static final String ACTION_SETLOGINFINLISTENER="setLoginFinListener";
    private static final String ACTION_GETACCESSTOKENBYQRC="getAccessTokenByQRC";
    private static final String ACTION_NOTIFYQRLOGINRESULT="notifyQrLoginResult";
    private static final String ACTION_CLEANNATIVETOKEN="cleanNativeToken";
    private static final String ACTION_CLEANHOSTTOKEN="cleanHostToken";
    private static final String ACTION_SETUSESDKKEYBOARD="setUseSdkKeyboard";
    /**
     * Shared by every instance because it is static, and created at most once, by the first
     * constructor call that finds a non-null application context. If MyApplication.getInstance()
     * returned null at that moment, the field stays null, which is why most actions check it
     * before calling into the SDK.
     */
    private static MiguAuthApi mMiguAuthApi = null;
    private Context mContext = null;
    /**
     * Lazily created by getInstance. The constructor is also public, so other instances can exist,
     * but they all share the static SDK object and callback ids.
     */
    private static CmccSsoObserver instance = null;
    /**
     * Cache filled by getAppID. A null or empty value makes the next call read the metadata again,
     * so a missing entry is looked up on every call instead of being cached.
     */
    private static String appID;
    private static String appKey;
    /**
     * Takes the application object as its context so the SDK is not tied to any single activity.
     * It creates the SDK only when no earlier instance has already done so.
     */
    public CmccSsoObserver()
    {
        mContext = MyApplication.getInstance();
        if (null == mMiguAuthApi && mContext != null)
        {
            mMiguAuthApi = MiguAuthFactory.createMiguApi(mContext);
        }
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check, made under the class lock, stops two racing threads from each constructing one.
     */
    public static CmccSsoObserver getInstance()
    {
        if (instance == null) {
            synchronized(CmccSsoObserver.class) {
                if (instance == null) {
                    instance = new CmccSsoObserver();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached id, reading it from metadata only when the cache is empty. Every SDK call
     * that takes credentials goes through this getter and getAppKey, so both are resolved on first
     * use.
     */
    private String getAppID()
    {
        if (TextUtils.isEmpty(appID))
        {
            appID = Util.getInstance().getMetaDataInfo(mContext, "com.cmcc.sso.APP_ID");
        }

        Util.Trace("[CmccSsoObserver]...getAppID...appID = " + appID);
        return appID;
    }

    /**
     * Same lazy read-and-cache pattern as getAppID, using the key entry and the appKey field.
     */
    private String getAppKey()
    {
        if (TextUtils.isEmpty(appKey))
        {
            appKey = Util.getInstance().getMetaDataInfo(mContext, "com.cmcc.sso.APP_KEY");
        }

        Util.Trace("[CmccSsoObserver]...getAppKey...appKey = " + appKey);
        return appKey;
    }


    /**
     * Message codes for m_Handler. Each code chooses which stored Lua callback id receives the
     * message payload. MSG_INITSSO carries nearly every result, including all output from
     * handleData.
     */
    public static final int MSG_INITSSO = 0x000001;
    public static final int MSG_CANCELSSO = 0x000002;
    public static final int MSG_FINISHSSO = 0x000003;
    /**
     * Lua callback ids, set by setCmccSsoListener or getAccessTokenFromHostApp, by
     * setLoginPageCancelBack, and by setLoginFinListener, in that order. While an id is null,
     * m_Handler silently discards messages of its type. Each new registration replaces the
     * previous id.
     */
    public static String cmccssoInitCb = null;
    public static String cmccssoCancelCb = null;
    public static String cmccssoFinishCb = null;

    /**
     * Handler() with no arguments binds to the Looper of the thread that first initializes this
     * class. SDK listener callbacks, which may fire on any thread, are therefore delivered to Lua
     * on that thread in the order they were posted.
     */
    public static Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            Util.Trace("[CmccSsoObserver]...msg.what ==" + msg.what );
            switch(msg.what)
            {
                case MSG_INITSSO:
                    if(cmccssoInitCb!=null)
                    {
                        Util.Trace("[CmccSsoObserver]...cmccssoInitCb ==" + cmccssoInitCb );
                        // msg.obj may be a String (a token, hand-built JSON or handleData output)
                        // or a JSONObject from afterLogin. String.valueOf turns either into text,
                        // and turns a null object into "null". Every case wraps the text in an OK
                        // status, so failures are signalled only inside the payload.
                        LuaResult result = new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj));
                        LuaManager.getInstance().nativeAsyncRet(cmccssoInitCb, result.getJSONString());
                    }
                    break;
                case MSG_CANCELSSO:
                    if(cmccssoCancelCb!=null)
                    {
                        LuaResult result = new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj));
                        LuaManager.getInstance().nativeAsyncRet(cmccssoCancelCb, result.getJSONString());
                    }
                    break;
                case MSG_FINISHSSO:
                    if(cmccssoFinishCb!=null)
                    {
                        LuaResult result = new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj));
                        LuaManager.getInstance().nativeAsyncRet(cmccssoFinishCb, result.getJSONString());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public LuaResult execute(final String action, JSONArray args, String callbackId)
    {
        LuaResult result = null;
        // Stays empty except for the getSDKVersion branch, so every other recognised action
        // returns OK with an empty string.
        String temp = "";
        LuaResult.Status status = LuaResult.Status.OK;
        Util.Trace("[CmccSsoObserver]...action =" + action+"...callbackId==" + callbackId);
        try {

            // Stores the caller's id as the MSG_INITSSO target, so this Lua callback also receives
            // every later handleData result, not only the events registered here.
            if (action.equals(ACTION_SETCMCCSSOLISTENER)) {
                cmccssoInitCb = callbackId;
                if (mMiguAuthApi != null) {
                    mMiguAuthApi.setTokenProcess(new TokenProcess() {
                        @Override
                        public JSONObject parseToken(String token) {
                            Util.Trace("[CmccSsoObserver]...parseToken token is " + token);
                            // Forwards the raw token to Lua and returns null instead of a parsed
                            // object.
                            m_Handler.sendMessage(Message.obtain(m_Handler,MSG_INITSSO,token));
                            return null;
                        }

                        @Override
                        public void afterLogin(JSONObject jsonObject) {
                            Util.Trace("[CmccSsoObserver]...afterLogin JSONObject is " + jsonObject);
                            m_Handler.sendMessage(Message.obtain(m_Handler,MSG_INITSSO,jsonObject));
                        }

                        @Override
                        public void loginCancel(boolean isCancel) {

                        }

                    });
                    // Points the SDK at an HTML page packaged in the app's assets.
                    mMiguAuthApi.setUserProtocol("file:///android_asset/protocol_Video.html");

                    // Session results are tagged "113" through handleData, the same id
                    // cleanNativeToken uses, so Lua cannot tell these two sources apart by funid
                    // alone.
                    mMiguAuthApi.setGetSessionListener(new com.cmcc.migusso.sdk.auth.TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject js) {
                            handleData(js, "113");
                        }
                    });
                }
            } else if (action.equals(ACTION_NOTIFYLOGINRESULT)) {
                Util.Trace("[CmccSsoObserver]...notifyLoginResult JSONObject is " + args.optString(0));
                if (mMiguAuthApi != null) {
                    // Throws JSONException when the first argument is missing or not a JSON
                    // object. Because optString returns "" for a missing index, an absent argument
                    // also ends in JSON_EXCEPTION.
                    JSONObject jsonObject = new JSONObject(args.optString(0));
                    mMiguAuthApi.notifyLoginResult(jsonObject);
                }
            } else if (action.equals(ACTION_SHOWUSERINFO)) {
                Util.Trace("[CmccSsoObserver]...showUserInfo userName is " + args.optString(0));
                if (mMiguAuthApi != null) {
                    mMiguAuthApi.showUserInfo(VenusActivity.appActivity, getAppID(), getAppKey(), args.optString(0));
                }
            }else if (action.equals(ACTION_SETLOGINPAGECANCELBACK)) {
                // The cancel callback goes to this id through MSG_CANCELSSO, separate from the
                // MSG_INITSSO id.
                cmccssoCancelCb = callbackId;
                Util.Trace("[CmccSsoObserver]... setLoginPageCancelBack");
                if (mMiguAuthApi != null) {
                    mMiguAuthApi.setLoginPageCancelBack(new ICallBack() {
                        @Override
                        public void callback() {
                            Util.Trace("[CmccSsoObserver]... setLoginPageCancelBack callback()");

                            // The payload is a fixed text string rather than JSON, so Lua receives
                            // only the notification that the page was cancelled.
                            Message msgss = new Message();
                            msgss.what = MSG_CANCELSSO;
                            msgss.obj = "CancelBack clicked!";
                            m_Handler.sendMessage(msgss);
                        }
                    });
                }
            }else if (action.equals(ACTION_CHANGEACCOUNT)) {
                changeAccount(args.optString(0));
            }else if (action.equals(ACTION_CHANGEPASSWORD)) {
                changePassword(args.optString(0), args.optString(1), args.optString(2));
            }else if (action.equals(ACTION_CLEANSSO)) {
                cleanSso();
            }else if (action.equals(ACTION_GETACCESSTOKEN)) {
                // The username is optional, since a missing index gives "", but the login type is
                // required: a missing index throws and the call returns JSON_EXCEPTION without
                // reaching the SDK.
                getAccessToken(args.optString(0),args.getString(1));
            }else if (action.equals(ACTION_GETACCESSTOKENBYCONDITION)) {
                // All three arguments are required here. A missing one throws before
                // getAccessTokenByCondition runs.
                getAccessTokenByCondition(args.getInt(0),args.getString(1),args.getString(2));
            }else if (action.equals(ACTION_GETACCOUNTLIST)) {
                getAccountList();
            }else if (action.equals(ACTION_GETSMSCODE)) {
                getSmsCode(args.optString(0),args.optString(1));
            }else if (action.equals(ACTION_REGISTERUSER)) {
                registerUser(args.optString(0), args.optString(1), args.optString(2));
            }else if (action.equals(ACTION_RESETPASSWORD)) {
                resetPassWord(args.optString(0), args.optString(1), args.optString(2));
            }else if (action.equals(ACTION_SETDEFAULTUI)) {
            }else if (action.equals(ACTION_GETACCESSTOKENBYTHIRDLOGIN)) {
                getAccessTokenByThirdLogin(args.optString(0),args.optString(1),args.optString(2),args.optString(3));
            }else if (action.equals(ACTION_GETSDKVERSION)) {
                temp = getSDKVersion();
            }else if (action.equals(ACTION_SETLOGINACCOUTTYPE)) {
                // A missing argument becomes 0 and is still passed on to the SDK.
                setLoginAccoutType(args.optInt(0));
            }else if (action.equals(ACTION_SHOWSMSREMINDDIALOG)) {
                if (mMiguAuthApi != null)
                    mMiguAuthApi.showSmsRemindDialog(VenusActivity.appActivity);
            }else if (action.equals(ACTION_SETUPGRADECALLBACK)) {
                if (mMiguAuthApi != null)
                    mMiguAuthApi.setUpgradeCallBack(new BoolCallBack() {
                        @Override
                        public void callback(boolean isUpgradeSuccess) {
                            // Builds the JSON by hand. For example, success yields
                            // {"isUpgradeSuccess":true,"funid":111}, which is posted to the
                            // MSG_INITSSO callback without going through handleData.
                            String data="{\"isUpgradeSuccess\":"+isUpgradeSuccess+",\"funid\":111}";
                            m_Handler.sendMessage(Message.obtain(m_Handler,MSG_INITSSO,data));
                        }
                    });
            }else if (action.equals(ACTION_SHOWUPGRADEDIALOG)) {
                if (mMiguAuthApi != null)
                    mMiguAuthApi.showUpgradeDialog(VenusActivity.appActivity, getAppID(), getAppKey(), args.optString(0), args.optString(1), args.optString(2));
            }else if (action.equals(ACTION_SETTHIRDLOGINACCESSID)) {
                setThirdLoginAccessId(args.optString(0));
            }else if (action.equals(ACTION_GETACCESSTOKENFROMHOSTAPP)) {
                // Replaces the MSG_INITSSO target with this call's id before the request starts,
                // so the result tagged "112", and any later MSG_INITSSO traffic, goes to this
                // callback instead of the earlier one.
                cmccssoInitCb = callbackId;
                getAccessTokenFromHostApp();
            }else if (action.equals(ACTION_GETQRLOGINSESSIONID)) {
                mMiguAuthApi.getQrLoginSessionId(getAppID(), getAppKey(), new com.cmcc.migusso.sdk.auth.TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        Util.Trace("onGetTokenComplete");
                    }
                });
            }else if (action.equals(ACTION_NOTIFYQRLOGINRESULT)) {
                mMiguAuthApi.notifyQrLoginResult(args.getString(0));
            }else if (action.equals(ACTION_SETLOGINFINLISTENER)) {
                // The finish notification is routed through MSG_FINISHSSO to this id, with a fixed
                // text payload.
                cmccssoFinishCb = callbackId;
                if (mMiguAuthApi != null) {
                    mMiguAuthApi.setLoginFinListener(new LoginFinishListener() {
                        @Override
                        public void onLoginFinish() {
                            Util.Trace("[CmccSsoObserver]... LoginFinishListener");
                            Message msgss = new Message();
                            msgss.what = MSG_FINISHSSO;
                            msgss.obj = "SDK is finished!";
                            m_Handler.sendMessage(msgss);
                        }
                    });
                }
            }else if (action.equals(ACTION_SETUSESDKKEYBOARD)) {
                if (mMiguAuthApi != null)
                    mMiguAuthApi.setUseSdkKeyboard(args.getInt(0) == 1);
                }else if (action.equals(ACTION_NOTIFYQRLOGINRESULT)) {
                if (mMiguAuthApi != null)
                    mMiguAuthApi.notifyQrLoginResult(args.getString(0));
                }else if (action.equals(ACTION_CLEANNATIVETOKEN)) {
                cleanNativeToken();
                }else if (action.equals(ACTION_CLEANHOSTTOKEN)) {
                cleanHostToken();
                }else if (action.equals(ACTION_REQUESTGETQRIMG)) {
                    requestGetQrImg();
                }else if (action.equals(ACTION_GETACCESSTOKENBYQRC)) {
                getAccessTokenByQRC(args.getString(0));
                }else {return new LuaResult(LuaResult.Status.INVALID_ACTION);}




            // status is never changed from OK, so every recognised action that does not throw
            // reports OK, even when a guard skipped the SDK call.
            result = new LuaResult(status,temp);
        } catch (JSONException e) {
            e.printStackTrace();
            result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
        }

        return result;


    }



    /**
     * Registers one third-party login type, chosen by the first digit found in id, checked in the
     * order "0", "1", "2". For example, "12" has no "0" but has "1", so type 2 is set. An id with
     * none of these digits registers nothing.
     */
    private void setThirdLoginAccessId(String id)
    {
       // The listener only logs which button was touched. Third-party completion results are not
       // forwarded to Lua from here.
       ThirdEventListener mThirdEventListener = new ThirdEventListener() {

            @Override
            public void onCallBack(int type, Context loginAcitvity) {
                Util.Trace("[CmccSsoObserver]...mThirdEventListener onCallBack");
                switch (type) {
                    case 1:
                        Util.Trace("[CmccSsoObserver]...mThirdEventListener touch QQ");
                        break;
                    case 2:
                        Util.Trace("[CmccSsoObserver]...mThirdEventListener touch WECHAT");
                        break;
                    case 4:
                        Util.Trace("[CmccSsoObserver]...mThirdEventListener touch WEIBO");
                        break;
                    default:
                        break;
                }

            }
            @Override
            public void onThirdLoginComplete(JSONObject jsonObject, String type,
             String openid, String accessToken) {

            }
        };
        Util.Trace("[CmccSsoObserver]...id is : " + id);
        // third-party login types: 1 = QQ, 2 = WeChat, 4 = Weibo
        if (id.contains("0")) {
            mMiguAuthApi.setThirdAuthn(1, mThirdEventListener);
        } else if (id.contains("1")) {

            mMiguAuthApi.setThirdAuthn(2, mThirdEventListener);
        } else if (id.contains("2")) {
            mMiguAuthApi.setThirdAuthn(4, mThirdEventListener);
        }
    }

    /**
     * Switches the SDK to the given username and reports the outcome to Lua through handleData
     * tagged "101".
     */
    private void changeAccount(String username)
    {
        Util.Trace("[CmccSsoObserver]...changeAccount...authnHelper = " + mMiguAuthApi + "...username = " + username);
        if (mMiguAuthApi != null) {
            mMiguAuthApi.changeAccount(username, new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "101");
                }
            });
        }

    }

    /**
     * Passes the old and new password straight to the SDK, with no emptiness checks. The result is
     * tagged "102".
     */
    private void changePassword(String phoneNo, String password, String newPassword)
    {
        Util.Trace("[CmccSsoObserver]...changePassword...authnHelper = " + mMiguAuthApi + "...phoneNo = " + phoneNo);
        if (mMiguAuthApi != null) {
            mMiguAuthApi.changePassword(getAppID(), getAppKey(), phoneNo, password, newPassword,new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "102");
                }
            });
        }
    }

    /**
     * Its result is tagged "103", the one id that handleData exempts from its clean-on-failure
     * step. That exemption keeps a failed clean from starting another clean.
     */
    private void cleanSso()
    {
        Util.Trace("[CmccSsoObserver]...cleanSso");
        if (mMiguAuthApi != null) {
            mMiguAuthApi.cleanSSO(new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "103");
                }
            });
        }
    }

    /**
     * The result is tagged "104". Any code other than 102000 also triggers cleanSso inside
     * handleData.
     */
    private void getAccessToken(String username,String loginType)
    {
        Util.Trace("[CmccSsoObserver]...getAccessToken...authnHelper = " + mMiguAuthApi + "...username = " + username+"...loginType = " + loginType);
        if (mMiguAuthApi != null) {
            mMiguAuthApi.getAccessToken(getAppID(), getAppKey(),username,loginType,new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "104");
                }
            });
        }
    }

    /**
     * Type 1 asks the SDK for condition type 2 with no username, content or listener, so no result
     * reaches Lua. Types 2 and 3 pass username and content and report "116" and "117". Any other
     * number does nothing, though execute still returns OK.
     */
    private void getAccessTokenByCondition(int authnType,String username,String content)
    {
        Util.Trace("[CmccSsoObserver]...getAccessTokenByCondition...authnHelper = " + mMiguAuthApi + "...authnType = " +authnType+ "...username = " + username);
        if (mMiguAuthApi != null) {
            switch (authnType) {
                case 1:
                    mMiguAuthApi.getAccessTokenByCondition(getAppID(), getAppKey(), 2,null,null,null);
                    break;
                case 2:
                    mMiguAuthApi.getAccessTokenByCondition(getAppID(), getAppKey(), 2,username,content, new com.cmcc.migusso.sdk.auth.TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject js) {
                            handleData(js, "116");
                        }
                    });
                    break;
                case 3:
                    mMiguAuthApi.getAccessTokenByCondition(getAppID(), getAppKey(), 3, username, content, new com.cmcc.migusso.sdk.auth.TokenListener() {
                        @Override
                        public void onGetTokenComplete(JSONObject js) {
                            handleData(js, "117");
                        }
                    });
                    break;
            }
        }
    }

    private void getAccountList()
    {
        Util.Trace("[CmccSsoObserver]...getAccountList...authnHelper = " + mMiguAuthApi );
        if (mMiguAuthApi != null) {
            mMiguAuthApi.getAccountList(getAppID(), getAppKey(),new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "106");
                }
            });
        }
    }

    /**
     * Both arguments must be non-empty. busiType must then be exactly "1", "2" or "3" to reach the
     * SDK. Any other value builds the listener but sends no request, and Lua gets no result.
     */
    private void getSmsCode(String phoneNo,String busiType)
    {
        Util.Trace("[CmccSsoObserver]...getSmsCode...authnHelper = " + mMiguAuthApi + "...phoneNo = " +phoneNo+ "...busiType = " + busiType );
        if (mMiguAuthApi != null && !TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(busiType))
        {
            com.cmcc.migusso.sdk.auth.TokenListener mylistener = new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "107");
                }
            };
            if ("1".equals(busiType))
            {
                mMiguAuthApi.getSmsCode(getAppID(), getAppKey(), phoneNo, "1", mylistener);
            }
            else if ("2".equals(busiType))
            {
                mMiguAuthApi.getSmsCode(getAppID(), getAppKey(), phoneNo, "2", mylistener);
            }
            else if ("3".equals(busiType))
            {
                mMiguAuthApi.getSmsCode(getAppID(), getAppKey(), phoneNo, "3", mylistener);
            }
        }

    }

    /**
     * All three fields must be non-empty, otherwise nothing is sent. The outcome is tagged "108".
     */
    private void registerUser(String phoneNo,String password,String validCode)
    {
        Util.Trace("[CmccSsoObserver]...registerUser...authnHelper = " + mMiguAuthApi + "...phoneNo = " +phoneNo);
        if (mMiguAuthApi != null && !TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(validCode))
        {
            mMiguAuthApi.registerUser(getAppID(), getAppKey(), phoneNo, password, validCode, new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "108");
                }
            });
        }
    }

    /**
     * Same guard as registerUser, and the outcome is tagged "109".
     */
    private void resetPassWord(String phoneNo,String password,String validCode)
    {
        Util.Trace("[CmccSsoObserver]...resetPassWord...authnHelper = " + mMiguAuthApi + "...phoneNo = " +phoneNo);
        if (mMiguAuthApi != null && !TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(validCode))
        {
            mMiguAuthApi.resetPassword(getAppID(), getAppKey(), phoneNo, password, validCode, new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "109");
                }
            });
        }
    }

    /**
     * Every one of the four fields must be non-empty. An empty nickname or image URL, for example,
     * skips the call entirely. The result is tagged "110".
     */
    private void getAccessTokenByThirdLogin(String openid,String openidType,String nickname,String headImageUrl)
    {
        Util.Trace("[CmccSsoObserver]...getAccessTokenByThirdLogin...openid = " + openid + "...openidType = " +openidType+ "...nickname = " + nickname + "...headImageUrl = " + headImageUrl);
        if (mMiguAuthApi != null && !TextUtils.isEmpty(openid) && !TextUtils.isEmpty(openidType) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(headImageUrl))
        {
            mMiguAuthApi.getAccessTokenByThirdLogin(getAppID(), getAppKey(), openid, openidType, nickname, headImageUrl, new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "110");
                }
            });
        }
    }

    /**
     * Runs synchronously: the string travels back in execute's own LuaResult, not through
     * m_Handler. It returns "" when the SDK object was never created.
     */
    private String getSDKVersion()
    {
        Util.Trace("[CmccSsoObserver]...getSDKVersion");
        String ver = "";
        if (mMiguAuthApi != null)
        {
            ver = mMiguAuthApi.getSDKVersion();
            Util.Trace("[CmccSsoObserver]...getSDKVersion ver is " + ver);
        }
        return ver;
    }

    /**
     * Forwards the number unchanged, including the 0 that execute passes when the argument is
     * missing.
     */
    private void setLoginAccoutType(int loginAccoutType)
    {
        Util.Trace("[CmccSsoObserver]...setLoginAccoutType...loginAccoutType = " + loginAccoutType);
        if (mMiguAuthApi != null)
        {
            mMiguAuthApi.setLoginAccoutType(loginAccoutType);
        }

    }

    /**
     * Passes null and "default" as the two request parameters. The result is tagged "112" and,
     * through handleData, reaches the callback id stored just before this call.
     */
    private void getAccessTokenFromHostApp()
    {
        mMiguAuthApi.getAccessTokenFromHostApp(getAppID(), getAppKey(), null, "default", new com.cmcc.migusso.sdk.auth.TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject js) {
                handleData(js, "112");
            }
        });
    }

    /**
     * The outcome is tagged "113", the same id used by the session listener set in
     * setCmccSsoListener.
     */
    private void cleanNativeToken()
    {
        if (mMiguAuthApi != null) {
            mMiguAuthApi.cleanNativeToken(new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "113");
                }
            });
        }
    }

    /**
     * Its outcome is tagged "114". A failure code triggers cleanSso, just as for the other
     * non-"103" ids.
     */
    private void cleanHostToken()
    {
        if (mMiguAuthApi != null) {
            mMiguAuthApi.cleanHostToken(new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "114");
                }
            });
        }
    }

    /**
     * Requests a QR image with the "default" parameter, and the result is tagged "115".
     */
    private void requestGetQrImg()
    {
        if (mMiguAuthApi != null) {
            mMiguAuthApi.requestGetQrImg(getAppID(), getAppKey(), "default", new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "115");
                }
            });
        }
    }

    /**
     * sessionId comes from a required Lua argument. Its outcome is tagged "118".
     */
    private void getAccessTokenByQRC(String sessionId)
    {
        if (mMiguAuthApi != null) {
            mMiguAuthApi.getAccessTokenByQRC(getAppID(), getAppKey(),sessionId, new com.cmcc.migusso.sdk.auth.TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject js) {
                    handleData(js, "118");
                }
            });
        }
    }

    /**
     * Common sink for SDK results. A null object is ignored, so nothing reaches Lua. Otherwise it
     * logs success or failure, runs cleanSso on failure except for funcId "103", appends the
     * funcId, and posts the text to the MSG_INITSSO callback.
     */
    private void handleData(JSONObject js,String funcId)
    {
        Util.Trace("handleData funcId: " + funcId);
        if (js != null)
        {
            // optInt returns 0 when resultCode is missing, so such a response falls to the default
            // branch and is treated as a failure.
            int resultCode = js.optInt("resultCode");
            String resultString = js.optString("resultString");

            switch (resultCode)
            {
                case 102000:
                    Util.Trace("[CmccSsoObserver]...onGetTokenComplete...success");
                    break;
                default:
                    if(!"103".equals(funcId))
                    {
                        cleanSso();
                    }
                    Util.Trace("[CmccSsoObserver]...onGetTokenComplete...failed...resultCode==" + resultCode+"...resultString==" + resultString);
                    break;
            }
            // append "funid" to the SDK's JSON object before passing it on to Lua
            String data = js.toString().substring(0, js.toString().length() - 1) + ",\"funid\":" + funcId + "}";
            // For example, {"resultCode":102000} with funcId "104" becomes
            // {"resultCode":102000,"funid":104}. The id is inserted unquoted, so Lua reads funid
            // as a number.
            Util.Trace("data: " + data);
            // Every handleData result, whatever action started it, goes to the single MSG_INITSSO
            // callback, and Lua tells the sources apart by funid.
            m_Handler.sendMessage(Message.obtain(m_Handler,MSG_INITSSO,data));
        }
    }

    /**
     * Every action is reported as asynchronous, matching results that arrive through m_Handler.
     */
    @Override
    public boolean isSynch(String action) {
        return false;
    }
}
