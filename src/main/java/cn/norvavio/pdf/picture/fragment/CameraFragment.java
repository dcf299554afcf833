/*
 * Camera capture page: a CameraTextureView previews and shoots, and calls back here with a
 * thumbnail and count for each photo. The shots live in a PreviewModel that PreviewModelCache keys
 * by activity and this class. Exit choice 2 hands its edit items to PictureListManager and moves
 * on to the save page; any other choice deletes their files. The preview starts in onResume and is
 * released in onPause, and the view model's flash and toggle properties are forwarded to the
 * texture view.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.databinding.Observable;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import app.io.FileUtils;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.camera.CameraTextureView;
import cn.norvavio.pdf.picture.camera.vm.CameraViewModel;
import cn.norvavio.pdf.picture.crop.BitmapSaver;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.data.PreviewModel;
import cn.norvavio.pdf.picture.databinding.CameraBindingBase;
import cn.norvavio.pdf.share.ui.dialog.SignCanDialog;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.SharedPrefs;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/CameraFragment")
public class CameraFragment extends BaseScannerFragment<CameraBindingBase> implements
        CameraTextureView.DataCallback, CameraTextureView.PhotoCallback {

    /**
     * Created in onViewCreated; its observables drive flash and shutter, and onPhotoBitmap sets
     * its previewAlpha.
     */
    private CameraViewModel viewModel;
    // 非sheet模式下是否已触发过拍摄
    private boolean autoCaptureTriggered;

    private void setMaxBrightness(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 1 is the top of the 0 to 1 window brightness scale, so the window runs at full
        // brightness while shown.
        params.screenBrightness = 1;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_camera_layout;
    }

    @Override
    protected String getExitMessage() {
        return getResources().getString(R.string.pdf_picture_camera_dialog_message);
    }

    @Override
    protected View getBackView() {
        return getBinding().cancelButton;
    }

    @Override
    protected boolean hasPendingChanges() {
        // Outside sheet this page never asks before leaving.
        if (!origin.equals("sheet")) {
            return  false;
        }

        PreviewModel previewModel = PreviewModelCache.getInstance().getModel(getActivity(),
                CameraFragment.class);
        // In sheet, any photo still in the cached model means there is work to lose.
        return !previewModel.isEmpty();
    }

    public void openAlbum() {
        navigateTo(AllPictureFragment.class,
                "/picture/AllPictureFragment", null);
    }

    /**
     * 更新当前最新拍摄的图片的缩小文件给UI。
     *
     * @param thumb 来自图片文件的缩小文件
     * @param count 拍摄的图片数量
     */
    @Override
    public void onPhotoBitmap(Bitmap thumb, int count) {
        // Only the sheet origin shows the thumbnail and count; other origins ignore these
        // callbacks.
        if (origin.equals("sheet")) {
            binding.captureContainer.setVisibility(View.VISIBLE);
            binding.titleText.setText(String.valueOf(count));
            binding.galleryImage.setImageBitmap(thumb);
            // 有拍摄的图片时，将预览设为不透明
            if (count != 0) {
                // A count of 0 leaves previewAlpha as it was.
                viewModel.previewAlpha.set(1f);
            }
        }
    }

    /**
     * 预览完成：从预览页面，点击完成按钮后的操作。
     *
     * @param model 包装的预览数据
     */
    public void onPreviewResult(PreviewModel model) {
        // With no edited items nothing is passed on and the model stays cached.
        if (model.getEditCount() == 0) {
            return;
        }

        Bundle args = getArguments();
        // Read and then cleared, as in AllPictureFragment, so a later result in this fragment goes
        // to navigateTo instead of back.
        String lastFragment = args.getString("fragment_tag");
        args.putString("fragment_tag", null);

        PictureListManager.getInstance().addPictures(model.getEditItems());
        // The cached model is cleared once its items are in PictureListManager.
        PreviewModelCache.getInstance().clearModel(model);

        if (SavePictureFragment.class.getSimpleName().equals(lastFragment)) {
            getActivity().onBackPressed();
        } else {
            navigateTo(SavePictureFragment.class,
                    "/picture/SavePictureFragment", null);
        }
    }

    /**
     * 顶部状态栏浸沉窗口的配置
     */
    @Override
    protected void configImmersionBar(com.gyf.immersionbar.ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.pdf_picture_camera_bottom_bar_bg_color);
        immersionBar.statusBarDarkFont(true, 1f);
        immersionBar.fitsSystemWindows(true);
    }

    @Override
    public void onExitChoice(int choice) {
        PreviewModel model = PreviewModelCache.getInstance().getModel(getActivity(),
                CameraFragment.class);
        // 2 comes from the dialog's save button; the back button and the dialog's leave button
        // send 1 and take the delete path, in any origin.
        if (choice == 2) {
            onPreviewResult(model);
        } else {
            // 不保存：删除拍摄的图片文件
            for (PictureInfo item : model.getEditItems()) {
                // Null entries are skipped; each remaining file is deleted and its path passed to
                // BitmapSaver.scanMediaFile.
                if (item == null) {
                    continue;
                }
                String path = item.getDisplayPath();
                FileUtils.deleteFileAtPath(path);
                BitmapSaver.scanMediaFile(path);
            }
            PreviewModelCache.getInstance().clearModel(model);
        }
    }

    /**
     * 设置底部菜单高度为屏幕高度扣除顶部栏（以及虚拟按键栏）后的剩余高度。
     *
     * @param widthMeasureSpec  View测量的宽度
     * @param heightMeasureSpec View测量的高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec is subtracted as a plain int: a 2000 px screen, heightMeasureSpec 1200
        // and a 150 px top bar give 650.
        int height = DisplayUtils.getScreenHeight(requireActivity()) - heightMeasureSpec -
                getBinding().topBarContainer.getHeight();

        // When this check returns true the navigation bar height is taken off as well: 650 minus a
        // 100 px bar gives 550.
        if (DisplayUtils.isNavigationBarHidden(requireActivity())) {
            height = height - DisplayUtils.getNavigationBarHeightForActivity(requireActivity());
        }

        getBinding().bottomBarContainer.getLayoutParams().height = height;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reset so that, outside sheet, one more toggle after the next resume may stop the
        // preview.
        autoCaptureTriggered = false;
        // The camera is released here and only restarted by startPreview in onResume.
        getBinding().textureView.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        getBinding().textureView.startPreview();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built after super.onViewCreated, so origin is already set for the checks below.
        viewModel = new CameraViewModel(this);
        getBinding().setViewModel(viewModel);
        setMaxBrightness(this.requireActivity());

        // 设置预览数据改变的观察者
        getBinding().textureView.setDataChangeCallBackListener(this);
        getBinding().textureView.setDataPhotoChangeCallBackListener(this);

        // True until the sign dialog has been shown once; it is stored false right after showing,
        // so only the first from_sign visit sees it.
        boolean isFirstTimeScan = SharedPrefs.getInstance().getBoolean("first_scan_sign", true);
        if (isFirstTimeScan && origin.equals("from_sign")) {
            SignCanDialog signCanDialog = new SignCanDialog(requireActivity());
            signCanDialog.show();
            SharedPrefs.getInstance().putBoolean2("first_scan_sign", false);
        }

        viewModel.getFlashMode().addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // Passes the flash mode's int value straight to the texture view.
                        getBinding().textureView.setFlashValue(((ObservableInt) sender).get());
                    }
                });

        viewModel.getToggledState().addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // 非sheet模式下只触发一次
                        if (!origin.equals("sheet") && autoCaptureTriggered) {
                            // Outside sheet only the first toggle after a resume stops the
                            // preview; in sheet every toggle does.
                            return;
                        }
                        autoCaptureTriggered = true;
                        getBinding().textureView.stopPreview();
                    }
                }
        );

        // Bound last, after both callbacks and observers are in place.
        getBinding().textureView.bind(this, getBinding().maskView);
    }
}
