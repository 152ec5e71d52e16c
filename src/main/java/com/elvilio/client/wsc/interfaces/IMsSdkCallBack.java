package com.elvilio.client.wsc.interfaces;

import com.elvilio.client.wsc.bean.MsDevice;

import java.util.List;

/**
 * All five methods are abstract, so every implementation must handle each callback.
 */
public interface IMsSdkCallBack {

    void onBind(String deviceId, List<MsDevice> list);

    void onFetchBinds(String toUri, List<MsDevice> bindDevices);

    void onUnBind(String deviceId, String fromUri);

    void onBarcode(String barcodeId, String barcodeText, String fromUri);

    void onSetAlias(String code, String msg);
}
