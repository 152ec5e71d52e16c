/*
 * Checks an upgrade server for a newer build of the running app, downloads the package, verifies
 * its md5 and opens the system package installer. upgradeChecking builds a GET URL on a worker
 * thread, parses the `upgrade` element's attributes into a map, and procUpgradeInfo compares the
 * server versionId with the local versionCode, keeping the package URL and md5; CheckCallBack is
 * then called on that worker thread. upgradeTread starts the download only after a successful
 * check. The download thread reports through mHandler, and handleMessage retries on network
 * errors, cleans up on failure or installs on success. mIsCheckFinish marks when the flow has
 * ended.
 */
package upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 升级流程：
 * 调用upgradeChecking，查看当前服务器版本，如果有可用升级包会回调OnSuccess，没有可用升级包会回调OnFailure
 * 然后调用upgradeTread开启下载线程，下载完成后弹出安装框进行安装
 *
 */
public class UpgradeManager {
	/**
	 * Message.what codes handled by handleMessage on the handler's thread.
	 */
	private static final int MSG_GET_INFO_FROM_SERVER_ERROR = -1;
	//从服务器获取到升级信息
	private static final int MSG_GET_UPGRADE_INFO = 1;
	// 更新下载进度
	public static final int MSG_UPDATE_DWNLD_PROGRESS = 2;
	// 网络出现异常
	private static final int MSG_NET_WORK_ERROR = 3;
	// 下载成功
	private static final int MSG_DOWNLOAD_SUCCESS = 4;
	// 下载失败
	private static final int MSG_DOWNLOAD_FAILED = 5;
	// 中断下载
	private static final int MSG_INTERRUPT_DOWNLOAD = 6;
	/**
	 * Counts the restarts left after network errors; handleMessage decrements it and doClearWork
	 * resets it to the default.
	 */
	private int mRetryTime = DEFAULT_DOWNLOAD_RETRY_TIMES;
	private boolean mIsDownloading;
	/**
	 * Stays -1 if the package lookup in upgradeChecking fails, and that -1 is then sent in the
	 * request URL.
	 */
	private int mLocalVersionCode = -1;
	private String mRemVersionCode;
	private String mPackageUrl;
	/**
	 * Set only once the output stream and URL stream are open; retry, stopDownload and doClearWork
	 * use it to delete a partial file.
	 */
	private File mDownloadFile;
	private Context mContext;
	private String mTMSServerUrl;
	// 闪断重连次数
	private static final int DEFAULT_DOWNLOAD_RETRY_TIMES = 10;
	private static final int BUFFER_SIZE_2K = 2048;
	// 一秒钟
	private static final int ONE_SECOND = 1000;
	/**
	 * Throttle state for progress messages; it is never reset, so it carries over between retries.
	 */
	private long mLastSendUpdateProgressTime;
	private int mLastProgress;
	//版本检查的回调 检测是否有新版本需要升级
	private CheckCallBack mCheck;
	//检测是否有新版本需要升级
	private boolean mEnbleUpgrade;
	protected static final int BUFFER_SIZE_1K = 1024;
	// http请求成功
	private static final int HTTP_CONNECT_OK = 200;
	// 接口返回404
	private static final int HTTP_NOT_FOUND = 404;
	// 下载线程
	private Thread mDownloadThread;
	// md5值
	private String mMD5Code;
	// 安装包存放目录
	private String mPckgAddress;
	// 路径缓冲区大小
	private static final int BUFFER_SIZE_256 = 256;
	private Handler mHandler;
	private static final String APK_FOLDER_NAME = "ifap";
	private static final String APK_NAME = "ifa.apk";
	private AlertDialog mAlertDialog;
	// 标准DeviceId
	public static String DEVICEID;
	public static String PLATFORMID;
	// md5
	private static final String ATTR_MD5_VALUE = "md5";
	// 是否强制升级
	private static final String ATTR_IS_FORCE = "isForce";
	// 当前的升级状态
	private static final String ATTR_UPGRADE_STATE = "upgradeState";
	// 包状态
	private static final String ATTR_PACKAGE_STATUS = "packageStatus";
	// 升级包地址
	private static final String ATTR_PACKAGE_LOCATION = "packageLocation";
	// 升级包类型
	private static final String ATTR_PACKAGE_TYPE = "packageType";
	// 升级版本描述
	private static final String ATTR_VERSION_NAME = "versionName";
	// 升级版本号
	private static final String ATTR_VERSION_ID = "versionId";
	// 平台版本号
	private static final String ATTR_PLATFORM_ID = "platformId";

	private static final String LOG_TAG = "UpgradeManager";
	private boolean mIsCheckFinish;


	/**
	 * Constructor.
	 * @param context
	 * @param serverUrl 升级服务器地址
	 */
	public UpgradeManager(Context context, String serverUrl) {
		mContext = context;
		mTMSServerUrl = serverUrl;
		mIsCheckFinish = false;
		mEnbleUpgrade = false;
		// Handler() binds to the Looper of the constructing thread, so the constructor must run on
		// a Looper thread; download results then run there, including startActivity.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UpgradeManager.this.handleMessage(msg);
			}
		};
		try {
			// With external storage mounted the folder is <external>/ifap, otherwise <files
			// dir>/ifap; if getCanonicalPath throws, mPckgAddress stays null.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断是否存在SD卡
				StringBuilder sb = new StringBuilder(BUFFER_SIZE_256);
				sb.append(Environment.getExternalStorageDirectory().getCanonicalPath());
				sb.append(File.separator);
				sb.append(APK_FOLDER_NAME);
				sb.trimToSize();
				mPckgAddress = sb.toString();
			}else{
				mPckgAddress=getApkFilePath();//获得内部存储路径
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得apk 文件路径
	 */
	private String getApkFilePath() {
		// Returns null when there is no context or the canonical path cannot be resolved.
		String path = null;
		if (mContext != null) {
			StringBuilder sb = new StringBuilder(BUFFER_SIZE_256);
			try {
				sb.append(mContext.getFilesDir().getCanonicalPath());
				sb.append(File.separator);
				sb.append(APK_FOLDER_NAME);
				sb.trimToSize();
				path = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Process the result from the thread.
	 *
	 * @param msg
	 *            the msg from thread.
	 */
	private void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_GET_UPGRADE_INFO:
			procUpgradeInfo((Map) msg.obj);
			break;
		case MSG_UPDATE_DWNLD_PROGRESS:
			break;
		case MSG_NET_WORK_ERROR:
			// The postfix decrement tests the old value: starting at 10 the test passes for 10
			// down to 1, giving ten restarts; on the next error 0 fails, and doClearWork resets
			// the count.
			if (mRetryTime-- >= 1) {
				// 可以进行网络的重连工作
				Log.e(LOG_TAG, "剩余重试次数 : " + mRetryTime);
				// The partial file is removed so the restarted thread writes a fresh copy.
				if (mDownloadFile != null && mDownloadFile.exists()) {
					mDownloadFile.delete();
				}
				if (mDownloadThread != null) {
					mDownloadThread = null;
				}
				// Uses the current mPckgAddress, which downloadFile switches to internal storage
				// after a write failure.
				mDownloadThread = new Thread(new Runnable() {
					@Override
					public void run() {
						downloadFile(mPackageUrl, mPckgAddress, APK_NAME);
					}
				});
				mDownloadThread.start();
			} else {
				doClearWork();
			}
			break;
		case MSG_DOWNLOAD_SUCCESS:
			mIsDownloading = false;
			// downloadFile sends this code only after the md5 check has passed.
			procDwnldPckgComplete();
			break;
		case MSG_DOWNLOAD_FAILED:
			doClearWork();
			break;
		case MSG_INTERRUPT_DOWNLOAD:
			doClearWork();
			break;
		default:
			break;
		}
	}

	public interface OnDownloadResultListener {
		void onDownloadResult(Message msg);
	}

	public interface CheckCallBack{
		public boolean OnSuccess();
		public boolean OnFailure();
	}

	/**
	 * 检测服务器上是否有新版本
	 */
	public void upgradeChecking(CheckCallBack check,String id,String platformId ) {
		// The callback is dereferenced on every failure path, so check must not be null.
		this.mCheck=check;
		if(mContext == null){
			Log.e(LOG_TAG, "mContext为空");
			mCheck.OnFailure();
			return ;
		}
		if("".equals(mTMSServerUrl))
		{
			Log.e(LOG_TAG, "升级服务器地址为空");
			mCheck.OnFailure();
			return ;
		}
		// Being offline only marks the check finished; the request below still runs, and a null
		// reply from httpGet reports OnFailure.
		if(!isConnected())
		{
			mIsCheckFinish = true;
		}
		try {//getVersionCode
			mLocalVersionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "获取当期应用版本号异常");
            mIsCheckFinish = true;
		}
		UpgradeManager.DEVICEID = id;
		UpgradeManager.PLATFORMID = platformId;
		Log.e(LOG_TAG, "获取到当前应用版本号为 : " + mLocalVersionCode);
		// The network call runs off the calling thread, so OnSuccess and OnFailure are called on
		// this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Example: id D1, platform P1, local version 3 gives
				// <server>/stb/getUpgradeInfor/D1/P1/3.
				StringBuffer sb = new StringBuffer(BUFFER_SIZE_1K);
				sb.append(mTMSServerUrl);
				sb.append("/stb/getUpgradeInfor/");
				sb.append(DEVICEID);
				sb.append("/");
				sb.append(PLATFORMID);
				sb.append("/");
				sb.append(String.valueOf(mLocalVersionCode));
				sb.trimToSize();
				Log.e(LOG_TAG, "访问升级服务器：" + sb.toString());
				String strResult = httpGet(sb.toString());
				if (strResult == null) {
					mCheck.OnFailure();
					mIsCheckFinish = true;
				} else {
					// parseUpgradeInfo returns null on bad XML or a missing upgrade tag, and
					// procUpgradeInfo turns that into false.
					boolean isUpdateSuc=procUpgradeInfo(parseUpgradeInfo(strResult));
					if (isUpdateSuc){
						Log.e(LOG_TAG, "有新版本可以更新");
						// Set before OnSuccess so the callback can call upgradeTread right away.
						mEnbleUpgrade=true;
						mCheck.OnSuccess();

					}else{
						Log.e(LOG_TAG, "没有新版本可以更新");
						mCheck.OnFailure();
					}
				}
			}
		}).start();
	}

	/**
	 * 升级检测是否已结束
	 */
	public boolean isCheckFinish() {
		return mIsCheckFinish;
	}

	public void stopDownload() {
		// The download loop checks the interrupt flag between reads and then posts
		// MSG_INTERRUPT_DOWNLOAD.
		if (mDownloadThread != null) {
			mDownloadThread.interrupt();
		}
		if (mDownloadFile != null) {
			mDownloadFile.delete();
			mDownloadFile = null;
		}
	}

	/**
	 * 释放资源，handler不再处理异步消息
	 */
	public void unInit() {
		// Removing all callbacks and messages drops pending download results; a running download
		// thread is not interrupted here, which is what stopDownload does.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		mIsCheckFinish = true;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			Log.e(LOG_TAG, "UI插件handler不再处理异步消息");
		}
	}
	/**
	 * 启动更新下载进程
	 */
	public void upgradeTread() {
		// 升级包下载路径，通知升级线程升级包就绪，可以进行后续的升级过程
		if (mEnbleUpgrade){
			mDownloadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					downloadFile(mPackageUrl, mPckgAddress, APK_NAME);
				}
			});
			mDownloadThread.start();
		}else{
			Log.e(LOG_TAG, "没有可用的安装包更新");
		}
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network.
		if ((info == null) || !info.isConnected()) {
			Log.e(LOG_TAG, "当前设备未接入网络，取消系统更新检测");
			return false;
		}

		return true;
	}

	/**
	 * Example: versionId "12" against local 11 with packageLocation present returns true and
	 * stores the URL and md5; "11", a missing versionId (parseInt(null) throws
	 * NumberFormatException) or a missing location returns false and ends the check.
	 */
	private boolean procUpgradeInfo(Map<String, String> upgradeParams) {
		// 根据升级信息判断是否有新版本可用
		if (upgradeParams == null) {
			mIsCheckFinish = true;
			return false;
		}

		mRemVersionCode = upgradeParams.get(ATTR_VERSION_ID);
		// 获取服务器的版本号
		int verionId;
		try {
			verionId = Integer.parseInt(mRemVersionCode);
		} catch (NumberFormatException e) {
			mIsCheckFinish = true;
			return false;
		}
		if (verionId > mLocalVersionCode) {
			mPackageUrl = upgradeParams.get(ATTR_PACKAGE_LOCATION);
			if (mPackageUrl != null) {
				mMD5Code = upgradeParams.get(ATTR_MD5_VALUE);
				return true;
			} else {
				mIsCheckFinish = true;
			}
		} else {
			mIsCheckFinish = true;
		}
		return false;
	}

	/**
	 * Reads only the attributes of `upgrade` elements; each such tag starts a new map, so with
	 * several tags the last one wins. Unknown attributes are logged and dropped.
	 */
	private Map<String, String> parseUpgradeInfo(String text) {
		Map<String, String> paramsMap = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(text));
			// 获取到事件类型
			// 解析过程中通过next方法获取下一个事件类型然后进行一些相关操作
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (!"upgrade".equals(tagName)) {
						break;
					}
					// 开始解析某个结点
					paramsMap = new HashMap<String, String>();
					int size = parser.getAttributeCount();
					String name;
					String value;
					for (int i = 0; i < size; i++) {
						name = parser.getAttributeName(i);
						value = parser.getAttributeValue(i);
						if (ATTR_PLATFORM_ID.equals(name)) {
							paramsMap.put(ATTR_PLATFORM_ID, value);
						} else if (ATTR_VERSION_ID.equals(name)) {
							paramsMap.put(ATTR_VERSION_ID, value);
						} else if (ATTR_VERSION_NAME.equals(name)) {
							paramsMap.put(ATTR_VERSION_NAME, value);
						} else if (ATTR_PACKAGE_TYPE.equals(name)) {
							paramsMap.put(ATTR_PACKAGE_TYPE, value);
						} else if (ATTR_PACKAGE_LOCATION.equals(name)) {
							paramsMap.put(ATTR_PACKAGE_LOCATION, value);
						} else if (ATTR_PACKAGE_STATUS.equals(name)) {
							paramsMap.put(ATTR_PACKAGE_STATUS, value);
						} else if (ATTR_UPGRADE_STATE.equals(name)) {
							paramsMap.put(ATTR_UPGRADE_STATE, value);
						} else if (ATTR_IS_FORCE.equals(name)) {
							paramsMap.put(ATTR_IS_FORCE, value);
						} else if (ATTR_MD5_VALUE.equals(name)) {
							paramsMap.put(ATTR_MD5_VALUE, value);
						} else {
							Log.e(LOG_TAG,
									"非法的升级服务器返回属性, name " + name
									+ " value : " + value);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// After a parse exception, any map built before the error is still returned.
		return paramsMap;
	}

	private void procDwnldPckgComplete() {
		mIsDownloading = false;
		// 进行安装包的安装工作
		String path = mPckgAddress + File.separator + APK_NAME;
		File file = new File(path);
		if (file.exists()) {
			try {
				// The installer runs in another process and reads the file by path, so the file
				// must be world-readable. This works together with the directory execute bit set
				// in downloadFile.
				Runtime.getRuntime().exec(new String[] {"chmod", "644", path});//安装程序按路径读取，只需其他用户可读
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			mIsCheckFinish = true;

		} else {
			Toast.makeText(mContext,
					"procDwnldPckgComplete---> 安装更新的apk时发现该文件不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private void downloadFile(String url, String savePath,
			String filename) {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			File fileDir = new File(savePath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The first setWritable clears write access for everyone, and the second gives it back
			// to the owner only, so the order matters.
			fileDir.setExecutable(true, false);//赋予执行权限，安装程序才能按路径读取安装包
			fileDir.setWritable(false, false);//去掉其他用户的写权限
			fileDir.setWritable(true, true);//只有本应用可写
			File saveFile = new File(fileDir, APK_NAME);
			// A leftover package from an earlier run is removed before writing.
			if (saveFile.exists()) {
				saveFile.delete();
			}
			fos = new FileOutputStream(saveFile);
			in = new URL(url).openStream();
			mDownloadFile = saveFile;
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(5 * ONE_SECOND);
			// The status is read from a second connection to the same URL; any non-200 code counts
			// as a network error and uses up a retry.
			int code = conn.getResponseCode();
			Log.e(LOG_TAG, "responseCode = " + code);
			if (code != HTTP_CONNECT_OK) {
				mHandler.sendEmptyMessage(MSG_NET_WORK_ERROR);
				Log.e(LOG_TAG, "状态码 : " + code + " 发送网络异常消息");
				return;
			}
			int contentLen = conn.getContentLength();
			Log.e(LOG_TAG, "待下载文件大小 : " + contentLen);
			int temp = 0;
			int byteReaded = 0;
			byte[] buffer = new byte[BUFFER_SIZE_2K];
			while ((temp = in.read(buffer)) != -1) {
				// The interrupt flag is polled once per 2 KB chunk, so stopDownload takes effect
				// at the next read.
				if (mDownloadThread != null && mDownloadThread.isInterrupted()) {
					Log.e(LOG_TAG, "发现线程被中断");
					throw new InterruptedException();
				}
				try {
					fos.write(buffer, 0, temp);
				} catch (IOException e) {
					e.printStackTrace();
					// 写入失败时改用内部存储路径，重试时下载到该目录
					mPckgAddress = getApkFilePath();
					Log.e(LOG_TAG, "IO异常, 下载app文件至" + mPckgAddress);
					throw new IOException();
				}
				byteReaded += temp;
				// Example: 1024 of 4096 bytes gives 25; with an unknown length (-1) the value is
				// negative, but it is still only sent as a message.
				int curProgress = (int) ((float) byteReaded / contentLen * 100.0f);
				long curTime = System.currentTimeMillis();
				// 每秒最多发送一次进度更新，且进度有变化时才发送
				if (curTime - mLastSendUpdateProgressTime >= ONE_SECOND && mLastProgress != curProgress) {
					Message.obtain(mHandler, MSG_UPDATE_DWNLD_PROGRESS, curProgress, 0).sendToTarget();
					mLastSendUpdateProgressTime = curTime;
					mLastProgress = curProgress;
				}
			}
			// An unknown length accepts whatever arrived; otherwise a short body counts as a
			// network error and is retried.
			if (contentLen < 0 || byteReaded == contentLen) {
				Log.e(LOG_TAG, "下载大小已经满足了, 下面检测md5值");
				String md5 = FileUtils.getFileMD5String(saveFile);
				Log.e(LOG_TAG, "md5 : " + md5);
				// A null server md5 or a mismatch sends MSG_DOWNLOAD_FAILED, which clears the file
				// without retrying.
				if (mMD5Code != null && mMD5Code.equalsIgnoreCase(FileUtils.getFileMD5String(saveFile))) {
					// 进行md5检验区分后置是否进行安装工作，可以考虑在安装之前在进行签名认证
					Message.obtain(mHandler, MSG_DOWNLOAD_SUCCESS).sendToTarget();
				} else {
					Message.obtain(mHandler, MSG_DOWNLOAD_FAILED).sendToTarget();
				}
			} else {
				mHandler.sendEmptyMessage(MSG_NET_WORK_ERROR);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "网络异常");
			mHandler.sendEmptyMessage(MSG_NET_WORK_ERROR);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "捕获线程中断异常");
			mHandler.sendEmptyMessage(MSG_INTERRUPT_DOWNLOAD);
		} finally {
			// Runs on every exit, including the early return on a bad status code.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 重试次数用尽、md5校验失败或下载中断时清理缓存
	 */
	private void doClearWork() {
		// Resets the retry count so the next download gets the full ten restarts, and interrupts
		// any thread still running.
		mRetryTime = DEFAULT_DOWNLOAD_RETRY_TIMES;
		mIsDownloading = false;
		if (mDownloadFile != null && mDownloadFile.exists()) {
			mDownloadFile.delete();
			mDownloadFile = null;
		}
		if (mDownloadThread != null) {
			mDownloadThread.interrupt();
		}
		// Marks the whole flow as finished for isCheckFinish.
		mIsCheckFinish = true;
	}

	/**
	 * Returns the body only for a 200 reply; any other status or exception returns null.
	 */
	private String httpGet(String url) {
		String responseContent = null;
		if (url == null) {
			Log.e(LOG_TAG, "HttpUtil.httpGet---> urlParam is null !");
			return responseContent;
		}
		HttpGet httpGetRequest = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpResponse httpResponse = httpClient.execute(httpGetRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode == HTTP_CONNECT_OK) {
				responseContent = EntityUtils.toString(httpResponse
						.getEntity());
				if (responseContent == null) {

				} else {
					Log.d(LOG_TAG, "httpGet---> responseContent = "
							+ responseContent);
				}
			} else if (responseCode == HTTP_NOT_FOUND) {

			} else {

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(LOG_TAG, "HttpUtil::httpGet---> EntityUtils解析错误");
			e.printStackTrace();
		}
		return responseContent;
	}
}
