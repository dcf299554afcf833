package cn.norvavio.pdf.viewer.common.indicator;

import android.app.Dialog;

import cn.norvavio.pdf.viewer.common.dialog.progress.ProgressDialogManager;

/**
 * Shows the reader's progress dialog while the document is being saved.
 */
public final class SaveIndicator {
    /** The id of the save progress among the reader's progress dialogs. */
    private static final int DIALOG_ID = 1;

    private SaveIndicator() {
    }

    public static void show() {
        Dialog dialog = ProgressDialogManager.getInstance().getDialog(DIALOG_ID);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide() {
        Dialog dialog = ProgressDialogManager.getInstance().getDialog(DIALOG_ID);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
