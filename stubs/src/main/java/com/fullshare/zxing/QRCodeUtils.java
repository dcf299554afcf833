// Stand-in for the in-house zxing wrapper (com.fullshare.zxing.QRCodeUtils), which is no public
// artifact: the same QR code drawing as QrCodeEncoder under its other name.
package com.fullshare.zxing;

import android.graphics.Bitmap;

public final class QRCodeUtils {
    private QRCodeUtils() {
    }

    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        return QrCodeEncoder.createQrCode(content, width, height, logo);
    }
}
