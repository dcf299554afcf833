/*
 * Rotates a picture's display image and passes it to PDFOpenCVPhotoSignature.discernAndSaveBitmap,
 * together with an output path and a points path read from SharedPrefs under "sign_pic" and
 * "sign_points". The work runs on the calling thread, and the output path is returned directly.
 * Any callback is posted to the main thread afterwards and receives that same path, or null when
 * an exception occurred.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.io.AppLog;
import app.io.IoUtils;
import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SharedPrefs;

import java.io.Closeable;

public class SignatureProcessor {
    /**
     * 为签名过程提供回调。一旦签名完毕，{@link SignatureCallback#onSignComplete(String)}将被调用。
     */
    public interface SignatureCallback {
        void onSignComplete(String pictureStringUrl);
    }

    /**
     * 返回保存的图片路径
     *
     * @param pictureInfo 图片信息
     * @return 保存的图片路径
     */
    public static String signPicture(PictureInfo pictureInfo) {
        // Does the same work with no callback, so only the return value reports the result.
        return signPicture(pictureInfo, null);
    }

    /**
     * 返回保存的路径。如果提供回调，{@link SignatureCallback#onSignComplete(String)}将被调用。
     *
     * @param pictureInfo 图片信息
     * @param callback  回调
     * @return 保存的图片路径
     */
    public static String signPicture(PictureInfo pictureInfo, final SignatureCallback callback) {
        // A null picture returns null at once, and no callback is posted.
        if (pictureInfo == null) return null;

        final String signedPath;

        try {
            AppLog.error("@@@", "picturePath : " + pictureInfo.getDisplayPath());

            Bitmap bitmap = BitmapFactory.decodeFile(pictureInfo.getDisplayPath());
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();
            int rotation = pictureInfo.getRotation();
            // Rotates only when the angle is not a multiple of 360. For example, 90 or -90
            // rotates, while 0 or 360 keeps the decoded bitmap as it is.
            if (rotation % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
            }

            // The output path comes from preferences, not from pictureInfo. If the key is unset,
            // null is passed on and returned.
            signedPath = SharedPrefs.getInstance().getString("sign_pic", null);
            String pointsPath = SharedPrefs.getInstance().getString("sign_points", null);
            AppLog.error("@@@", "11pointsPath ："+pointsPath);

            PDFOpenCVPhotoSignature.getInstance().discernAndSaveBitmap(bitmap, signedPath, pointsPath);

            // Posted even though the result is also returned, so the callback runs later on the
            // main thread.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSignComplete(signedPath);
                    }
                }
            });
        } catch (Exception e) {
            // Any Exception leads here, including a failed decode, where decodeFile returns null
            // and getWidth throws. The callback gets null and the method returns null.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSignComplete(null);
                    }
                }
            });
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) null);
        }

        return signedPath;
    }

}
