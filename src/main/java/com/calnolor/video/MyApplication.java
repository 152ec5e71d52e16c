/*
 * Application singleton that sends incoming notification messages to the main activity, unpacks
 * zip assets into the app's data directory, and answers the base class's channel, client id and
 * API key queries. The static applicationHandler takes message codes and either passes an event to
 * the running VenusActivity or calls startAppActivity, which records the code in appPassiveStart
 * and finishes activities tracked in activityList. onCreate calls cacheExists first because it
 * fills the static appAbsPath and packageName that the unpack and channel-file code build paths
 * from. unzipVenus compares the version code and client id stored in default preferences with the
 * current values and unpacks venus.zip again when either changed or the cache2 marker is missing.
 * bAppActivityIsRunning is set by startAppActivity and cleared by exit, and it decides how each
 * later message is delivered.
 */
package com.calnolor.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.valrerex.appframework.MGBaseApplication;
import com.calnolor.activity.AppFakeActivity;
import com.calnolor.video.utils.CommonUtils;
import com.calnolor.video.widgets.CIOCommon;
import com.zendarel.uem.comm.AgentEngine;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyApplication extends MGBaseApplication {
	private static final String PACKAGE_ACTIVITY = "com.calnolor.activity";
	private static MyApplication sInstance = null;
	private static VenusActivity mHandle = null;

	public static String appAbsPath = null;
	public static String packageName = null;

	/**
	 * Message code that caused the latest startAppActivity call, or 0 for a plain start.
	 */
	public static int appPassiveStart= 0;
	public static boolean bAppActivityIsRunning = false;
	public static boolean bAppExit = false;
	/**
	 * Set to true only after venus.zip unpacks without an exception, and set to false when
	 * unzipFile catches one.
	 */
	public static boolean bUnzipVenusFromApkSuccessful = false;

	/**
	 * Values of Message.what that applicationHandler dispatches on. Codes 6 and 10 are handled
	 * specially, and any other code falls through to the default branch.
	 */
	public static final int MSG_ID_BOOT_APPACTIVITY					=0;
	public static final int MSG_ID_RECEIVE_RECOMMEND_MESSAGE   		= 1;
	public static final int MSG_ID_RECEIVE_WIDGETSNOTIFY   	  		= 2;
	public static final int MSG_ID_RECEIVE_NOTIFICATION_NEWS_NOTIFY	= 3;
	public static final int MSG_ID_RECEIVE_NOTIFICATION_CUSTOM_MESSAGE = 4; // 自定义推送
	public static final int MSG_ID_RECEIVE_MESSAGE   	     		= 5;
	public static final int MSG_ID_RECEIVE_APPOINTMENT		   	= 6;
	public static final int MSG_ID_RECEIVE_COMMUNITY		     	= 7;
	public static final int MSG_ID_RECEIVE_AUDIO					= 8;
	public static final int MSG_ID_RECEIVE_NOTIFICATION_CLICKBUTTON = 9;// 按钮推送
	public static final int MSG_ID_RECEIVE_APPOINTMENT_RING 		= 10;

	private static final String PACKAGE_TV = "com.cmcc.miguvideotv";
	private static final String PACKAGE_OTT = "com.cmcc.miguvideoott";
	private static final String APIKEY_PHONE = "YOUR_APIKEY_PHONE";
	private static final String APIKEY_TV = "YOUR_APIKEY_TV";
	private static final String APIKEY_BOX = "YOUR_APIKEY_BOX";
	private boolean mDownVenusZip = false;
	/**
	 * For most codes the pattern is: if AppActivity is already running, bring it forward with code
	 * 0 and send event (10, code, 0) to the native side; otherwise start it with the code, so that
	 * appPassiveStart tells the new activity why it was opened.
	 */
	public static Handler applicationHandler = new Handler() {
		public void handleMessage(Message msg) {
			Util.Trace("applicationHandler::handleMessage ");
			int id = 0;
			switch (msg.what) {
				case (MSG_ID_RECEIVE_MESSAGE):
					if (bAppActivityIsRunning) {
						// Only this case starts the activity with code 0 when it is not running,
						// so no reason is passed through appPassiveStart.
						VenusActivity.getInstance().nativesendsmsevent();
					} else {
						startAppActivity(0);
					}
					
					break;
					
				case (MSG_ID_RECEIVE_APPOINTMENT):
					if (bAppActivityIsRunning) {
						VenusActivity.getInstance().nativesendappointmentevent();
						
						// The event is already delivered here. The activity is only brought
						// forward when another package's task is on top.
						if (isBackground(MyApplication.getInstance())) {
							startAppActivity(MSG_ID_RECEIVE_APPOINTMENT);
						}
					} else {
						startAppActivity(MSG_ID_RECEIVE_APPOINTMENT);
					}
					
					break;
					
				case (MSG_ID_RECEIVE_WIDGETSNOTIFY):
					Util.Trace("MSG_ID_RECEIVE_WIDGETSNOTIFY");
					if (bAppActivityIsRunning) {
						// The activity is brought to the front before the event is sent, so the
						// notification is handled on a visible screen.
						startAppActivity(0);
						if (VenusActivity.getInstance() != null) {
							VenusActivity.getInstance().nativesendevent(10, MSG_ID_RECEIVE_WIDGETSNOTIFY, 0);
						}
						Util.Trace("send MsgFromJava_Notify event");
					} else {
						Util.Trace("start appActivity event");						
						startAppActivity(MSG_ID_RECEIVE_WIDGETSNOTIFY);						
					}
					break;
				case (MSG_ID_RECEIVE_RECOMMEND_MESSAGE):
					if (bAppActivityIsRunning) {
						VenusActivity.getInstance().nativesendevent(10, MSG_ID_RECEIVE_RECOMMEND_MESSAGE, 0);
					} else {
						startAppActivity(MSG_ID_RECEIVE_RECOMMEND_MESSAGE);
					}
					break;
				case (MSG_ID_RECEIVE_NOTIFICATION_NEWS_NOTIFY):
					Util.Trace("MSG_ID_RECEIVE_NOTIFICATION_NEWS_NOTIFY");
					if (bAppActivityIsRunning) {
						startAppActivity(0);
						if (VenusActivity.getInstance() != null) {
							VenusActivity.getInstance().nativesendevent(10, MSG_ID_RECEIVE_NOTIFICATION_NEWS_NOTIFY, 0);
						}
						Util.Trace("send MsgFromJava_Notify event");
					} else {
						Util.Trace("start appActivity event");						
						startAppActivity(MSG_ID_RECEIVE_NOTIFICATION_NEWS_NOTIFY);						
					}
					break;
        		case (MSG_ID_RECEIVE_COMMUNITY):
        			if (bAppActivityIsRunning) {
        				startAppActivity(0);
        				
        				if (VenusActivity.getInstance() != null) {
        					VenusActivity.getInstance().nativesendevent(10, MSG_ID_RECEIVE_COMMUNITY, 0);
        				}
        			} else {
        				startAppActivity(MSG_ID_RECEIVE_COMMUNITY);
        			}
        			break;
        		case (MSG_ID_RECEIVE_AUDIO):
        			Util.Trace("MSG_ID_RECEIVE_AUDIO");
        			if (bAppActivityIsRunning) {
        				startAppActivity(0);
        				
        				if (VenusActivity.getInstance() != null) {
        					VenusActivity.getInstance().nativesendevent(10, MSG_ID_RECEIVE_AUDIO, 0);
        				}
						Util.Trace("send MsgFromJava_Notify MSG_ID_RECEIVE_AUDIO");
        			} else {
        				Util.Trace("start appActivity event");						        				
        				startAppActivity(MSG_ID_RECEIVE_AUDIO);
        			}
        			break;
				case (MSG_ID_BOOT_APPACTIVITY):
					
					// The requested start mode comes from the message bundle under "ID". Only 0
					// and 17 are acted on, and any other id leaves the handler doing nothing.
					id = msg.getData().getInt("ID");
					Util.Trace("MSG_ID_BOOT_APPACTIVITY, id = " + id);
					if (id == 0) {
						startAppActivity(0);
					} else if (id == 17) {
						startAppActivity(17);
						if (VenusActivity.getInstance() != null) {
							// Mode 17 also forwards VenusActivity.startParam as a string event
							// once the activity has been started.
							VenusActivity.getInstance().nativesendeventstring(10, VenusActivity.startParam);
						}
					}
					break;
				// The ring message is received but deliberately ignored.
				case (MSG_ID_RECEIVE_APPOINTMENT_RING):
					break;
				default:
					break;
			}
		};
	};
 
	public MyApplication() {
		sInstance = this;
	}

	/**
	 * Returns the instance recorded by the constructor. A new one is created only if none has been
	 * recorded yet.
	 */
	public static MyApplication getInstance() {
		if (sInstance == null) {
			sInstance = new MyApplication();
		}
		return sInstance;
	}

	/**
	 * Besides its return value, this sets appAbsPath to the package's data directory plus "/" and
	 * sets packageName. If the package lookup throws, dataDir stays "" and appAbsPath becomes "/".
	 */
	public boolean cacheExists() {
		ApplicationInfo appInfo = null;
		PackageManager pm = getPackageManager();

		String dataDir = "";
		try {
			final String pkg = getApplicationContext().getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				appInfo = packageInfo.applicationInfo;
				dataDir = appInfo.dataDir;
				Util.Trace("the data dir is " + dataDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String pkg = getApplicationContext().getPackageName();
		appAbsPath = dataDir + "/";
		packageName = pkg.replace('/', '.');

		// The presence of a "cache2" entry in the data directory is taken as the sign that assets
		// were unpacked before.
		File cacheCache = new File(appAbsPath + "cache2");
		boolean cacheExists = false;
		cacheExists = cacheCache.exists();

		Util.Trace("cacheExists: " + cacheExists);

		return cacheExists;
	}

	/**
	 * The stored values default to 0 on first run, so a fresh install always sets updateFlag
	 * unless the current version code is also 0. Integer.parseInt requires the "clientid" resource
	 * text to be numeric; otherwise it throws.
	 */
	public void unzipVenus() {
		SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.this);
		boolean updateFlag = false;
		boolean cacheExists = cacheExists();

		int oldVerCode = mPerferences.getInt("version", 0);
		int newVerCode = getVerCode(this.getApplicationContext());
		int oldCltId = mPerferences.getInt("clientid", 0);
		int newCltId = Integer.parseInt(MyApplication.getInstance().getResString("clientid"));

		// Example: stored version 5 against installed version 6, or stored client id 100 against
		// 101, forces a fresh unpack even when cache2 exists.
		if (newVerCode != oldVerCode || oldCltId != newCltId) {
			updateFlag = true;
		}

		Util.Trace("cacheExists = " + (cacheExists ? 1 : 0));
		Util.Trace("updateFlag = " + (updateFlag ? 1 : 0));

		// The data directory is wiped before unpacking; only what the unpack merges or keeps
		// (channelid.ini, saved_file folders) and the preferences and databases survive.
		if (!cacheExists || updateFlag) {
			File file = new File(appAbsPath);
			Util.deleteUserdata(file);

			unzipVenusFromApk();
		}
	}

	/**
	 * Unpacks venus2.zip over appAbsPath with overwriting on. It neither checks versions nor
	 * updates the saved flags.
	 */
	public void unzipVenus2() {
		unzipVenusFromApk2();
	}

	/**
	 * 系统在设备配置发生变化时自动调用
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Util.getInstance().Init();
		// The third-party engine is started with a key read from Util's configuration, so Util
		// must be initialised first.
		AgentEngine.start(this, Util.getInstance().getThirdPartCfg("UEM_APPKEY"));
		// Called here only for its side effect of setting appAbsPath and packageName before
		// anything builds paths from them.
		cacheExists();
		sendAuth(this);
	}
	
	// 在模拟器中运行时调用(真机中不用，不保证在所有的Android系统中被调用)
	@Override
	public void onTerminate() {
		Util.Trace("MyApplication::onTerminate");
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * On success, the version code, client id and first_start flag are saved before the startup
	 * handler is notified. The next unzipVenus then skips unpacking, and getClientId can see
	 * first_start.
	 */
	private boolean unzipVenusFromApk() {
		String s = "venus.zip";
		if (unzipFile(s) == true) {
			bUnzipVenusFromApkSuccessful = true;
			createUpdateFlag(false);
			saveVerCode(getVerCode(getApplicationContext()));
			saveClientId(Integer.parseInt(MyApplication.getInstance().getResString("clientid")));
			saveStartFlag();
			// Message what 1 tells the splash screen's handler that unpacking has finished.
			AppFakeActivity.startupHandler.sendEmptyMessage(1); 
			Util.Trace("Unzip venus.zip end");
			return true;
		}
		return false;
	}
	
	private void unzipVenusFromApk2() {
		String s = "venus2.zip";
		try {
			unZip(this, s, appAbsPath, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * When isReWrite is false, files and folders that already exist are kept. When it is true,
     * every file entry is rewritten. Each entry's bytes are copied through a 1 MB buffer until the
     * read for that entry returns no more data.
     */
    public static void unZip(Context context, String assetName, 
            String outputDirectory, boolean isReWrite) throws IOException {
        // 创建解压目标目录   
        File file = new File(outputDirectory);  
        // 如果目标目录不存在，则创建   
        if (!file.exists()) {  
            file.mkdirs();
        }
          
        // 打开压缩文件   
        InputStream inputStream = context.getAssets().open(assetName);  
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);  
          
        // 读取一个进入点  
        ZipEntry zipEntry = zipInputStream.getNextEntry();  
        // 使用1Mbuffer   
        byte[] buffer = new byte[1024 * 1024]; 
        // 解压时字节计数   
        int count = 0;  
          
        // 如果进入点为空说明已经遍历完所有压缩包中文件和目录   
        while (zipEntry != null) {  
            // 如果是一个目录   
            if (zipEntry.isDirectory()) {  
                file = new File(outputDirectory + File.separator + zipEntry.getName());  
                
                if (isReWrite || !file.exists()) {
                	file.mkdir();
                }
            } else {  
                // 如果是文件   
                file = new File(outputDirectory + File.separator + zipEntry.getName());  
                // 文件需要覆盖或者是文件不存在   
                if (isReWrite || !file.exists()) {  
                    file.createNewFile();  
                    FileOutputStream fileOutputStream = new FileOutputStream(file);  
                    // ZipInputStream.read only returns data for the current entry, so this loop
                    // ends at the entry's boundary rather than at the end of the archive.
                    while ((count = zipInputStream.read(buffer)) > 0) {  
                        fileOutputStream.write(buffer, 0, count);  
                    }  
                    fileOutputStream.close();  
                }
            }  
            // 定位到下一个文件入口   
            zipEntry = zipInputStream.getNextEntry();   
        }  
        zipInputStream.close();  
    }
	
	// 解压缩功能.
	// 参数zipFileString为压缩文件名
	private boolean unzipFile(String zipFileString) {
		Util.Trace("Unzip venus.zip begin s = " + zipFileString);
		try {
			InputStream is = this.getAssets().open(zipFileString);
			ZipInputStream inZip = new ZipInputStream(is);
			ZipEntry zipEntry;

			zipEntry = inZip.getNextEntry();

			String szName = "";
			byte c[] = new byte[1024];
			int slen;

			while (zipEntry != null) {
				szName = zipEntry.getName();

				// Names such as "a/b/c.txt" get the folder "a/b" created up front, since zip
				// entries do not always list their directories first.
				int id = szName.lastIndexOf('/');
				if (id != -1) {
					String strDir = szName.substring(0, id);
					File upzipDir = new File(appAbsPath + File.separator + strDir);
					if (!upzipDir.exists())
						upzipDir.mkdirs();
				}

				if (zipEntry.isDirectory()) {
					// get the folder name of the widget
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(appAbsPath + File.separator + szName);
					if (!folder.exists()) {
						folder.mkdir();
					}
				} else {
					String strAbsPath = appAbsPath + File.separator;
					File file = new File(strAbsPath + zipEntry.getName());
					FileOutputStream out;

					File channelOld = new File(strAbsPath + "channelid.ini");
					if ("channelid.ini".equalsIgnoreCase(zipEntry.getName()) && channelOld.exists()) {
						out = new FileOutputStream(strAbsPath + "channelid_new.ini");
					} else {
						if (!file.getParent().contains("saved_file")) {
							file.delete();
						}
						if (!file.exists()) {
							out = new FileOutputStream(strAbsPath + zipEntry.getName());
						} else {
							// An existing file under a saved_file folder keeps its user content,
							// and the archive copy is skipped.
							zipEntry = inZip.getNextEntry();
							continue;
						}
					}
					while ((slen = inZip.read(c, 0, c.length)) != -1) {
						out.write(c, 0, slen);
					}
					out.close();
					// This runs after every file entry but only acts when channelid_new.ini
					// exists, and it deletes that file afterwards, so the merge happens once.
					modifyExistedChannelInfo(channelOld);
				}

				zipEntry = inZip.getNextEntry();
			}

			inZip.close();
		} catch (Exception e) {
			e.printStackTrace();
			bUnzipVenusFromApkSuccessful = false;
			return false;
		}

		return true;
	}

	/**
	 * Merges the first 8 characters of the new channel file with the old file from index 8 onward
	 * and writes the result over the old file. Example: new "ABCDEFGHxyz" and old "12345678tail"
	 * give "ABCDEFGHtail".
	 */
	private void modifyExistedChannelInfo(File file) {
		File newFile = new File(appAbsPath + File.separator + "channelid_new.ini");
		if (newFile.exists()) {
			FileOutputStream fos = null;
			try {
				byte[] bNewFile = toByteArray(newFile);
				byte[] bOldFile = toByteArray(file);
				String sNewFile = new String(bNewFile);
				String sOldFile = new String(bOldFile);
				String subNewFile = sNewFile.substring(0, 8);
				String subOldFile = sOldFile.substring(8);
				String sFinalOutput = subNewFile.concat(subOldFile);

				fos = new FileOutputStream(file);
				fos.write(sFinalOutput.getBytes());
			} catch (Exception e) {
				Util.Trace("modifyExistedChannelInfo exception message : " + e.getMessage());
			} finally {
				try {
					fos.close();
					newFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file does not exist. Otherwise it reads the whole file in 64-byte
	 * chunks into a buffer sized to the file length.
	 */
	private byte[] toByteArray(File file) {
		byte[] bs = null;

		if (file.exists()) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(file));
				short bufSize = 64;
				byte[] buffer = new byte[bufSize];
				int len;
				while (-1 != (len = in.read(buffer, 0, bufSize))) {
					bos.write(buffer, 0, len);
				}
				bs = bos.toByteArray();
			} catch (Exception e) {
				Util.Trace("toByteArray exception: " + e.getMessage());
			} finally {
				try {
					in.close();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return bs;
	}

	/**
	 * Returns -1 if the package lookup fails. That value then differs from any stored version and
	 * triggers a fresh unpack.
	 */
	public int getVerCode(Context context) {
		int verCode = -1;
		try {
			String pkg = getApplicationContext().getPackageName();
			String packageName = pkg.replace('/', '.');
			verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {
			Util.Trace(e.getMessage());
		}
		return verCode;
	}

	/**
	 * These savers store each value under a fixed preference key with a type tag that
	 * Util.saveData takes; unzipVenus and getClientId read the "version", "clientid" and
	 * "first_start" keys back.
	 */
	public void createUpdateFlag(boolean updateFlag) {
		Util.saveData(this, "updateFlag", "boolean", updateFlag);
	}

	public void saveVerCode(int verCode) {
		Util.saveData(this, "version", "int", verCode);
	}
	
	public void saveClientId(int clientId) {
		Util.saveData(this, "clientid", "int", clientId);
	}
	
	public void savering(String needring) {
		Util.saveData(this, "ring", "string", needring);
	}
	
	public void saveStartFlag() {
		Util.saveData(this, "first_start", "boolean", true);
	}
	
	public boolean getDownVenusZip() {
		return mDownVenusZip;
	}

	public void setAppRunning(boolean isAppRunning) {
		bAppActivityIsRunning = isAppRunning;
	}
	
	public boolean getAppRunning() {
		return bAppActivityIsRunning;
	}
	
	/**
	 * Only the listed ids are looked up, each under the same key in Util's resources. Any other id
	 * returns "".
	 */
	public String getResString(String id) {
		String strRes = "";
		
		switch (id) {
		case "common_ok":
			strRes = Util.getResourceText("common_ok");
			break;
		case "common_cancel":
			strRes = Util.getResourceText("common_cancel");
			break;
		case "apk_id":
			strRes = Util.getResourceText("apk_id");
			break;
		case "platform":
			strRes = Util.getResourceText("platform");
			break;
		case "debug":
			strRes = Util.getResourceText("debug");
			break;
		case "signature":
			strRes = Util.getResourceText("signature");
			break;
		case "error_packet_imcomplete":
			strRes = Util.getResourceText("error_packet_imcomplete");
			break;
		case "tickerText":
			strRes = Util.getResourceText("tickerText");
			break;
		case "clientid":
			strRes = Util.getResourceText("clientid");
			break;
		case "brow_hint":
			strRes = Util.getResourceText("brow_hint");
			break;
		case "permission_granted_tips":
			strRes = Util.getResourceText("permission_granted_tips");
			break;
		}
		
		return strRes;
	}
	
	/**
	 * Looks only at the single most recent task. It returns true when that task's top activity
	 * belongs to another package, and false when the list is empty or the app is on top.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (!tasks.isEmpty()) {			
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Activities registered through addActivity. startAppActivity and finishActivityList remove
	 * entries as they finish them.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * The requested code is stored in appPassiveStart before any intent is sent, so the activity
	 * can read it when it starts or resumes.
	 */
	public static void startAppActivity(int msgId) {
		Intent appIntent = null;

		Util.Trace("MyApplication:: start com.calnolor.activity.AppActivity");

		appPassiveStart = msgId;
		if (bAppActivityIsRunning) {
			Intent notificationintent = new Intent();
			// SINGLE_TOP together with CLEAR_TOP reuses the existing AppActivity instance and
			// drops anything stacked above it, instead of creating a second one.
			notificationintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationintent.setClassName(getInstance().getApplicationContext(), PACKAGE_ACTIVITY + "." + "AppActivity");
			PendingIntent mIntent = PendingIntent.getActivity(getInstance().getApplicationContext(), 0, notificationintent, 0);
			try {
				mIntent.send();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(activityList!=null){
				for (int i = 0; i < activityList.size(); i++) {
					// Entries are matched by their toString text, so only splash and loading style
					// screens are finished here.
					String act = activityList.get(i).toString();
					if(act.contains("AppFakeActivity")|| act.contains("StartActivity") || act.contains("LoadingActivity")){
						activityList.get(i).finish();
						activityList.remove(i);
						// 元素被移除后，下一个元素移到当前下标
						i--;
					}
				}
			}
		} else {
			appIntent = new Intent();
			// NEW_TASK is needed because the start comes from the application context, not from an
			// activity.
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appIntent.setClassName(getInstance().getApplicationContext(), PACKAGE_ACTIVITY + "." + "AppActivity");
			getInstance().getApplicationContext().startActivity(appIntent);
			if (activityList != null && activityList.size() > 0) {
				Class<?> actClass = null; 
				Activity obj =null;
				try {
					// Only the first tracked activity is finished. Its exit animation is turned
					// off by calling overridePendingTransition(0, 0) through reflection, and
					// failures there are logged without stopping the finish.
					obj = activityList.get(0);
					actClass = obj.getClass();
					/**
					 * 关闭Activity切换动画。
					 */
					Method mOverridePendingTransition = actClass.getMethod("overridePendingTransition", new Class[] { int.class, int.class });// 定义方法名和参数
					mOverridePendingTransition.invoke(obj, new Integer[] { 0, 0 });// 引入动作和参数
				} catch (Exception e) {
					e.printStackTrace();
					Util.Trace(e.toString());
				} 
				activityList.get(0).finish();				
				activityList.remove(0);					
			} 
		}
		
		// Marked as running on both paths, so the next message takes the bring-to-front branch.
		getInstance().setAppRunning(true);
	}

	public void addActivity(Activity activity) {
		Util.Trace("ADD: Activity name =" + activity.getComponentName());
		activityList.add(activity);
	}

	public void setEngineHandle(VenusActivity mhandle){	
		mHandle = mhandle;
	}

	/**
	 * Each activity is removed from the list before it is finished, so the loop always makes
	 * progress and ends with an empty list. Then the native activity's onDestroy is called
	 * directly.
	 */
	public void finishActivityList() {
		while (!activityList.isEmpty()) {
			Activity activity = activityList.get(0);
			Util.Trace("DEL: Activity name = " + activity.getComponentName());
			activityList.remove(0);
			activity.finish();
		}
		VenusActivity.getInstance().onDestroy();
	}

	/**
	 * Only clears the running flag and sets bAppExit. No activity is finished here.
	 */
	public void exit() {
		bAppActivityIsRunning = false;
		bAppExit = true;
	}

	public static volatile boolean bXiriStart = false;
	
	/**
	 * 读取channelid.ini
	 * @return
	 */
	@Override
	public String getChannelId(){
		String channelid = "";
		try {
				channelid = CIOCommon.readFile(appAbsPath, "channelid.ini");
				Util.Trace("MGBaseApplication getChannelId = "+channelid);
		} catch (Exception e) {
			Util.Trace("MGBaseApplication getChannelId Exception");
			e.printStackTrace();
		}
		return channelid;
	}

	@Override
	public String getClientId() {
		while (true) {
			final boolean isStarted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_start", false);
			if (isStarted) {
				return CommonUtils.writeClientID();
			}
		}
	}
	@Override
	public String getApiKey() {
		final String packageName = getInstance().getPackageName();
		Util.Trace("MGBaseApplication getApiKey and packageName is : " + packageName);
		if (PACKAGE_OTT.equals(packageName)) {
			return APIKEY_BOX;
		} else if (PACKAGE_TV.equals(packageName)) {
			return APIKEY_TV;
		} else {
			return APIKEY_PHONE;
		}
	}

	/**
	 * Sends a start request with startmode "Authentification" and this package's name to the
	 * single service that handles the action. Any exception while resolving the service or
	 * starting it is printed and ignored.
	 */
	public static void sendAuth(Context ctx){
		Intent intent = new Intent();
		intent.setAction("com.iflytek.xiri2.hal.START");
		String startmode = "Authentification";
		String pkgname = ctx.getPackageName();
		intent.putExtra("startmode", startmode);
		intent.putExtra("pkgname", pkgname);
		try {
			Intent eintent = new Intent(createExplicitFromImplicitIntent(ctx, intent));
			ctx.startService(eintent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null unless exactly one service matches, because an implicit service intent cannot
	 * be started on newer Android releases. The copy keeps the action and extras and only adds the
	 * resolved component.
	 */
	public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
	    // Retrieve all services that match the implicit intent
	    PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
	 
	    if (resolveInfo == null || resolveInfo.size() != 1) {
	        return null;
	    }
	 
	    // Get component info and create ComponentName   
	    ResolveInfo serviceInfo = resolveInfo.get(0);
	    String packageName = serviceInfo.serviceInfo.packageName;
	    String className = serviceInfo.serviceInfo.name;
	    ComponentName component = new ComponentName(packageName, className);
	 
	    // Create a new intent. Use the old one for extras and such reuse   
	    Intent explicitIntent = new Intent(implicitIntent);
	 
	    // Set the component to be explicit 
	    explicitIntent.setComponent(component);
	 
	    return explicitIntent;
	}
}
