/*
 * Crop presenter for a single picture. Pages come from PictureListManager, and the first shape is
 * a rectangle over the whole image. Saving crops an axis-aligned rectangle on a background
 * CropSaveTask, and the result file path goes back to the caller through setResult instead of the
 * preview cache.
 */
package cn.norvavio.pdf.picture.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.List;

import app.io.task.TaskExecutor;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.data.IntPair;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.ScanBean;

public class BitmapCropPresenter extends BaseCropPresenter {

    public BitmapCropPresenter(ChoosePictureActivity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * Uses the first and fourth point pairs as opposite corners, swapping values so that left ≤
     * right and top ≤ bottom. Example: (300,400) and (100,50) give left 100, top 50, width 200,
     * height 350. Rotation is applied only when it is not a multiple of 360.
     */
    Bitmap cropBitmap(float[] points, String originalPath, int rotation) {
        Rect rect = new Rect();
        rect.top = (int) points[1];
        rect.left = (int) points[0];
        rect.right = (int) points[6];
        rect.bottom = (int) points[7];

        if (rect.top > rect.bottom) {
            int bottom = rect.bottom;
            rect.bottom = rect.top;
            rect.top = bottom;
        }
        if (rect.left > rect.right) {
            int right = rect.right;
            rect.right = rect.left;
            rect.left = right;
        }

        Bitmap cropBitmap;
        Bitmap targetBitmap = BitmapLoader.decodeBitmap(originalPath, 20000000L);
        cropBitmap = Bitmap.createBitmap(targetBitmap, rect.left, rect.top, rect.width(), rect.height());

        if (rotation % 360 != 0) {
            Matrix Matrix = new Matrix();
            Matrix.postRotate(rotation);
            cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), Matrix, true);
        }
        return cropBitmap;
    }

    @Override
    protected PictureInfo loadPageData(int pageIndex) {
        PictureListManager pictureListManager = PictureListManager.getInstance();
        List<PictureInfo> list = pictureListManager.getPictures();
        return list.get(pageIndex);
    }

    @Override
    public void saveScan(ScanBean scanBean) {
        TaskExecutor.execute(new CropSaveTask(this, scanBean));
    }

    @Override
    protected void returnResult(PictureInfo pictureInfo) {
        Intent data = new Intent();
        data.putExtra("file_path", pictureInfo.getEditPath());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public float[] loadPoints(String editPath) {
        IntPair size = BitmapLoader.readImageSize(editPath);
        return RectangleCornerFactory.rectangleCorners(size.first, size.second);
    }
}
