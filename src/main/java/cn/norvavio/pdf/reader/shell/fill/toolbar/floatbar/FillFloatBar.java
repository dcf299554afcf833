/*
 * Builds a pop-up window holding a two-page pager and shows it at the bottom of the activity
 * window, sized to the last reported keyboard height. The constructor inflates the bar and both
 * page views and gives each page its own view model. It keeps the two view models in a Panel so
 * callers can reload them together. Callers report heights through setKeyboardHeight or
 * updateLayout. show reads the stored height, while updateLayout also resizes a window that is
 * already showing.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfFillFloatBarLayoutBinding;
import cn.norvavio.pdf.reader.databinding.PdfFillFloatProfileViewBinding;
import cn.norvavio.pdf.reader.databinding.PdfFillFloatSignViewBinding;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.profile.FillProfileVM;
import cn.norvavio.pdf.reader.shell.fill.toolbar.floatbar.signature.FillFastSignatureVM;

/**
 * The panel shown in place of the keyboard: page 0 holds the quick signatures, page 1 the profile
 * values. It is as high as the keyboard was.
 */
public class FillFloatBar {

    private final Activity activity;
    private final PopupWindow popupWindow;
    private final PdfFillFloatBarLayoutBinding binding;
    private final Panel panel;
    /**
     * Zero until a height is reported, and then show falls back to wrapping the content.
     */
    private int keyboardHeight;

    public FillFloatBar(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        binding = DataBindingUtil.inflate(inflater, R.layout.pdf_fill_float_bar_layout, null, false);

        PdfFillFloatSignViewBinding signBinding = DataBindingUtil.inflate(inflater, R.layout.pdf_fill_float_sign_view, null, false);
        FillFastSignatureVM signatureVM = new FillFastSignatureVM(activity.getApplication());
        signBinding.setViewModel(signatureVM);

        PdfFillFloatProfileViewBinding profileBinding = DataBindingUtil.inflate(inflater, R.layout.pdf_fill_float_profile_view, null, false);
        FillProfileVM profileVM = new FillProfileVM(activity.getApplication());
        profileBinding.setViewModel(profileVM);

        panel = new Panel(signatureVM, profileVM);
        // The array order fixes the pager positions used by setCurrentItem: 0 is the signature
        // view, 1 the profile view.
        binding.floatBarPager.setAdapter(new FillFloatBarAdapter(new View[]{signBinding.getRoot(), profileBinding.getRoot()}));

        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so only the content's own background is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
    }

    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
    }

    public void setCurrentItem(int position) {
        // Passing false switches pages without the scroll animation.
        binding.floatBarPager.setCurrentItem(position, false);
    }

    public Panel getPanel() {
        return panel;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the panel at the bottom of the window with the last keyboard height.
     */
    public void show() {
        // PopupWindow.setHeight takes effect only at the next showAtLocation. A window already
        // showing keeps its height until updateLayout calls update.
        popupWindow.setHeight(keyboardHeight > 0 ? keyboardHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Repeated show calls do nothing while the window is up. The finishing check keeps the
        // window off an activity that is closing.
        if (!popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets a new height while showing.
     */
    public void updateLayout(int height) {
        keyboardHeight = height;
        // Non-positive heights are only stored. For example, updateLayout(0) while showing leaves
        // the window as it is, and the next show then wraps the content.
        if (popupWindow.isShowing() && height > 0) {
            popupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The content of both pages.
     */
    public static class Panel {
        private final FillFastSignatureVM signatureVM;
        private final FillProfileVM profileVM;

        Panel(FillFastSignatureVM signatureVM, FillProfileVM profileVM) {
            this.signatureVM = signatureVM;
            this.profileVM = profileVM;
        }

        /**
         * Reloads the stored signatures and profile values.
         */
        public void refresh() {
            // Both view models reload on every call, and no change check is made here.
            signatureVM.loadSavedImages();
            profileVM.loadProfile();
        }
    }
}
