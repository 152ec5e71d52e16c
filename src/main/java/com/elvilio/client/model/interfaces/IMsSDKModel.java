/*
 * Declares the request layer behind the multi-screen SDK: six operations for barcode, alias,
 * current device, bind, unbind and bind-list fetch. Each returns void and reports through its own
 * listener, whose onSuccess or onFailure receives the parsed response. Every method takes the
 * appid, a timestamp token and the key alongside its own arguments; MsSdk fills these from its
 * init values and WscUtils.getTimeMD5.
 */
package com.elvilio.client.model.interfaces;

import com.elvilio.client.bean.CommonResponse;
import com.elvilio.client.bean.FetchBindsResponse;
import com.elvilio.client.bean.GetBarcodeResponse;

public interface IMsSDKModel{

	/**
	 * Bind reports a FetchBindsResponse, not a CommonResponse, so the updated bind list arrives
	 * with the result.
	 */
	public static interface BindListern{
		public void onSuccess(FetchBindsResponse param);
		public void onFailure(FetchBindsResponse param);
	}
	
	public static interface FetchBindsListern{
		public void onSuccess(FetchBindsResponse param);
		public void onFailure(FetchBindsResponse param);
	}
	
	public static interface UnBindListern{
		public void onSuccess(CommonResponse param);
		public void onFailure(CommonResponse param);
	}
	
	public static interface GetBarcodeListern{
		public void onSuccess(GetBarcodeResponse param);
		public void onFailure(GetBarcodeResponse param);
	}
	
	public static interface SetAliasListern{
		public void onSuccess(CommonResponse param);
		public void onFailure(CommonResponse param);
	}
	
	public static interface SetCurMsDeviceListern{
		public void onSuccess(FetchBindsResponse param);
		public void onFailure(FetchBindsResponse param);
	}
	
	/**
	 * msid identifies this device, and msidName is the alias it asks for on the barcode.
	 */
	public void getBarcode(String msid,String msidName,String appid,String timestamp,String key,String copyrighteId,String brand,String action,IMsSDKModel.GetBarcodeListern listern);
	
	public void setAlias(String msid,String tagartMsid,String msidName,String appid,String timestamp,String key,IMsSDKModel.SetAliasListern listern);
	
	public void setCurMsDevice(String msid,String curMsid,String appid,String timestamp,String key,IMsSDKModel.SetCurMsDeviceListern listern);
	
	/**
	 * Takes the scanned barcode instead of this device's msid; the device is named only through
	 * msidName.
	 */
	public void bind(String barcode,String msidName,String appid,String timestamp,String key,IMsSDKModel.BindListern listern);
	
	public void unBind(String msid,String unMsid,String appid,String timestamp,String key,IMsSDKModel.UnBindListern listern);
	
	public void fetchBinds(String msid,String appid,String timestamp,String key,IMsSDKModel.FetchBindsListern listern);
	
}
