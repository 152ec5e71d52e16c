/*
 * Connects a BLE remote's NFC reads and writes to the app's front end. onResume registers an
 * INFCInfo listener with VendorRemoteBle. That listener turns a write result into an action "12"
 * JSON event, and it parses read bytes as NDEF text, posts the text to NfcObserver and sends it
 * out as JSON events with code 41. writeData and onDestroy pass straight through to
 * VendorRemoteBle.
 */
package com.calnolor.video.nfc.ble;

import android.util.Log;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.nfc.LogUtil;
import com.calnolor.video.nfc.NfcObserver;
import com.calnolor.video.nfc.NfcUtil;

import org.json.JSONObject;

public class BleEntry {

    private String TAG="Dongle";

    private static BleEntry instance=null;
    private static byte[] data0 = {17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35};
    private static byte[] data = {-47, 1, 9, 84, 2, 101, 110, 49, 50, 51, 52, 53, 54};

    /**
     * Creates the instance lazily on first call and returns the same one afterwards.
     */
    public static BleEntry getInstance(){
        if(instance==null){
            instance=new BleEntry();
        }
        return instance;
    }

    public void onResume() {
        // A new listener is registered on each onResume, and uninit is called from onDestroy.
        VendorRemoteBle.getInstance().init(new INFCInfo() {
            @Override
            public void writeNFCStatus(boolean is_ok) {
                Log.d(TAG, "writeNFCStatus");
                LogUtil.i(TAG, "NFC_API_BLE tv->ble:" + is_ok);
                // is_ok 是否写入成功
                String json = String.format("{\"action\":\"12\",\"data\":\"%s\"}", (is_ok ? "1" : "0"));
                //处理是否写入成功，返回给前端
                VenusActivity.getInstance().nativesendeventstring(41, json);
            }

            @Override
            public void readNFCData(byte[] bytes) {
                Log.d(TAG, "readNFCData " + NfcUtil.ByteArrayToHexString(bytes));
                MyLog.hex_dump(TAG,bytes);

                //ble读到的数据解析出text数据，复用tag的解析方式
                String data = NfcUtil.parseNdefData(bytes);
                // The parsed text goes to NfcObserver as MessageId_BLE_READ. It is then sent twice:
                // action "11" with type "ble", and action "21" with the text only.
                NfcObserver.mHandler.sendMessage(NfcObserver.mHandler.obtainMessage(NfcObserver.MessageId_BLE_READ, data));
                //读取到数据，返回给前端
                String json = String.format("{\"action\":\"11\",\"type\":\"ble\",\"data\":%s}", JSONObject.quote(data));
                VenusActivity.getInstance().nativesendeventstring(41, json);
                //返回data数据,为text数据
                String datas = String.format("{\"action\":\"21\",\"data\":%s}", JSONObject.quote(data));
                VenusActivity.getInstance().nativesendeventstring(41, datas);
                LogUtil.i(TAG, "NFC_API_BLE ble->tv" + json);
            }
        });
    }


    public void writeData(byte[] bytes){
        VendorRemoteBle.getInstance().writeNFC(bytes);
    }

    public void onDestroy(){
        VendorRemoteBle.getInstance().uninit();
    }




    /**
     * Formats each byte as two uppercase hex digits and a space, with " \n" added before and
     * after; null gives "". For example, byte -47 shifted right by 4 and masked gives 0xD, and its
     * low nibble is 1, so it prints "D1 ".
     */
    private String bytesToString(byte[] b){
        if(b==null){
            Log.e(TAG,"byte array is null!");
            return "";
        }
        else{
            String HEX_NUMS_STR="0123456789ABCDEF";
            StringBuilder hexString = new StringBuilder();
            hexString.append(" \n");
            for(int i=0;i<b.length;i++){
                hexString.append(HEX_NUMS_STR.charAt((b[i]>>4) & 0x0F));
                hexString.append(HEX_NUMS_STR.charAt(b[i] & 0x0F));
                hexString.append(" ");
            }
            hexString.append(" \n");
            return hexString.toString();
        }
    }


    public interface INFCInfo {
        //是否写入成功返回
        void writeNFCStatus(boolean isOk);

        //读数据的返回
        void readNFCData(byte[] data);

    }

}
