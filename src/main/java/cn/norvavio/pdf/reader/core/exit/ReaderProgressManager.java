/*
 * Keeps the reader given to init and uses it for two exit steps: pause and save store the reading
 * position under the current file path, and interceptFinish decides whether closing must wait for
 * a save prompt. The prompt reads the change state through ReaderAnnotationManager and saves
 * through ReaderContext's SaveManager, so both read the document that ReaderContext holds. Until
 * init is called, pause and save do nothing and interceptFinish returns false.
 */
package cn.norvavio.pdf.reader.core.exit;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.ReaderAnnotationManager;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.document.callback.ResultCallback;

/**
 * Saves the reading position when the reader pauses, and asks to save changes before it closes.
 */
public class ReaderProgressManager {

    private static final ReaderProgressManager INSTANCE = new ReaderProgressManager();

    private PDFReader reader;

    public static ReaderProgressManager getInstance() {
        return INSTANCE;
    }

    public void init(PDFReader reader) {
        this.reader = reader;
    }

    public void pause() {
        save();
    }

    /**
     * Stores the reading position of the open document.
     */
    public void save() {
        if (reader != null) {
            // The key is the path last given to openDocument, even when that open failed, because
            // ReaderContext stores the path before it checks the file.
            reader.saveReadingProgress(ReaderContext.getInstance().getFilePath());
        }
    }

    /**
     * Returns true when the document has unsaved changes: a dialog then asks whether to save, and
     * the reader is closed from the dialog.
     */
    public boolean interceptFinish() {
        if (reader == null || !ReaderAnnotationManager.getInstance().hasChanges()) {
            return false;
        }
        // The reader is captured in a final local so the dialog and its callbacks keep acting on
        // this activity even if init later swaps in another.
        final PDFReader current = reader;
        new AlertDialog.Builder(current)
                .setMessage(R.string.pdf_fill_save)
                .setPositiveButton(R.string.public_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SaveManager reports onResult(null) when nothing is left unsaved and an
                        // error text when the save failed; onCancel, sent when no document or path
                        // is set, leaves the reader open.
                        ReaderContext.getInstance().getSaveManager().save(current, new ResultCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onResult(String errMsg) {
                                // After a failed save the reader stays open with the toast shown,
                                // so the changes are not lost by closing.
                                if (!TextUtils.isEmpty(errMsg)) {
                                    Toast.makeText(current, errMsg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                current.closeReader();
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the reader without saving.
                        current.closeReader();
                    }
                })
                .show();
        // True tells the caller that the finish is taken over; the reader then closes only through
        // closeReader from one of the two buttons.
        return true;
    }
}
