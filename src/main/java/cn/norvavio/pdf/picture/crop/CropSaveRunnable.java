/*
 * On a worker thread, crops a scan's original image to its shape's corners and rotation and saves
 * it as a JPEG at the edit path. It then posts CropCallbackRunnable to the main thread from
 * finally, so the presenter hears back even after an exception or an out-of-memory error.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;

import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.util.MainThreadHandler;

class CropSaveRunnable implements Runnable {
    final ScanBean scanBean;
    String editPath;
    final CropPresenter presenter;

    CropSaveRunnable(CropPresenter presenter, ScanBean scanBean) {
        this.presenter = presenter;
        this.scanBean = scanBean;
    }

    @Override
    public void run() {
        try {
            PictureQuadrangle shape = scanBean.getShape();
            // The edit path is read from the presenter's scan bean, not from the bean passed in.
            editPath = presenter.getScanBean().getEditPath();

            float[] transformPoints = shape.toPoints();
            int rotate = shape.getRotation();

            Bitmap result = presenter.cropBitmap(
                    transformPoints,
                    scanBean.getOriginalPath(),
                    rotate);

            BitmapSaver.saveJpeg(result, editPath);
        } catch (OutOfMemoryError error) {
            System.gc();
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            MainThreadHandler.getInstance().post(new CropCallbackRunnable(this));
        }
    }
}
