package com.elvilio.client.constant;

public class WscUrl {

    public static final String urlPre = "http://dphd.open.example";
    public static final String wssAddress = "ws://dphd.open.example/command?";

    public static final String getBarcodeUrl = urlPre + "/getBarcode";

    public static final String bindboxUrl = urlPre + "/bindbox";

    public static final String getBindsUrl = urlPre + "/getBinds";

    public static final String unbindUrl = urlPre + "/unbind";

    public static final String setDefaultBindUrl = urlPre + "/setDefaultBind";

    public static final String setAliasUrl = urlPre + "/setAlias";
}
