/*
 * Concrete signature screen that fills in the hooks its base class routes view-model events to:
 * clearing, widening the editor, colour and stroke popups, saving with a hub notification, and
 * picture import. Membership checks gate the wide editor and the import, and otherwise the pay
 * page opens. An imported picture comes back through onActivityResult with request code 1001,
 * after which the editor and preview switch to the loaded image. Scrolling the wide editor and
 * dragging the preview stay in step at a 1:6 scale.
 */
package cn.norvavio.pdf.reader.sign;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import cn.norvavio.pdf.pay.cache.MemberUtils;
import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.pay.view.fill.FillSubscribeActivity;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.toolbar.event.ObservableHub;
import cn.norvavio.pdf.reader.sign.export.SignFileStore;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.util.DisplayUtils;
import cn.norvavio.pdf.viewer.chooser.ChooserPopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path so it can be opened by route.
 */
@Route(path = "/fill/sign/SignLogicActivity")
public class SignLogicActivity extends SignMainActivity {

    /**
     * Selects only the colour view whose resource colour equals color; any other value leaves all
     * three unselected.
     */
    private void updateColorSelection(int color) {
        Resources resources = getResources();
        colorBinding.firstColorView.setSelected(resources.getColor(R.color.sign_black) == color);
        colorBinding.thirdColorView.setSelected(resources.getColor(R.color.sign_red) == color);
        colorBinding.secondColorView.setSelected(resources.getColor(R.color.sign_blue) == color);
    }

    @Override
    protected void onFinishRequested() {
        finish();
    }

    @Override
    protected void onClearRequested() {
        // Resets editor and preview, and returns the view model to its drawing state: pen mode on,
        // canUndo true, not subscribed. It then narrows the editor to one screen width, sets
        // editor mode 2 and deletes the stored file for the current type. Only signatures get
        // their label and icon shown again.
        binding.signatureEditorView.clearSignature();
        viewModel.getPenMode().set(true);
        viewModel.getCanUndo().set(true);
        binding.previewImage.clearSignature();
        viewModel.isSubscribed.set(false);
        updateLayoutWidth(false);
        binding.signatureEditorView.setEditorMode(2);
        if (!signType.equals("create_initials")) {
            binding.bottomBar.tvLabel.setVisibility(View.VISIBLE);
            binding.bottomBar.imgIcon.setVisibility(View.VISIBLE);
            SignFileStore.deleteSignFile(this, "create_signature");
        } else {
            SignFileStore.deleteSignFile(this, "create_initials");
        }
    }

    @Override
    protected void onCreateRequested() {
        EventTracker.getInstance().logLongSignatureClick();
        // Logged-in members, or logged-in users within the grace period, get the double-width
        // editor; everyone else, including logged-out users, goes to the pay page.
        if (PicCodeChecker.isLoggedIn()) {
            boolean isSubscribed = MemberUtils.isMember();
            if (MemberUtils.isWithinGracePeriod() || isSubscribed) {
                updateLayoutWidth(true);
                viewModel.isSubscribed.set(true);
                return;
            }
        }

        FillSubscribeActivity.startPayPage(this);
    }

    @Override
    protected void onColorRequested() {
        updateColorSelection(binding.signatureEditorView.getColor());

        int yOff = -DisplayUtils.dpToPxInt(getApplication(), 98);
        ChooserPopupWindow.Builder builder = new ChooserPopupWindow.Builder();
        builder.setAnchor(colorBinding.getRoot());
        builder.setOffsetY(yOff);
        ChooserPopupWindow colorPopup = builder.build();

        // A new popup is built on every request, and it is shown only while the activity is not
        // finishing.
        if (!isFinishing() && !colorPopup.isShowing()) {
            colorPopup.show(binding.bottomBar.imgVip);
        }

        // Each swatch sets the menu icon, pen colour, preview bitmap colour and selection marks
        // together so they agree. The listeners are reassigned on every request, replacing the
        // earlier ones.
        colorBinding.firstColorView.setOnClickListener(v -> {
            binding.bottomBar.imgVip.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_black));
            binding.signatureEditorView.setColor(getResources().getColor(R.color.sign_black));
            binding.previewImage.setSignBitmapColor(getResources().getColor(R.color.sign_black));
            updateColorSelection(getResources().getColor(R.color.sign_black));
        });

        colorBinding.secondColorView.setOnClickListener(v -> {
            binding.bottomBar.imgVip.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_blue));
            binding.signatureEditorView.setColor(getResources().getColor(R.color.sign_blue));
            binding.previewImage.setSignBitmapColor(getResources().getColor(R.color.sign_blue));
            updateColorSelection(getResources().getColor(R.color.sign_blue));
        });

        colorBinding.thirdColorView.setOnClickListener(v -> {
            binding.bottomBar.imgVip.setImageDrawable(getResources().getDrawable(R.drawable.color_menu_red));
            binding.signatureEditorView.setColor(getResources().getColor(R.color.sign_red));
            binding.previewImage.setSignBitmapColor(getResources().getColor(R.color.sign_red));
            updateColorSelection(getResources().getColor(R.color.sign_red));
        });

    }

    @Override
    protected void onSizeRequested() {
        int xOff = -DisplayUtils.dpToPxInt(getApplication(), 50);
        int yOff = -DisplayUtils.dpToPxInt(getApplication(), 98);
        ChooserPopupWindow.Builder builder = new ChooserPopupWindow.Builder();
        builder.setAnchor(sizeBinding.getRoot());
        builder.setOffsetY(yOff);
        builder.setOffsetX(xOff);
        ChooserPopupWindow sizePopup = builder.build();

        if (!this.isFinishing() && !sizePopup.isShowing()) {
            sizePopup.show(binding.bottomBar.imgFooter);
        }

        // Small, middle and big map to stroke 6, 12 and 18; only the footer icon and the editor
        // stroke change.
        sizeBinding.fontSizeSmallIcon.setOnClickListener(v -> {
            binding.bottomBar.imgFooter.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_small));
            binding.signatureEditorView.setStroke(6);
        });

        sizeBinding.fontSizeMiddleIcon.setOnClickListener(v -> {
            binding.bottomBar.imgFooter.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_middle));
            binding.signatureEditorView.setStroke(12);
        });

        sizeBinding.fontSizeBigIcon.setOnClickListener(v -> {
            binding.bottomBar.imgFooter.setImageDrawable(getResources().getDrawable(R.drawable.sign_size_big));
            binding.signatureEditorView.setStroke(18);
        });

    }

    @Override
    protected void onSaveRequested() {
        // The file is named after signType, the same value the hub's observers receive before the
        // activity closes.
        binding.signatureEditorView.saveToFile(signType);
        ObservableHub.getInstance().getSizeObservable().notifySignChanged(signType);
        finish();
    }

    @Override
    protected void onScanRequested() {
        // Unlike onCreateRequested, the grace period does not qualify here: import needs both a
        // login and membership.
        if (PicCodeChecker.isLoggedIn() && MemberUtils.isMember()) {
            ChooserPopupWindow.Builder builder = new ChooserPopupWindow.Builder();
            builder.setAnchor(chooserBinding.getRoot());
            ChooserPopupWindow popup = builder.build();
            if (!isFinishing() && !popup.isShowing()) {
                popup.show(binding.toolbar.getRightTextView());
            }
            // The subtitle passes chooser type 1 and the title passes 2; the chosen picture
            // arrives in onActivityResult.
            chooserBinding.tvSubtitle.setOnClickListener((v) -> {
                openPictureChooser(1);
                popup.dismiss();
            });

            chooserBinding.tvTitle.setOnClickListener((v) -> {
                openPictureChooser(2);
                popup.dismiss();
            });
        } else {
            FillSubscribeActivity.startPayPage(this);
        }
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // The preview is one sixth of the editor width, so each position is divided by 6 before
        // taking the difference: l 660 and oldl 600 give 110-100 = 10. Integer division drops
        // remainders, so a move from 0 to 5 gives 0.
        binding.brushDrawView.moveRect((l / 6) - (oldl / 6));
    }

    @Override
    public void onPositionChanged(float position) {
        // Inverse of the 1:6 mapping: a preview position is scaled up by 6 to scroll the editor.
        binding.scrollView.setScrollPosition(position * 6, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that openPictureChooser passes, and 0 is
        // Activity.RESULT_CANCELED, so any other result loads the picture.
        if (1001 == requestCode && resultCode != 0) {
            updateLayoutWidth(true);
            binding.bottomBar.imgIcon.setVisibility(View.GONE);
            binding.bottomBar.tvLabel.setVisibility(View.GONE);
            // Relies on picFile and pointsFile from onPermissionGranted. It then turns pen mode
            // and canUndo off and sets editor mode 1, the reverse of onClearRequested.
            binding.previewImage.loadSignature(picFile.getAbsolutePath(), pointsFile.getAbsolutePath());
            viewModel.getPenMode().set(false);
            viewModel.getCanUndo().set(false);
            binding.signatureEditorView.setEditorMode(1);
        }
    }
}
