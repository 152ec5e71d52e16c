/*
 * Exposes a native logging library through a lazily created singleton, and the library is loaded
 * when the class loads. sdkInit logs the jar version and forwards to the native init. The
 * remaining calls go straight to native code with no check that init ran. All but logger are
 * synchronized on the instance.
 */
package tv.pelbevex.logsdk;

import android.util.Log;

public class logSDK {
	private String LOG_TAG = "logsdk";
	private String JAR_VERSION = "V1.3.0";
	
	private static logSDK sdk = null;
	
	static {
		//加载库
		System.loadLibrary("logsdk");
	}

	private logSDK(){
		
	}
	
	public synchronized static logSDK getInstance() {
		if (sdk == null) {
			sdk = new logSDK();
		}
		
		return sdk;
	}
	
	public synchronized boolean sdkInit(String addr, String pelbevexId, String clientType, String macAddr, String app_version, String fingerSource){
		Log.i(LOG_TAG, "logSDK JAR_VERSION: " + JAR_VERSION);
		return init(addr, pelbevexId, clientType, macAddr, app_version, fingerSource);
	}
	
	/**
	 * Private, so it is reached only through sdkInit.
	 */
	private synchronized native boolean init(String addr, String pelbevexId, String clientType, String macAddr, String app_version, String fingerSource);

	
	public synchronized native String getVersion();
	
	public synchronized native int setLoggerTag(String tag);
	
	public synchronized native int setLogFieldByKey(String key , String value);
	
	public synchronized native int logUpload(int type,String jsonString);
	
	public synchronized native int sendLogger();
	
	/**
	 * Not synchronized, so calls are not serialized against the other native methods by this
	 * object's lock.
	 */
	public native int logger(String key , String value,String log_msg);
	
}
