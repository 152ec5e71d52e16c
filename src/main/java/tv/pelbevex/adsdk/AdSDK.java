/*
 * Wraps a native ad library behind a single shared instance. Loading the class loads the "adsdk"
 * library, and one of the two init overloads must run before any other call. The overload that
 * takes a Context can also copy a plugin .so out of the installed package into a private app
 * directory and load it by path. Both overloads then call the native initSdk. Every public wrapper
 * checks mIsLoadLib first and returns -100 or false while it is unset. getAD and getLocalAd
 * collect native output in a TransferData and copy it into the caller's StringBuffer.
 */
package tv.pelbevex.adsdk;

import android.content.Context;
import android.util.Log;

import tv.pelbevex.adsdk.utils.SoLibManager;

public class AdSDK {
	
	private String LOG_TAG = "adsdk";
	private String JAR_VERSION = "V2.0.5";
	
	private static AdSDK mInstance = null;
	
	/**
	 * Set by either init overload, or by a successful loadLib; every public wrapper refuses to
	 * call native code while it is false.
	 */
	private boolean mIsLoadLib = false;
	
	/**
	 * Status the int wrappers return when the flag is false, so getAD called before init returns
	 * -100.
	 */
	private int mNotLoadLib = -100;
	
	static {
		// 加载库
		System.loadLibrary("adsdk");
	}
	
	private AdSDK(){
		
	}
	
	
	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public synchronized static AdSDK getInstance() {
		if (mInstance == null) {
			mInstance = new AdSDK();
		}
		
		return mInstance;
	}
	
	/**
	 * Loads at most once. On failure the error is logged and the flag stays false.
	 */
	private void loadLib(String libAddr) {
		if (!mIsLoadLib) {
			try {
				System.load(libAddr);
				mIsLoadLib = true;
				Log.d(LOG_TAG, "loadLib OK " + libAddr);
			} catch (Exception | UnsatisfiedLinkError e) {
				Log.d(LOG_TAG, "loadLib: " + e.toString());
			}
		}
	}
	
	public synchronized boolean init(String ipAddr, String pelbevexId, String clientType, String phyAddr) {
		
		Log.d(LOG_TAG, "AdSDK JAR_VERSION: " + JAR_VERSION);
		
		// This overload loads no extra library and relies on the one loaded in the static block.
		mIsLoadLib = true;
		
		return initSdk(ipAddr, pelbevexId, clientType, phyAddr);
	}
	
	public synchronized boolean init(String ipAddr, String pelbevexId, String clientType, String phyAddr, Context context) {

		Log.d(LOG_TAG, "AdSDK JAR_VERSION: " + JAR_VERSION);
		
		// The copy and load run only while the flag is false. Once it is set by either overload,
		// later calls go straight to initSdk.
		if (!mIsLoadLib) {
			if (context == null) {
				Log.e(LOG_TAG, "init context is null");
				return false;
			}
			
			//库名字
			String libName = "newtvlib";
			String pluginName = "libadsdk.so"; 
	
	    	// The installed package file, which SoLibManager uses as the source of the copy.
	    	String origFileName = context.getPackageCodePath();
	    	
			// Private app directory that receives the copy, which is then loaded by its absolute
			// path.
			String toCopyDirName = context.getDir(libName, Context.MODE_PRIVATE).getAbsolutePath(); 
			
			SoLibManager soLibManager = new SoLibManager();
			soLibManager.copyPluginSoLib(context, origFileName, toCopyDirName, pluginName);
			
			// Absolute path of the copied library, "<dir>/libadsdk.so", where <dir> is the private
			// directory above.
			String libAdSdk = toCopyDirName + "/" + pluginName;
			loadLib(libAdSdk);
		}
		return initSdk(ipAddr, pelbevexId, clientType, phyAddr);
	}
    
	private synchronized native boolean initSdk(String ipAddr, String pelbevexId, String clientType, String phyAddr); 
	
	
	private native int getAD(String polId, String polType, String cid, String vid,
			String prePos, String utype, TransferData out);
	
	/**
	 * A null out is replaced by a new local buffer, so that caller gets only the status back. A
	 * buffer that is passed in is cleared and then receives the native result, or stays empty if
	 * the result is null.
	 */
	public int getAD(String polId, String polType, String cid, String vid, String prePos, String utype, StringBuffer out){
		if (mIsLoadLib) {
			if (out == null) {
				out = new StringBuffer();
			}
			
			out.delete(0, out.length());
			 
			TransferData transferData = new TransferData(); 
			int status = getAD(polId, polType, cid, vid, prePos, utype, transferData);
			if (transferData != null && transferData.getResult() != null) {
				out.append(transferData.getResult());
			} else {
				out.append("");
			}
			return status;
		} else {
			Log.e(LOG_TAG, "getAD failed, need init");
		}
		
		return mNotLoadLib;
				
	}
	
	private native int getLocalAd(String imgUrl, TransferData out);
	
	/**
	 * Follows the same flag check and buffer handling as getAD, with the native getLocalAd filling
	 * the TransferData.
	 */
	public int getLocalAd(String imgUrl, StringBuffer out){
		if (mIsLoadLib) {
			if (out == null) {
				out = new StringBuffer();
			}
			
			out.delete(0, out.length());
			 
			TransferData transferData = new TransferData(); 
			 
			int status = getLocalAd(imgUrl, transferData);
			if (transferData != null && transferData.getResult() != null) {
				out.append(transferData.getResult());
			} else {
				out.append("");
			}
			return status;
		} else {
			Log.e(LOG_TAG, "getLocalAd failed, need init");
		}
		
		return mNotLoadLib;
	}
	
	private native boolean adReport(String event, String position, String srcId, String srcType, String srcUrl, String uid, String exp);
	
	/**
	 * Returns false rather than a status code when the flag is unset.
	 */
	public boolean report(String event, String position, String srcId, String srcType, String srcUrl, String uid, String exp){
		if (mIsLoadLib) {
			return adReport(event, position, srcId, srcType, srcUrl, uid, exp);
		} else {
			Log.e(LOG_TAG, "report failed, need init");
		}
		
		return false;
	}
	
	private native int setMarkByKey(String key, String value);
	
	public int setValueByKey(String key, String value) {
		if (mIsLoadLib) {
			return setMarkByKey(key, value);
		} else {
			Log.e(LOG_TAG, "set value by key failed, need init");
		}
		
		return mNotLoadLib;
	}
}
