/*
 * Exposes NFC functions to scripts through execute, which dispatches on action names, and drives
 * tag reads and writes through a Handler on the main looper. onNewIntent records a found tag and
 * sends its text as event 41, first as action 11 and then as action 21. It then starts a
 * one-second reread loop that sends action 21 again only when the text changes. Write actions pass
 * their text through NfcUtil.singleThreadExecutor to MessageId_I2C_WRITE, which writes by card
 * emulation, to the tag, or over I2C depending on the model in Nfc. The loops share the static
 * mTag, the optime counter and NfcUtil.oldData/newData.
 */
package com.calnolor.video.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.nfc.ble.BleEntry;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class NfcObserver extends LuaContent {
	
	private static final String TAG = "NFC";
	
	private static final String NFC_API_ISAVAILABLE 		= "isAvailable";
	private static final String NFC_API_ISENABLED 			= "isEnabled";
	private static final String NFC_API_ISCONNECT			= "isConnect";
	private static final String NFC_API_OPENNFCSETTING 		= "openNfcSetting";
	private static final String NFC_API_OPENNFCBEAM    		= "openNfcBeamSetting";
	private static final String NFC_API_GETRUNMODEL 		= "getRunModel";
	private static final String NFC_API_SETRUNMODEL 		= "setRunModel";
	private static final String NFC_API_BLE                 = "sendDataByBle";

	private static final String NFC_API_READ_NTAG_DATA		= "readNtagData";
	private static final String NFC_API_WRITE_NTAG_DATA		= "writeNtagData";

	private static final String NFC_API_SETWIFI				= "setWifiProperty";
	private static final String NFC_API_PUSHSCENE			= "pushScene";
	private static final String NFC_API_PULLSCENE			= "pullScene";
	private static final String NFC_API_SETURL				= "setUrl";
	private static final String NFC_API_SETRESPONSE			= "setResponseCode";
	private static final String NFC_API_GETSTATUS			= "getStatus";
	private static final String NFC_API_GETHDMISTATE		= "getHdmiState";
	private static final String NFC_API_LED     			= "setLedState";
	private static final String	NFC_API_SETLOGLEVEL			= "setLogLevel";
	private static final String	NFC_API_PUSHDATA			= "pushData";
	private static final String 	NFC_API_GETREMOTEVERSION = "getRemoteVersion";
	private static final String 	NFC_API_REMOTEUPDATE	 = "remoteUpdate";

	/**
	 * Tag from the latest onNewIntent; readNtagMsg and the reader-model write path both use it.
	 */
	private static Tag mTag;

	private static NfcObserver sInstance = null;
	public static NfcObserver getInstance() {
		if (sInstance == null)
			sInstance = new NfcObserver();
		return sInstance;
	}
	
	public NfcObserver() {
	}

	@Override
	public boolean isSynch(String action) {
		return false;
	}
	
	public static boolean isAvailable() {
		return Nfc.getNfcAdapter() != null;
	}

	/**
	 * Short-circuits so isEnabled is never called on a null adapter.
	 */
	public static boolean isEnabled() {
		return isAvailable() && Nfc.getNfcAdapter().isEnabled();
	}
	
	public boolean isConnected() {
		return false;
	}

	/**
	 * Reads the HDMI hot-plug file from sysfs and joins all lines without separators. If reading
	 * fails, it falls back to the state last stored by the receiver, as "0" or "1".
	 */
	public String getHdmiState() {
		String state = "";
		try {
			FileInputStream fis = new FileInputStream(
				"/sys/class/amhdmitx/amhdmitx0/hpd_state");
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			StringBuffer sb = new StringBuffer("");
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			state = sb.toString();
		} catch (IOException e) {
			LogUtil.printException(e);
			state = ""+Nfc.getDevHdmiState();
		}
		return state;
	}

	/**
	 * Stores the tag in both Nfc and mTag and takes its text from the intent, or else by reading
	 * the tag. It then sends the text twice on event 41 and schedules the reread loop.
	 */
	public void onNewIntent(Intent intent) {
		Util.Trace("nfc onNewIntent");

		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null) {
			Nfc.setTag(tag);
			mTag       = tag;
			String newData = "";
			newData = NfcUtil.getMessageFromIntent(intent);
			// When the intent yields no text, the tag is read directly; the toast appears only
			// when the intent carried the text.
			if (newData == null) {
				newData = readNtagMsg(tag);
			} else {
				Toast.makeText(VenusActivity.appActivity, "发现设备",
						Toast.LENGTH_SHORT).show();
			}

			// Null becomes empty, so oldData below is never set to null.
			if (newData == null) {
				newData = "";
			}

			String action = "11";
			String type = "ntag";
			// quote escapes and wraps the text, so for the text abc the first event is
			// {"action":"11","type":"ntag","data":"abc"} and the second is
			// {"action":"21","data":"abc"}.
			String str = String.format(
					"{\"action\":\"%s\",\"type\":\"%s\",\"data\":%s}", action,	type, JSONObject.quote(newData));
			VenusActivity.getInstance().nativesendeventstring(41, str);
			
			action = "21";
			str = String.format("{\"action\":\"%s\",\"data\":%s}",action,JSONObject.quote(newData));
			VenusActivity.getInstance().nativesendeventstring(41, str);

			LogUtil.i(TAG,"nativesendeventstring str="+str);
			// Recording what was just sent lets the reread loop report only a change.
			NfcUtil.oldData = newData;
			LogUtil.i(TAG,"nativesendeventstring oldData="+NfcUtil.oldData);

			// Resetting the shared counter gives MessageId_NFC_READ its full four attempts.
			optime = 0;
			mHandler.sendEmptyMessageDelayed(MessageId_NFC_READ, 1000);
		}
	}

	/**
	 * Reads from the static mTag, not from its argument, so mTag must be set first. Returns the
	 * text of the first NDEF record, or an empty string when the tag has no NDEF message.
	 */
	private static String readNtagMsg(Tag tag) {
		String data = "";
		NdefMessage mNdefMsg = NfcUtil.getMessageFromNdef(mTag);
		if (mNdefMsg == null) {
			return data;
		}
		data = NfcUtil.parseTextRecord(mNdefMsg.getRecords()[0]);
		return data;
	}
	
	
	/**
	 * Attempt counter shared by all three read loops; onNewIntent and a phone found by
	 * LoyaltyCardReader reset it, so a loop started otherwise may run fewer times or not at all.
	 */
	public static int optime = 0;
	/***
	 * mHandle Message
	 */
	public static final int MessageId_UI       	   = 0x0100;
	public static final int MessageId_I2C_READ     = 0x0101;	
	public static final int MessageId_I2C_WRITE    = 0x0102;
	public static final int MessageId_CARD_READ    = 0x0103;
	public static final int MessageId_NFC_READ     = 0x0104;
	public static final int MessageId_BLE_READ     = 0x0105;
	
	/**
	 * Bound to the main looper, so every case runs on the UI thread, including writes handed over
	 * from the executor. The read cases keep polling by posting themselves again.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			LogUtil.i(TAG,"handleMessage,msg.wgat:"+msg.what);
			
			switch (msg.what) {
			case MessageId_UI:{
				// With an object, its text is shown, the model becomes reader, and reader mode is
				// turned off, so tags no longer go to the reader callback.
				if(msg.obj != null){
					Toast.makeText(VenusActivity.appActivity,
							msg.obj.toString() , Toast.LENGTH_SHORT).show();
					Nfc.setModel(Nfc.NFC_MODEL_READER);
					if(Nfc.getNfcAdapter() != null)
						Nfc.getNfcAdapter().disableReaderMode(VenusActivity.appActivity);
				} else {
					Toast.makeText(VenusActivity.appActivity,
							"发现手机", Toast.LENGTH_SHORT).show();
				}
			} break;

			case MessageId_I2C_READ:{
				String action = "21";
				// Polls once a second for six attempts. With optime reset to 0, reads run at
				// values 0 through 5, and the message that finds 6 neither reads nor posts again,
				// which ends the loop.
				if(optime < 6) {
					NfcUtil.newData = NfcUtil.parseNdefData(NfcUtil.readNtagData());
					
					// Both branches post the same message again; only the change check decides
					// whether an event is sent.
					if(!(NfcUtil.newData.equals(NfcUtil.oldData))) {
						NfcUtil.oldData = NfcUtil.newData;
						String str = String.format("{\"action\":\"%s\",\"data\":%s}",
								action,JSONObject.quote(NfcUtil.newData));
						VenusActivity.getInstance().nativesendeventstring(41, str);
						
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageId_I2C_READ), 1000);
					}else {
						mHandler.sendEmptyMessageDelayed(MessageId_I2C_READ, 1000);
					}
					optime++;
				}
			} break;

			case MessageId_I2C_WRITE:{
				if (msg.obj != null) {
					String tvToTag = "";
					tvToTag = msg.obj.toString();
					int model = Nfc.getModel();
					LogUtil.i(TAG,"model:"+model);
					// An unknown model drops the write entirely.
					if (model == Nfc.NFC_MODEL_UNKNOWN) {
						return;
					}
					// Without a usable adapter, the model is switched to I2C and stays that way
					// for later writes and for getRunModel.
					if (!NfcObserver.isAvailable() || !NfcObserver.isEnabled()) {
						model = Nfc.NFC_MODEL_I2C;
						Nfc.setModel(model);
						LogUtil.i(TAG, "nfc:" + NfcObserver.isAvailable() + NfcObserver.isEnabled());
					}
					LogUtil.i(TAG,"model:"+model);
					// Card and reader models both wrap the text in one NDEF text record. Card
					// hands the serialized bytes to LoyaltyCardReader, and reader writes the
					// message to the tag from the last onNewIntent.
					if (model == Nfc.NFC_MODEL_CARD) {
						NdefRecord record = NfcUtil.createTextRecord(tvToTag);
						NdefMessage mMessage = new NdefMessage(record);

						boolean result = LoyaltyCardReader.writeCard(mMessage.toByteArray());
						if (!result) {
							LogUtil.e(TAG,"NFC_MODEL_CARD:write failed!");
							Toast.makeText(VenusActivity.appActivity, "写入失败", Toast.LENGTH_SHORT).show();
						}
					} else if(model == Nfc.NFC_MODEL_READER) {
						NdefRecord record = NfcUtil.createTextRecord(tvToTag);
						NdefMessage mMessage = new NdefMessage(record);
						if (!NfcUtil.writeMessage(mMessage, mTag)) {
							LogUtil.e(TAG,"NFC_MODEL_READER:write failed!");
							Toast.makeText(VenusActivity.appActivity, "写入失败", Toast.LENGTH_SHORT).show();
						}
					} else if(model == Nfc.NFC_MODEL_I2C) {
							// A negative result is only logged; unlike the other paths, no toast
							// is shown.
							int result = NfcUtil.writeNtagData(tvToTag);
						if (result < 0) {
							LogUtil.e(TAG,"NFC_MODEL_I2C:write failed!");
						}
					} else {
						LogUtil.e(TAG,"error model :" + model);
					}
				}
			} break;

			case MessageId_CARD_READ:{
				LogUtil.i(TAG,"MessageId_CARD_READ optime:"+optime);

				String action = "21";
				// Same six-attempt loop as the I2C read, but an empty read counts as no change, so
				// a card that returns nothing never overwrites oldData.
				if (optime < 6) {
					NfcUtil.newData = LoyaltyCardReader.readCard();

					if ((NfcUtil.newData.length() > 0)
							&& !(NfcUtil.newData.equals(NfcUtil.oldData))) {
						NfcUtil.oldData = NfcUtil.newData;
						String str = String.format("{\"action\":\"%s\",\"data\":%s}",
								action, JSONObject.quote(NfcUtil.newData));
						VenusActivity.getInstance().nativesendeventstring(41, str);
						LogUtil.i(TAG,"MessageId_CARD_READ str:"+str);
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageId_CARD_READ), 1000);
					} else {
						mHandler.sendEmptyMessageDelayed(MessageId_CARD_READ, 1000);
					}
					optime++;
				}
			} break;

			case MessageId_NFC_READ:{
				LogUtil.i(TAG,"MessageId_NFC_READ optime:"+optime);

				String action = "21";
				// Allows four rereads after onNewIntent. The first non-empty text that differs
				// from what onNewIntent sent is reported, and the loop ends at once, because
				// return skips both the repost and the increment. Example: if the text stays the
				// same for the reads at 0 to 3, optime reaches 4 and the loop stops.
				if (optime < 4) {
					NfcUtil.newData = readNtagMsg(mTag);
					LogUtil.i(TAG,"MessageId_NFC_READ newData:"+NfcUtil.newData+"...oldData:"+NfcUtil.oldData);

					if ((NfcUtil.newData.length() > 0)
							&& !(NfcUtil.newData.equals(NfcUtil.oldData))) {
						NfcUtil.oldData = NfcUtil.newData;
						String str = String.format( "{\"action\":\"%s\",\"data\":%s}",
								action, JSONObject.quote(NfcUtil.newData));
						LogUtil.i(TAG,"nativesendevent str:"+str);

						VenusActivity.getInstance().nativesendeventstring(41, str);
						return;

					} else {
						mHandler.sendEmptyMessageDelayed(MessageId_NFC_READ, 1000);
					}
					optime++;
				}
			} break;

			case MessageId_BLE_READ:{
			} break;

			default:
				break;
			}
		}
	};

	private String getLastHdmiState() {
		String state = "";
		state = ""+Nfc.getDevHdmiState();
		return state;
	}

	private void setLedState(int ledindex,int ledstate) {

		LogUtil.i(TAG,"setLedState:ledindex="+ledindex+",ledState="+ledstate);
		// Index 2 with state 1 writes breathe to /sys/class/leds/pwmled2/trigger; any state other
		// than 1 writes none.
		String leddev = "pwmled" + ledindex;
		String state = "none";
		if (ledstate == 1)
			state = "breathe";
		try {
			FileOutputStream out = new FileOutputStream("/sys/class/leds/"
					+ leddev + "/trigger");
			byte[] str = state.getBytes();
			out.write(str);
			out.close();
		} catch (IOException e) {
			LogUtil.printException(e);
		}
	}
	
	public void openNfcSettings() {
		// Opens the settings screen only when an adapter exists, NFC is off and an activity is
		// available.
		if(!isAvailable() || isEnabled() || VenusActivity.appActivity == null)
			return;
		
		Intent setnfc = new Intent(Settings.ACTION_NFC_SETTINGS);
		VenusActivity.appActivity.startActivity(setnfc);
	}
	
	public void openNfcBeamSettings() {
		if(!isAvailable() || isEnabled() || VenusActivity.appActivity == null)
			return;
		
		Intent setnfc = new Intent(Settings.ACTION_NFCSHARING_SETTINGS);
		VenusActivity.appActivity.startActivity(setnfc);
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LogUtil.i("[NfcObserver]" + "...action=" + action + "...args="
				+ args + "...callbackId=" + callbackId);
		LuaResult result = null;
		LuaResult.Status status=LuaResult.Status.OK;
		try {
			String ret = "";
			if (NFC_API_ISAVAILABLE.equals(action)) {
				boolean isAvailable = isAvailable();
				if (isAvailable)
					ret = "1";
				else
					ret = "0";
			} else if(NFC_API_ISENABLED.equals(action)) {
				boolean isEnabled = isEnabled();
				if (isEnabled)
					ret = "1";
				else
					ret = "0";
			} else if(NFC_API_ISCONNECT.equals(action)) {
				boolean isEnabled = isConnected();
				if (isEnabled)
					ret = "1";
				else
					ret = "0";
			} else if(NFC_API_SETRUNMODEL.equals(action)) {
			} else if(NFC_API_GETRUNMODEL.equals(action)) {
				ret = "" + Nfc.getModel();
			} else if(NFC_API_OPENNFCSETTING.equals(action)){
				openNfcSettings();
			} else if(NFC_API_OPENNFCBEAM.equals(action)){
				openNfcBeamSettings();
			} else if(NFC_API_READ_NTAG_DATA.equals(action)){
				// Reads the tag memory synchronously on the calling thread, unlike the posted
				// writes.
				byte[] buffer = NfcUtil.readNtagData();
				ret = NfcUtil.parseNdefData(buffer);
			} else if(NFC_API_WRITE_NTAG_DATA.equals(action)){
				String str = args.optString(0);
				// Writes directly on the calling thread and returns the raw result code, bypassing
				// the handler's model check.
				int ret_v = NfcUtil.writeNtagData(str);
				ret = "" + ret_v;
			} else if(NFC_API_SETWIFI.equals(action)){
				String data = args.optString(0);
				setWiFiData(data);
			} else if(NFC_API_PUSHSCENE.equals(action)){
				String data = args.optString(0);
				pushScene(data);
			} else if(NFC_API_PULLSCENE.equals(action)){
				String data = args.optString(0);
				pullScene(data);
			} else if(NFC_API_SETURL.equals(action)){
				String data = args.optString(0);
				setUrl(data);
			} else if(NFC_API_SETRESPONSE.equals(action)){
				String code = args.optString(0);
				setResponse(code);
			} else if(NFC_API_GETSTATUS.equals(action)){
				getStatus();
			} else if(NFC_API_GETHDMISTATE.equals(action)){
				ret = getHdmiState();
			} else if(NFC_API_LED.equals(action)){
				setLedState(args.optInt(0),args.optInt(1));
			} else if(NFC_API_SETLOGLEVEL.equals(action)){
				int level = args.optInt(0);
				setLogLevel(level);
			} else if(NFC_API_PUSHDATA.equals(action)){
				String data = args.optString(0);
				pushData(data);
			} else if(NFC_API_GETREMOTEVERSION.equals(action)){
				getOTAVersion();
			} else if(NFC_API_REMOTEUPDATE.equals(action)){
				String url = args.optString(0);
				updateOTA(url);
			} else if(NFC_API_BLE.equals(action)){
				String tvToTag = args.optString(0);
				// Wraps the text in an NDEF text record and sends the bytes from
				// getNtagMessageToWrite over BLE instead of NFC.
				NdefRecord record = NfcUtil.createTextRecord(tvToTag);
				NdefMessage mMessage = new NdefMessage(record);
				byte[] data =  NfcUtil.getNtagMessageToWrite(mMessage);
				LogUtil.i(TAG, "data=" + tvToTag);
				BleEntry.getInstance().writeData(data);
				LogUtil.i(TAG, "NFC_API_BLE" + " tv->ble" + tvToTag);
			}else{
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
			result = new LuaResult(status, ret);
		}catch (Exception e) {
			LogUtil.printException(e);
			result = new LuaResult(LuaResult.Status.ERROR);
		}
		
		return result;
	}
	
	/**
	 * Gives its text to NfcUtil.singleThreadExecutor, which posts MessageId_I2C_WRITE, so the
	 * write itself runs on the main thread; an empty string is ignored.
	 */
	public void setWiFiData(final String data){
		if(data.isEmpty())
    		return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}
	
	
	/**
	 * Same path as setWiFiData; the handler cannot tell which action sent the text.
	 */
	public void pushScene(final String data) {
    	if(data.isEmpty())
    		return;
    	Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}
	
	public void pullScene(final String data){
		if(data.isEmpty())
    		return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}
	
	public void setUrl(final String data){
		if(data.isEmpty())
    		return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}

	public void pushData(final String data){
		if(data.isEmpty())
    		return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}
	
	public void getStatus(){

	}
	
	public void setResponse(final String data){
		if(data.isEmpty())
    		return;
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(
							MessageId_I2C_WRITE,data));
			}
		};
		NfcUtil.singleThreadExecutor.execute(mRunnable);
	}
	
	public void setLogLevel(int level){
		LogUtil.setLogLevel(level);
	}
	
	public void getOTAVersion(){

	}
	
	public void updateOTA(String url){
	}
}
