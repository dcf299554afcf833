/*
 * Handles the fill-mode title bar buttons. Close finishes the reader activity. Share saves reading
 * progress and opens a share sheet for the document's PDF file. More shows a one-item popup whose
 * print entry saves the document and then prints it. The activity is held weakly, and the file
 * path is fixed at construction.
 */
package cn.norvavio.pdf.reader.shell.fill.toolbar.titlebar;

import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.reader.PDFReader;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.reader.core.document.callback.ResultCallback;
import cn.norvavio.pdf.reader.core.exit.ReaderProgressManager;
import cn.norvavio.pdf.reader.shell.print.PrintHelper;
import cn.norvavio.pdf.share.statistics.StatisticsTracker;
import cn.norvavio.pdf.share.ui.widgets.popup.ListPopupMenu;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class FillTitleBarVM extends AndroidViewModel {
    private WeakReference<PDFReader> readerRef;
    private String filePath;

    public FillTitleBarVM(@NonNull PDFReader activity, String path) {
        super(activity.getApplication());
        readerRef = new WeakReference<>(activity);
        filePath = path;
    }

    public void onCloseClick(View v) {
        readerRef.get().finish();
    }

    public void onShareClick(View v) {
        // Progress is saved before sharing; the file shared is the path given at construction,
        // sent as a single PDF.
        ReaderProgressManager.getInstance().save();
        StatisticsTracker.logEvent("share", v.getResources().getString(R.string.app_name));
        new ShareManager.ShareBuilder(v.getContext())
                .setMimeType("application/pdf")
                .setFile(new File(filePath))
                .setSendMultiple(false)
                .build()
                .show();
    }

    public void onMoreClick(final View v) {
        StatisticsTracker.logEvent("more", "more");
        // The menu holds a single item, the print label; the click handler matches it by comparing
        // the item text to that same string resource.
        String[] tips = new String[] {
                v.getContext().getResources().getString(R.string.pdf_title_bar_print)
        };
        new ListPopupMenu.ListPopupBuilder()
                .setActivity(readerRef.get())
                .setItems(tips)
                .setAnchor(v)
                .setGravity(2)
                .setOnItemClickListener(new ListPopupMenu.OnItemClickListener() {

                    @Override
                    public void onItemClick(View anchor, String item) {
                        String printString = getApplication().getString(R.string.pdf_title_bar_print);
                        if (item.equals(printString)) {
                            ReaderProgressManager.getInstance().save();
                            StatisticsTracker.logEvent("more", "print");
                            printDocument();
                        }
                    }
                })
                .build()
                .show();
    }

    private void printDocument() {
        // Printing waits for the save manager: onResult prints the file path read from
        // ReaderContext whatever errorInfo holds, while a cancelled save prints nothing.
        ReaderContext.getInstance().getSaveManager().save(readerRef.get(), new ResultCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(String errorInfo) {
                new PrintHelper().print(readerRef.get(), ReaderContext.getInstance().getFilePath());
            }
        });
    }
}
