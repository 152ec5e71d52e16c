/*
 * Dispatches named actions from the script layer to device, media, crypto and SDK helpers, and
 * returns either an immediate result string or an empty OK whose real answer arrives later.
 * Deferred answers take one of two routes: the date and time pickers and the license lookup post a
 * Message to the static m_Handler, which passes its text to LuaManager.nativeAsyncRet under the
 * callback id saved earlier in Utils_Loading or Callback_Selnolix; the token and location lookups
 * push a string straight to VenusActivity.nativesendeventstring. So setDateOrTimeListen must run
 * before getDate or getTime, or the picked value finds no callback and is dropped. Most device
 * facts are read from /proc and /sys files or via shell commands, and failures mostly turn into
 * "", "0", "N/A" or null instead of exceptions.
 */
package com.calnolor.video.luatojava;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.valrerex.ugc.user.RSA;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinamobile.authclient.AuthClient;
import com.iflytek.gnome.share.android.aes.AESUtil;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.selnolix.android.tv.KKCommonManager;
import com.selnolix.migulicense.MiguLicenseProvider;
import com.selnolix.migulicense.OnLicenseCallback;
import com.welvazo.tools.GetSysInfo;
import com.calnolor.video.MyApplication;
import com.calnolor.video.PermissionManager;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.WDViewClient;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.luatojava.base.LuaResult.Status;
import com.calnolor.video.utils.CommonUtils;
import com.calnolor.video.utils.DolbyUtils;
import com.calnolor.video.widgets.CIOCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of LuaContent whose only entry point for script calls is execute; one shared instance
 * is obtained through getInstance.
 */
public class Utils extends LuaContent {

	/**
	 * Action names matched in execute; getEpgProvince, getEpgCityCode, getEpgCopyrightId and every
	 * action tested before SHA1 need exact case, while getSelnolixLicense, getEpgAccountIdentity
	 * and the actions after getEpgCopyrightId in the chain also match in any letter case.
	 */
	private static final String ACTION_SENDDATABYBROADCAST = "sendDataByBroadcast";
    private static final String ACTION_SENDBROADCAST = "sendBroadcast";
    private static final String ACTION_ISPACKAGEINSTALLED = "isPackageInstalled";
    private static final String ACTION_GETTOKENBYPROVINCE = "getTokenByProvince";
    private static final String ACTION_GETMACADDRESS = "getMacAddress";
    private static final String ACTION_SETDATEORTIMELISTEN = "setDateOrTimeListen";
    private static final String ACTION_GETDATE = "getDate";
    private static final String ACTION_GETTIME = "getTime";
    private static final String ACTION_GETSTORAGESIZE = "getStorageSize";
    private static final String ACTION_APPRECOMMEND = "appRecommend";
    private static final String ACTION_APPBACKGROUND = "appBackground";
    private static final String ACTION_GETAUDIOTIME = "getAudioTime";
    private static final String ACTION_GETNETWORKOPERATOR = "getNetworkOperator";
    private static final String ACTION_GETMAXCPUFREQ = "getMaxCpuFreq";
    private static final String ACTION_GETNUMCORES = "getNumCores";
    private static final String ACTION_GETTOTALMEMORY = "getTotalMemory";
    private static final String ACTION_GETCPUINFO = "getCpuInfo";
    private static final String ACTION_CREATEDOLBY = "createDolby";
    private static final String ACTION_GETLATLNG = "getLatlng";
    private static final String ACTION_COPYTEXT = "copyText";
    private static final String ACTION_ENCRYPT = "encrypt";
    private static final String ACTION_GETDCIMPATH = "getDCIMPath";
    private static final String ACTION_ONLINESERVER = "onlineServer";
    private static final String ACTION_GETBACKFLAG = "getBackFlag";
    private static final String ACTION_BACKTOPRE = "backToPre";
    private static final String ACTION_INITTHIRDSDK = "initThirdSDK";
    private static final String ACTION_IFLYENCRYPT = "iflyEncrypt";
    private static final String ACTION_IFLYDECRYPT = "iflyDecrypt";
    private static final String ACTION_GETAPPBASEINFOSTRING = "getAppBaseInfoString";

    private static final String ACTION_OPENAP = "openAp";
    private static final String ACTION_CLOSEAP = "closeAp";
    private static final String ACTION_GETDEVICEIP = "getDeviceIp";
    private static final String ACTION_CREATEQRIMAGE = "createQRImage";
    private static final String ACTION_RSAENCRYPT = "RSAEncrypt";
    private static final String ACTION_GETDSN=   "getDSN";
    private static final String ACTION_GETUUID = "getUuid";
    private static final String ACTION_RUNVIDEOALBUM = "runVideoAlbum";
    private static final String ACTION_SETWEBTOUCH = "setWebTouch";
    private static final String ACTION_FORBIDWEBTOUCH = "forbidWebTouch";
    private static final String ACTION_GETFIRSTVIDEOBITMAP = "getFirstVideoBitmap";
    private static final String ACTION_IMAGELINK = "imageLink";
    private static final String ACTION_REQUEST_PERMISSION = "requestSimplePermission";
    private static final String ACTION_SHA1 = "SHA1";
    private static final String ACTION_STARTOTHERAPP = "startOtherApp";

    private static final String ACTION_GETKONKALICENSE = "getSelnolixLicense";
    private static final String ACTION_GETEPGACCOUNTIDENTIFY = "getEpgAccountIdentity";
    private static final String ACTION_GETEPGPROVINCE = "getEpgProvince";
    private static final String ACTION_GETEPGCITYCODE = "getEpgCityCode";
    private static final String ACTION_GETEPGCOPYRIGHTID = "getEpgCopyrightId";
    private static final String ACTION_GETKONKAPLATFORM = "getSelnolixPlatform";
    private static final String ACTION_GETLANMACADDRESS = "getLanMacAddress";
    private static final String ACTION_GETKONKASERIALNUMBER = "getSelnolixSerialNumber";


    /**
     * System property key read reflectively by property_get when the getDSN action runs.
     */
    private static final String DSN_PROPERTY_NAME = "ro.serialno";

    /**
     * Message.what for license results; it must differ from MSG_DATE_TIME (1) because m_Handler
     * picks the callback id by this value.
     */
    public static final int MSG_SELNOLIX_LICENSE = 2;

	/**
	 * Values of the type argument of getLatlng, switched on in getLatlngFromBaiduLocSDKAction; any
	 * other value leaves the GPS and priority options unset.
	 */
	private static final int UNUSE_GPS = 0;
    private static final int GPS_FIRST = 2;  // Using the GPS for positioning , accuracy priority, if the GPS cannot fix , Changed to Mixed Positioning
    private static final int NETWORK_FIRST = 1; //Accuracy priority , using either GPS or the base station location if either is available
	
	
	private static Utils instance = null; //单实例

	/**
	 * Callback id saved by setDateOrTimeListen; each picked date or time goes to it, a later
	 * registration replaces it, and while it is null the picked value is discarded.
	 */
	public static String Utils_Loading = null;
	/**
	 * Callback id saved by getSelnolixLicense just before the lookup starts; like Utils_Loading it
	 * holds only the latest caller.
	 */
	public static String Callback_Selnolix = null;

	/**
	 * Province indexes accepted by getTokenByProvince; the same number is written into the
	 * "province" field of the event it sends.
	 */
	private static final int PROVINCE_JIANGSU = 1;
	private static final int PROVINCE_HENAN = 2;

	/**
	 * Created on the first Jiangsu token request and reused for later ones.
	 */
	private static AuthClient mAuthClient = null;
	/**
	 * Assigned in the constructor; the EPG actions fall back to "" while it is null.
	 */
	private static GetSysInfo mGetSysInfo = null;

	/**
	 * Built with the no-argument Handler constructor during static initialisation, so it is bound
	 * to the Looper of the thread that first loads this class, and handleMessage runs there;
	 * msg.obj is turned into text with String.valueOf and wrapped in an OK LuaResult.
	 */
	public static Handler m_Handler = new Handler() {
        
		@Override
		public void handleMessage(Message msg) {
			Util.Trace("[Utils]...msg.what ==" + msg.what);
			switch (msg.what) {
			case MSG_DATE_TIME:
				if(Utils_Loading!=null){
					Util.Trace("[Utils]...Utils_Loading ==" + Utils_Loading);
					LuaManager.getInstance().nativeAsyncRet(Utils_Loading, new LuaResult(Status.OK, String.valueOf(msg.obj)).getJSONString());
				}
				break;
            case MSG_SELNOLIX_LICENSE:
                if(Callback_Selnolix!=null){
                    Util.Trace("[Utils]...Callback_Selnolix ==" + Callback_Selnolix);
                    LuaManager.getInstance().nativeAsyncRet(Callback_Selnolix, new LuaResult(Status.OK, String.valueOf(msg.obj)).getJSONString());
                }
                break;
			default:
				break;
			}
		}
	};
	/**
	 * Compile-time constant, so the switch above may use it even though it is declared later.
	 */
	public static final int MSG_DATE_TIME = 1;
	
	/**
	 * Application context rather than an activity, which is why startOtherApp adds
	 * FLAG_ACTIVITY_NEW_TASK and the dialogs and pickers use VenusActivity.appActivity instead.
	 */
	public Context mContext = null;
	public boolean initFlag = false;

	/**
	 * Needs MyApplication to exist already; each construction replaces the static mGetSysInfo.
	 */
	public Utils() {
		mContext = MyApplication.getInstance().getApplicationContext();
        mGetSysInfo = GetSysInfo.getInstance("10086","",mContext);
	}

	/**
	 * Double-checked creation: the unsynchronised test skips locking once the instance exists, and
	 * the second test inside the lock stops two threads from both constructing it.
	 */
	public static Utils getInstance() {
		if (instance == null) {
			synchronized (Utils.class) { 
				if (instance == null) { 
					instance = new Utils(); 
				} 
			}
		} 
		return instance; 
	}
	
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		
		Status status = Status.OK;
		String result = "";
		Util.Trace("[Utils]...action =" + action+"...callbackId=="+callbackId);
		try {
            if (action.equals(ACTION_SETDATEORTIMELISTEN)) {
				// Only records the callback id and returns an empty OK at once; no dialog is shown
				// here.
				Utils_Loading = callbackId;
			}else if(action.equals(ACTION_GETDATE)){
				// Returns "" straight away; the chosen date arrives later through m_Handler under
				// Utils_Loading.
				getDate();
			}else if(action.equals(ACTION_GETTIME)){
				getTime();
			}else if(action.equals(ACTION_GETSTORAGESIZE)){
				// Arguments are a path and a type (0 for free space, anything else for total); the
				// size in MB is returned as decimal text.
				result = String.valueOf(getStorageSize(args.getString(0),args.getInt(1)));
			}else if(action.equals(ACTION_APPRECOMMEND)){
				appRecommend(args.getString(0));
			}else if(action.equals(ACTION_APPBACKGROUND)){
				javaBackgroundApp();
			}else if(action.equals(ACTION_GETAUDIOTIME)){
				result = String.valueOf(getAudioTime(args.getString(0)));
			}else if(action.equals(ACTION_GETNETWORKOPERATOR)){
				result = getNetworkOperator();
			}else if(action.equals(ACTION_GETMAXCPUFREQ)){
				result = getMaxCpuFreq();
			}else if(action.equals(ACTION_GETNUMCORES)){
				result = String.valueOf(getNumCores());
			}else if(action.equals(ACTION_GETTOTALMEMORY)){
				result = getTotalMemory();
			}else if(action.equals(ACTION_GETCPUINFO)){
				result = getCpuInfo();
			}else if(action.equals(ACTION_CREATEDOLBY)){
				Util.Trace("createDolbyAudioProcessing");
				DolbyUtils.getInstance().createDolbyAudioProcessing();
			}else if(action.equals(ACTION_GETLATLNG)){
                // Returns at once; a fix, if one comes, is delivered later as event 19.
                getLatlngFromBaiduLocSDK(args.getInt(0));
			}else if(action.equals(ACTION_COPYTEXT)){
                copyText(args.getString(0));
            }else if(action.equals(ACTION_ENCRYPT)){
                result = encrypt(args.getString(0));
            }else if(action.equals(ACTION_GETDCIMPATH)){
                result = getDCIMPath();
            }else if(action.equals(ACTION_ONLINESERVER)){
                onLineServer(args.getString(0));
            }else if(action.equals(ACTION_GETBACKFLAG)){
                result = String.valueOf(WDViewClient.getBackFlag());
            }else if(action.equals(ACTION_BACKTOPRE)){
                backToPre();
            }else if(action.equals(ACTION_INITTHIRDSDK)){
            	// Initialises the player before the push setup in getuiInit.
            	VenusActivity.getInstance().mPlayer.initPlayer();
                getuiInit();
            }else if(action.equals(ACTION_IFLYENCRYPT)){
                result = iflyEncrypt(args.getString(0));
            }else if(action.equals(ACTION_IFLYDECRYPT)){
                result = iflyDecrypt(args.getString(0));
            }else if(action.equals(ACTION_GETAPPBASEINFOSTRING)){
                result = getAppBaseInfoString();
            }else if(action.equals(ACTION_OPENAP)){
                // The boolean is encoded as "1" or "0", as are the QR and isPackageInstalled
                // results.
                boolean flag = ApManager.getInstance().openAp(args.getString(0), args.getString(1));
                if(flag){
                    result = "1";
                }else{
                    result = "0";
                }
            }else if(action.equals(ACTION_CLOSEAP)){
                ApManager.getInstance().closeAp();
            }else if(action.equals(ACTION_GETDEVICEIP)){
                result = ApManager.getInstance().getDeviceIp(args.getString(0));
            }else if(action.equals(ACTION_CREATEQRIMAGE)){
                boolean flag = QRCodeUtil.createQRImage(args.getString(0),args.getString(1),args.getString(2));
                if(flag){
                    result = "1";
                }else{
                    result = "0";
                }
            }else if(action.equals(ACTION_RSAENCRYPT)){
                try {
                    // If encryption throws, result stays "" while the status is still OK.
                    result = RSA.encrypt(args.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(action.equals(ACTION_GETDSN)){
                // property_get yields null when the reflective call fails, and that null becomes
                // the result.
                result = property_get(DSN_PROPERTY_NAME);
            }else if(action.equals(ACTION_GETUUID)){
                result = new DeviceUuidFactory(MyApplication.getInstance()).getDeviceUuid();
            }else if(action.equals(ACTION_RUNVIDEOALBUM)){
                runVideoAlbum();
            }else if(action.equals(ACTION_SETWEBTOUCH)){
                setWebTouch();
            }else if(action.equals(ACTION_FORBIDWEBTOUCH)){
                forbidWebTouch();
            }else if(action.equals(ACTION_IMAGELINK)){
                result=String.valueOf(imageLink(args.getString(0), args.getString(1), args.getString(2)));
            }else if(action.equals(ACTION_GETFIRSTVIDEOBITMAP)){
                result=String.valueOf(getFirstVideoBitmap(args.getString(0), args.getString(1)));
            }else if(action.equals(ACTION_REQUEST_PERMISSION)){
                // The permission outcome is not returned here; result stays "".
                PermissionManager.requestSimplePermission(args.getInt(0));
			}else if(action.equals(ACTION_SHA1)){
                result=SHA1(args.getString(0));
            }else if(action.equalsIgnoreCase(ACTION_GETKONKALICENSE)){
                // The id is stored before the lookup starts so m_Handler finds it when the license
                // message is handled.
                Callback_Selnolix = callbackId;
                getSelnolixLicense();
            }else if(action.equalsIgnoreCase(ACTION_GETEPGACCOUNTIDENTIFY)){
                if (mGetSysInfo != null){
                    result = mGetSysInfo.getEpgAccountIdentity();
                } else {
                    result = "";
                }
            }else if(ACTION_GETEPGPROVINCE.equals(action)){
                if (mGetSysInfo != null){
                    result = mGetSysInfo.getEpgProvince();
                } else {
                    result = "";
                }
            }else if(ACTION_GETEPGCITYCODE.equals(action)){
                if (mGetSysInfo != null){
                    result = mGetSysInfo.getEpgCityCode();
                } else {
                    result = "";
                }
            }else if(ACTION_GETEPGCOPYRIGHTID.equals(action)){
                if (mGetSysInfo != null){
                    result = mGetSysInfo.getEpgCopyrightId();
                } else {
                    result = "";
                }
            }else if(action.equalsIgnoreCase(ACTION_STARTOTHERAPP)){
                startOtherApp(args.getString(0), args.getString(1));
            }else if(action.equalsIgnoreCase(ACTION_GETKONKAPLATFORM)){
                // Catching Error as well means a class or native library that fails to load inside
                // KKCommonManager leaves result as "" instead of ending the call.
                try{
                    if(mContext!=null){
                        Util.Trace("[Utils]...KKCommonManager getPlatform");
                        result = KKCommonManager.getInstance(mContext).getPlatform();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Error r){

                }
            }else if(action.equalsIgnoreCase(ACTION_GETMACADDRESS)){
                result = getMacAddress();
            }else if(action.equalsIgnoreCase(ACTION_GETTOKENBYPROVINCE)){
                // Result stays ""; the token is sent later as event 47 by the province-specific
                // method.
                getTokenByProvince(args.getInt(0));
            }else if(action.equalsIgnoreCase(ACTION_ISPACKAGEINSTALLED)){
                if (isPackageInstalled(args.getString(0), args.getInt(1))) {
                    result = "1";
                } else {
                    result = "0";
                }
            }else if(action.equalsIgnoreCase(ACTION_SENDBROADCAST)){
                sendBroadcast(args.getString(0));
            }else if(action.equalsIgnoreCase(ACTION_SENDDATABYBROADCAST)){
                sendDataByBroadcast(args.getString(0), args.getString(1),
                        args.getString(2));
            }else if(action.equalsIgnoreCase(ACTION_GETKONKASERIALNUMBER)){
                // A new provider is made for each call; a thrown exception leaves result as "".
                MiguLicenseProvider miguLicenseProvider = new MiguLicenseProvider();
                try {
                    result = miguLicenseProvider.getSelnolixSerialNumber(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(action.equalsIgnoreCase(ACTION_GETLANMACADDRESS)){
                try {
                    result = getLanMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
				// Unknown action names end here, before any result is built.
				return new LuaResult(Status.INVALID_ACTION);
			}
		}catch (JSONException e) {
			return new LuaResult(Status.JSON_EXCEPTION);
		}
		return new LuaResult(status, result);  
	}
	
	/**
	 * Does nothing for a null or empty action name; otherwise sends one string extra under key
	 * through the application context.
	 */
	private void sendDataByBroadcast(String broadcastName, String key, String value) {
        if (!TextUtils.isEmpty(broadcastName)) {
            Intent intent = new Intent();
            intent.setAction(broadcastName);
            intent.putExtra(key, value);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * Same empty-name rule as sendDataByBroadcast, but the intent carries no extras.
     */
    private void sendBroadcast(String broadcastName) {
        if (!TextUtils.isEmpty(broadcastName)) {
            Intent intent = new Intent();
            intent.setAction(broadcastName);
            mContext.sendBroadcast(intent);
        }

    }

    /**
     * 是否安装指定包
     *
     * @param packageName 包名
     * @param versioncode 当前versioncode
     */
    private boolean isPackageInstalled(String packageName, int versioncode) {
        boolean flag = false;
        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception poExp) {

        }
        if (packageinfo != null) {
            int versionCode = packageinfo.versionCode;
            if (versionCode > versioncode) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Indexes other than PROVINCE_JIANGSU and PROVINCE_HENAN do nothing, so no event 47 is sent
     * for them.
     */
    private void getTokenByProvince(int provinceIndex) {
        Util.Trace("getTokenByProvince provinceIndex: " + provinceIndex);
        switch (provinceIndex) {
            case PROVINCE_JIANGSU:
                getTokenFromJiangSu();
                break;

            case PROVINCE_HENAN:
                getTokenFromHenan();
                break;

            default:
                break;
        }
    }

    /**
     * Asynchronous: the callback reads the token only when ResultCode is 1000 and otherwise sends
     * an empty token, so event 47 is sent for every result the client reports.
     */
    private void getTokenFromJiangSu() {
        if (mAuthClient == null) {
            mAuthClient = AuthClient.getIntance(mContext);
        }

        mAuthClient.getToken(new AuthClient.CallBack() {
            @Override
            public void onResult(JSONObject jsonObject) {
                int resultCode = 0;
                String strToken = "";
                try {
                    // If ResultCode is missing, the JSONException is caught and the event still
                    // goes out with result 0 and an empty token.
                    resultCode = jsonObject.getInt("ResultCode");
                    Util.Trace("code: " + resultCode);
                    if (resultCode == 1000) {
                        strToken = jsonObject.getString("Token");
                        Util.Trace("token received");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VenusActivity.getInstance().nativesendeventstring(47, "{\"result\":\"" + resultCode + "\",\"token\":\"" + strToken
                        + "\",\"province\":\"" + PROVINCE_JIANGSU + "\"}");
            }
        });
    }

    /**
     * Runs synchronously on the calling thread; for rows named "username" and "user_token" the
     * last matching row wins, and if the query returns no cursor the event is still sent with
     * empty fields.
     */
    private void getTokenFromHenan() {
        Uri uri = Uri.parse("content://stbconfig/authentication");
        Cursor mCursor = mContext.getContentResolver().query(uri, null, null, null, null);
        String username = "";
        String token = "";
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                String value = mCursor.getString(mCursor.getColumnIndex("value"));
                if ("username".equalsIgnoreCase(name)) {
                    username = value;
                } else if ("user_token".equalsIgnoreCase(name)) {
                    token = value;
                }
            }
            mCursor.close();
        }
        Util.Trace("getTokenFromHenan username: " + username);
        VenusActivity.getInstance().nativesendeventstring(47, "{\"username\":\"" + username + "\",\"token\":\"" + token
                + "\",\"province\":\"" + PROVINCE_HENAN + "\"}");
    }

    /**
     * Reads the wlan0 address through a shell cat and returns its first line trimmed; if the
     * command prints nothing, readLine returns null, the loop ends and null is returned, while an
     * IOException before any read leaves "".
     */
    private String getMacAddress() {
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    str = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        Util.Trace("mac address: " + str);

        return str;
    }

    private String getLanMacAddress() {
        String str = CommonUtils.loadFileToString("/sys/class/net/eth0/address");
        // Upper-cases the file text, so "ab:cd" becomes "AB:CD".
        String lanMacAddress = str.toUpperCase();
        Util.Trace("lanMacAddress: " + lanMacAddress);
        return lanMacAddress;
    }

    /**
     * Starts whatever activity handles the given action string and data URI; any failure, such as
     * no matching activity, is caught and only printed.
     */
    public void startOtherApp(String action, String hostAndParams){
    	try {
			Uri uri = Uri.parse(hostAndParams);  
	        Intent intent = new Intent(action);  
	        intent.setData(uri);  
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        mContext.startActivity(intent); 
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Both outcomes are wrapped as {"code":...,"desc":...} with code "0" on success and "1" on
     * failure, so onFailed("x") gives {"code":"1","desc":"x"}, then sent through m_Handler to
     * Callback_Selnolix.
     */
    public void getSelnolixLicense() {
        MiguLicenseProvider miguLicenseProvider = new MiguLicenseProvider();
        miguLicenseProvider.getMiguLicense(MyApplication.getInstance().getApplicationContext(), new OnLicenseCallback() {
            @Override
            public void onSuccess(String s) {
                String resultString = String.format("{\"code\":\"%s\",\"desc\":\"%s\"}", "0", s);
                Util.Trace("Selnolix::migulicense onSuccess..." + resultString);
                m_Handler.sendMessage(m_Handler.obtainMessage(MSG_SELNOLIX_LICENSE, resultString));
            }

            @Override
            public void onFailed(String s) {
                String resultString = String.format("{\"code\":\"%s\",\"desc\":\"%s\"}", "1", s);
                Util.Trace("Selnolix::migulicense onFailed..." + resultString);
                m_Handler.sendMessage(m_Handler.obtainMessage(MSG_SELNOLIX_LICENSE, resultString));
            }
        });
    }

	@SuppressLint("NewApi")
	private int getFirstVideoBitmap(String videoPath,String outImagePath) {
		Util.Trace("the videoPath is =="+videoPath+", the outImagePath is="+outImagePath);
		int i=0;
		MediaMetadataRetriever retriever=new MediaMetadataRetriever();
		FileOutputStream fos;
		try {
			retriever.setDataSource(videoPath);
			Bitmap bitmap=retriever.getFrameAtTime();
			fos = new FileOutputStream(outImagePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			i=1;
		} catch (Exception e) {
			e.printStackTrace();
			Util.Trace("getFirstVideoBitmap excetption is="+e.getMessage());
		}
		return i;
	}
	

	/**
	 * Scales the top image to 1280x720 and draws the bottom image unscaled with its top-left
	 * corner at (1030, 470), leaving exactly 250x250 (1280-1030 by 720-470) before the edge, so
	 * larger bottom images are clipped; returns 1 on success, 0 on any exception, including an
	 * unreadable file that decodes to null.
	 */
	private int imageLink(String topImagePath, String bottomImagePath, String outImagePath) {
		Util.Trace("topImagePath is="+topImagePath+", bottomImagPath is="+bottomImagePath+",outImagePath is="+outImagePath);
		int i=0;
        try{
            Bitmap bitmapTop=BitmapFactory.decodeFile(topImagePath);
            Bitmap bitmapBottem=BitmapFactory.decodeFile(bottomImagePath);
            Bitmap bitmapTopScale=resizeBitmap(bitmapTop,1280,720);
            Bitmap bitmapResult = Bitmap.createBitmap (bitmapTopScale.getWidth(), bitmapTopScale.getHeight(), bitmapTopScale.getConfig());  
            Canvas canvas = new Canvas(bitmapResult);  
            canvas.drawBitmap(bitmapTopScale, new Matrix(), null);  
            canvas.drawBitmap(bitmapBottem, 1030, 470, null);
            FileOutputStream out = new FileOutputStream(outImagePath);  
            bitmapResult.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            i=1;
		} catch (Exception e) {
			e.printStackTrace();
			Util.Trace("imageLinke exception is="+e.getMessage());
		}
		return i;
	}
	
	/**
	 * Width and height are scaled independently, so aspect ratio is not kept: 1920x1080 gives
	 * factors 0.667 and 0.667, but 640x480 gives 2.0 and 1.5; the final true asks for filtered
	 * scaling.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, 
                        height, matrix, true);
        return resizedBitmap;
	}
	
	private void forbidWebTouch() {
		// Clearing the flag on VenusActivity stops web touch; setWebTouch sets it back.
		VenusActivity.getInstance().setWebTouchFlag(false);
	}

	private void setWebTouch() {
		VenusActivity.getInstance().setWebTouchFlag(true);
	}

	/**
	 * Opens a picker for any openable video; the pick comes back to VenusActivity.appActivity with
	 * request code 104.
	 */
	private void runVideoAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*"); 
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		VenusActivity.appActivity.startActivityForResult(intent, 104);
	}
	
    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection; any failure
     * (missing class, method or access) is traced and null is returned.
     */
    String property_get(String key) {
        String ret;

        Class<?> SystemProperties;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            Object[] params = new Object[] {key};
            ret = (String) get.invoke(null, params);
        } catch (Exception e) {
            Util.Trace("property_get_failed, key=" + key
                    + ",reason=" + e.getMessage());
            ret = null;
        }
        return ret;
    }


	/**
	 * Any exception from AESUtil leaves null as the result.
	 */
	private String iflyDecrypt(String string) {
		Util.Trace("the iflyDecrypt string is==="+string);
		String decryptStr=null;
		try {
			decryptStr=AESUtil.decrypt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Util.Trace("the iflyDecrypt result is=="+decryptStr);
		return decryptStr;
	}

	/**
	 * Same null-on-failure rule as iflyDecrypt.
	 */
	private String iflyEncrypt(String string) {
		Util.Trace("the iflyEncrypt string is==="+string);
		String encryptStr=null;
		try {
			encryptStr=AESUtil.encrypt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Util.Trace("the iflyEncrypt result is=="+encryptStr);
		return encryptStr;
	}

	/**
	 * Goes back only when the web view exists, is visible and has history; otherwise nothing
	 * happens.
	 */
	private void backToPre() {
		if(VenusActivity.getInstance().mWebview!=null&&VenusActivity.getInstance().mWebview.getVisibility()==View.VISIBLE
				&&VenusActivity.getInstance().mWebview.canGoBack()){
			Util.Trace("webView::=======backToPre");
			VenusActivity.getInstance().mWebview.goBack();
		}
	}

	/**
	 * Only traces the URL; no request is made.
	 */
	private void onLineServer(String url) {
		Util.Trace("on line server, the url is=="+url);
	}

	/**
	 * mkdirs creates the public DCIM directory if needed, and its path is returned whether or not
	 * mkdirs succeeded; null is returned only if an exception is thrown.
	 */
	private String getDCIMPath() {
		String s=null;
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try{
        	path.mkdirs();  
        	s=path.getAbsolutePath();
        	Util.Trace("the DCIM path s is="+s);
        }catch (Exception e) {
            e.printStackTrace();
		}
		return s;
	}

	private String encrypt(String str) {
		Util.Trace("the encrypt string is==="+str);
		// Fully qualified because another AESUtil is already imported; a new instance is made for
		// each call.
		cn.valrerex.migu.aesutil.AESUtil aesUtil = new cn.valrerex.migu.aesutil.AESUtil(); 
		String encryptStr = aesUtil.encrypt(str); 
		Util.Trace("the encrypted result is=="+encryptStr);
		return encryptStr;
	}

	@SuppressLint("NewApi")
	private void copyText(String text) {
		Util.Trace("the copy text is=="+text);
		if(text!=null){
			ClipboardManager cmb = (ClipboardManager) VenusActivity.appActivity.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(text);
		}
	}

	/**
	 * Combines three probes into JSON such as
	 * {"MaxCpuFreq":"...","NumCores":"4","TotalMemory":"..."}, where failed probes show "N/A" or
	 * 0.
	 */
	private String getCpuInfo() {
		String maxCpuFreq=getMaxCpuFreq();
		String coreNum=String.valueOf(getNumCores());
		String totalMemory=getTotalMemory();
		String info = "{\"MaxCpuFreq\":\"" + maxCpuFreq
				+ "\",\"NumCores\":\"" + coreNum
				+ "\",\"TotalMemory\":\"" + totalMemory
				+ "\"}";
		Util.Trace("the info is==="+info);

		return info;
	}

	/**
	 * Strips the labels from the first meminfo line, so "MemTotal:  2048000 kB" becomes "2048000",
	 * a value in kB; an IOException gives "N/A".
	 */
	private String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";//系统内存信息文件
        String firstLine;
       String strTotal ;
        try
        {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();//读取meminfo第一行，系统总内存大小
            strTotal=firstLine.replaceAll("kB","").replaceAll("MemTotal:","");
            Util.Trace("ccccc==="+strTotal);

        }catch (IOException e)
          {
        	strTotal="N/A";
              e.printStackTrace();
          }
		return strTotal.trim();
	}

	/**
	 * Counts entries named cpu followed by exactly one digit under /sys/devices/system/cpu, so
	 * cpu0 to cpu9 match and cpufreq or cpu10 do not; a null listing throws inside the try and
	 * gives 0.
	 */
	private int getNumCores() {
		//Private Class to display only CPU devices in the directory listing
		int processorCount=0;
	    class CpuFilter implements FileFilter {
	        @Override
	        public boolean accept(File pathname) {
	            //Check if filename is "cpu", followed by a single digit number
	            if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                return true;
	            }
	            return false;
	        }      
	    }
	    try {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        //Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        Util.Trace("TAG,"+"CPU Count: "+files.length);
	        //Return the number of cores (virtual CPU devices)
	        processorCount = files.length;
	    } catch(Exception e) {
	        //Print exception
	    	Util.Trace("TAG,"+"CPU Count: Failed.");
	        e.printStackTrace();
	        //Default to return 0 cores
	        processorCount = 0;
	    }
		return processorCount;
	}

	/**
	 * Reads cpuinfo_max_freq through a cat process; the kernel reports it in kHz, and any
	 * IOException gives "N/A".
	 */
	private String getMaxCpuFreq() {
		String result = "";
        ProcessBuilder cmd;
        try{
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);            
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            // Each read appends the whole 24-byte buffer, so a short value ends in zero
            // characters, which the final trim removes along with the newline, since trim drops
            // all chars up to space.
            while(in.read(re)!= -1){
                result = result + new String(re);
            }
            in.close();
        } catch(IOException ex){
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
	}

	private String getNetworkOperator() {
		// Operator id comes from VenusActivity's machine info and is cast to String without a
		// check.
		String operator = (String) VenusActivity.getInstance().javaGetMachineInfo(VenusActivity.EMachineInfo_OperatorID);
		Util.Trace("the operator is==="+operator);

		return operator;
	}

    /**
     * 获取当前日期
     */
    private void getDate() {
	    // Shows a date dialog preset to today; the chosen date goes out as unpadded
	    // "year-month-day" with the zero-based month raised by one, so monthOfYear 0 and
	    // dayOfMonth 5 give a string ending "-1-5".
	    Util.Trace("[Utils]...getDate");
		 final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		 DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
			  @Override
			  public void onDateSet(DatePicker view, int year, int monthOfYear,
					  int dayOfMonth) {
			
				  dateAndTime.set(Calendar.YEAR, year);
				  dateAndTime.set(Calendar.MONTH, monthOfYear);
				  dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				  String str = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				  Message msg = m_Handler.obtainMessage();
	   	    		msg.what = MSG_DATE_TIME;
	   	    		msg.obj = str; 
	   	    	 	m_Handler.sendMessage(msg);
				  Util.Trace("~~~~~~~~~~~~~~data=="+str);
			  }
		 };
		// Without both the activity instance and appActivity, no dialog is shown and nothing is
		// ever sent.
		if(VenusActivity.getInstance()!=null&&VenusActivity.appActivity!=null){
			new DatePickerDialog(VenusActivity.appActivity, d,dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
		}
	 }

    /**
     * 获取当前时间
     */
     private void getTime() {
	    // Shows a 24-hour time dialog preset to now; the result is unpadded "hour:minute", so 9
	    // and 5 give "9:5", sent through m_Handler like the date.
	    Util.Trace("[Utils]...getTime");
		 final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		 TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
			  @Override
			  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	
				  dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				  dateAndTime.set(Calendar.MINUTE, minute);
				  String str = hourOfDay+":"+minute;
				  Message msg = m_Handler.obtainMessage();
	   	    		msg.what = MSG_DATE_TIME;
	   	    		msg.obj = str; 
	   	    	 	m_Handler.sendMessage(msg);
			  }
		 };
		if(VenusActivity.getInstance()!=null&&VenusActivity.appActivity!=null){
				new TimePickerDialog(VenusActivity.appActivity, t,dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true).show();
		}
	 }
     
     /**
      * Function:获得存储卡剩余空间
      *  nNeedType	= 	0	获取可用空间
      * 	nNeedType 	!= 	0	获取总共空间
      */
     public static int getStorageSize(String strPath, int nNeedType) {
    	 // Result is in MB: 262144 blocks of 4096 bytes give 262144*4096/1024/1024 = 1024; a path
    	 // that does not exist gives 0.
    	 int nSize = 0;
         File pPath = new File(strPath);
         if(!pPath.exists()) { 
        	 nSize = 0;
         }
         else
         {
         StatFs statfs = new StatFs(pPath.getPath()); 
         long blockSize = statfs.getBlockSize();  
         if(nNeedType == 0)
         {
        	 // 获取可用块数量  
        	 long availableSize = statfs.getAvailableBlocks();  
        	 nSize = (int)(availableSize * blockSize/1024/1024);
        	 Util.Trace("getStorageSize path: " + strPath +  ", availablesize: " + nSize);
         }
         else
         {
        	 // 获取所有数据块数量  
             long allSize = statfs.getBlockCount();  
             nSize = (int)(allSize * blockSize/1024/1024);   
             Util.Trace("getStorageSize path: " + strPath + ", allsize: " + nSize);

         }
         }
         return nSize;
     }

    /**
     * 应用推荐
     */
     private void appRecommend(String url) {
    	 // Opens the URL with a VIEW intent started from VenusActivity.appActivity.
    	 Util.Trace("[Utils]...appRecommend...url=="+url);
         Uri content_url = Uri.parse(url);  
         Intent intent = new Intent();  
         intent.setAction("android.intent.action.VIEW");    
         intent .setData(content_url);  
         VenusActivity.appActivity.startActivity(intent);

	 }

    /**
     * 应用隐藏到后台
     */
    private void javaBackgroundApp() {
        // Starting the home screen moves this app to the background without finishing it.
        Util.Trace("=======javaBackgroundApp=======");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        VenusActivity.appActivity.startActivity(home);
    }
    
    /**
     * 获取音频时长
     */
     private int getAudioTime(String mpFullname) {
    	 // Duration in ms is rounded to whole seconds with Math.rint, which rounds halves to even:
    	 // 2500 ms gives 2, 3500 ms gives 4; any exception gives 0, and release runs after the try
    	 // on both paths.
    	 Util.Trace("mpFullname======" + mpFullname);
         MediaPlayer mediaPlayer = new MediaPlayer();
         mediaPlayer.reset();
         int d=0;
         try {
        	 mediaPlayer.setDataSource(mpFullname);
        	 mediaPlayer.prepare();
        	 int length=mediaPlayer.getDuration();
           	 d= (int) Math.rint(length / 1000.0);  
           	 Util.Trace("dddd====" + d);
         } catch (Exception e) {
        	d=0;
             e.printStackTrace();
             Util.Trace("aaaa====" + e.toString());
         }
         mediaPlayer.release();

         Util.Trace("vvvv====" +d);
		 return d;
	}

    
     //（0 不使用GPS、Sensor，1 低解析优先、2高解析优先）
    public static int mType = 0;
	/**
	 * A new client is made for each request that is not already running; listener is kept in a
	 * field so the callback can unregister itself.
	 */
	private LocationClient mLocClient = null;
	private BDLocationListener listener = null;
    /**
     * With location permission it reports a granted result to native code and moves to the next
     * check; without it, it marks TYPE_LOCATION_METHOD and requests the permission instead, and no
     * fix is requested in that call.
     */
    public void getLatlngFromBaiduLocSDK(int type) {
        mType = type;
        if (PermissionManager.isGranted(PermissionManager.LOCATION)) {
            PermissionManager.nativeSendPermissionResult(Util.buildInt8((short) PermissionManager.RSPCODE_PERMISSION_LOCATION, (short) 1), "");
            getLatlngFromBaiduLocSDKActionInterface(type);
        } else if (!PermissionManager.isGranted(PermissionManager.LOCATION)) {
            PermissionManager.TYPE_LOCATION_METHOD = PermissionManager.TYPE_BAIDU_LOCATION;
            PermissionManager.requestPermission(PermissionManager.LOCATION, PermissionManager.RSPCODE_PERMISSION_LOCATION);
        }
    }

    /**
     * Second gate: the fix is started only once READ_PHONE_STATE is granted; otherwise that
     * permission is requested instead.
     */
    public void getLatlngFromBaiduLocSDKActionInterface(int type) {
        if (PermissionManager.isGranted(PermissionManager.READ_PHONE_STATE)) {
            getLatlngFromBaiduLocSDKAction(type);
        } else {
            PermissionManager.TYPE_LOCATION_METHOD = PermissionManager.TYPE_BAIDU_LOCATION;
            PermissionManager.requestPermission(PermissionManager.READ_PHONE_STATE, PermissionManager.RSPCODE_PERMISSION_IMEI);
        }
    }

	@SuppressWarnings("deprecation")
	public void getLatlngFromBaiduLocSDKAction(int type) {
        if ((mLocClient != null) && mLocClient.isStarted())
            return;

        LocationClientOption option = new LocationClientOption();

        option.setCoorType("bd09ll");
        option.disableCache(true);
        option.setAddrType("all"); //显示地址信息


        switch (type) {
            case UNUSE_GPS:
            	option.setOpenGps(false);
                //不使用GPS、Sensor ： 使用wifi+基站
                option.setPriority(LocationClientOption.NetWorkFirst);
                break;
            case NETWORK_FIRST:
            	option.setOpenGps(true);
                //使用wifi+基站 + gps混合定位
                option.setPriority(LocationClientOption.NetWorkFirst);
                break;
            case GPS_FIRST:
            	//使用GPS定位，精确度优先，如果GPS不能定位，则变成混合定位
            	option.setOpenGps(true);
                option.setPriority(LocationClientOption.GpsFirst);
                break;
            default:
                break;
        }

        listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Util.Trace("BaiduLoc==onReceiveLocation");
                // Only a non-null location is reported, as "latitude;longitude;city"; after it the
                // listener is removed and the client stopped, so each request yields at most one
                // event 19, and a null location keeps the client running.
                if (location != null) {
                    StringBuffer data = new StringBuffer();
                    data.append(location.getLatitude()).append(";").append(location.getLongitude()).append(";").append(location.getCity());
                    Util.Trace("BaiduLoc==" + data.toString());
                    VenusActivity.getInstance().nativesendeventstring(19, data.toString());
                    mLocClient.unRegisterLocationListener(listener);
                    mLocClient.stop();
                }
            }
        };

        mLocClient = new LocationClient(mContext.getApplicationContext());

        mLocClient.registerLocationListener(listener);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Asks for a location right after start, on the client just configured.
        mLocClient.requestLocation();
    }

    /**
     * Returns "package|versionCode|clientid|channelid", with the last two read from files under
     * MyApplication.appAbsPath; any exception gives "" and traces the message.
     */
    public String getAppBaseInfoString() {
        String resultString = "";
        try {
            String packageName = MyApplication.getInstance().getPackageName();
            PackageManager pMgr = MyApplication.getInstance().getPackageManager();
            PackageInfo pInf = pMgr.getPackageInfo(packageName, 0);
            int versionCode = pInf.versionCode;
            String cid = CIOCommon.readFile(MyApplication.appAbsPath + "module/", "clientid.xml");
            String channelId = CIOCommon.readFile(MyApplication.appAbsPath, "channelid.ini");
            resultString = packageName + "|" + versionCode + "|" + cid + "|" + channelId;
            Util.Trace("getAppBaseInfoString: " + resultString);
        } catch (Exception e) {
            Util.Trace(e.getMessage());
        }
        return resultString;
    }

    public void getuiInit() {
        // Runs only when the flag is "yes" in any case; the app's versionName becomes the tag text
        // and the current time in milliseconds the serial argument.
        if ("yes".equalsIgnoreCase(Util.getGetuiFlag())) {
            PushManager.getInstance().initialize(VenusActivity.appContext);

            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
            PackageInfo packageInfo;

            try {
                packageInfo = packageManager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
                String version = packageInfo.versionName;
                Util.Trace("getui appversion:" + version);

                int code = setTag(version, System.currentTimeMillis() + "");
                Util.Trace("getui setTag:" + code);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Splits on commas and makes one Tag per piece, so "1.2" gives one tag and "a,b" gives two;
     * returns the code from PushManager.setTag.
     */
    private int setTag(String tagdata, String sn) {

        String[] tags = tagdata.split(",");
        Tag[] tagParam = new Tag[tags.length];

        for (int i = 0; i < tagParam.length; i++) {
            Tag tag = new Tag();
            tag.setName(tags[i]);
            tagParam[i] = tag;
        }

        return PushManager.getInstance().setTag(MyApplication.getInstance(), tagParam, sn);
    }

	@Override
	public boolean isSynch(String action) {
		return false;
	}

	/**
	 * Hashes the bytes of the string in the platform default charset; each byte is masked with
	 * 0xFF so negatives give two hex digits, and a single digit gets a leading zero (0x0a becomes
	 * "0a"), giving 40 lowercase characters; any exception, including null input, gives "".
	 */
	public String SHA1(String decript) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("SHA-1");
			digest.update(decript.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < messageDigest.length; i++) {
				String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				if (shaHex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(shaHex);
			}
			return hexString.toString();

		} catch (Exception e) {
		}

		return "";
	}
}
