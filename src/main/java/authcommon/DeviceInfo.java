/*
 * Holds one queued command (a Bundle and the client's IPCCallback) and provides static readers for
 * device and app facts: build fields, telephony ids, the wlan0 MAC, screen size, a hashed build
 * id, ANDROID_ID, the last location and per-app registration info. The telephony and MAC readers
 * catch every exception and return null, so callers must expect null from any of them. getAppInfo
 * and saveAppInfo share one private preferences file in which each appid key holds a JSON array of
 * strings.
 */
package authcommon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.util.LogUtil;

import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A queued command (its Bundle and the client's callback), and the device and app facts the
 * requests send. Facts that cannot be read give null.
 */
final class DeviceInfo {
    Bundle bundle;
    IPCCallback callback;

    DeviceInfo(Bundle bundle, IPCCallback callback) {
        this.bundle = bundle;
        this.callback = callback;
    }

    static String getRomVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The cast is not null-checked; if the service is missing, the resulting exception is caught
     * by each caller's catch block, which turns it into null.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    static String getImei(Context context) {
        // Any exception here yields null, including the SecurityException thrown when the
        // phone-state permission is not granted.
        try {
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This is an alias of getImei. getImsi and getMac are aliases in the same way, so each pair
     * always returns the same value.
     */
    static String getDeviceId(Context context) {
        return getImei(context);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    static String getSimSubscriberId(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    static String getImsi(Context context) {
        return getSimSubscriberId(context);
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    static String getSimNumber(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    /** The MAC of wlan0 as aa:bb:.., or null. */
    static String getWifiMac() {
        try {
            // Checks every interface but returns on the first one named wlan0 (in any case) that
            // reports a hardware address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a negative byte as its unsigned value: (byte)0xA4 gives
                        // "a4:". Six bytes therefore build 18 characters before the trailing colon
                        // is cut.
                        sb.append(String.format("%02x:", b));
                    }
                    // An empty address gives a length of 0, so substring(0, -1) throws; the catch
                    // then logs it and null is returned.
                    return sb.substring(0, sb.length() - 1);
                }
            }
        } catch (Exception e) {
            LogUtil.error("getWifiMac: " + e.getLocalizedMessage());
        }
        return null;
    }

    static String getMac() {
        return getWifiMac();
    }

    /**
     * On failure the object is returned with whatever keys were already put, so it can be empty
     * but is never null.
     */
    static JSONObject getWindowSize(Context context) {
        JSONObject size = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.put("width", dm.widthPixels);
            size.put("height", dm.heightPixels);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return size;
    }

    /** An id of the device built from its hardware facts. */
    static String getPseudoUniqueId() {
        // The build fields are concatenated and passed through EncUtil.toMd5, so devices with
        // identical build fields get the same id.
        return EncUtil.toMd5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT);
    }

    /** ANDROID_ID, or the pseudo unique id when there is none. */
    static String getPhoneId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? getPseudoUniqueId() : id;
    }

    /**
     * "latitude,longitude" of the last known location, or "". LocationFetcher prepares a Looper,
     * so it runs on a fresh thread each time (at most 2 s).
     */
    static String getLocationInfo(final Context context) {
        // A one-element array lets the worker thread hand its result back through a final local.
        final Location[] found = new Location[1];
        Thread t = new Thread(new Runnable() {
            public void run() {
                found[0] = new LocationFetcher(context).location;
            }
        }, "sso-location");
        t.start();
        try {
            // Waits at most 2000 ms. If the fetcher is still running, found[0] is still null and
            // "" is returned while the thread keeps going.
            t.join(2000L);
        } catch (InterruptedException e) {
            return "";
        }
        Location loc = found[0];
        return loc == null ? "" : loc.getLatitude() + "," + loc.getLongitude();
    }

    /**
     * The app's registered info {appKey, issip flag, package cipher, sign} from the last passed
     * signature check, or null.
     */
    static String[] getAppInfo(Context context, String appid) {
        // Uses the same private file as saveAppInfo; the value for each appid is JSON array text.
        String text = context.getSharedPreferences("migusso_appinfo", Context.MODE_PRIVATE).getString(appid, null);
        if (text == null) {
            return null;
        }
        try {
            JSONArray a = new JSONArray(text);
            String[] info = new String[a.length()];
            for (int i = 0; i < info.length; i++) {
                info[i] = a.getString(i);
            }
            // An array with fewer than four entries counts as absent, just as unparsable text
            // does.
            return info.length >= 4 ? info : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * There is no length check here: an array of fewer than four strings is stored, but getAppInfo
     * later reads it back as null.
     */
    static void saveAppInfo(Context context, String appid, String[] info) {
        JSONArray a = new JSONArray();
        for (String s : info) {
            a.put(s);
        }
        // commit writes the change before returning, so a following getAppInfo sees the new entry.
        context.getSharedPreferences("migusso_appinfo", Context.MODE_PRIVATE).edit()
                .putString(appid, a.toString()).commit();
    }
}
