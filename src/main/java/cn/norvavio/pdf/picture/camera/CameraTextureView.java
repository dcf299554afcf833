/*
 * Shows the camera preview from CameraProxy on a TextureView, sizes the view to the preview's
 * aspect ratio and routes capture results onward. bind must run first, because it creates the
 * controller and stores the fragment and mask that the other methods use. startPreview opens the
 * camera either at once or, through the surface listener, once the surface exists. stopPreview
 * starts a capture whose progress comes back through the PictureCallback methods here. Bitmaps go
 * to the PhotoCallback, and saved files go to the editor unless the fragment's origin is "sheet".
 */
package cn.norvavio.pdf.picture.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.fragment.EditPictureFragment;
import cn.norvavio.pdf.picture.ui.CameraMaskView;

public class CameraTextureView extends TextureView implements CameraProxy.PictureCallback {

    private CameraProxy controller;
    private CameraMaskView maskView;
    /**
     * Preview size in view orientation. Both stay zero until a preview size is known, and zero
     * makes onMeasure fill its bounds.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;

    private CameraFragment fragment;

    private DataCallback dataCallback;
    private PhotoCallback photoCallback;

    /**
     * Opens the camera as soon as the surface exists, then applies the chosen preview size to this
     * view and the mask.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.v("CameraTextureView", "onSurfaceTextureAvailable. width: " + width + ", height: " + height);
            controller.setSurfaceTexture(surface);
            controller.openCamera(width, height);
            // Without a preview size the view keeps its current measurement and the mask is not
            // sized.
            if(controller.getPreviewSize() == null) {
                return;
            }
            int previewWidth = controller.getPreviewSize().getWidth();
            int previewHeight = controller.getPreviewSize().getHeight();

            // In landscape the preview size is used as is; otherwise width and height are swapped,
            // so a 1920x1080 preview gives previewWidth 1080 and previewHeight 1920 in a portrait
            // view. The mask gets the view size in landscape and the swapped preview size in
            // portrait.
            if (width > height) {
                setPreviewSize(previewWidth, previewHeight);
                maskView.setFrameSize(width, height);

            } else {
                setPreviewSize(previewHeight, previewWidth);
                maskView.setFrameSize(previewHeight, previewWidth);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.v("CameraTextureView", "onSurfaceTextureDestroyed");
            // Removing the listener lets a later startPreview on an unavailable surface install it
            // again. Returning false tells TextureView not to release the SurfaceTexture itself.
            setSurfaceTextureListener(null);
            controller.release();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 拍摄预览比例，会影响绘制的范围
     */
    private void setPreviewSize(int width, int height) {
        // Zero passes this check and makes onMeasure fall back to the full bounds.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        previewWidth = width;
        previewHeight = height;
        // requestLayout re-runs onMeasure with the new ratio.
        requestLayout();
    }

    /**
     * Adds the picture to the preview model stored under the "CameraTextureView" key and opens the
     * editor at index 0 of that model.
     */
    private void openEditor(PictureInfo pictureInfo) {

        Bundle bundle = new Bundle();
        PreviewModelCache.getInstance().getModel(fragment.getActivity(), "CameraTextureView").addPicture(pictureInfo);
        bundle.putInt("index", 0);
        bundle.putString("preview_model", "CameraTextureView");
        fragment.navigateTo(EditPictureFragment.class, "/picture/EditPictureFragment", bundle);
    }

    public void release() {
        controller.release();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, int orientation) {
        // photoCallback must be registered before a capture, as it is called without a check.
        photoCallback.onPhotoBitmap(bitmap, orientation);
    }

    public void bind(CameraFragment cameraFragment, CameraMaskView mask) {
        this.fragment = cameraFragment;
        // Each bind makes a new CameraProxy and registers this view for its picture results.
        this.controller = new CameraProxy(cameraFragment.getActivity());
        controller.setPictureCallback(this);
        this.maskView = mask;
    }

    @Override
    public void onFileSaved(String path, int orientation) {
        // Captures from the "sheet" origin skip the loading indicator and the editor here.
        if (!fragment.getOrigin().equals("sheet")) {
            fragment.hideLoading();
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.setOriginalPath(path);
            // The picture is recorded in the shared list before the editor opens.
            PictureListManager.getInstance().addPicture(pictureInfo);
            openEditor(pictureInfo);
        }
    }

    public void startPreview() {
        // The camera can't open before the surface exists, so opening is deferred to the listener;
        // once the surface exists it opens at the view's current size.
        if (!isAvailable()) {
            setSurfaceTextureListener(surfaceListener);
        } else {
            controller.openCamera(getWidth(), getHeight());
        }
    }

    public void stopPreview() {
        // Starts a capture; results arrive through onSaveStarted, onFileSaved or onSaveFailed, and
        // onBitmapReady.
        controller.takePicture();
    }

    @Override
    public void onSaveStarted() {
        if (!fragment.getOrigin().equals("sheet")) {
            fragment.showLoading(false);
        }
    }

    @Override
    public void onSaveFailed() {
        if (!fragment.getOrigin().equals("sheet")) {
            fragment.hideLoading();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (previewWidth != 0 && previewHeight != 0) {
            // Fits the preview ratio inside the given bounds. With bounds 1080x2000 and a
            // 1080x1920 preview, 2000*1080/1920 = 1125 exceeds 1080, so the view becomes 1080x1920
            // and dataCallback hears it. With bounds 1200x1920 the test fails and the view is
            // 1080x1920 with no callback. Integer division truncates.
            if (width < height * previewWidth / previewHeight) {
                setMeasuredDimension(width, width * previewHeight / previewWidth);
                // dataCallback is called without a check, so it must be set before a preview size
                // arrives.
                dataCallback.onMeasure(width, width * previewHeight / previewWidth);
            } else {
                setMeasuredDimension(height * previewWidth / previewHeight, height);
            }
        } else {
            setMeasuredDimension(width, height);
        }
    }

    public void setDataChangeCallBackListener(DataCallback dataCallBack) {
        this.dataCallback = dataCallBack;
    }

    public void setDataPhotoChangeCallBackListener(PhotoCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    public interface DataCallback {
        void onMeasure(int width, int height);
    }

    public interface PhotoCallback {
        void onPhotoBitmap(Bitmap bitmap, int orientation);
    }

    /**
     * The value goes straight to CameraProxy, which defines its meaning.
     */
    public void setFlashValue(int flushValue){
        controller.setFlashMode(flushValue);
    }
}
