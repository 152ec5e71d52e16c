package com.cmcc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads an installed app's signing certificate.
 */
public final class SignUtil {

    private SignUtil() {
    }

    /** The first signing certificate of the package, or null when the package or its signature is unknown. */
    @SuppressWarnings("deprecation")
    public static byte[] getAPPSign(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return signatures[0].toByteArray();
        } catch (Exception e) {
            LogUtil.error("getAPPSign: " + e.getLocalizedMessage());
            return null;
        }
    }
}
