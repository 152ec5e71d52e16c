/*
 * Encodes text as a square QR code with ZXing and saves it as a PNG file. createQRImage returns
 * true only when the bitmap was compressed to the file. Empty text, a size that is not an integer,
 * or an encoding or file error gives false, and these exceptions are traced.
 */
package com.calnolor.video.luatojava;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.calnolor.video.Util;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** QR images for the engine: the text, the side length in pixels and the PNG file to write. */
public class QRCodeUtil {

    public static boolean createQRImage(String content, String size, String filePath) {
        try {
            if (content == null || content.length() == 0) {
                return false;
            }
            // The size arrives as text, so " 300 " becomes a 300-pixel side.
            int side = Integer.parseInt(size.trim());
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // This leaves a quiet zone of one module instead of ZXing's default four.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Dark modules become opaque black and light ones opaque white, filled row by
                    // row.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument has no effect.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return ok;
        } catch (Exception e) {
            Util.Trace("createQRImage failed: " + e);
            return false;
        }
    }
}
