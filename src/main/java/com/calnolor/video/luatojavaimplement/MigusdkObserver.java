/*
 * Bridges string actions to MiguSdk for initialisation, policy query, payment, SMS code request,
 * app exit and library loading. execute stores the caller's callbackId in a static field for that
 * action and starts the SDK call, so its own LuaResult carries an empty result. Each SDK callback
 * formats its outcome as a small JSON string and posts it to the static m_Handler. The handler
 * looks up the stored id by message code and hands an OK LuaResult to LuaManager.nativeAsyncRet.
 * Each replying action keeps one id, so a repeat call made before the reply arrives redirects that
 * reply to the newer caller.
 */
package com.calnolor.video.luatojavaimplement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.VerifyInfo;
import com.calnolor.video.MyApplication;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咪咕sdk融合
 * 
 */
public class MigusdkObserver extends LuaContent {

	/**
	 * Filled by getInstance. The constructor is public, so other instances can still be made, and
	 * all of them share the static callback ids and handler.
	 */
	private static MigusdkObserver instance = null;

	// actions with execute
	private static final String ACTION_INIT = "init";
	private static final String ACTION_QUERYPOLICY = "queryPolicy";
	private static final String ACTION_PAY = "pay";
	private static final String ACTION_QUERYSMSCODE = "querySmsCode";
	private static final String ACTION_EXIT = "exit";
	private static final String ACTION_LOADLIBRARY = "loadLibrary";

	// callback
	private static final int HANDLER_INIT_ID = 0x0101;
	private static final int HANDLER_QUERYPOLICY_ID = 0x0102;
	private static final int HANDLER_PAY_ID = 0x0103;
	private static final int HANDLER_QUERYSMS_ID = 0x0104;
	private static final int HANDLER_LOADLIBRARY_ID = 0x0105;

	// 上下文
	private Context mContext;

	/**
	 * Latest callbackId per action, kept static so the static handler can read it. Each new call
	 * overwrites them, and they are never cleared after a reply.
	 */
	private static String MiguinitCallbackId = null;
	private static String MigupolicyCallbackId = null;
	private static String MigupayCallbackId = null;
	private static String MigupaySMSCallbackId = null;
	private static String MiguLoadLibraryCallbackId = null;

	/**
	 * 单例对象
	 */
	public static MigusdkObserver getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each creating an instance.
			synchronized (MigusdkObserver.class) {
				if (instance == null) {
					instance = new MigusdkObserver();
				}
			}
		}

		return instance;
	}

	public MigusdkObserver() {
		// MyApplication must already exist, since its application context is read here.
		mContext = MyApplication.getInstance().getApplicationContext();
	}

	/**
	 * JS接口
	 */
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";

		Util.Trace("[MigusdkObserver]..." + "action =" + action
				+ "...callbackId==" + callbackId);

		try {
			if (action.equals(ACTION_INIT)) {
				init(callbackId);
			} else if (action.equals(ACTION_QUERYPOLICY)) {
				// Index 0 is the common-info JSON text and index 1 the JSON text of a single pay
				// item.
				queryPolicy(args.optString(0), args.optString(1), callbackId);
			} else if (action.equals(ACTION_PAY)) {
				// Arguments in order: phone number, a policy string passed through unchanged,
				// order JSON text to be Base64-encoded, and verification JSON text.
				pay(args.optString(0), args.optString(1), args.optString(2),
						args.optString(3), callbackId);

			} else if (action.equals(ACTION_QUERYSMSCODE)) {
				// Arguments in order: the friend-pay flag ("1" for true), phone number, SDKSeq and
				// FeeRequestSeq.
				querySmsCode(args.optString(0), args.optString(1),
						args.optString(2), args.optString(3), callbackId);
			} else if (action.equals(ACTION_EXIT)) {
				// Exit has no callback, so the caller only gets the immediate empty OK result.
				MiguSdk.exitApp(VenusActivity.appActivity);
			} else if (action.equals(ACTION_LOADLIBRARY)) {
				loadLibrary(callbackId);
			} else {
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}

		} catch (Exception e) {
			// Any exception, including one thrown synchronously by the SDK, becomes
			// JSON_EXCEPTION. A callback id stored before the throw stays in place.
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}

		return new LuaResult(status, result);
	}

	/*********************************************************************
	 * 方法
	 *********************************************************************/
	/**
	 * 初始化
	 */
	private void init(String callbackId) {
		// Stored before the SDK call so that a callback delivered right away still finds the id.
		MiguinitCallbackId = callbackId;
		CallBack.IInitCallBack initCallBack = new CallBack.IInitCallBack() {
			@Override
			public void onResult(int resultCode, String message) {
				// resultCode is quoted, so it arrives as a JSON string: code 0 with message "ok"
				// gives {"resultCode":"0","message":"ok"}. A null message gives "null" in quotes.
				String result = String
						.format("{\"resultCode\":\"%d\",\"message\":\"%s\"}",
								resultCode, message == null ? "null" : message);

				Message msg = new Message();
				msg.what = HANDLER_INIT_ID;
				msg.obj = result;
				// Posting to m_Handler moves delivery to the handler's looper thread, whichever
				// thread the SDK calls back on.
				m_Handler.sendMessage(msg);

			}
		};

		MiguSdk.initializeApp(VenusActivity.appActivity, initCallBack);

	}

	/**
	 * 查询计费策略
	 */
	private void queryPolicy(String jsInfo,  String jsInfo2, String callbackId) {
		MigupolicyCallbackId = callbackId;
		CallBack.IPolicyCallback iPolicyCallback = new CallBack.IPolicyCallback() {

			@Override
			public void onResult(int resultCode, String statusCode,
					String message, boolean isRedFlagOpen) {
				String result = String
						.format("{\"resultCode\":\"%d\",\"statusCode\":\"%s\",\"message\":\"%s\"}",
								resultCode, statusCode == null ? "null" : statusCode,
								message == null ? "null" : message);

				Message msg = new Message();
				msg.what = HANDLER_QUERYPOLICY_ID;
				msg.obj = result;
				m_Handler.sendMessage(msg);

			}
		};
		
		// a.commInfo
		CommonInfo commonInfo = new CommonInfo();
		try {
			Util.Trace("[MigusdkObserver]..." + "commonInfo args =" + jsInfo);
			JSONObject js = new JSONObject(jsInfo);
			commonInfo.setOrderId(js.optString("orderId"));
			commonInfo.setTel(js.optString("tel"));
			commonInfo.setcType(js.optString("cType"));
			commonInfo.setPrice(js.optString("price"));
			// isMonthly and isSyn become true only for the string "1". Keys are case-sensitive and
			// read as written, such as OperType.
			commonInfo.setMonthly(js.optString("isMonthly").equals("1"));
			commonInfo.setOperType(js.optString("OperType"));
			commonInfo.setSyn(js.optString("isSyn").equals("1"));
			commonInfo.setReservedParam2(js.optString("reservedParam2"));
			commonInfo.setReservedParam3(js.optString("reservedParam3"));
			commonInfo.setReservedParam4(js.optString("reservedParam4"));
			commonInfo.setReservedParam5(js.optString("reservedParam5"));
			
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		// b.payInfo
		PayInfo payInfo = new PayInfo();
		// As with commonInfo, bad JSON leaves payInfo partly or wholly unset, but it is still
		// sent.
		try {
			Util.Trace("[MigusdkObserver]..." + "payInfo args =" + jsInfo2);
			JSONObject js2 = new JSONObject(jsInfo2);
			payInfo.setOrderId(js2.optString("orderId"));
			payInfo.setPrice(js2.optString("price"));
			payInfo.setChannelId(js2.optString("channelId"));
			payInfo.setProductId(js2.optString("productId"));
			payInfo.setCpId(js2.optString("cpId"));
			payInfo.setVasType(js2.optString("vasType"));
			payInfo.setSpCode(js2.optString("spCode"));
			payInfo.setServCode(js2.optString("servCode"));
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The SDK takes an array; this call always sends exactly one pay item.
		PayInfo[] payInfos = new PayInfo[] { payInfo };
		MiguSdk.queryPolicy(VenusActivity.appActivity, commonInfo, payInfos, iPolicyCallback);

	}

	/**
	 * 支付
	 */
	private void pay(String tel, String policy, String jsInfo,  String jsInfo2, String callbackId) {

		MigupayCallbackId = callbackId;

		CallBack.IPayCallback iPayCallback = new CallBack.IPayCallback() {
			
			@Override
			public void onResult(int resultCode, String statusCode, String message) {
				String result = String
						.format("{\"resultCode\":\"%d\",\"statusCode\":\"%s\",\"message\":\"%s\"}",
								resultCode, statusCode == null ? "null" : statusCode,
								message == null ? "null" : message);

				Message msg = new Message();
				msg.what = HANDLER_PAY_ID;
				msg.obj = result;
				m_Handler.sendMessage(msg);
				
				
			}
		};

		byte[] encodeStr = null;
		try {
			// Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so "{}" is sent
			// as "e30=" followed by a newline.
			encodeStr = Base64.encode(jsInfo.getBytes("UTF-8"), Base64.DEFAULT);
			Util.Trace("[MigusdkObserver]..." + "encodeStr =" + new String(encodeStr));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		VerifyInfo verifyInfo = new VerifyInfo();
		try {
			// tokens and verification codes are not logged
			Util.Trace("[MigusdkObserver]..." + "verifyInfo args received");
			
			// Bad JSON is only logged, and verifyInfo is sent with the fields set so far.
			JSONObject js3 = new JSONObject(jsInfo2);
			verifyInfo.setSmsToken(js3.optString("SmsToken"));
			verifyInfo.setPicToken(js3.optString("PicToken"));
			verifyInfo.setSdkSeq(js3.optString("SDKSeq"));
			verifyInfo.setFeeRequestSeq(js3.optString("FeeRequestSeq"));
			verifyInfo.setSmsCode(js3.optString("smsCode"));
			verifyInfo.setPicCode(js3.optString("picCode"));
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The encoded order is passed as text, newline included. The boolean and the trailing null
		// are the same for every payment.
		MiguSdk.pay(VenusActivity.appActivity, false, tel,
				policy,  verifyInfo, new String(encodeStr),
				null, iPayCallback);
	}

	/**
	 * 获取验证码、图片
	 */
	private void querySmsCode(String isFriendPay, String tel, String SDKSeq,
			String FeeRequestSeq, String callbackId) {
		MigupaySMSCallbackId = callbackId;

		// Only the exact string "1" turns friend pay on.
		boolean isFriendPayTemp = isFriendPay.equals("1") ? true : false;

		CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack() {

			@Override
			public void onResult(int resultCode, String statusCode,
					String message) {

				// Here statusCode is not null-checked, but %s prints null as the text null, so the
				// output matches the other callbacks.
				String result = String
						.format("{\"resultCode\":\"%d\",\"statusCode\":\"%s\",\"message\":\"%s\"}",
								resultCode, statusCode, message == null ? "null" : message);

				Util.Trace("[MigusdkObserver]..." + "querySmsCode onResult:" + result);

				Message msg = new Message();
				msg.what = HANDLER_QUERYSMS_ID;
				msg.obj = result;
				m_Handler.sendMessage(msg);

			}
		};

		Util.Trace("[MigusdkObserver]..." + "querySmsCode context:" + VenusActivity.appActivity);
		Util.Trace("[MigusdkObserver]..." + "querySmsCode isFriendPay:" + isFriendPayTemp);
		Util.Trace("[MigusdkObserver]..." + "querySmsCode tel:" + tel);
		Util.Trace("[MigusdkObserver]..." + "querySmsCode SDKSeq:" + SDKSeq);
		Util.Trace("[MigusdkObserver]..." + "querySmsCode FeeRequestSeq:" + FeeRequestSeq);
		
		MiguSdk.querySmsCode(VenusActivity.appActivity, isFriendPayTemp, tel, SDKSeq,
				FeeRequestSeq, smsCallBack);

	}

	/**
	 * 加载库
	 */
	private void loadLibrary(String callbackId) {
		MiguLoadLibraryCallbackId = callbackId;

		// Uses the application context held in mContext rather than VenusActivity.appActivity.
		MiguSdk.loadLibary(mContext, new CallBack.IInitCallBack() {

			@Override
			public void onResult(int resultCode, String message) {
				String result = String
						.format("{\"resultCode\":\"%d\",\"message\":\"%s\"}",
								resultCode, message == null ? "null" : message);

				Message msg = new Message();
				msg.what = HANDLER_LOADLIBRARY_ID;
				msg.obj = result;
				m_Handler.sendMessage(msg);

			}
		});
	}

	// The handler
	private static Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			
			Util.Trace("[MigusdkObserver]..." + "msg.what==" + msg.what);
			// msg.obj is always the result string set by one of the callbacks above.
			Util.Trace("[MigusdkObserver]..." + "msg.obj==" + msg.obj.toString());

			switch (msg.what) {
			// Each case forwards only when its id is set, and always with status OK. An SDK
			// failure is visible only in the resultCode inside the JSON string.
			case HANDLER_INIT_ID: {
				if (MiguinitCallbackId != null) {
					
					Util.Trace("[MigusdkObserver]..." + "MiguinitCallbackId ==" + MiguinitCallbackId);
					// 回调到lua
					LuaManager.getInstance().nativeAsyncRet(MiguinitCallbackId,
							new LuaResult(LuaResult.Status.OK, msg.obj
									.toString()).getJSONString());
				}
				break;
			}

			case HANDLER_QUERYPOLICY_ID: {
				if (MigupolicyCallbackId != null) {

					Util.Trace("[MigusdkObserver]..." + "MigupolicyCallbackId ==" + MigupolicyCallbackId);

					// 回调到lua
					LuaManager.getInstance().nativeAsyncRet(
							MigupolicyCallbackId,
							new LuaResult(LuaResult.Status.OK, msg.obj
									.toString()).getJSONString());
				}
				break;
			}

			case HANDLER_PAY_ID: {
				if (MigupayCallbackId != null) {
					Util.Trace("[MigusdkObserver]..." + "MigupayCallbackId ==" + MigupayCallbackId);
					// 回调到lua
					LuaManager.getInstance().nativeAsyncRet(MigupayCallbackId,
							new LuaResult(LuaResult.Status.OK, msg.obj
									.toString()).getJSONString());
				}
				break;
			}

			case HANDLER_QUERYSMS_ID: {
				if (MigupaySMSCallbackId != null) {
					Util.Trace("[MigusdkObserver]..." + "MigupaySMSCallbackId ==" + MigupaySMSCallbackId);
					// 回调到lua
					LuaManager.getInstance().nativeAsyncRet(
							MigupaySMSCallbackId,
							new LuaResult(LuaResult.Status.OK, msg.obj
									.toString()).getJSONString());
				}
				break;
			}

			case HANDLER_LOADLIBRARY_ID: {
				if (MiguLoadLibraryCallbackId != null) {

					Util.Trace("[MigusdkObserver]..." + "MiguLoadLibraryCallbackId ==" + MiguLoadLibraryCallbackId);

					// 回调到lua
					LuaManager.getInstance().nativeAsyncRet(
							MiguLoadLibraryCallbackId,
							new LuaResult(LuaResult.Status.OK, msg.obj
									.toString()).getJSONString());
				}
				break;
			}

			}

		}
	};

	/**
	 * 是否同步
	 */
	@Override
	public boolean isSynch(String action) {
		// Every action is reported as asynchronous, matching the handler-based replies.
		return false;// 异步
	}

}
