/*
 * Holds the state shared between the empty-label bottom sheet and its activity. showCreateDialog
 * clears cancelable and hides the sheet through sheetState. After delayMillis it opens a dialog
 * that asks for a new label name, and when that dialog is dismissed it sets dismissed to true,
 * which the activity watches to close the sheet. The activity sets cancelable back to true when
 * the sheet is dragged.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.InputFilter;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;

public class LabelEmptyVM
        extends AndroidViewModel {

    LabelEmptyVM(@NonNull Application application, String fileName, int delayMillis) {
        super(application);
        this.fileName = fileName;
        this.delayMillis = delayMillis;
    }

    /** 新建标签框被关闭 */
    public ObservableBoolean dismissed = new ObservableBoolean(false);
    /** Bottom Sheet 状态 */
    public ObservableInt sheetState = new ObservableInt(BottomSheetBehavior.STATE_COLLAPSED);

    /** Whether back press may hide the bottom sheet */
    public boolean cancelable = false;

    /** 标签对应的文件名 */
    final String fileName;
    /**
     * The wait in milliseconds between hiding the sheet and showing the dialog.
     */
    private final int delayMillis;

    public void showCreateDialog(View view) {
        // With cancelable cleared, the activity's canHideOnBack returns false while the dialog is
        // pending or open.
        cancelable = false;
        sheetState.set(BottomSheetBehavior.STATE_HIDDEN);

        // The dialog is posted on the view, so it appears only after the delay; the lambda holds
        // the view and this view model until it runs.
        view.postDelayed(() -> {
            final Context context = view.getContext();
            Resources res = context.getResources();
            // The length filter caps names at 32 characters. OK hands the input to
            // CreateLabelListener, and the dismiss listener sets dismissed to true so the activity
            // can close the sheet.
            new PDFDialogBuilder(view.getContext())
                    .setTitle(R.string.home_pdf_label_new)
                    .setEditText(null, res.getString(R.string.home_pdf_label_add_input_hint))
                    .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                    .setPositiveButton(res.getString(android.R.string.ok),
                            new CreateLabelListener(this, context),
                            -1)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(dialog -> dismissed.set(true))
                    .show();
        }, delayMillis);
    }
}
