/*
 * Feeds the crop screen from the shared picture list and finishes it. Saving runs CropSaveRunnable
 * on TaskExecutor, which calls cropBitmap off the main thread and reports back through
 * onSaveResult. Returning a result writes the edited picture into slot 0 of the list, cancels any
 * running signing task and starts a new CropTransformTask. That task signs the picture in the
 * background, dismisses the loading dialog, and for a non-empty path sets the activity result and
 * finishes it.
 */
package cn.norvavio.pdf.picture.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.data.IntPair;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;

import app.io.task.TaskExecutor;
import app.io.AppLog;
import app.io.FileUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CropPresenter extends BaseCropPresenter {

    public CropPresenter(ChoosePictureActivity activity, Bundle p) {
        super(activity, p);
    }

    @Override
    protected PictureInfo loadPageData(int index) {
        // An index outside the shared list throws IndexOutOfBoundsException.
        return PictureListManager.getInstance().getPictures().get(index);
    }

    @Override
    public void saveScan(ScanBean bean) {
        TaskExecutor.execute(new CropSaveRunnable(this, bean));
    }

    /**
     * Latest signing task; cancelling it makes AsyncTask deliver its result to onCancelled instead
     * of onPostExecute.
     */
    private CropTransformTask task;

    @Override protected void returnResult(PictureInfo item) {
        // The event is reported before the empty-list check, so it is sent even when nothing is
        // returned.
        StatEventReporter.getInstance().reportSignatureEvent(149, null);
        List<PictureInfo> pictureList = PictureListManager.getInstance().getPictures();
        if(pictureList.size() == 0) return;
        pictureList.set(0,item);
        saveInBackground();
        task = new CropTransformTask(getActivity(),item);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class CropTransformTask extends AsyncTask<Void,Void,String> {


        /**
         * The weak reference lets the activity be collected while the task runs; both callbacks
         * check it for null before touching it.
         */
        private WeakReference<ChoosePictureActivity> activityRef;
        private PictureInfo item;

        public CropTransformTask(ChoosePictureActivity activity,PictureInfo info){
            item = info;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // A task cancelled before it starts skips signing and returns null.
            if (isCancelled()) {
                return null;
            }
            return SignatureProcessor.signPicture(item);
        }

        @Override
        protected void onCancelled(String s) {
            ChoosePictureActivity activity = activityRef.get();
            if(activity != null){
                activity.dismissLoadingDialog();
            }
            // s is the background result, which is null when signing was skipped.
            FileUtils.deleteFileAtPath(s);
            AppLog.error(TAG, "onCancelled : " + s);
        }

        @Override
        protected void onPostExecute(String resultPath) {
            ChoosePictureActivity activity = activityRef.get();
            if(activity != null){
                activity.dismissLoadingDialog();
            }
            // Only a non-empty path gets past the next line, so a result set here is always 1001.
            int resultCode = TextUtils.isEmpty(resultPath) ? 0 : 1001;
            if(TextUtils.isEmpty(resultPath) || activity == null) return;
            // Paths containing this marker also broadcast the finish action with the path, before
            // the result is set.
            if(resultPath.contains("create_write_bless_sign")){ // if is writing blessing.
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(new Intent("action_scan_write_bless_finish").putExtra("file_path", resultPath));
            }
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    @Override
    public float[] loadPoints(String path) {
        // The corners form the full-image rectangle, built from the image size decoded from the
        // path.
        IntPair widthAndHeight = BitmapLoader.decodeSize(path);
        return RectangleCornerFactory.rectangleCorners(widthAndHeight.first,
                widthAndHeight.second);
    }

    private void saveInBackground(){
        if(task != null){
            task.cancel(true);
            task = null;
        }
    }

    // used by CropSaveRunnable
    Bitmap cropBitmap(float[] resultPoints, String path, int rotate) {
        Rect cropRect = new Rect();
        cropRect.top = (int) resultPoints[1];
        cropRect.left = (int) resultPoints[0];
        cropRect.right = (int) resultPoints[6];
        cropRect.bottom = (int) resultPoints[7];

        // Normalises mirrored corners so width and height are not negative; for example, top 300
        // and bottom 100 become 100 and 300.
        if (cropRect.top > cropRect.bottom) {
            int temp = cropRect.top;
            cropRect.top = cropRect.bottom;
            cropRect.bottom = temp;
        }

        if (cropRect.left > cropRect.right) {
            int temp = cropRect.left;
            cropRect.left = cropRect.right;
            cropRect.right = temp;
        }

        Bitmap bitmap = BitmapLoader.decodeBitmap(path, 20000000L);
        bitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

        // Rotates only when the angle is not a whole turn: 90 or -90 rotate, while 0 and 360 are
        // skipped.
        if (rotate % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
}
