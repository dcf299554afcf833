package cn.norvavio.pdf.viewer.common.dialog.progress;

import android.app.Dialog;
import android.util.SparseArray;

import cn.norvavio.pdf.viewer.common.widget.progress.ProgressDialog;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

/**
 * The progress dialogs of the reader, one per id, made on first request over the reader that
 * registered. They are closed with the document's session.
 */
public class ProgressDialogManager extends BaseComponent {
    private static ProgressDialogManager instance;

    private final SparseArray<Dialog> dialogs = new SparseArray<>();

    public static synchronized ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    /**
     * The dialog for the id, or null while no reader is registered.
     */
    public Dialog getDialog(int id) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null && reader != null) {
            dialog = new ProgressDialog(reader);
            dialogs.put(id, dialog);
        }
        return dialog;
    }

    @Override
    protected void onRelease() {
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.valueAt(i);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        instance = null;
    }
}
