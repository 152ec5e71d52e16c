package com.cmcc.migusso.auth.common;

import android.text.TextUtils;

/**
 * Where the sign-in server is. The server address is a setting: it starts at the system property
 * sso.server, else this machine (http://127.0.0.1:9380), and command 33 (SETCONNECTURL) replaces
 * it; every path hangs off it.
 */
public final class HostConfig {
    private static String host = System.getProperty("sso.server", "http://127.0.0.1:9380");
    private static String dataSmsDest = "1065800000";
    private static short dataSmsPort = 9680;

    private HostConfig() {
    }

    /**
     * Points the SDK at another sign-in server (scheme, host and port, e.g.
     * http://127.0.0.1:41234) and, when given, another data-SMS port.
     */
    public static synchronized void setAuthPath(String url, String smsPort) {
        if (!TextUtils.isEmpty(url)) {
            host = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }
        if (!TextUtils.isEmpty(smsPort)) {
            try {
                dataSmsPort = Short.parseShort(smsPort);
            } catch (NumberFormatException e) {
                // the old port stays
            }
        }
    }

    public static synchronized String getAuthPath() {
        return host + "/sso/auth";
    }

    /** The WAP login path, always over plain HTTP (the mobile gateway adds the number there). */
    public static synchronized String getOnlineAuthPath() {
        return host.replaceFirst("^https:", "http:") + "/sso/wapauth";
    }

    public static synchronized String getUserManagePath() {
        return host + "/sso/usermanage";
    }

    public static synchronized String getKsQueryPath() {
        return host + "/sso/ksquery";
    }

    /** The data-SMS handshake path. */
    public static synchronized String getHsPath() {
        return host + "/sso/hsauth";
    }

    public static String getDataSmsDest() {
        return dataSmsDest;
    }

    public static short getDataSmsPort() {
        return dataSmsPort;
    }
}
