/*
 * Fixed result-code strings that are compared against the code field of server responses;
 * MsSDKModel treats only HandleSuccess as success and sends every other code to the failure
 * callback.
 */
package com.elvilio.client.constant;

public class WscConstant {
    public static final String HandleSuccess = "0000";                          //相关业务处理成功;
    public static final String ParamGotException = "0001";                      //请求参数获取异常;
    public static final String CustomCodeRunException = "0002";                 //特殊验证逻辑运行异常;
    public static final String ValidCheckFail = "0003";                         //相关属性验证不通过;
    public static final String ValidTimeout = "0004";                         //应用验证超时;
    public static final String AppNotRegister = "0005";                         //应用未注册
    public static final String UNKNOW_ERROR = "4000";

    /**
     * The Ws-prefixed group uses 01xx numbering with 8000 as its catch-all, apart from the
     * 00xx/4000 group above, so a code value alone shows which group it belongs to.
     */
    public static final String WsValidCheckFail = "0100";
    public static final String WsBindCheckFail = "0101";
    public static final String WsBoxOffline = "0102";
    public static final String WsClientUnbindOfflineNotify = "0103";
    public static final String WsBoxLoseOffline = "0104";
    public static final String WsValidTimeout = "0105";
    public static final String WsAppNotRegister = "0106";
    public static final String WsBoxLeaveOnline = "0107";
    public static final String WsUnkowError = "8000";

}
