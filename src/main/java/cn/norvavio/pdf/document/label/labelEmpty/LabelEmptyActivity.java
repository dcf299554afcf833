/*
 * Shows a bottom sheet, opened by route with a file name, that offers to create a new label.
 * LabelEmptyVM drives the sheet: each sheetState change is applied without the close flag. The
 * first change of dismissed removes its listener and, if the value is true, hides the sheet with
 * the close flag set. Whether back press hides the sheet follows the view model's cancelable flag,
 * which becomes true once the user drags the sheet.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityLabelEmptyBinding;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/label/empty/activity")
public final class LabelEmptyActivity
        extends BaseBottomSheetActivity {

    private LabelEmptyVM viewModel;

    @SuppressWarnings("SameParameterValue")
    public static void start(Context context, String fileName) {
        // A null name becomes an empty string, so the file_name extra that contentLayout reads is
        // always present.
        fileName = TextUtils.isEmpty(fileName) ? "" : fileName;
        ARouter.getInstance().build("/label/empty/activity")
                .withTransition(R.anim.activity_bottom_enter,
                        -1)
                .withString("file_name", fileName)
                .navigation(context);
    }

    @Override
    protected boolean canHideOnBack() {
        // Until contentLayout has created the view model, the base class decides; after that, the
        // view model's cancelable flag decides.
        return viewModel != null ? viewModel.cancelable : super.canHideOnBack();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_label_empty_layout;
    }

    @Override
    protected int getPortraitPeekHeight() {
        // The peek height is half the screen height; for example, 1920 >> 1 gives 960 px.
        return getResources().getDisplayMetrics().heightPixels >> 1;
    }

    @Override
    protected boolean isAutoPeekHeight() {
        return false;
    }

    @Override
    protected void onStateChanged(@NonNull View bottomSheet, int newState) {
        super.onStateChanged(bottomSheet, newState);
        // once the sheet is dragged, back press may hide it
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            viewModel.cancelable = true;
        }
    }

    @Override
    protected void dismiss(boolean animate) {

    }

    @Override
    protected void contentLayout(View mContent) {

        ActivityLabelEmptyBinding binding =
                DataBindingUtil.bind(mContent);

        // The 430 is passed to the view model as a delay in milliseconds, applied between hiding
        // the sheet and showing the create dialog.
        viewModel = new LabelEmptyVM(getApplication(),
                getIntent().getStringExtra("file_name"),
                430);
        binding.setViewModel(viewModel);

        viewModel.dismissed.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The listener removes itself on its first call, so only the first change of
                // dismissed is acted on. A true value hides the sheet with the close flag set.
                viewModel.dismissed.removeOnPropertyChangedCallback(this);
                if (viewModel.dismissed.get()) {
                    setStateAndMaybeClose(BottomSheetBehavior.STATE_HIDDEN, true);
                }
            }
        });

        viewModel.sheetState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Mirrors every sheetState value from the view model onto the sheet with the close
                // flag off, unlike the dismissed path above.
                setStateAndMaybeClose(viewModel.sheetState.get(), false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        viewModel = null;
    }
}
