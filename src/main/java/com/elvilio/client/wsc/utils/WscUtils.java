/*
 * Provides static helpers for network checks, telephony identifiers, email syntax, time formatting
 * and MD5 hex digests. Several helpers build on one another: generateUserIdentity hashes a device
 * UUID with the package name, and getChatTaskId hashes that with an app id and the current time.
 * getTimeMD5 joins an app key, the package name, the MD5 of the signing certificate from
 * getSelfAppSign, an msid and the current millisecond time. It drops a time-derived prefix, hashes
 * the rest in uppercase and puts the time in front.
 */
package com.elvilio.client.wsc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elvilio.client.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WscUtils {

    /**
     * Returns true only when an active network exists and reports isAvailable; no active network
     * gives false.
     */
    public static boolean checkNetEnable(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info != null && info.isAvailable()){
            return true;
        }else{
            return false;
        }
    }

    private static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获得设备的唯一表示 imei
     */
    public static String getDevicesId(Context context) {
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission; without it the
        // platform throws SecurityException.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取imsi
     **/
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }


    /**
     * mail 正则判断
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // 以应用包名+UUID为标识.
    public static String generateUserIdentity(Context ctx) {

        // A null context yields an empty string instead of an identity.
        if (ctx == null) {
            return "";
        }

        //应用名
        String pkgName = ctx.getPackageName();
        //UUID
        new DeviceUuidFactory(ctx);
        // The DeviceUuidFactory object is built only for its effect; the UUID is read from its
        // static field, and its string form is hashed together with the package name.
        UUID deviceUuid = DeviceUuidFactory.uuid;

        String identity = md5(deviceUuid + pkgName);

        return identity;

    }

    /**
     * Returns 32 lowercase hex characters, padding single-digit bytes (for example, 0x0A becomes
     * "0a"). The string is encoded with the platform default charset, and the result is "" if MD5
     * is unavailable.
     */
    public static String md5(String string) {

        String result = "";
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(string.getBytes());

            byte[] determineByte = md.digest();
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < determineByte.length; i++) {
                String sTmp = Integer.toHexString(determineByte[i] & 0xFF);
                switch (sTmp.length()) {
                    case 0:
                        hexString.append("00");
                        break;
                    case 1:
                        hexString.append("0");
                        hexString.append(sTmp);
                        break;
                    default:
                        hexString.append(sTmp);
                        break;
                }
            }
            result = hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 毫秒转化时分秒
     */
    public static String format2String(long millisecond) {
        // Hours do not wrap at 24. For example, 3723000 ms is 3723 s, which gives "01:02:03".
        Long totalSeconds = millisecond / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        String timeS = "";
        if (hours >= 0) {
            timeS = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeS = String.format("%02d:%02d", minutes, seconds);
        }

        return timeS;
    }

    public static String getChatTaskId(Context ctx, String appId) {
        // The current millisecond time is part of the hash input, so calls in different
        // milliseconds give different ids.
        String beforeS = appId + generateUserIdentity(ctx) + System.currentTimeMillis();
        String result = md5(beforeS);
        return result;
    }


    public static int getIntFromString(String intS) {
        int retInt = 0;

        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, so
        // all of these give 0.
        try {
            retInt = Integer.parseInt(intS);
        } catch (NumberFormatException ex) {
        }


        return retInt;
    }


    public static String getCurrentTime(String format) {
        Date date = new Date();

        // 格式化对象
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String currentTime = sdf.format(date);

        return currentTime;
    }


    public static String getTimeMD5(Context mContext,String m_msid, String appKey) {
        String appSignKey = getSelfAppSign(mContext);
        LogUtil.getInstance().debug("appSignKey==" + appSignKey);

        String packageName = mContext.getPackageName();
        LogUtil.getInstance().debug("packageName==" + packageName);

        long time = System.currentTimeMillis();
        String times = String.valueOf(time);
        LogUtil.getInstance().debug("the times is==" + times);

        // The offset is the sum of the last three time digits mod 10. For example, a time ending
        // in 457 sums to 16, so offset 6 drops the first 6 characters of the joined string before
        // hashing.
        String lastThree = times.substring(times.length() - 3, times.length());
        int digitSum = 0;// 最后3位数字和
        String digit;
        for (int i = 0; i < lastThree.length(); i++) {
            digit = String.valueOf(lastThree.charAt(i));
            digitSum += Integer.valueOf(digit);
        }

        int offset = digitSum % 10;

		String sAll = appKey + packageName+ appSignKey + m_msid + times;
        sAll = sAll.substring(offset, sAll.length());
        sAll = md5Upper(sAll);
        // The result is the millisecond string followed by 32 uppercase hex characters.
        String result = times + sAll;
        LogUtil.getInstance().debug("the result is==" + result);
        return result;
    }

    /**
     * MD5 大写32位.
     */
    public static String md5Upper(String string) {
        // Uses the same hex encoding as md5, in uppercase; it returns "" when MD5 is unavailable.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] determineByte = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < determineByte.length; i++) {
                String sTmp = Integer.toHexString(0xFF & determineByte[i]);
                switch (sTmp.length()) {
                    case 0:
                        hexString.append("00");
                        break;
                    case 1:
                        hexString.append("0");
                        hexString.append(sTmp);
                        break;
                    default:
                        hexString.append(sTmp);
                        break;
                }
            }
            result = hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getSelfAppSign(Context context) {

        String appSignKey = "";
        if (context == null) {
            return appSignKey;
        }


        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. If the package lookup fails, the result stays
            // "".
            Signature sign = packageInfo.signatures[0];

            appSignKey = encryptionMD5(sign.toByteArray());

            LogUtil.getInstance().debug("== appSignKey=" + appSignKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appSignKey;

    }


    /**
     * Hashes the raw bytes to uppercase hex with zero padding; if MD5 is unavailable, the buffer
     * stays empty and "" is returned.
     */
    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(byteStr);

            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5StrBuff.toString().toUpperCase();
    }

}
