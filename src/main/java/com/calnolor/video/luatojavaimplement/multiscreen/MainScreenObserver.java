/*
 * Connects a Lua script layer to a multiscreen SDK and a websocket media-control channel, in both
 * directions. `execute` matches each Lua action name, calls `MsSdk` or `MediaControl`, and returns
 * an immediate `LuaResult`. SDK and websocket callbacks arrive later; each becomes a `Message` on
 * one static `Handler`, which formats it as `"what##obj"` and passes it to the callback id that
 * Lua registered. All state is static and shared: the socket, the media control, the context, the
 * init flag and the callback id. `getInstance` must run before any socket use, `mainScreenInit`
 * before SDK requests, and `setMainScreenListen` before events can reach Lua.
 */
package com.calnolor.video.luatojavaimplement.multiscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvilio.client.bean.BookingData;
import com.elvilio.client.bean.VoiceControlCommondInfo;
import com.elvilio.client.wsc.MediaControl;
import com.elvilio.client.wsc.MsSdk;
import com.elvilio.client.wsc.bean.Content;
import com.elvilio.client.wsc.bean.MsDevice;
import com.elvilio.client.wsc.interfaces.IMediaControlCallBack;
import com.elvilio.client.wsc.interfaces.IMsSdkCallBack;
import com.elvilio.client.wsc.tool.MsWebSocket;
import com.elvilio.client.wsc.tool.WebSocketClient;
import com.elvilio.client.wsc.utils.WscUtils;
import com.calnolor.activity.AppActivity;
import com.calnolor.activity.AppFakeActivity;
import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.luatojavaimplement.multiscreen.bean.DataBean;
import com.calnolor.video.luatojavaimplement.multiscreen.global.Constant;
import com.calnolor.video.luatojavaimplement.multiscreen.global.UrlData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/*
 * 实现lua层传递下来的action，具体实现在android端，并返回结果给lua.
 */

public class MainScreenObserver extends LuaContent implements IMediaControlCallBack {
		/**
		 * Action names are compared with `equals` in `execute`, so Lua must send these exact
		 * strings.
		 */
		private static final String ACTION_SETMAINSCREENLISTEN = "setMainScreenListen";//添加给手机推送结果监听的action
		private static final String MAINSCREEN_INIT = "mainScreenInit";
		private static final String MAINSCREEN_GETBARCODE = "mainScreenGetBarcode";//扫码返回码
		private static final String MAINSCREEN_UNBIND = "mainScreenUnBind";
		private static final String MAINSCREEN_FETCHBINDS = "mainScreenFetchBinds";
		private static final String MAINSCREEN_STARTCONNECT = "mainScreenStartConnect";
		private static final String MAINSCREEN_DISCONNECT = "mainScreenDisConnect";
		private static final String MAINSCREEN_SETALIAS = "mainScreenSetAlias";
		private static final String MAINSCREEN_ISSTART = "mainScreenIsStart";// 是否已经连接
		private static final String MAINSCREEN_DEINIT = "mainScreenDeInit";
		
		/**
		 * Each of these actions passes a value from Lua straight into the matching `MediaControl`
		 * `r` method on the shared websocket.
		 */
		private static final String MAINSCREEN_RPULL = "mainScreenRPull";
		private static final String MAINSCREEN_RPLAYERSTATUS = "mainScreenRPlayerStatus";
		private static final String MAINSCREEN_RCURRENTTIME = "mainScreenRCurrentTime";
		private static final String MAINSCREEN_RTOTALTIME = "mainScreenRTotalTime";
		private static final String MAINSCREEN_RVOLUME = "mainScreenRVolume";
		private static final String MAINSCREEN_RLIGHT = "mainScreenRLight";
		private static final String MAINSCREEN_RMOREINFO = "mainScreenRMoreInfo";
		/**
		 * Matched verbatim, so the Lua side must use this exact spelling.
		 */
		private static final String MAINSCREEN_RSEARCH = "mainScreenRsarch";
		
		private static final String MAINSCREEN_GETMSID = "mainScreenGetMsid";
		private static final String MAINSCREEN_SETDEBUGMODE = "mainScreenSetDebugMode";
		
		/**
		 * These fields are static, so every instance shares one socket, one media control and one
		 * context.
		 */
		private static MsWebSocket mMsWebSocket = null;//websocket 的句柄
		private static MediaControl mMediaControl = null;//mediaControl 的句柄
		private static MainScreenObserver instance = null;//设置单例模式
		private static Context mContext = null;//添加上下文
		
		//用于wsc 返回数据的消息传递
		public static final int Imessage_id = 101;
		private static final int Imessage_id_Barcode = 10;
		private static final int Imessage_id_UnBind = 11;
		private static final int Imessage_id_FetchBinds = 12;
		private static final int Imessage_id_SetAlias = 13;
		private static final int Imessage_id_Push = 15;
		private static final int Imessage_id_Pull = 16;
		private static final int Imessage_id_Barrage = 17;
		private static final int Imessage_id_GetPlayStatus = 18;
		private static final int Imessage_id_GetCurrentTime = 19;
		private static final int Imessage_id_GetTotalTime = 20;
		private static final int Imessage_id_GetVolume = 21;
		private static final int Imessage_id_GetLight = 22;
		private static final int Imessage_id_Seek = 23;
		private static final int Imessage_id_Booking = 24;
		private static final int Imessage_id_Control = 25;
		private static final int Imessage_id_Search = 26;
		private static final int Imessage_id_ConnectedNotify = 31;
		private static final int Imessage_id_MOREINFO = 32;
		private static final int Imessage_id_EndVideoPlay = 33;
		private static final int Imessage_id_Error = 30;
		private static final int Imessage_id_VoiceControl = 34;
		/**
		 * Set by `setMainScreenListen` and cleared by `onDestroy`. Only one listener exists, so
		 * the last registration wins. While it is null, most callbacks build no message and the
		 * handler drops anything it gets.
		 */
		private static String m_CallbackId = null;//code回调 ID 的句柄
		/**
		 * Prevents `mainScreenInit` from running twice. It is cleared by `mainScreenDeInit` and
		 * when SDK init throws.
		 */
		private static boolean isInited = false;//初始化标志
		
		/**
		 * The no-argument `Handler` binds to the looper of the thread that first loads this class,
		 * so callbacks from SDK threads are delivered to Lua on that thread.
		 */
		private static Handler m_Handler= new Handler() {
	        @Override
	        public void handleMessage(Message msg) {   	
	        	Util.Trace("MainScreenObserver msg.what ==" + msg.what);
	        	Util.Trace("the message obj is==" + msg.obj);
	        	// Example: `what` 23 with `obj` 30 gives `"23##30"`. A null `obj` becomes
	        	// `"23##null"` through string concatenation.
	        	String data = String.valueOf(msg.what) + "##" + msg.obj;
	            super.handleMessage(msg);
	            Util.Trace("data==" + data);
	            //返回数据给lua层
	            Util.Trace("MainScreenObserver callbackid ==" + m_CallbackId);
				// The id is read when the message is delivered, not when it is sent. A message
				// queued or delayed past `onDestroy` is therefore dropped.
				if(null != m_CallbackId) {
					LuaManager.getInstance().nativeAsyncRet(m_CallbackId, new LuaResult(
							LuaResult.Status.OK, data).getJSONString());
				}

	        }
	    };

	    
	    /**
	     * Creates the single instance lazily with a double null check; only the first call runs
	     * the constructor. The constructor is public, so other instances can still be made.
	     */
	    public static MainScreenObserver getInstance(){
	    	if( null == instance){
	    	    synchronized (MainScreenObserver.class) {     
	    	       if (instance == null) {
	    	            instance = new MainScreenObserver();
	    	        }
	    	    }  
	    	}
	    	Util.Trace("czm instance: " + instance);
	    	return instance;
	    }
	    //初始化
		public MainScreenObserver(){
			mContext = MyApplication.getInstance();
			String wssAddress = UrlData.wssAddress;
			String protocol = UrlData.protocol;
			if(null == mMsWebSocket){
				mMsWebSocket = new MsWebSocket(wssAddress, protocol, this);
				Util.Trace("czm MainScreenObserver mMsWebSocket: " + mMsWebSocket);
				mMediaControl = new  MediaControl(mMsWebSocket);
			}

		}

	/**
	 * Returns OK with `strargs`, which is empty by default, `"1"` or `"0"` for `isStart`, or the
	 * user identity for `getMsid`. SDK results arrive later through callbacks, not in this return
	 * value. An unknown action gives `INVALID_ACTION`. An exception outside the inner try blocks,
	 * such as a missing argument or bad JSON, gives `JSON_EXCEPTION`.
	 */
	public LuaResult execute(String action, JSONArray args, String callbackId){//实现接口函数
			LuaResult luaResult = null;
			String strargs = "";
			LuaResult.Status status = LuaResult.Status.OK;

			Util.Trace("[MainScreenObserver]...action ="+action+"...callbackId==" + callbackId+"...args==" + args);
			try {
				// Every asynchronous event from now on goes to this callback id.
				if (action.equals(ACTION_SETMAINSCREENLISTEN)) { //获取 code 添加监听
						m_CallbackId = callbackId;
				}
				else if(action.equals(MAINSCREEN_INIT)) {
					mainScreenInit();//初始化
				}
				else if(action.equals(MAINSCREEN_GETBARCODE)) {
					// The device model is the device name, and Lua supplies arguments 0 to 2.
					// Argument reading is inside the inner try, so a missing argument or SDK
					// failure is only logged and the action still returns OK. The barcode arrives
					// later through `onBarcode`.
					String msid_name = Build.MODEL;
					try {
						MsSdk.getIstance().fetchBarcode(msid_name, args.getString(0), args.getString(1), args.getString(2));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
				else if(action.equals(MAINSCREEN_UNBIND)) {
					// Reading the argument is outside the inner try: a missing msid gives
					// `JSON_EXCEPTION`, while an SDK failure is swallowed and still returns OK.
					String msid = args.getString(0);
					try {
						MsSdk.getIstance().unBind(msid);//解绑
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(action.equals(MAINSCREEN_FETCHBINDS)) {
					try {
						MsSdk.getIstance().fetchBinds();//fetchBinds
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(action.equals(MAINSCREEN_STARTCONNECT)) {
					mainScreenStartConnect();
				}
				else if(action.equals(MAINSCREEN_DISCONNECT)) {
					// `mMsWebSocket` is set by the constructor, which has run before any `execute`
					// call.
					mMsWebSocket.stop();
				}
				else if(action.equals(MAINSCREEN_SETALIAS)) {
					try {
						MsSdk.getIstance().setAlias(args.getString(0), args.getString(1));//设置别名
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(action.equals(MAINSCREEN_SETDEBUGMODE)) {

					// Only 1 enables debug mode; any other integer, such as 0 or 2, disables it.
					if(args.getInt(0)==1){
						MsSdk.getIstance().setDebugMode(true);
					}else {
						MsSdk.getIstance().setDebugMode(false);
					}
				}
				else if(action.equals(MAINSCREEN_ISSTART)) {
					// The connection state is returned synchronously as the string `"1"` or `"0"`.
					boolean isStart = mMsWebSocket.isStart();
					if(isStart){
						strargs = "1";
					}else {
						strargs = "0";
					}
				}
				else if(action.equals(MAINSCREEN_DEINIT)) {
					// The flag is cleared before `deInit`, so a later `mainScreenInit` runs again
					// even if `deInit` throws.
					isInited = false;
					MsSdk.getIstance().deInit();//反初始化
				}
				else if(action.equals(MAINSCREEN_RPULL)) {
					// Argument 0 is a JSON array string of `DataBean`, and only the first
					// element's content is forwarded. An empty array throws `IndexOutOfBounds`,
					// and the text `"null"` makes Gson return null, which causes an NPE; both end
					// in `JSON_EXCEPTION`.
					String data ;
					data = args.getString(0);
					Util.Trace( "the data is==" + data);
					Gson gson = new Gson();

					Type type = new TypeToken<ArrayList<DataBean>>(){}.getType();
					List<DataBean> rs = gson.fromJson(data, type);

					mMediaControl.rPull(rs.get(0).getContent());
				}
				else if(action.equals(MAINSCREEN_RPLAYERSTATUS)) {
					mMediaControl.rPlayerStatus(args.getInt(0));	

				}
				else if(action.equals(MAINSCREEN_RCURRENTTIME)) {
					mMediaControl.rCurrentTime(args.getInt(0));

				}
				else if(action.equals(MAINSCREEN_RTOTALTIME)) {
					mMediaControl.rTotalTime(args.getInt(0));	

				}
				else if(action.equals(MAINSCREEN_RVOLUME)) {
					mMediaControl.rVolume(args.getInt(0));			
				}
				else if(action.equals(MAINSCREEN_RLIGHT)) {
					mMediaControl.rLight(args.getInt(0));
				}
				else if(action.equals(MAINSCREEN_RMOREINFO)) {
					// Argument 0 is an integer info type and argument 1 is a string.
					mMediaControl.rCustomStatusInfo(args.getInt(0),args.getString(1));
				}
				else if(action.equals(MAINSCREEN_RSEARCH)) {
					String data ;
					data = args.getString(0);
					Util.Trace( "the data is==" + data);
					Gson gson = new Gson();									
					Type type = new TypeToken<ArrayList<DataBean>>(){}.getType();
					List<DataBean> rs = gson.fromJson(data, type);						
					
					// Parsed the same way as `mainScreenRPull`: only element 0 is used, and an
					// empty or null array ends in `JSON_EXCEPTION`.
					mMediaControl.rSearch(rs.get(0).getContent());				
				
				}
				else if(action.equals(MAINSCREEN_GETMSID)) {
					// This is the same identity used for SDK init and for starting the socket.
					strargs = WscUtils.generateUserIdentity(mContext);
				}
				else {
					return new LuaResult(LuaResult.Status.INVALID_ACTION);
				}
				luaResult = new LuaResult(status, strargs);
			} catch (Exception e) {
				e.printStackTrace();
				return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
			}

			return luaResult;
		}
	    //init 初始化 WSC.
		public  void mainScreenInit(){
			if(isInited){
				return;
			}
			isInited = true;
			String appid = Constant.appId;
			String appKey = Constant.appKey;
			String msid = WscUtils.generateUserIdentity(mContext);

			IMsSdkCallBack callBack = new IMsSdkCallBack() {
				
				@Override
				public void onUnBind(String code, String msg) {// Callback when msid information is removed
					if(null != m_CallbackId) {
						Message message = new Message(); 
			            message.what = Imessage_id_UnBind;
			            message.obj = code;
			            m_Handler.sendMessage(message);
					}
				}
				
				@Override
				public void onSetAlias(String code, String msg) {// Callback when the alias of a bound device is set
					if(null != m_CallbackId) {
						Message message = new Message(); 
			            message.what = Imessage_id_SetAlias;
			            message.obj = code;
			            m_Handler.sendMessage(message);
					}
				}
				
				@Override
				public void onFetchBinds(String code, List<MsDevice> binds) {//Get trusted device information callback
					if(null != m_CallbackId) {
						Message message = new Message(); 
			            message.what = Imessage_id_FetchBinds;
			            // `"0000"` is treated as success, and the binds are sent as a Gson JSON
			            // array. Any other code sends an empty payload, so Lua receives `"12##"`.
			            if("0000".equals(code)){
			            	message.obj = new Gson().toJson(binds);
			            }else {
			            	message.obj = "";
						}			            
			            m_Handler.sendMessage(message);
					}
					
				}
				
				// Empty, so a bind produces no message to Lua.
				@Override
				public void onBind(String code, List<MsDevice> binds) {//binding success callback
				
				}
				
				@Override
				public void onBarcode(String code, String msg, String barcode) {//Access to the initialization callback of msid
					if(null != m_CallbackId) {
						Message message = new Message(); 
			            message.what = Imessage_id_Barcode;
			            // On a code other than `"0000"` the barcode is dropped and Lua receives
			            // `"10##"`.
			            if("0000".equals(code)){
			            	message.obj = barcode;
			            }else {
			            	message.obj = "";
						}
			            m_Handler.sendMessage(message);
					}
				}
			};
			try {
				MsSdk.getIstance().init(mContext, appid, appKey, msid, callBack);//初始化 WSC
			} catch (Exception e) {
				isInited = false;
				e.printStackTrace();
			}
		}
		//连接websocket
		public void mainScreenStartConnect(){
			Util.Trace("czm mainScreenStartConnect");
			// Starts only when the socket is not already started, so repeated connect actions do
			// nothing. A start failure is only logged.
			if(null != mMsWebSocket){
				if(!mMsWebSocket.isStart()){
					Util.Trace("czm mainScreenStartConnect2 mMsWebSocket: " + mMsWebSocket);
					String msid = WscUtils.generateUserIdentity(mContext);
					try {
						mMsWebSocket.start(msid);//wsc start
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * The list form is ignored; the no-argument `onPull` below only tells Lua with an empty
		 * payload (`"16##"`).
		 */
		@Override
		public void onPull(List<Content> data) {//视频投屏回调
		}

		@Override
		public void onPull() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Pull;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}
			
		}
		@Override
		public void onPlayerStatus() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_GetPlayStatus;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}
			
		}

		@Override
		public void onCurrentTime() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_GetCurrentTime;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}			
			
		}
		@Override
		public void onTotalTime() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_GetTotalTime;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}			
		}

		@Override
		public void onVolume() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_GetVolume;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}			
			
		}

		@Override
		public void onLight() {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_GetLight;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}			
			
		}
		
		@Override
		public void onPush(List<Content> list) {//投屏回调
			// This does not check the listener, so the message is always built. If `AppActivity`
			// is flagged stopped or destroyed, `AppFakeActivity` is started and delivery waits
			// 5000 ms. `FLAG_ACTIVITY_NEW_TASK` is required when starting an activity from an
			// application context.
			Util.Trace("czm isDestroyed: " + AppActivity.isStoppedOrDestroyed);
			Message message = new Message();

			message.what = Imessage_id_Push;
			Util.Trace("the Imessage_id_Push push list is==" + list);
			message.obj = new Gson().toJson(list);
			Util.Trace("the push message.obj = new Gson().toJson(list) is==" + message.obj);
			Util.Trace("czm m_CallbackId2: " + m_CallbackId);
			
			if(AppActivity.isStoppedOrDestroyed){//后台情况
				Intent intent = new Intent(mContext, AppFakeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				m_Handler.sendMessageDelayed(message, 5000 );
			}
			else{
				m_Handler.sendMessage(message);
			}

		}
		@Override
		public void onBarrage(String data) {//弹幕回调
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Barrage;
	            // A null value is replaced by an empty string, so Lua gets `"17##"` instead of
	            // `"17##null"`.
	            if(data != null){
	            	message.obj = data;
	            }	
	            else{
	            	 message.obj = "";
	            }            	
	           
	            m_Handler.sendMessage(message);
			}

			
		}
		@Override
		public void onSeek(int value) {//快进快退
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Seek;
	            // The value is boxed as `obj`; a seek of 30 reaches Lua as `"23##30"`.
	            message.obj = value;
	            m_Handler.sendMessage(message);
			}
			
		}
		@Override
		public void onControl(String keycode) {//遥控的回调
			// Lua receives the raw keycode string only while a listener exists. The key replay
			// below runs even without one.
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Control;
	            if(keycode != null){
	            	message.obj = keycode;
	            }
	            else{
	            	 message.obj = "";
	            }
	            m_Handler.sendMessage(message);
			}	
						
			// Keys that parse to one of the listed `KeyEvent` codes are replayed as
			// `VenusActivity.onKeyUp` with a null event; any other value is ignored.
			int key = WscUtils.getIntFromString(keycode);  			
			
			Util.Trace("key: " + key);			
			switch (key) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MENU:
            {
            	VenusActivity.getInstance().onKeyUp(key, null);
            }
            break;
            default:
            	break;				
			}	    	    	   
		}
		

		@Override
		public void onBook(BookingData bookingData) {//预约
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Booking;
	            // The booking is serialized to JSON with Gson.
	            message.obj = new Gson().toJson(bookingData);
	            m_Handler.sendMessage(message);
			}
			
		}

		@Override
		public void onSearch(String keyword) {
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_Search;
	            if(keyword != null){
	            	message.obj = keyword;
	            }
	            else{
	            	 message.obj = "";
	            }
	            m_Handler.sendMessage(message);
			}
			
		}		
		
		//手机语音控制电视
		@Override
		public void onVoiceCommond(VoiceControlCommondInfo voiceControlCommondInfo) {
			// Nothing is sent to Lua here. Non-null voice text is passed to `sendText` only while
			// a listener is registered.
			if(null != m_CallbackId) {				
				if(voiceControlCommondInfo  == null || voiceControlCommondInfo.getVoiceText() == null){					
				}
				else{
					sendText(voiceControlCommondInfo.getVoiceText());					
				}
			}
			
		}

		/**
		 * Builds an implicit service intent with text-mode extras and converts it to an explicit
		 * one with `MyApplication`'s helper before `startService`. `bXiriStart` is set to true
		 * before the start attempt and stays true if the start throws; the exception is only
		 * logged.
		 */
		private void sendText(String text){
			Intent intent = new Intent();
			intent.setAction("com.iflytek.xiri2.hal.START");
			String startmode = "text";
			intent.putExtra("startmode", startmode);
			intent.putExtra("pkgname", mContext.getPackageName());
			intent.putExtra("text", text);
			Util.Trace("the text is==" + text);
			Util.Trace("the sendText bXiri value is==" + MyApplication.bXiriStart);
			MyApplication.bXiriStart = true;
			Util.Trace("the sendText change bXiri value is==" + MyApplication.bXiriStart);
			
			try{

				Intent eintent = new Intent(MyApplication.createExplicitFromImplicitIntent(mContext, intent));
				mContext.startService(eintent);
			}catch(Exception e){
				e.printStackTrace();
			} 

		}

		
		@Override
		public void reportWebsocketStatus(WebSocketClient.Status status, int errorCode) {
			// This does not check the listener. Lua receives `"101##"` followed by the status
			// enum's text, and `errorCode` is not forwarded.
			Message message = new Message(); 
            message.what = Imessage_id;
            message.obj = status;
            m_Handler.sendMessage(message);
			
		}

	
		@Override
		public void onError(String error, String info, String content) {//设置状态异常回调
			// This does not check the listener. It sends `"30##error##content"`, or `"30##error"`
			// when content is null; `info` is dropped.
			Message message = new Message(); 
            message.what = Imessage_id_Error;
            if(content != null){
            	message.obj = error + "##" + content ;
            }	
            else{
            	 message.obj = error ;
            }          	      
            m_Handler.sendMessage(message);
			
		}

		@Override
		public void onConnectedNotify(String code, boolean isConnected) {//与遥控WebSocket建立链接或拒绝链接通知
            // This does not check the listener; e.g. code `"0000"` connected gives
            // `"31##0000##true"`.
            Message message = new Message(); 
            message.what = Imessage_id_ConnectedNotify;
            message.obj = code+"##"+isConnected;
            m_Handler.sendMessage(message);
			
		}

		@Override
		public void onEndVideoPlay() {//播放器播放结束通知
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_EndVideoPlay;
	            message.obj = "";
	            m_Handler.sendMessage(message);
			}			
			
		}

		@Override
		public void onCustomInfo(int infoType) {//私有协议查询显示消息通知
			if(null != m_CallbackId) {
				Message message = new Message(); 
	            message.what = Imessage_id_MOREINFO;
	            // The info type is boxed; type 5 reaches Lua as `"32##5"`.
	            message.obj = infoType;
	            m_Handler.sendMessage(message);
			}
			
		}

		/**
		 * These value-bearing callbacks are empty, so their data never reaches Lua.
		 */
		@Override
		public void onSearchResponse(List<Content> list) {
			
		}

		@Override
		public void onPlayerStatus(int playerStatus) {
			
		}

		@Override
		public void onCurrentTime(int timeOfSecond) {
			
		}

		@Override
		public void onTotalTime(int timeOfSecond) {
			
		}

		@Override
		public void onVolume(int volume) {
			
		}

		@Override
		public void onLight(int light) {
			
		}

		@Override
		public void onCustomInfoResponse(int type, String usetTime) {
			
		}
		/**
		 * Clears only the listener: after this, messages that check the listener are dropped,
		 * while the socket, the SDK and `isInited` are left as they are.
		 */
		public static void onDestroy(){
			m_CallbackId = null;
		}
	}
