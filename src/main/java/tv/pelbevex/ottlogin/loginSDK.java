package tv.pelbevex.ottlogin;

import android.content.Context;
import android.util.Log;

import upgrade.UpgradeManager;

/**
 * Wrapper of the OTT login library: device login, the ids and addresses the login server gives,
 * and the app's upgrade, which runs through UpgradeManager against the upgrade server the login
 * server names.
 */
public class loginSDK {
	private String LOG_TAG = "loginsdk";
	
	/**
	 * Key of the upgrade server among the addresses the login server gives.
	 */
	private static final String UPGRADE_SERVER_KEY = "tms";
	
	private static loginSDK sdk = null;
	
	private Context mContext;
	
	private UpgradeManager mUpgradeManager;
	
	static {
		//加载库
		System.loadLibrary("ottlogin");
	}

	private loginSDK(){
		
	}
	
	public synchronized static loginSDK getInstance() {
		if (sdk == null) {
			sdk = new loginSDK();
		}
		
		return sdk;
	}
	
	public interface Check {
		void OnSuccess();
		void OnFailure();
	}
	
	public synchronized boolean sdkInit(String path, int type, Context context) {
		mContext = context;
		return init(path, type);
	}
	
	private synchronized native boolean init(String path, int type);
	
	public synchronized native String deviceLogin();
	
	public synchronized native String getLoginStatus();
	
	public synchronized native String loginStatusToMsg(String status);
	
	public synchronized native int getDeviceID(StringBuffer out);
	
	public synchronized native int getUserID(StringBuffer out);
	
	public synchronized native int getTemplateID(StringBuffer out);
	
	public synchronized native int getPlatformID(StringBuffer out);
	
	public synchronized native int getToken(StringBuffer out);
	
	public synchronized native int getServerAddress(String key, StringBuffer out);
	
	public synchronized native int getValueByKey(String key, StringBuffer out);
	
	public synchronized native int getVersion(StringBuffer out);
	
	public synchronized native int bootGuide();
	
	public synchronized native int logUpload();
	
	/**
	 * Asks the upgrade server the login server names whether a newer version is offered for this
	 * device and platform; the answer comes back on check.
	 */
	public void upgradeChecking(final Check check) {
		StringBuffer serverUrl = new StringBuffer();
		StringBuffer deviceId = new StringBuffer();
		StringBuffer platformId = new StringBuffer();
		getServerAddress(UPGRADE_SERVER_KEY, serverUrl);
		getDeviceID(deviceId);
		getPlatformID(platformId);
		Log.i(LOG_TAG, "upgradeChecking server: " + serverUrl);
		
		mUpgradeManager = new UpgradeManager(mContext, serverUrl.toString());
		mUpgradeManager.upgradeChecking(new UpgradeManager.CheckCallBack() {
			@Override
			public boolean OnSuccess() {
				check.OnSuccess();
				return true;
			}
			
			@Override
			public boolean OnFailure() {
				check.OnFailure();
				return true;
			}
		}, deviceId.toString(), platformId.toString());
	}
	
	/**
	 * Downloads the package the last check found and hands it to the platform's installer.
	 */
	public void upgrade() {
		if (mUpgradeManager != null) {
			mUpgradeManager.upgradeTread();
		} else {
			Log.e(LOG_TAG, "upgrade failed, need upgradeChecking");
		}
	}
}
