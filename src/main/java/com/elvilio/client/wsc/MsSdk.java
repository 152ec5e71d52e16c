/*
 * Gives the app one entry point to the multi-screen service: a singleton that init must set up
 * first, with context, appid, key, msid and a result callback. init also sets up the
 * WebSocketClient and WscHelper singletons. Each operation checks the init flag and its arguments,
 * throwing a plain Exception before any request is sent. It then builds this device's identity
 * with WscUtils.generateUserIdentity and a token with WscUtils.getTimeMD5, and passes the request
 * to MsSDKModel. Listener results become IMsSdkCallBack calls. A failure carries the server's
 * code, or WscConstant.UNKNOW_ERROR when the response itself is null.
 */
package com.elvilio.client.wsc;

import android.content.Context;
import android.text.TextUtils;

import com.elvilio.client.bean.BindsItemInfo;
import com.elvilio.client.bean.CommonResponse;
import com.elvilio.client.bean.FetchBindsResponse;
import com.elvilio.client.bean.GetBarcodeResponse;
import com.elvilio.client.constant.WscConstant;
import com.elvilio.client.model.MsSDKModel;
import com.elvilio.client.model.interfaces.IMsSDKModel;
import com.elvilio.client.utils.LogUtil;
import com.elvilio.client.wsc.bean.MsDevice;
import com.elvilio.client.wsc.interfaces.IMsSdkCallBack;
import com.elvilio.client.wsc.tool.WebSocketClient;
import com.elvilio.client.wsc.utils.WscHelper;
import com.elvilio.client.wsc.utils.WscUtils;

import java.util.ArrayList;
import java.util.List;

public class MsSdk
{
    /**
     * volatile makes the double-checked creation in getIstance see a fully constructed instance
     * from any thread.
     */
    private static volatile  MsSdk _instance; //声明成 volatile

    private Context mContext;
    private String mAppid;
    private String appKey;
    private String mMsid;
    private IMsSdkCallBack mIMsSdkCallBack;
    private boolean isMsSdkInit;
    
    private MsSDKModel mMsSDKModel;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static  MsSdk getIstance()
    {

        if (_instance == null)                         //Double-Check idiom
        {
            synchronized (MsSdk.class)
            {
                if(_instance == null)
                {
                    _instance = new MsSdk();
                }
            }
        }
        return _instance;
    }
    
    /**
     * All four checks run before any field is written, so a rejected call leaves earlier state
     * untouched. callback may be null; every handler tests it, so results are then dropped
     * silently.
     */
    public void init(Context context,String appid,String key,String msid,IMsSdkCallBack callback) throws Exception
    {
    	if(context == null){
    		throw new Exception("context 上下文不能为空 !!!");
    	}
    	if(TextUtils.isEmpty(appid)){
    		throw new Exception("appid 应用Id不能为空 !!!");
    	}
    	if(TextUtils.isEmpty(key)){
    		throw new Exception("appKey 应用秘钥不能为空 !!!");
    	}
    	if(TextUtils.isEmpty(msid)){
    		throw new Exception("msid 设备Id不能为空,可以用WscUtils.generateUserIdentity来获取 !!!");
    	}
        // The application context is stored so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        mAppid   = appid;
        appKey   = key;
        // The request methods shown here build their identity from WscUtils.generateUserIdentity
        // rather than reading mMsid.
        mMsid    = msid;
        mIMsSdkCallBack = callback;
        
        mMsSDKModel = new MsSDKModel(mContext);
        WebSocketClient.getInstance().init(mContext,appid,key);
        WscHelper.getIstance().init(mContext);
        // The flag is set last, so if either sub-init throws, every operation keeps rejecting
        // calls as uninitialised.
        isMsSdkInit = true;
        LogUtil.getInstance().debug("== call init");
    }
    
    /**
     * brand and action are not checked and may be null or empty. On success onBarcode gets the
     * barcode; on failure it gets null.
     */
    public void fetchBarcode(String msid_name,String copyrighteId,String brand,String action) throws Exception
    {
    	if(!isMsSdkInit){
    		throw new Exception("MsSdk 未初始化,请先调用 MsSdk.getIstance().init !!!");
    	}
    	if(TextUtils.isEmpty(msid_name)){
    		throw new Exception("msid_name 设备唯一别名不能为空 !!!");
    	}
    	
    	if(TextUtils.isEmpty(copyrighteId)){
    		throw new Exception("copyrighteId 盒子拍照Id不能为空 !!!");
    	}
    	
    	LogUtil.getInstance().debug("== call fetchBarcode,msid_name="+msid_name);
    	
    	String m_msid       = WscUtils.generateUserIdentity(mContext);
    	String appid        = mAppid;
    	// The token is derived from the same identity and key that go into this request.
    	String timestamp    = WscUtils.getTimeMD5(mContext, m_msid, appKey);
    	String key          = appKey;
    	
    	mMsSDKModel.getBarcode(m_msid, msid_name, appid, timestamp, key, copyrighteId, brand,action,new IMsSDKModel.GetBarcodeListern()
    	{
			@Override
			public void onSuccess(GetBarcodeResponse param)
			{
				if(mIMsSdkCallBack != null){
					mIMsSdkCallBack.onBarcode(WscConstant.HandleSuccess, param.getMsg(), param.getBarcode());
				}
			}
			
			@Override
			public void onFailure(GetBarcodeResponse param)
			{
				if(mIMsSdkCallBack != null){
					if(param!= null){
						// The server's own code and message are passed through unchanged.
						mIMsSdkCallBack.onBarcode(param.getCode(), param.getMsg(), null);
					}else{
						mIMsSdkCallBack.onBarcode(WscConstant.UNKNOW_ERROR, "未知错误", null);
					}
				}
			}
		});
    }
    
    /**
     * unMsid is the device being released; the identity built below is this device, which owns the
     * binding.
     */
    public void unBind(String unMsid) throws Exception
    {	
    	if(!isMsSdkInit){
    		throw new Exception("MsSdk 未初始化,请先调用 MsSdk.getIstance().init !!!");
    	}
    	if(TextUtils.isEmpty(unMsid)){
    		throw new Exception("要解除绑定的设备的唯一码不能为空 !!!");
    	}
    	LogUtil.getInstance().debug("== call unBind,unMsid="+unMsid);
    	String msid    = WscUtils.generateUserIdentity(mContext);
    	String appid   = mAppid;
    	String timestamp = WscUtils.getTimeMD5(mContext, msid, appKey);
    	String key     = appKey;
    	
    	// Only code and message come back through onUnBind; no bind list is returned.
    	mMsSDKModel.unBind(msid, unMsid, appid, timestamp, key,new IMsSDKModel.UnBindListern(){
			@Override
			public void onSuccess(CommonResponse param)
			{
				if(mIMsSdkCallBack != null){
					mIMsSdkCallBack.onUnBind(WscConstant.HandleSuccess, param.getMsg());
				}
			}
			
			@Override
			public void onFailure(CommonResponse param)
			{
				if(mIMsSdkCallBack != null){
					if(param != null){
						mIMsSdkCallBack.onUnBind(param.getCode(), param.getMsg());
					}else{
						mIMsSdkCallBack.onUnBind(WscConstant.UNKNOW_ERROR, "未知错误");
					}
				}
			}
    		
    	});
    }
    
    /**
     * Renames tagartMsid, a device this one is bound to, as msidName in this device's bind list.
     * Results reach onSetAlias.
     */
    public void setAlias(String tagartMsid,String msidName) throws Exception
    {
    	if(!isMsSdkInit){
    		throw new Exception("MsSdk 未初始化,请先调用 MsSdk.getIstance().init !!!");
    	}
    	if(TextUtils.isEmpty(tagartMsid)){
    		throw new Exception("要设置别名的设备的唯一码不能为空 !!!");
    	}
    	if(TextUtils.isEmpty(msidName)){
    		throw new Exception("msidName 设备别名不能为空 !!!");
    	}
    	LogUtil.getInstance().debug("== call setAlias,tagartMsid="+tagartMsid+",msidName="+msidName);
    	// This device's identity selects whose bind list holds the alias.
    	String msid    = WscUtils.generateUserIdentity(mContext);
    	String appid   = mAppid;
    	String timestamp = WscUtils.getTimeMD5(mContext, msid, appKey);
    	String key     = appKey;
    	
    	mMsSDKModel.setAlias(msid, tagartMsid, msidName, appid, timestamp, key,new IMsSDKModel.SetAliasListern(){
			@Override
			public void onSuccess(CommonResponse param)
			{
				if(mIMsSdkCallBack != null){
					// Success always reports WscConstant.HandleSuccess, whatever code the response
					// carried.
					mIMsSdkCallBack.onSetAlias(WscConstant.HandleSuccess, param.getMsg());
				}
			}
			
			@Override
			public void onFailure(CommonResponse param)
			{
				if(mIMsSdkCallBack != null){
					if(param != null){
						mIMsSdkCallBack.onSetAlias(param.getCode(), param.getMsg());
					}else{
						mIMsSdkCallBack.onSetAlias(WscConstant.UNKNOW_ERROR, "未知错误");
					}
				}
			}
    		
    	});
    }
    
    /**
     * Needs only the init state; the device list comes back through onFetchBinds.
     */
    public void fetchBinds() throws Exception
    {
    	if(!isMsSdkInit){
    		throw new Exception("MsSdk 未初始化,请先调用 MsSdk.getIstance().init !!!");
    	}
    	LogUtil.getInstance().debug("== call fetchBinds");
    	
    	String m_msid       = WscUtils.generateUserIdentity(mContext);
    	String appid        = mAppid;
    	String timestamp    = WscUtils.getTimeMD5(mContext, m_msid, appKey);
    	String key          = appKey;
    	
    	mMsSDKModel.fetchBinds(m_msid, appid, timestamp, key,new IMsSDKModel.FetchBindsListern()
    	{

			@Override
			public void onSuccess(FetchBindsResponse param)
			{
				if(mIMsSdkCallBack != null){
					// Each non-null BindsItemInfo becomes an MsDevice, with the online string
					// turned into an int by WscUtils.getIntFromString. Null entries are skipped,
					// so [item, null, item] yields two devices. A null or empty source yields an
					// empty list, never null.
					List<BindsItemInfo> b = param.getBinds();
							
					List<MsDevice> binds = new ArrayList<MsDevice>();
					
					if(b!=null && b.size() > 0)
					{
						for (int i = 0; i < b.size(); i++)
						{
							BindsItemInfo info = b.get(i);
							
							if(info != null){
								MsDevice d = new MsDevice();
								d.setIsOnline(WscUtils.getIntFromString(info.getOnline()));
								d.setMsid(info.getMscid());
								d.setMsid_name(info.getMscid_name());
								d.setLast_online_time(info.getLast_online_time());
								d.setType(info.getType());
								binds.add(d);
							}
						}
					}
					// On success the list is never null, though it may be empty.
					mIMsSdkCallBack.onFetchBinds(WscConstant.HandleSuccess, binds);
				}
			}

			@Override
			public void onFailure(FetchBindsResponse param)
			{
				if(mIMsSdkCallBack != null){
					if(param != null){
						// A failed response may still carry binds; they are converted the same way
						// and sent with the server's code.
						List<BindsItemInfo> b = param.getBinds();
						
						List<MsDevice> binds = new ArrayList<MsDevice>();
						
						if(b!=null && b.size() > 0)
						{
							for (int i = 0; i < b.size(); i++)
							{
								BindsItemInfo info = b.get(i);
								
								if(info != null){
									MsDevice d = new MsDevice();
									d.setIsOnline(WscUtils.getIntFromString(info.getOnline()));
									d.setMsid(info.getMscid());
									d.setMsid_name(info.getMscid_name());
									d.setLast_online_time(info.getLast_online_time());
									d.setType(info.getType());
									binds.add(d);
								}
							}
						}
						mIMsSdkCallBack.onFetchBinds(param.getCode(), binds);
					}else{
						// Only here is the list null, so onFetchBinds must handle null on the
						// error path.
						mIMsSdkCallBack.onFetchBinds(WscConstant.UNKNOW_ERROR, null);
					}
				}
			}
    	});
    }
    
    /**
     * m_mscid_name is not checked, unlike barcode, and goes to the server as given.
     */
    public void bind(String barcode,String m_mscid_name) throws Exception
    {
    	if(!isMsSdkInit){
    		throw new Exception("MsSdk 未初始化,请先调用 MsSdk.getIstance().init !!!");
    	}
    	
    	if(TextUtils.isEmpty(barcode)){
    		throw new Exception("barcode 二维码数据不能为空 !!!");
    	}
    	
    	LogUtil.getInstance().debug("== call bind,barcode="+barcode+",m_mscid_name="+m_mscid_name);
    	
    	// mscid is not passed to the model; it serves only as input to getTimeMD5.
    	String mscid           = WscUtils.generateUserIdentity(mContext);
    	String appid           = mAppid;
    	String timestamp       = WscUtils.getTimeMD5(mContext, mscid, appKey);
    	String key             = appKey;
    	
    	mMsSDKModel.bind(barcode, m_mscid_name, appid, timestamp, key, new IMsSDKModel.BindListern(){
			@Override
			public void onSuccess(FetchBindsResponse param)
			{
				// The conversion is the same as in fetchBinds, but the result goes to onBind.
				if(mIMsSdkCallBack != null){
					List<BindsItemInfo> b = param.getBinds();
							
					List<MsDevice> binds = new ArrayList<MsDevice>();
					
					if(b!=null && b.size() > 0)
					{
						for (int i = 0; i < b.size(); i++)
						{
							BindsItemInfo info = b.get(i);
							
							if(info != null){
								MsDevice d = new MsDevice();
								d.setIsOnline(WscUtils.getIntFromString(info.getOnline()));
								d.setMsid(info.getMscid());
								d.setMsid_name(info.getMscid_name());
								d.setLast_online_time(info.getLast_online_time());
								d.setType(info.getType());
								binds.add(d);
							}
						}
					}
					mIMsSdkCallBack.onBind(WscConstant.HandleSuccess, binds);
				}
			}

			@Override
			public void onFailure(FetchBindsResponse param)
			{
				if(mIMsSdkCallBack != null){
					if(param != null){
						List<BindsItemInfo> b = param.getBinds();
						
						List<MsDevice> binds = new ArrayList<MsDevice>();
						
						if(b!=null && b.size() > 0)
						{
							for (int i = 0; i < b.size(); i++)
							{
								BindsItemInfo info = b.get(i);
								
								if(info != null){
									MsDevice d = new MsDevice();
									d.setIsOnline(WscUtils.getIntFromString(info.getOnline()));
									d.setMsid(info.getMscid());
									d.setMsid_name(info.getMscid_name());
									d.setLast_online_time(info.getLast_online_time());
									d.setType(info.getType());
									binds.add(d);
								}
							}
						}
						// A failed bind still forwards any device list the server included.
						mIMsSdkCallBack.onBind(param.getCode(), binds);
					}else{
						// A null response gives onBind a null list together with
						// WscConstant.UNKNOW_ERROR.
						mIMsSdkCallBack.onBind(WscConstant.UNKNOW_ERROR, null);
					}
				}
			}
    		
    	});
    }
    
    /**
     * Changes the process-wide LogUtil switch, so it works before init and affects every LogUtil
     * caller.
     */
    public void setDebugMode(boolean d){
    	LogUtil.DEBUG = d;
    }
    
    
    /**
     * Only the WebSocketClient is shut down; isMsSdkInit and mMsSDKModel are left as they are, so
     * later calls still pass the init guard.
     */
    public void deInit(){
    	WebSocketClient.getInstance().deInit();
    }
}
