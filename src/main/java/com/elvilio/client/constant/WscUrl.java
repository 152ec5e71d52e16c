/*
 * Builds every server endpoint once, at class load, from a single base URL, so changing the
 * property afterwards does not affect values already built.
 */
package com.elvilio.client.constant;

public class WscUrl {

    /** The binding and relay server: the setting (system property) "elvilio.server", this machine by default. */
    public static final String urlPre = System.getProperty("elvilio.server", "http://127.0.0.1:8090");
    public static final String wssAddress = urlPre.replaceFirst("^http", "ws") + "/command?";

    public static final String getBarcodeUrl = urlPre + "/getBarcode";

    public static final String bindboxUrl = urlPre + "/bindbox";

    public static final String getBindsUrl = urlPre + "/getBinds";

    public static final String unbindUrl = urlPre + "/unbind";

    public static final String setDefaultBindUrl = urlPre + "/setDefaultBind";

    public static final String setAliasUrl = urlPre + "/setAlias";
}
