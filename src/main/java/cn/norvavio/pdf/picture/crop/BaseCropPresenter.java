/*
 * Drives the crop screen for one page: the constructor loads the page's PictureInfo, and start()
 * shows a loading dialog and runs processImage on a background task. That task builds a ScanBean,
 * decodes a screen-sized bitmap, places the quadrangle's points in bitmap coordinates, and posts
 * message 4 (or 3 on failure) to the main-thread handler. Message 4 marks saving as ready and
 * hands the shape to the crop view, so setCropView has to be called before then. confirmSave
 * scales the edited points back to original-image size and passes them to saveScan, whose result
 * reaches onSaveResult and then returnResult.
 */
package cn.norvavio.pdf.picture.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.io.AppLog;
import app.io.FileUtils;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.path.PicturePaths;
import cn.norvavio.pdf.picture.data.IntPair;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.PictureQuadrangle;
import cn.norvavio.pdf.picture.data.ScanBean;
import cn.norvavio.pdf.picture.ui.ImageCropView;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.util.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class BaseCropPresenter {
    public static final String TAG = "f";
    protected WeakReference<ChoosePictureActivity> activityRef;
    protected Handler handler;

    private Bitmap bitmap;
    private ImageCropView cropView;
    /**
     * Becomes true only when message 4 arrives, after the points are placed; until then
     * confirmSave ignores taps.
     */
    private boolean saveReady = false;
    /**
     * 图片原始尺寸
     */
    private IntPair imageSize;
    /**
     * 当前所在界面索引
     */
    private int pageIndex;
    /**
     * 图片信息
     */
    private ScanBean scanBean;
    /**
     * Page being edited, loaded once in the constructor. Points stored on it by onSaveResult are
     * in original-image pixels and, when present, seed the shape instead of corner detection.
     */
    private PictureInfo pageData;

    private String previewModel;

    public BaseCropPresenter(ChoosePictureActivity activity, Bundle bundle) {
        // Main-looper handler for results from the background processImage: 4 shows the shape and
        // enables saving, 3 logs and closes the activity, and 1 and 2 cause no action here.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 4:
                        saveReady = true;
                        showShape(scanBean.getShape());
                        break;
                    case 3:
                        AppLog.error(TAG, "initPrevierBimap faill!!!");
                        getActivity().finish();
                        break;
                    case 1:
                    case 2:
                    default:
                        break;
                }
            }
        };
        activityRef = new WeakReference<ChoosePictureActivity>(activity);
        pageIndex = bundle.getInt("index");
        previewModel = bundle.getString("preview_model");
        // Runs after previewModel is read because the base loadPageData looks the model up by it;
        // an overriding loadPageData is called here from the super constructor.
        pageData = loadPageData(pageIndex);
    }

    /**
     * Scales a four-point x,y,x,y array in place, even indices by wScale and odd indices by
     * hScale; an array not exactly 8 long is left untouched. Example: (400,300) with 0.25 and 0.5
     * becomes (100,150).
     */
    protected static void scalePoints(float points[], double wScale, double hScale) {
        if (points.length != 8) {
            return;
        }
        for (int i = 0; i <= 6; i += 2) {
            points[i] = (float) (points[i] * wScale);
            points[i + 1] = (float) (points[i + 1] * hScale);
        }
    }

    private void saveInBackground() {
        getActivity().showLoadingDialog(false);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processImage();
                // The activity is held weakly and may be gone by the time the task ends, hence the
                // null check before dismissing the dialog.
                ChoosePictureActivity activity = getActivity();
                if (activity != null) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Runs off the main thread. It returns silently when no ScanBean, path or shape can be made;
     * then only message 2 is sent, so neither the shape nor an error is shown. Any Throwable ends
     * in message 3, which closes the activity; message 2 follows in every case.
     */
    private void processImage() {
        try {
            scanBean = createScanBean();
            if (scanBean == null || TextUtils.isEmpty(scanBean.getOriginalPath())) {
                return;
            }

            PictureQuadrangle quadrangle = scanBean.getShape();
            if (quadrangle == null) {
                return;
            }
            loadBitmap();
            if (bitmap != null) {
                quadrangle.setFill(bitmap);

                // Message 1 carries the shape before its points are set; the handler takes no
                // action on it.
                handler.sendMessage(handler.obtainMessage(1, quadrangle));

                if (pageData.getPoints() != null) {
                    quadrangle.setPoints(pageData.getPoints());
                } else {
                    float[] points = loadPoints(scanBean.getOriginalPath());
                    quadrangle.setPoints(points);
                }

                // Points at this step are in original-image pixels and are scaled to the decoded
                // bitmap. Example: an original of 4000x3000 decoded at 1000x750 gives 0.25 on both
                // axes, so (2000,1500) becomes (500,375).
                float[] points = quadrangle.toPoints();
                IntPair size = getImageSize();
                double wScale = 1.0D * bitmap.getWidth() / size.first;
                double hScale = 1.0D * bitmap.getHeight() / size.second;
                scalePoints(points, wScale, hScale);
                // Passing the bitmap size records the full point width and height that
                // buildScaledShape later divides by.
                quadrangle.setPoints(points, bitmap.getWidth(), bitmap.getHeight());

                handler.sendMessage(handler.obtainMessage(4));
            } else {
                handler.sendMessage(handler.obtainMessage(3));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            handler.sendMessage(handler.obtainMessage(3));
        } finally {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    protected PictureInfo loadPageData(int pageIndex) {

        return PreviewModelCache.getInstance().getModel(getActivity(), previewModel).getPicture(pageIndex);
    }

    public String buildEditPath(String name) {
        return new File(PicturePaths.EDIT_DIR, name + ".jpg").getAbsolutePath();
    }

    /**
     * Checks run in order: no ScanBean yet; original file gone, which cancels and closes the
     * screen; shape not a valid quadrangle; processing not finished. The analytics event is logged
     * before all but the first check.
     */
    public void confirmSave() {
        if (scanBean == null) {
            return;
        }
        EventTracker.getInstance().logScanSignatureClick();
        String originalPath = scanBean.getOriginalPath();
        if (TextUtils.isEmpty(originalPath) || !new File(originalPath).exists()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            return;
        }

        if (scanBean.getShape().isQuadrangle() == false) {
            return;
        }

        if (saveReady == false) {
            return;
        }

//        还原成原始大小,传给scanBean
        PictureQuadrangle copy = buildScaledShape();
        // The shape is replaced by an original-size copy, so onSaveResult later reads points in
        // original-image pixels. Whatever shape the crop view was given is not changed.
        scanBean.setShape(copy);
        getActivity().showLoadingDialog(false);
        saveScan(scanBean);
    }

    protected void saveScan(ScanBean scanBean) {
        ScanImageProcessor.getInstance().processAsync(scanBean, new ScanImageProcessor.ScanProcessCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ScanBean pictureInfo) {
                onSaveResult(pictureInfo);
            }

            @Override
            public void onError(Throwable mThrowable) {
                // On error only the dialog is closed, and the screen stays open.
                getActivity().dismissLoadingDialog();
            }
        }, false);
    }

    /**
     * Writes the new PictureInfo into the cached model at this page's index, then leaves through
     * the back action.
     */
    protected void returnResult(PictureInfo pictureInfo) {
        PreviewModelCache.getInstance().getModel(getActivity(), previewModel).setPicture(pageIndex, pictureInfo);
        getActivity().onBackPressed();
    }

    public void showShape(PictureQuadrangle quadrangle) {
        if (quadrangle == null) {
            return;
        }

        cropView.setCropEnabled(true);
        cropView.setData(quadrangle);
    }

    public void setCropView(ImageCropView cropView) {
        this.cropView = cropView;
    }

    /**
     * The lowercase random UUID is both the bean name and the edit file's base name, so each call
     * gets a new file in EDIT_DIR. Returns null when there is no page data; the rotation is the
     * page's rotation plus its extra rotation.
     */
    protected ScanBean createScanBean() {
        String name = UUID.randomUUID().toString().toLowerCase();
        String editPath = buildEditPath(name);
        AppLog.error(TAG, "editPath : " + editPath + "; imagePath : " + pageData);
        if (pageData == null)
            return null;
        if (TextUtils.isEmpty(editPath)) {
            return null;
        }

        ScanBean scanBean = new ScanBean();
        PictureQuadrangle shape = new PictureQuadrangle();
        shape.setRotation(pageData.getRotation() + pageData.getExtraRotation());
        scanBean.setOriginalPath(pageData.getOriginalPath());
        scanBean.setEditPath(editPath);
        scanBean.setCreateTime(System.currentTimeMillis());
        scanBean.setShape(shape);
        scanBean.setName(name);
        return scanBean;
    }

    /**
     * Runs on the main thread. A previous edit file is deleted only when its path contains
     * EDIT_DIR, so files outside that directory are left alone. With a null result nothing is
     * returned and the screen stays open. Points come from this presenter's ScanBean, not from the
     * result.
     */
    protected void onSaveResult(ScanBean tempScanBean) {
        getActivity().dismissLoadingDialog();
        String oldEditPath = pageData.getEditPath();
        if (oldEditPath != null && oldEditPath.contains(PicturePaths.EDIT_DIR)) {
            FileUtils.deleteFile(oldEditPath);
        }

        if (tempScanBean != null) {
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setOriginalPath(pageData.getOriginalPath());
            pictureInfo.setEditPath(tempScanBean.getEditPath());

            pictureInfo.setPoints(scanBean.getShape().toPoints());
            returnResult(pictureInfo);
        }
    }

    /**
     * processImage passes the original image path here; the detected corners supply the first
     * shape when the page has no stored points.
     */
    public float[] loadPoints(String editPath) {
        return ScanImageProcessor.getInstance().detectCornersForPath(editPath);
    }

    public ChoosePictureActivity getActivity() {
        return activityRef.get();
    }

    /**
     * Reverses the scaling done in processImage. Example: a full point size of 1000x750 and an
     * original of 4000x3000 give 4.0, so (500,375) becomes (2000,1500). The deep copy leaves the
     * displayed shape untouched, and its fill is cleared so the copy holds no bitmap.
     */
    protected PictureQuadrangle buildScaledShape() {
        float[] sPoints = scanBean.getShape().toPoints();
        int fullWidth = scanBean.getShape().getFullPointWidth();
        int fullHeight = scanBean.getShape().getFullPointHeight();
        double widthRatio = 1.0d * getImageSize().first / fullWidth;
        double heightRatio = 1.0d * getImageSize().second / fullHeight;

        scalePoints(sPoints, widthRatio, heightRatio);
        PictureQuadrangle copy = ObjectCopyUtil.deepCopy(scanBean.getShape());
        copy.setPoints(sPoints, getImageSize().first, getImageSize().second);
        copy.setFill(null);
        return copy;
    }

    /**
     * Read once from the original file and then cached for this presenter; scanBean must already
     * be set.
     */
    protected IntPair getImageSize() {
        if (imageSize == null) {
            imageSize = BitmapLoader.readImageSize(scanBean.getOriginalPath(), 20000000L);
        }
        return imageSize;
    }

    public ScanBean getScanBean() {
        return scanBean;
    }

    /**
     * Screens over 3,000,000 pixels decode with that limit. Smaller screens decode to half the
     * screen size: 1080x1920 (2,073,600 pixels) asks for 540x960. An OutOfMemoryError leaves
     * bitmap as it was (null on the first run), which processImage reports with message 3.
     */
    protected void loadBitmap() {
        try {
            int screenHeight = DisplayUtils.getScreenHeight(getActivity());
            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            if ((long) (screenWidth * screenHeight) > 3000000L) {
                bitmap = BitmapLoader.decodeBitmap(scanBean.getOriginalPath(), 3000000L);
            } else {
                bitmap = BitmapLoader.decodeBitmap(scanBean.getOriginalPath(), (int) (screenWidth * 0.5F),
                        (int) (screenHeight * 0.5F));
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * Drops every queued message and callback on the handler, so no late result reaches the screen
     * afterwards.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        saveInBackground();
    }
}
