/*
 * Fills the hooks of one QR login request on BaseSso: the constructor fixes the image size,
 * fillParams adds rcflag, and handleResult turns the reply headers into a result Bundle or an
 * error code. On success, writeQrPng draws the qrcontent into a PNG before the Bundle is
 * delivered. The file name is fixed, so each request overwrites the previous image. makeKs returns
 * false here, and no key set is made from this reply.
 */
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import authcommon.AuthRequest;
import authcommon.BaseSso;

import com.cmcc.migusso.auth.common.HostConfig;
import com.cmcc.util.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the sign-in server for a QR login session (type "QRC_VC"): Query-Result holds the session
 * id and the QR content (the address a phone opens). The QR code is drawn to a PNG file of
 * pixel x pixel in the app's files folder; the result carries sessionid and path.
 */
public final class GetQrImageHttp extends BaseSso {
    private static final int DEFAULT_PIXEL = 300;
    private int pixel;

    public GetQrImageHttp(Context context, String appId, String pixel) {
        super(context, "QRC_VC", HostConfig.getAuthPath(), "Authorization", appId);
        // A size that is empty or not a number, such as "default" or "abc", falls back to 300.
        try {
            this.pixel = TextUtils.isEmpty(pixel) ? DEFAULT_PIXEL : Integer.parseInt(pixel);
        } catch (NumberFormatException e) {
            this.pixel = DEFAULT_PIXEL;
        }
        // Zero or negative sizes, such as "-5", also fall back to 300, so the encoder always gets
        // a positive width and height.
        if (this.pixel <= 0) {
            this.pixel = DEFAULT_PIXEL;
        }
    }

    @Override
    protected Boolean makeKs(String passid, String nonce, long lifetime, String btid, long sqn,
            String auth, String resultMac) {
        return false;
    }

    @Override
    protected void fillParams() {
        params.put("rcflag", "1");
    }

    @Override
    protected void recordHandShake(String sourceId, Map<String, String> request,
            Map<String, String> response) {
        // Only the app id and the reply's resultCode go into the handshake record; other reply
        // headers are left out.
        try {
            handShakeInfo.put("appid", sourceId);
            Map<String, String> rr = new HashMap<String, String>();
            rr.put("resultCode", response.get("resultCode"));
            handShakeInfo.put("response", rr.toString());
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void handleResult(Map<String, String> headers) {
        // A reply without headers, or without a resultCode, ends as 102222 with no message.
        if (headers == null || !headers.containsKey("resultCode")) {
            notifyResult(102222, null);
            return;
        }
        int resultCode = Integer.valueOf(headers.get("resultCode"));
        // Any code other than 103000 is passed on with the text of the WWW-Authenticate header.
        if (103000 != resultCode) {
            notifyResult(resultCode, headers.get("WWW-Authenticate"));
            return;
        }
        // A missing or malformed Query-Result, a missing sessionid or qrcontent, or a failed
        // encode or write all end as 102299.
        try {
            JSONObject query = new JSONObject(headers.get("Query-Result"));
            String sessionid = query.getString("sessionid");
            File file = new File(context.getFilesDir(), "migusso_qr.png");
            writeQrPng(query.getString("qrcontent"), file);
            Bundle result = new Bundle();
            result.putInt("resultCode", resultCode);
            result.putString("sessionid", sessionid);
            result.putString("path", file.getAbsolutePath());
            deliver(result);
        } catch (Exception e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            notifyResult(102299, null);
        }
    }

    private void writeQrPng(String content, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, pixel, pixel);
        // Width and height are read back from the matrix instead of reusing pixel, so the pixel
        // array always matches the encoder's output.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] colors = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and the rest opaque white, in row-major order:
                // at w=300, x=2 and y=1 go to index 302.
                colors[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
