/*
 * Registers feature keys in one static array, each paired with the fully qualified name of a Java
 * class under com.calnolor.video. Among those class names, GetuiObserver and MigusdkObserver are
 * LuaContent subclasses that answer string actions through execute and isSynch.
 */
package com.calnolor.video.luatojava.base;

public class Constants {

	/**
	 * Each LuaConfig takes the key first and the class name second. The class names are plain
	 * strings, so the compiler does not check that they exist, and a renamed or moved class must
	 * be updated here by hand. Keys keep their mixed case as written, for example advertise,
	 * talkingData and BT, and nothing here stops two entries from sharing a key. The array is
	 * public, static and not final, so other code can replace it or change its elements.
	 */
	public static LuaConfig[] wapFeatureList = {
			new LuaConfig("Clutter", "com.calnolor.video.luatojava.ClutterLuaContent"),
			new LuaConfig("Tiancibang", "com.calnolor.video.luatojava.TiancibangLuaContent"), // 天次榜
			new LuaConfig("advertise", "com.calnolor.video.luatojava.Advertise"), 			// 广告
			new LuaConfig("Util", "com.calnolor.video.luatojava.Utils"), 					// 工具
			new LuaConfig("Weixin", "com.calnolor.video.weixin.WXObserver"), 				// 微信
			new LuaConfig("WeiBo", "com.calnolor.video.weibo.WeiBo"), 						// 微博
			new LuaConfig("Msgpush", "com.calnolor.video.msgpush.Msgpush"), 				// 推送
			new LuaConfig("IM", "com.calnolor.video.im.XmppIm"), 							// IM
			new LuaConfig("MM", "com.calnolor.video.mm.MMAppManager"),     				// MM
			new LuaConfig("Akazam", "com.calnolor.video.luatojavaimplement.AkazamObserver"), 	// Akazam
			new LuaConfig("MapLua2Java", "com.calnolor.video.map.MapLua2Java"), 			// 地图
			new LuaConfig("Alipay", "com.calnolor.video.alipay.AlipayObserver"), 			// 支付宝
			new LuaConfig("SinaSDK", "com.calnolor.video.sinaSDK.SinaSDKObserver"), 		// 新浪
			new LuaConfig("talkingData", "com.calnolor.video.talkingData.talkingData"), 	// TalkingData
			new LuaConfig("MiguPay", "com.calnolor.video.miguPay.MiguPayObserver"),		// 咪咕支付
			
			new LuaConfig("CmccSso", "com.calnolor.video.luatojavaimplement.CmccSsoObserver"),// 认证融合SDK
			new LuaConfig("MiguSDK", "com.calnolor.video.luatojavaimplement.MigusdkObserver"),// MIGU SDK
			
			new LuaConfig("Upnper", "com.calnolor.video.upnp.upnpControl"), 				// Upnp
			new LuaConfig("CmccMap", "com.calnolor.video.luatojava.CmccMap"), 				// 移动地图
			new LuaConfig("soundPoolApply", "com.calnolor.video.luatojava.SoundPoolApply"), 				// 音频
			new LuaConfig("ugcUpload", "com.calnolor.video.ugc.ugcUploadObserver"), 			// ugcUpload
			new LuaConfig("SkyLink", "com.calnolor.video.luatojava.SkyLink"),
			new LuaConfig("Getui", "com.calnolor.video.luatojavaimplement.GetuiObserver"),	// 个推
			new LuaConfig("Xiri", "com.calnolor.video.luatojavaimplement.XiriObserver"),
			new LuaConfig("Nfc", "com.calnolor.video.nfc.NfcObserver"),					// Nfc
			new LuaConfig("NewTV", "com.calnolor.video.luatojavaimplement.NewTVUtilObserver"),  // 工具类
			new LuaConfig("BT", "com.calnolor.video.bluetooth.BTController"), 				// Bluetooth
			new LuaConfig("Umeng", "com.calnolor.video.umeng.UmengObserver"),           // umeng
			new LuaConfig("mainScreen", "com.calnolor.video.luatojavaimplement.multiscreen.MainScreenObserver"),  // android 随屏原生
            
	};

}
