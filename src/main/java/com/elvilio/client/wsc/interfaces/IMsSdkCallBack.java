package com.elvilio.client.wsc.interfaces;

import com.elvilio.client.wsc.bean.MsDevice;

import java.util.List;

/**
 * All five methods are abstract, so every implementation must handle each callback.
 */
public interface IMsSdkCallBack {

    void onBind(String code, List<MsDevice> binds);

    void onFetchBinds(String code, List<MsDevice> binds);

    void onUnBind(String code, String msg);

    void onBarcode(String code, String msg, String barcode);

    void onSetAlias(String code, String msg);
}
