/*
 * Reads device and set-top account settings for callers. Most come from Android system properties
 * looked up by reflection; two come from Settings.Secure and one from an installed package's
 * version name. Instances come only from getInstance, whose first successful call stores the
 * Context, loads android.os.SystemProperties and fills the static property-name fields. Each
 * getter then passes one of those names to getSystemProperties, and a few getters reduce the
 * result to a fixed set of values.
 */
package com.welvazo.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class GetSysInfo {

	/**
	 * The property keys are static and assigned in getInstance rather than at declaration, so they
	 * stay null until the first successful getInstance call.
	 */
	private static String PNAME_serialno;
	private static String PNAME_FirmwareVersion;
	private static String PNAME_TerminalType;
	private static String PNAME_HardwareVersion;
	private static String PNAME_EPG_USERID ;
	private static String PNAME_EPG_province ;
	private static String PNAME_EPG_LoginStatus ;
	private static String PNAME_EPG_Token ;
	private static String PNAME_EPG_MobileUSERID ;
	private static String PNAME_EPG_MobileToken ;
	private static String PNAME_EPG_MobileDeviceId ;
	private static String PNAME_EPG_IndexUrl;
	private static String PNAME_EPG_IndexUrl_old;
	private static String PNAME_EPG_cmcchomeurl;
	private static String PNAME_EPG_gd_tvid;
	private static String PNAME_EPG_eccode ;
	private static String PNAME_EPG_copyrightid ;
	private static String PNAME_EPG_eccoporationcode ;
	private static String PNAME_EPG_CpCode ; 
	private static String PNAME_EPG_CityCode ; 
	private static String PNAME_EPG_UserGroup ; 
	private static String PNAME_EPG_AccountIdentity ; 
	private static String PNAME_SECURE_EPG_BUSINESS_PARAM;
	private static String PNAME_FRAME_WORK_VERSION;
	private static String PNAME_FRAME_WORK_VERSION_OLD;
	private static String PNAME_DEVICE_ID;
	private static String PNAME_EPG_DisasterRecovery;
	private static String PNAME_EPG_UPGRADEMODEL;

	
	/**
	 * Loaded once by name because SystemProperties is not part of the public SDK; while this is
	 * null, every property lookup fails and returns null.
	 */
	private static Class<?> systemPropertiesClass = null;

	public String getFirmwareVersion()
	{
		return getSystemProperties(PNAME_FirmwareVersion);
	}

	public String getSnNum()
	{
		return getSystemProperties(PNAME_serialno);
	}

	public String getTerminalType()
	{
		return getSystemProperties(PNAME_TerminalType);
	}

	public String getHardwareVersion()
	{
		return getSystemProperties(PNAME_HardwareVersion);
	}

	public String getEpgUserId()
	{
		return getSystemProperties(PNAME_EPG_USERID);
	}

	public boolean isEpgLogined()
	{
		// true：已登录；false：未登录
		String ret = getSystemProperties(PNAME_EPG_LoginStatus);
        // Only the exact string "1" counts as logged in; null, empty, "0" or "true" all give
        // false.
        if("1".equals(ret))
        {
                return true;
        }
        else
                return false;
	}
	public String getTVID()
	{
		return getSystemProperties(PNAME_EPG_gd_tvid);
	}
	public String getEpgToken()
	{
		return getSystemProperties(PNAME_EPG_Token);
	}

	public String getEpgMobileUserId()
	{
		return getSystemProperties(PNAME_EPG_MobileUSERID);
		
	}
	
	public String getEpgMobileToken()
	{
		return getSystemProperties(PNAME_EPG_MobileToken);
	}

	public String getEpgMobileDeviceId()
	{
		return getSystemProperties(PNAME_EPG_MobileDeviceId);
	}

	public String getEpgProvince()
	{
		return getSystemProperties(PNAME_EPG_province);
	}
	
	public String getEpgCpCode(){
		return getSystemProperties(PNAME_EPG_CpCode);
	}
	
	public String getEpgCityCode(){
		return getSystemProperties(PNAME_EPG_CityCode);
	}

	public String getEpgIndexUrl()
	{
		String url = null;
		url = getSystemProperties(PNAME_EPG_IndexUrl);
		// TextUtils.isEmpty covers both null and "", so the older key is read when the newer one
		// is missing or blank; its value, possibly null, is returned as it is.
		if(TextUtils.isEmpty(url)){
			url= getSystemProperties(PNAME_EPG_IndexUrl_old);
		}
		return url;
	}
	public String getEpgCmccHomeUrl()
	{
		return getSystemProperties(PNAME_EPG_cmcchomeurl);
	}
	
	public String getEpgEccode()
	{
		return getSystemProperties(PNAME_EPG_eccode);
	}

	public String getEpgCopyrightId()
	{
		return getSystemProperties(PNAME_EPG_copyrightid);
	}

	public String getEpgEccoporationCode()
	{
		return getSystemProperties(PNAME_EPG_eccoporationcode);
	}
	public String getEpgUserGroup(){
		return getSystemProperties(PNAME_EPG_UserGroup);
	}
	
	public String getEpgAccountIdentity(){
		return getSystemProperties(PNAME_EPG_AccountIdentity);
	}

	public String getEpgBusinessParam(){
		// Read from Settings.Secure through the stored static Context rather than from system
		// properties.
		return Settings.Secure.getString(context.getContentResolver(),PNAME_SECURE_EPG_BUSINESS_PARAM);
	}
	
	public String getFrameworkVersion(){
		PackageInfo pi;
		String frameversion;
		try {
			PackageManager PKG_MGR = context.getPackageManager();

			// The older package name is tried first, so if both are installed its version wins;
			// the newer name is read only if the first lookup throws NameNotFoundException.
			pi = PKG_MGR.getPackageInfo(PNAME_FRAME_WORK_VERSION_OLD,
					PackageManager.GET_ACTIVITIES);
			frameversion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		try {
			PackageManager PKG_MGR = context.getPackageManager();

			pi = PKG_MGR.getPackageInfo(PNAME_FRAME_WORK_VERSION,
					PackageManager.GET_ACTIVITIES);
			frameversion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// If neither package is installed, a fixed descriptive string is returned instead of
			// null, so callers always receive a non-null value.
			return "unknown,not found SWSettings.";
		}
		}
		return frameversion;
	}
	
	public String getDeviceId(){
		return getSystemProperties(PNAME_DEVICE_ID);
	} 
	
	/**
	 * 是否异地容灾
	 * @return 0：不走异地容灾；1：走异地容灾
	 */
	public String getDisasterRecovery(){
		String ret = getSystemProperties(PNAME_EPG_DisasterRecovery);
		// Anything except "1", including null, becomes "0", so callers see only those two values.
		return ("1".equals(ret))?"1":"0";
	}
	
	/**
	 * 获取系统中设置的升级方式,如果为空则默认为stable
	 */
	public String getUpgradeMode(){//升级模式的key：upgradeMode
		String mode = Settings.Secure.getString(context.getContentResolver(),PNAME_EPG_UPGRADEMODEL);
		if(TextUtils.isEmpty(mode)){
			mode = "stable";
		}
		return mode;
	}
	private String getSystemProperties(String name)
	{
		String value = null;
		try
		{
			// The static get(String) method is looked up on every call and invoked with the class
			// as receiver, which reflection ignores for static methods; any failure is logged and
			// yields null.
			Method get = systemPropertiesClass.getMethod("get",new Class[]{String.class});
			value = (String) get.invoke(systemPropertiesClass, new Object[]{name});
		}
		catch (Exception e)
		{
			Log.e("GetSysInfo", e.getMessage());
		}
		return value;
		}
 
		/**
		 * Replaced on every successful getInstance call, so all later getters use the Context from
		 * the most recent caller.
		 */
		private static Context context = null;
		
		
		private static GetSysInfo mInstance = null;
		public static GetSysInfo getInstance(String key,String value,Context ctx) 
		{
			try
			{
				// Unless key equals this exact literal, the call is logged and returns null
				// without touching any state.
				if(!"10086".equals(key))
					throw new Exception("invalid key!");
				
				// A null Context is rejected before any state changes, so this path never sets
				// context to null.
				if(ctx == null)
					throw new Exception("invalid context,context cannot be null!");
				
				
				// Only the first call builds the instance and fills the key names; later calls
				// keep them and only replace the Context.
				if (mInstance == null) {
					mInstance = new GetSysInfo();
					systemPropertiesClass = Class.forName("android.os.SystemProperties");
					context = ctx;
					PNAME_serialno = "ro.serialno";
					PNAME_FirmwareVersion = "ro.build.fingerprint";
					PNAME_TerminalType = "ro.product.model";
					PNAME_HardwareVersion = "ro.build.version.incremental";
					PNAME_EPG_USERID = "epg.userid";
					PNAME_EPG_province = "epg.province";
					PNAME_EPG_LoginStatus = "epg.login";
					PNAME_EPG_Token = "epg.token";
					PNAME_EPG_MobileUSERID = "epg.mobile.userid";
					PNAME_EPG_MobileToken = "epg.mobile.token";
					PNAME_EPG_MobileDeviceId = "epg.mobile.deviceid";
					PNAME_EPG_IndexUrl = "epg.indexurl";                	
					PNAME_EPG_IndexUrl_old = "epg.indexwsurl";
					PNAME_EPG_cmcchomeurl = "epg.cmcchomeurl";                	
					PNAME_EPG_gd_tvid = "epg.authcode";
					PNAME_EPG_eccode = "epg.eccode";
					PNAME_EPG_copyrightid = "epg.copyrightid";
					PNAME_EPG_eccoporationcode = "epg.eccoporationcode";
					PNAME_EPG_CpCode = "epg.cpcode"; 
					PNAME_EPG_CityCode = "epg.citycode";
					PNAME_EPG_UserGroup = "epg.usergroup";
					PNAME_EPG_AccountIdentity = "epg.accountidentity";
					PNAME_SECURE_EPG_BUSINESS_PARAM = "epg.businessparam";
					PNAME_FRAME_WORK_VERSION = "com.welvazo.setting";
					PNAME_FRAME_WORK_VERSION_OLD = "net.sunniwell.app.swsettings.chinamobile";
					PNAME_DEVICE_ID = "ro.deviceid";
					PNAME_EPG_DisasterRecovery = "epg.disasterrecovery";
					PNAME_EPG_UPGRADEMODEL = "upgradeMode";
				}	
				else
				{
					context = ctx;
				}	
					
		    }
			catch(Exception e)
			{
				Log.e("GetSysInfo", e.getMessage());
		        return null; 
			}		
		        return mInstance; 
		}	
		
		/**
		 * Private, so getInstance, with its key and Context checks, is the only way to obtain an
		 * instance.
		 */
		private GetSysInfo() 
		{
			// 构造函数私有化	
	}
}
