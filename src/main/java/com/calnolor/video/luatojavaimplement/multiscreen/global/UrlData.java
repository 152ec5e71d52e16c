package com.calnolor.video.luatojavaimplement.multiscreen.global;

/**
 * 常用地址
 */
public class UrlData {
    //协议版本号

    public final static String protocol ="1.0";
    //websocket消息服务推送地址


    public final static String wssAddress = "ws://push.example/command?";

}
