/*
 * Edit page for the pictures collected in PictureListManager. onViewCreated picks a presenter by
 * origin, hands it the crop view and starts it: sheet gets BaseCropPresenter with the rotate
 * button hidden, from_sign and from_write_bless get CropPresenter, and any other origin gets
 * BitmapCropPresenter. Outside sheet the first listed picture is kept for rotation, and each
 * rotate tap adds 90 to it and restarts the presenter. Done reaches onExitChoice(2) and
 * presenter.confirmSave, isHeaderOverlay clears the shared list outside sheet, and onDestroy
 * cancels pending presenter work.
 */
package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.BaseCropPresenter;
import cn.norvavio.pdf.picture.crop.BitmapCropPresenter;
import cn.norvavio.pdf.picture.crop.CropPresenter;
import cn.norvavio.pdf.picture.crop.PictureListManager;
import cn.norvavio.pdf.picture.data.PictureInfo;
import cn.norvavio.pdf.picture.databinding.CropBinding;
import cn.norvavio.pdf.share.analytics.event.StatEventReporter;
import cn.norvavio.pdf.share.util.SharedPrefs;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * 图片编辑页面。
 */
@Route(path = "/picture/EditPictureFragment")
public class EditPictureFragment extends BaseScannerFragment<CropBinding> implements View.OnClickListener {

    private BaseCropPresenter presenter;
    /**
     * The first picture in PictureListManager, set only outside sheet; it stays null in sheet.
     */
    private PictureInfo currentPicture;

    /**
     * 选图会话结束，清空已选图片列表（sheet来源除外）。
     */
    private void discardSelection() {
        // Sheet keeps its list.
        if (this.origin.equals("sheet")) {
            return;
        }
        PictureListManager.getInstance().clear();
    }

    /**
     * 创建编辑页面的图片编辑presenter。
     */
    private BaseCropPresenter createPresenter(ChoosePictureActivity activity, Bundle args) {
        // Sheet gets the base presenter and no rotate button, and returns before currentPicture is
        // set.
        if (origin.equals("sheet")) {
            getBinding().rotateButton.setVisibility(View.GONE);
            return new BaseCropPresenter(activity, args);
        }
        getBinding().rotateButton.setVisibility(View.VISIBLE);
        getBinding().rotateButton.setOnClickListener(this);

        // The toast shows only on the first from_sign visit; the flag is stored false right after.
        boolean isFirstTimeScan =
                SharedPrefs.getInstance().getBoolean("first_crop_scan", true);
        boolean isFromSign = origin.equals("from_sign");
        if (isFirstTimeScan && isFromSign) {
            ToastUtils.showShort(activity, requireContext()
                    .getString(R.string.sign_scan_prompt));
            SharedPrefs.getInstance().putBoolean2("first_crop_scan", false);
        }

        List<PictureInfo> list = PictureListManager.getInstance().getPictures();
        // An empty list leaves currentPicture null, and the rotate click then does nothing.
        if (list.size() > 0) {
            currentPicture = list.get(0);
        }

        // from_sign and from_write_bless get CropPresenter; every other non-sheet origin,
        // including an empty one, gets BitmapCropPresenter.
        if (!origin.equals("from_sign") &&
                !origin.equals("from_write_bless")) {
            return new BitmapCropPresenter(activity, args);
        }
        return new CropPresenter(activity, args);
    }

    /**
     * 返回处理：无业务结果时清空已选图片。
     */
    @Override
    public boolean isHeaderOverlay() {
        // hasPendingChanges is always false, so every call clears the list outside sheet before
        // the parent check.
        if (!hasPendingChanges()) {
            discardSelection();
        }
        return super.isHeaderOverlay();
    }

    /**
     * （模板设计模式）
     * 当前页面的布局Id。
     *
     * @return 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_edit_layout;
    }

    /**
     * 获取用户意图退出时的提示文本内容。
     *
     * @return 文本内容
     */
    @Override
    protected String getExitMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    /**
     * （模板设计模式）
     * 获取返回/退回按钮（Back操作）。
     */
    @Override
    protected View getBackView() {
        return getBinding().cancelButton;
    }

    /**
     * （模板设计模式）
     * 获取确认按钮（Confirm操作）。
     */
    @Override
    protected View getConfirmView() {
        return getBinding().doneButton;
    }

    /**
     * 编辑页面不提示保存，始终无业务结果。
     *
     * @return false：无业务结果。
     */
    @Override
    protected boolean hasPendingChanges() {
        // Being false also means the base class never shows the exit dialog on this page.
        return false;
    }

    /**
     * 【业务逻辑】控制当前页面是否显示状态栏，编辑页不显示。
     * @return true：显示；false：不显示。
     */
    @Override
    protected boolean showStatusBar() {
        return false;
    }

    /**
     * 设置编辑页的状态栏样式
     */
    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.pdf_picture_preview_page_bg_color);
        immersionBar.statusBarDarkFont(true, 1f);
        immersionBar.fitsSystemWindows(true);
    }

    /**
     * 处理用户的界面退出决策。
     */
    @Override
    public void onExitChoice(int exitChoice) {
        // Only 2, from the done button, saves; 1 from the cancel button does nothing here, and the
        // base class presses back.
        if (exitChoice == 2) {
            presenter.confirmSave();
        }
    }

    /**
     * 图片编辑页面点击事件的响应。
     * - 旋转：旋转按钮
     */
    @Override
    public void onClick(View v) {
        // Rotation needs currentPicture, so in sheet, where the button is hidden, or with an empty
        // list the tap does nothing.
        if (v == getBinding().rotateButton && currentPicture != null) {
            StatEventReporter.getInstance().reportSignatureEvent(
                    148, null);
            // Each tap adds another 90, so three taps call addRotation(90) three times; start then
            // runs again on the presenter.
            currentPicture.addRotation(90);
            presenter.start();
        }
    }

    /**
     * 销毁该Fragment时的调用（生命周期函数）
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter is null when the view was never created.
        if (presenter != null) {
            presenter.cancelPending();
        }
    }

    /**
     * 创建显示视图之后。
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the ChoosePictureActivity host; the arguments go to the presenter unchanged.
        ChoosePictureActivity activity = (ChoosePictureActivity) getActivity();
        presenter = createPresenter(activity, getArguments());
        // The crop view is set before start is called.
        presenter.setCropView(getBinding().cropView);
        presenter.start();
    }
}
