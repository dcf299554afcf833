/*
 * Runs on a worker thread to turn a captured camera JPEG into a rotated preview bitmap and a saved
 * file, reporting progress back on the main thread. run copies the image bytes, closes the image
 * and works out the output rotation from the JPEG's recorded orientation and the device
 * orientation. It posts a heavily downsampled rotated preview, then saveJpeg writes a larger
 * rotated copy to a timestamped path. Every result travels through a main-looper Handler whose
 * message codes drive the SaveCallback calls, the add to the PreviewModel and the media scan.
 * jpegOrientation and imageItem are set on the worker thread before the messages that read them
 * are sent.
 */
package cn.norvavio.pdf.picture.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.io.AppLog;
import app.io.FileUtils;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.crop.BitmapSaver;
import cn.norvavio.pdf.picture.crop.ImageUtils;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.PreviewModel;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ImageSaver implements Runnable {
    public static final String TAG = ImageSaver.class.getSimpleName();

    /**
     * The JPEG image
     */
    private Image image;

    private PreviewModel previewModel;

    private PictureInfo imageItem;

    private int deviceOrientation; // 设备的方向

    private int jpegOrientation; // 拍摄出来图片的方向

    private String imagePath;

    private SaveCallback callback;

    /**
     * The output path is fixed here, at construction, from the DCIM directory and the current time
     * in milliseconds, not when the file is written.
     */
    public ImageSaver(Context context, PreviewModel previewModel, Image image, int deviceOrientation, SaveCallback callback) {
        this.image = image;
        this.previewModel = previewModel;
        this.callback = callback;
        this.deviceOrientation = deviceOrientation;

        StringBuffer sb = new StringBuffer();
        sb.append(PicturePaths.DCIM_DIR)
                .append(System.currentTimeMillis() + ".jpg");
        imagePath = sb.toString();

    }

    @Override
    public void run() {
        if (image == null) {
            return;
        }
        // 3: saving started
        handler.sendEmptyMessage(3);
        // The first plane holds the compressed JPEG, so its remaining bytes are copied out before
        // the image is closed and the buffer can no longer be read.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] originData = new byte[buffer.remaining()];
        buffer.get(originData);
        if (null != image) {
            image.close();
        }

        int length = originData.length;

        if (image != null) {
            image.close();
        }

        try {
            // Both bitmaps produced later are rotated by this value.
            int naturalOrientation = ImageUtils.getNaturalOrientation(originData);
            this.jpegOrientation = ImageUtils.getJpegOrientation(naturalOrientation, deviceOrientation);
            Log.e(TAG, " naturalOrientation : " + naturalOrientation + "; mDeviceOrientation : "
                    + deviceOrientation + "; mJpegOrientation : " + this.jpegOrientation);
            // imageItem is stored in the field before the preview message is sent, because the
            // handler adds it to the preview model on code 0 and passes it to the list manager on
            // code 1.
            PictureInfo imageItem = new PictureInfo();
            imageItem.setOriginalPath(imagePath);
            this.imageItem = imageItem;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 16 decodes at one sixteenth of each dimension, so a 4000x3000 JPEG
            // becomes about 250x187, which is enough for a quick preview.
            options.inSampleSize = 16;
            Message msg = new Message();
            Bitmap bitmap = BitmapFactory.decodeByteArray(originData, 0, length, options);

            // 更新预览图用压缩的预览图
            Matrix matrix = new Matrix();
            matrix.postRotate(this.jpegOrientation);
            // The filtered createBitmap applies the rotation, so with a 90 turn the 250x187
            // preview comes out 187x250.
            Bitmap previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            msg.obj = previewBitmap;
            // 0: preview bitmap ready
            msg.what = 0;

            handler.sendMessage(msg);

            // The full file is written only after the preview is posted, so the UI can show the
            // preview while the slower decode and write continue on this thread.
            saveJpeg(originData);

        } catch (Exception e) {
            // 2: saving failed
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Bound to the main looper when the saver is created, so handleMessage runs on the UI thread
     * whichever thread calls run.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (null == callback || null == previewModel) {
                AppLog.error(TAG, "mOnImageSaveCallback == null || mPreviewModel == null");
            }

            switch (msg.what) {
                case 0:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    previewModel.addPicture(imageItem);
                    Log.e(TAG, "count : " + previewModel.getPictureCount());
                    callback.onBitmapSaved(bitmap, jpegOrientation);
                    break;
                case 2:
                    callback.onSaveError();
                    break;
                case 1:
                    String path = (String) msg.obj;

                    // The written file is registered with the media scanner, and picture-list
                    // listeners are told the item changed before the callback receives the path.
                    BitmapSaver.scanMediaFile(path);
                    PictureListManager.getInstance().notifyPictureUpdated(imageItem);

                    Log.e(TAG, "imagePath : " + path);
                    callback.onPathSaved(path, jpegOrientation);
                    break;

                case 3:
                    callback.onSaveStart();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Decodes at a quarter of each dimension, rotates if needed and re-encodes as JPEG at quality
     * 90, so the stored file is smaller than the capture and carries the rotation in its pixels.
     */
    private void saveJpeg(byte[] data) {
        FileOutputStream output = null;
        if (data == null) {
            handler.sendEmptyMessage(2);
            return;
        }

        int length = data.length;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = null;
        try {

            bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);

            AppLog.error(TAG, "image : " + imagePath);
            FileUtils.touchFile(imagePath);
            //创建一个新的文件输出流。
            output = new FileOutputStream(imagePath);

            Bitmap outputBitmap;
            // The extra bitmap copy is skipped when no turn is needed; 0 and 360 both count as
            // none.
            if (jpegOrientation % 360 != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(jpegOrientation);
                outputBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                outputBitmap = bitmap;
            }
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
            Message msg = new Message();
            // 1: image file written
            msg.what = 1;
            msg.obj = imagePath;
            handler.sendMessage(msg);

        } catch (Exception e) {

            e.printStackTrace();
            handler.sendEmptyMessage(2);

        } finally {

            // Runs after both success and failure, closing the stream and recycling the decoded
            // bitmap if it is still live.
            FileUtils.flushAndClose(output);
            if (null != bitmap && bitmap.isRecycled() == false) {
                bitmap.recycle();
            }
        }

    }

    /**
     * The handler calls these only on the main thread. onSaveStart comes first, then onBitmapSaved
     * and onPathSaved on success; onSaveError can follow onBitmapSaved when the file write fails.
     */
    public interface SaveCallback {
        void onBitmapSaved(Bitmap bitmap, final int orientation);

        void onPathSaved(String path, int orientation);

        void onSaveStart();

        void onSaveError();
    }

}
