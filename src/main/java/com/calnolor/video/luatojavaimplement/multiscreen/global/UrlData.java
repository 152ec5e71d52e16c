package com.calnolor.video.luatojavaimplement.multiscreen.global;

import com.elvilio.client.constant.WscUrl;

/**
 * 常用地址
 */
public class UrlData {
    //协议版本号

    public final static String protocol ="1.0";
    //websocket消息服务推送地址: the relay of the binding server WscUrl names (the setting "elvilio.server")


    public final static String wssAddress = WscUrl.wssAddress;

}
