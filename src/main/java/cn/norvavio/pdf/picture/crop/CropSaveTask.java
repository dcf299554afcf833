/*
 * Background job that crops the original image to the ScanBean's shape, rotates it by the shape's
 * rotation and writes a JPEG to the edit path. Failures are caught and printed, and the finally
 * block always posts CropSaveCallback, so onSaveResult runs even when no file was written.
 */
package cn.norvavio.pdf.picture.crop;

import android.graphics.Bitmap;

import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.util.MainThreadHandler;

 class CropSaveTask implements Runnable {

    final BitmapCropPresenter presenter;
    final ScanBean scanBean;

    CropSaveTask(BitmapCropPresenter presenter, ScanBean scanBean) {
        this.presenter = presenter;
        this.scanBean = scanBean;
    }

    @Override
    public void run() {

        try {
            PictureQuadrangle shape = scanBean.getShape();
            String editPath = scanBean.getEditPath();
            float[] points = shape.toPoints();
            Bitmap cropBitmap = presenter.cropBitmap(points, scanBean.getOriginalPath(), shape.getRotation());
            BitmapSaver.saveJpeg(cropBitmap, editPath);
        } catch (OutOfMemoryError ex) {
            // After running out of memory a collection is requested before the error is printed.
            System.gc();
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            MainThreadHandler.getInstance().post(new CropSaveCallback(CropSaveTask.this));
        }
    }
}
