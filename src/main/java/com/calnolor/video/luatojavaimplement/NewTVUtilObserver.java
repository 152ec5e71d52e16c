/*
 * Bridges string-named actions from the script layer to three SDK singletons: ad, log and login.
 * execute matches the action name against the constants below, reads positional arguments from the
 * JSONArray, and wraps the SDK's answer as a string in an OK LuaResult. Unknown names yield
 * INVALID_ACTION, and any exception thrown inside the try yields JSON_EXCEPTION. Login init and
 * device login run on a shared pool of five threads. Those two calls and the upgrade check report
 * back later through VenusActivity native events 48 and 49, not through the returned result.
 */
package com.calnolor.video.luatojavaimplement;

import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.ottlogin.loginSDK;

/**
 * Used as a process-wide singleton through getInstance; its only state is static, so separate
 * execute calls share nothing but the SDKs' own state.
 */
public class NewTVUtilObserver extends LuaContent
{
	/**
	 * Set once by getInstance.
	 */
	private static NewTVUtilObserver instance = null;
    
	/**
	 * Each constant is an action name compared with equals in execute; a name not listed here
	 * falls through to INVALID_ACTION.
	 */
	private static final String ACTION_ADSDKINIT = "AdSdkInit";
	private static final String ACTION_GETAD = "getAD";
	private static final String ACTION_REPORT = "report";
	private static final String ACTION_GETLOCALAD = "getLocalAd";
	
	private static final String ACTION_LOGSDKINIT = "logSdkInit";
	private static final String ACTION_LOGUPLOAD = "logUpload";
	private static final String ACTION_SETLOGFIELDBYKEY = "setLogFieldByKey";
	private static final String ACTION_SETLOGGERTAG = "setLoggerTag";
	private static final String ACTION_LOGGER = "logger";
	private static final String ACTION_SENDLOGGER = "sendLogger";
	private static final String ACTION_GETLOGSDKVERSION = "getLogSdkVersion";
	
	private static final String ACTION_LOGINSDKINIT = "loginSdkInit";
	private static final String ACTION_DEVICELOGIN = "deviceLogin";
	private static final String ACTION_GETLOGINSTATUS = "getLoginStatus";
	private static final String ACTION_LOGINSTATUSTOMSG = "loginStatusToMsg";
	private static final String ACTION_GETDEVICEID = "getDeviceID";
	//当前登陆用户userID
	private static final String ACTION_GETUSERID = "getUserID";
	//当前设备所属模版ID
	private static final String ACTION_GETTEMPLATEID = "getTemplateID";
	private static final String ACTION_GETPLATFORMID = "getPlatformID";
	//登陆返回token
	private static final String ACTION_GETTOKEN = "getToken";
	private static final String ACTION_GETSERVERADDRESS = "getServerAddress";
	private static final String ACTION_BOOTGUIDE = "bootGuide";
	private static final String ACTION_GETVALUEBYKEY = "getValueByKey";
	//getVersion接口用于获取当前SDK版本
	private static final String ACTION_GETVERSION = "getVersion";
	//SDK日志上报，用于上报SDK内部日志
	private static final String ACTION_LOGINLOGUPLOAD = "loginLogUpload";
	private static final String ACTION_UPGRADECHECKING = "upgradeChecking";
	private static final String ACTION_UPGRADE = "upgrade";
	
	/**
	 * Fixed pool shared by initLoginSDK and deviceLogin: at most five of these tasks run at once,
	 * and later ones wait in the pool's queue.
	 */
	private static ExecutorService mThreadPool =  Executors.newFixedThreadPool(5);
	

	/**
	 * Double-checked lazy creation. The outer null test skips the lock once the instance exists,
	 * and the inner test stops two threads that both saw null from each creating an instance.
	 */
	public static NewTVUtilObserver getInstance() {
		if (instance == null)
		{
			synchronized (NewTVUtilObserver.class){
				
				if (instance == null)
				{
					instance = new NewTVUtilObserver();
				}
			}
		}
				
		return instance;
	}
	
	/**
	 * Reports every action as not synchronous.
	 */
	@Override
	public boolean isSynch(String action)
	{
		// 注意:根据语义合理设置返回值
		return false;
	}
	
	
	
	/**
	 * Returns at once for every action; anything the SDKs produce later arrives as native events
	 * instead. Missing arguments do not throw: optString gives "" and optInt gives 0 for an absent
	 * index, and the SDK receives those defaults.
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId)
	{
		
		// Stays "" for actions that only trigger an SDK call (setLogFieldByKey, setLoggerTag,
		// logger, sendLogger, loginSdkInit, deviceLogin, upgradeChecking, upgrade), so callers get
		// OK with an empty string.
		String resultString = "";
		// Never changed below, so every handled action reports OK even when the SDK signals
		// failure; failure is carried in the string instead.
		LuaResult.Status status = LuaResult.Status.OK;
		LuaResult result;
		
		// Runs before the try block, so an exception thrown here is not turned into
		// JSON_EXCEPTION.
		Util.Trace("[NewTVUtilObserver]...action =" + action + "...args=" + args.toString() + "...callbackId==" + callbackId);

		try
		{
			if (action.equals(ACTION_ADSDKINIT))
			{
				
				// Four positional string arguments; the boolean is mapped to "1" for true and "0"
				// for false.
				boolean flag = AdSDK.getInstance().init(args.optString(0), args.optString(1) ,args.optString(2), args.optString(3));
				if (flag)
				{
					resultString = "1";
				} else {
					resultString = "0";
				}
				
			} else if (action.equals(ACTION_GETAD))
			{    
				
				 // The SDK writes the ad data into this buffer and returns a status code.
				 StringBuffer returnBuffer = new StringBuffer();
				int getADresult = AdSDK.getInstance().getAD(args.optString(0), args.optString(1), args.optString(2), args.optString(3),args.optString(4), args.optString(5), returnBuffer);
				
				String returnResultString = "";
				// Codes 0, -1, -2 and -3 are mapped. Any other code leaves the result "", so a
				// return of 1 gives an OK result with an empty string.
				switch (getADresult)
				{
				case 0:
					returnResultString = returnBuffer.toString();
					break;
				case -1:
					returnResultString = "error：未初始化";
					break;
				case -2:
					returnResultString = "error：参数错误";
					break;
				case -3:
					returnResultString = "error：网络异常";
					break;
				}
				
				Util.Trace("[NewTVUtilObserver]...getAD  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_REPORT))
			{
				boolean flag = AdSDK.getInstance().report(args.optString(0), args.optString(1) ,args.optString(2), args.optString(3), args.optString(4), args.optString(5), args.optString(6));
				
				if (flag)
				{
					resultString = "1";
				} else {
					resultString = "0";
				}
				
			} else if (action.equals(ACTION_GETLOCALAD))
			{
				StringBuffer returnBuffer = new StringBuffer();
				// A status of 0 returns the buffer text and any negative status a fixed error
				// string. A positive status leaves "".
				int getADresult = AdSDK.getInstance().getLocalAd(args.optString(0), returnBuffer);
				String returnResultString = "";
				if (getADresult == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (getADresult < 0)
				{
					returnResultString = "error：本地没有缓存此广告";
				}
				
				Util.Trace("[NewTVUtilObserver]...getLocalAd  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_LOGSDKINIT))
			{
				// Six positional string arguments, mapped to "1" or "0" like AdSdkInit.
				boolean flag = logSDK.getInstance().sdkInit(args.optString(0), args.optString(1) ,args.optString(2), args.optString(3), args.optString(4), args.optString(5));
				
				if (flag)
				{
					resultString = "1";
				} else {
					resultString = "0";
				}
				
			} else if (action.equals(ACTION_LOGUPLOAD))
			{
				// Here success is the code 0, so 0 maps to "1" and every other code to "0". The
				// first argument is read as an int, which is 0 if absent.
				int flag = logSDK.getInstance().logUpload(args.optInt(0), args.optString(1));
				if (flag == 0)
				{
					resultString = "1";
				} else {
					resultString = "0";
				}
			
			} else if (action.equals(ACTION_SETLOGFIELDBYKEY))
			{
				logSDK.getInstance().setLogFieldByKey(args.optString(0), args.optString(1));
				
			} else if (action.equals(ACTION_SETLOGGERTAG))
			{
				logSDK.getInstance().setLoggerTag(args.optString(0));
				
			} else if (action.equals(ACTION_LOGGER))
			{
				logSDK.getInstance().logger(args.optString(0), args.optString(1), args.optString(2));
				
			} else if (action.equals(ACTION_SENDLOGGER))
			{
				logSDK.getInstance().sendLogger();
				
			} else if (action.equals(ACTION_GETLOGSDKVERSION))
			{
				resultString = logSDK.getInstance().getVersion();
				
			} else if (action.equals(ACTION_LOGINSDKINIT))
			{
				// Starts sdkInit on the pool and returns immediately; the outcome arrives later as
				// native event 48.
				initLoginSDK(args.optString(0),args.optInt(1));
				
			} else if (action.equals(ACTION_DEVICELOGIN))
			{
				// The login result arrives later as native event 49.
				deviceLogin();
				
			} else if (action.equals(ACTION_GETLOGINSTATUS))
			{
				resultString = loginSDK.getInstance().getLoginStatus();
				
			} else if (action.equals(ACTION_LOGINSTATUSTOMSG))
			{
				resultString = loginSDK.getInstance().loginStatusToMsg(args.optString(0));
				
			} else if (action.equals(ACTION_GETDEVICEID))
			{
				// This and the following buffer-based login getters share one pattern. Status 0
				// returns the buffer text, a negative status a fixed error string, and a positive
				// status "".
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getDeviceID(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getDeviceID  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETUSERID))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getUserID(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getUserID  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETTEMPLATEID))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getTemplateID(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getTemplateID  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETPLATFORMID))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getPlatformID(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getPlatformID  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETTOKEN))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getToken(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getToken  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETSERVERADDRESS))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getServerAddress(args.optString(0), returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getServerAddress  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_BOOTGUIDE))
			{
				// bootGuide signals success with 0, which is turned into "1"; every other code
				// gives "0".
				if (loginSDK.getInstance().bootGuide() == 0)
				{
					resultString = "1";
					
				} else {
					resultString = "0";
					
				}
				
			} else if (action.equals(ACTION_GETVALUEBYKEY))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getValueByKey(args.optString(0), returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getValueByKey  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_GETVERSION))
			{
				StringBuffer returnBuffer = new StringBuffer();
				int flag = loginSDK.getInstance().getVersion(returnBuffer);
				
				String returnResultString = "";
				if (flag == 0)
				{
					returnResultString = returnBuffer.toString();
				} else if (flag < 0)
				{
					returnResultString = "error：返回失败";
				}
				
				Util.Trace("[NewTVUtilObserver]...login getVersion  result=" + returnResultString);
				resultString = returnResultString;
				
			} else if (action.equals(ACTION_LOGINLOGUPLOAD))
			{
				// The int status is returned as its decimal text, for example "-1", not mapped to
				// "1"/"0".
				resultString = String.valueOf(loginSDK.getInstance().logUpload());
				
			} else if (action.equals(ACTION_UPGRADECHECKING))
			{
				
				// Registers callbacks and returns; the answer arrives later as event 48.
				upgradeChecking();
				
			} else if (action.equals(ACTION_UPGRADE))
			{
				loginSDK.getInstance().upgrade();
				
			} else {
				
				// Returns early, skipping the OK result built below.
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
				
			}
			
			result = new LuaResult(status,resultString);
			
			
		}catch (Exception e)
		{
			// Any exception from an SDK call or from argument handling, not only JSON errors, is
			// reported with this status.
			result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
			
		}
		
		
		return result;
	}
	
	
	/**
	 * Runs sdkInit on a pool thread so execute is not held up by it, then posts event 48 with "1"
	 * on success and "0" on failure. path and nType are final so the anonymous Runnable can
	 * capture them.
	 */
	private void initLoginSDK(final String path ,final int nType)
	{
		Runnable run = new Runnable() {
			@Override
			public void run() {
								
				Util.Trace("sdk init path: "+path+" nType: "+nType);
				boolean flag = loginSDK.getInstance().sdkInit(path, nType, MyApplication.getInstance());
				Util.Trace("[NewTVUtilObserver]...login sdkInit  flag=" + flag);
				
				if (flag) {
					VenusActivity.getInstance().nativesendeventstring(48, "1");
				} else {
					VenusActivity.getInstance().nativesendeventstring(48, "0");
				}

			}
		};
		mThreadPool.execute(run);

	}
	
	/**
	 * Calls deviceLogin on a pool thread and posts the string it returns, unchanged, as event 49.
	 */
	private void deviceLogin()
	{
		Runnable run = new Runnable() {
			@Override
			public void run() {
				
				VenusActivity.getInstance().nativesendeventstring(49, loginSDK.getInstance().deviceLogin());
			}
		};
		mThreadPool.execute(run);
	}

	
	
    /**
     * Event 48 is also used by initLoginSDK with a bare "1" or "0". Here the payload is a JSON
     * object with upgradeChecking 1 or 0 and funid "001", so a listener on event 48 has to tell
     * the two apart by content.
     */
    private void upgradeChecking()
	{
    	loginSDK.getInstance().upgradeChecking(new loginSDK.Check() {
			
			@Override
			public void OnSuccess() {
				String result = "{\"upgradeChecking\":1,\"funid\":\"001\"}";
				VenusActivity.getInstance().nativesendeventstring(48, result);
			}
			
			@Override
			public void OnFailure() {
				String result = "{\"upgradeChecking\":0,\"funid\":\"001\"}";
				VenusActivity.getInstance().nativesendeventstring(48, result);
			}
		});

	}
	
}
