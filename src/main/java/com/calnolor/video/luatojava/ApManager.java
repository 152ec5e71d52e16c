package com.calnolor.video.luatojava;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.calnolor.video.Util;
import com.valrerex.appframework.MGRuntimeInfoHelper;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * The Wi-Fi hotspot through the platform's Wi-Fi service. Turning the hotspot on or off is a
 * system call (setWifiApEnabled) that only firmware builds grant; where the platform refuses it,
 * openAp answers false.
 */
public class ApManager {
    private static ApManager instance;

    public static synchronized ApManager getInstance() {
        if (instance == null) {
            instance = new ApManager();
        }
        return instance;
    }

    private WifiManager wifiManager() {
        Context ctx = MGRuntimeInfoHelper.getApplicationContext();
        return (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    private static Method apMethod(WifiManager wm) {
        try {
            return wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts a WPA2 hotspot named ssid with the password pwd; false where the platform refuses. */
    public boolean openAp(String ssid, String pwd) {
        try {
            WifiManager wm = wifiManager();
            Method method = apMethod(wm);
            if (method == null) {
                Util.Trace("openAp: the platform has no hotspot call");
                return false;
            }
            // Station mode and the hotspot share the radio.
            wm.setWifiEnabled(false);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            config.preSharedKey = pwd;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            return (Boolean) method.invoke(wm, config, true);
        } catch (Throwable e) {
            Util.Trace("openAp failed: " + e);
            return false;
        }
    }

    public void closeAp() {
        try {
            WifiManager wm = wifiManager();
            Method method = apMethod(wm);
            if (method != null) {
                method.invoke(wm, null, false);
            }
        } catch (Throwable e) {
            Util.Trace("closeAp failed: " + e);
        }
    }

    /** The IPv4 address of the network interface with this name (e.g. wlan0, ap0); "" if none. */
    public String getDeviceIp(String interfaceName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaceName);
            if (ni != null) {
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Util.Trace("getDeviceIp failed: " + e);
        }
        return "";
    }
}
