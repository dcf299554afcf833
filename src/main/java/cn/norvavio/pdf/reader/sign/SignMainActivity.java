/*
 * Abstract base for the signature screen. onPermissionsReady inflates the main layout, creates the
 * view model and binds three popup layouts. onPermissionGranted then reads the sign type, derives
 * the image and points files, saves their paths in SharedPrefs and subscribes to the view model's
 * LiveData events, forwarding each to an abstract hook a subclass implements. It also receives
 * scroll callbacks from the editor and preview and sizes the editor for plain or wide mode.
 */
package cn.norvavio.pdf.reader.sign;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.CircleColorBinding;
import cn.norvavio.pdf.reader.databinding.FontSizeSelectorBaseBinding;
import cn.norvavio.pdf.reader.databinding.SignMainBindingBase;
import cn.norvavio.pdf.reader.databinding.TwoTextBinding;
import cn.norvavio.pdf.reader.sign.common.view.PreviewBrushDrawView;
import cn.norvavio.pdf.reader.sign.common.view.SignHorizontalScrollView;
import cn.norvavio.pdf.reader.sign.storage.SignStoragePaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.share.util.SharedPrefs;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public abstract class SignMainActivity extends BaseActivity implements
        PreviewBrushDrawView.OnPreviewScrollListener,
        SignHorizontalScrollView.OnScrollChangedListener {

    protected SignMainBindingBase binding;
    protected SignMainVM viewModel;
    /**
     * The three popup bindings are inflated without a parent; subclasses anchor popups to their
     * roots.
     */
    protected TwoTextBinding chooserBinding;
    protected CircleColorBinding colorBinding;
    protected FontSizeSelectorBaseBinding sizeBinding;

    /**
     * Default until onPermissionGranted replaces it with the "current_sign_type" intent extra.
     */
    protected String signType = "create_signature";
    protected File picFile = null;
    protected File pointsFile = null;

    @Override
    protected void onPermissionGranted() {
        // Uses binding and viewModel, so onPermissionsReady must have run first.
        signType = getIntent().getStringExtra("current_sign_type");
        // The image name is fixed per type, e.g. create_signature.png, while the points name adds
        // the current time in milliseconds, making each one distinct.
        picFile = new File(SignStoragePaths.picDir, "" + signType + ".png");
        pointsFile = new File(SignStoragePaths.pointsDir, "" + signType + System.currentTimeMillis() + ".txt");

        SharedPrefs.getInstance().putString2("sign_pic", picFile.getAbsolutePath());
        SharedPrefs.getInstance().putString2("sign_points", pointsFile.getAbsolutePath());
        updateLayoutWidth(false);
        // Initials hide the label, icon and hint; signatures within the grace period hide only the
        // icon and show the hint.
        if (signType.equals("create_initials")) {
            binding.bottomBar.tvLabel.setVisibility(View.GONE);
            binding.bottomBar.imgIcon.setVisibility(View.GONE);
            binding.bottomBar.tvHint.setVisibility(View.GONE);
        } else {
            if (MemberUtils.isWithinGracePeriod()) {
                binding.bottomBar.imgIcon.setVisibility(View.GONE);
                binding.bottomBar.tvHint.setVisibility(View.VISIBLE);
            }
        }


        viewModel.getCloseEvent().observe(this, (data) -> onFinishRequested());

        viewModel.getClearEvent().observe(this, (data) -> {
            // The view model sends clearText loaded from this same string resource, so this
            // matches its clear clicks.
            if (data.equals(getResources().getString(R.string.public_clear))) {
                onClearRequested();
            }
        });

        viewModel.getActionEvent().observe(this, (data) -> {
            // Any other value, which the view model sends as okText, means save.
            if (data.equals(getResources().getString(R.string.pdf_sign_scan_text))) {
                onScanRequested();
            } else {
                onSaveRequested();
            }
        });

        viewModel.getColorMenuEvent().observe(this, (data) -> onColorRequested());

        viewModel.getSizeMenuEvent().observe(this, (data) -> onSizeRequested());

        viewModel.getSubscribeEvent().observe(this, (data) -> onCreateRequested());

    }

    @Override
    protected void onPermissionsReady() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_main);
        viewModel = ViewModelProviders.of(this).get(SignMainVM.class);
        binding.setViewModel(viewModel);
        View chooserView = getLayoutInflater().inflate(R.layout.sign_chooser_layout, null);
        View colorMenuView = getLayoutInflater().inflate(R.layout.color_menu_popup, null);
        View sizeMenuView = getLayoutInflater().inflate(R.layout.size_menu_popup, null);
        chooserBinding = DataBindingUtil.bind(chooserView);
        colorBinding = DataBindingUtil.bind(colorMenuView);
        sizeBinding = DataBindingUtil.bind(sizeMenuView);
        binding.brushDrawView.setOnPreviewScollChangedListener(this);
        binding.scrollView.setOnScollChangedListener(this);
    }

    /**
     * 关闭该界面
     */
    protected abstract void onFinishRequested();

    /**
     * 清除所有笔迹
     */
    protected abstract void onClearRequested();

    protected abstract void onCreateRequested();

    /**
     * 选取笔迹的颜色
     */
    protected abstract void onColorRequested();

    /**
     * 设置笔迹的粗细
     */
    protected abstract void onSizeRequested();

    /**
     * 保存当前手写/缩写
     */
    protected abstract void onSaveRequested();

    /**
     * 扫描导入当前手写/缩写
     */
    protected abstract void onScanRequested();

    protected void updateLayoutWidth(boolean isSubscribed) {
        int displayWidth = DisplayUtils.getDisplayWidth(this);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) binding.signatureEditorView.getLayoutParams();

        if (isSubscribed) {
            // Wide mode makes the editor twice the display width and the preview a sixth of that:
            // display 1080 gives editor 2160 and preview 360. The scroll syncing divides and
            // multiplies by this ratio of 6.
            layoutParams.width = 2 * displayWidth;
            ViewGroup.LayoutParams paramPreview = binding.brushDrawView.getLayoutParams();
            paramPreview.width = layoutParams.width / 6;
            binding.brushDrawView.setLayoutParams(paramPreview);
        } else {
            // Plain mode resizes only the editor; the preview keeps its last width.
            layoutParams.width = displayWidth;
        }
        binding.signatureEditorView.setLayoutParams(layoutParams);
    }

    public void openPictureChooser(int isItemCapture) {
        // Request code 1001 is what SignLogicActivity checks in onActivityResult; the int goes out
        // as "type_fragemnt", with origin set to "from_sign".
        ARouter.getInstance().build("/picture/ChoosePictureActivity")
                .withInt("type_fragemnt", isItemCapture)
                .withString("origin", "from_sign")
                .navigation(this, 1001);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientationPortrait(false);
    }

}
