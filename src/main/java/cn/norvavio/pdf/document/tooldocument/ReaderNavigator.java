package cn.norvavio.pdf.document.tooldocument;

import android.content.Context;

import cn.norvavio.pdf.document.browser.RecentReadingHistory;
import cn.norvavio.pdf.share.util.ReaderLauncher;

import java.io.File;

/**
 * Opens files from the tool screens in the PDF reader and records them in the reading history.
 */
public class ReaderNavigator {
    private static final ReaderNavigator instance = new ReaderNavigator();

    private ReaderNavigator() {
    }

    public static ReaderNavigator getInstance() {
        return instance;
    }

    /**
     * Opens the file for the given tool ("reader", "Convert", ...); the reader gets the tool as
     * the screen it was opened from.
     */
    public void openByType(String type, Context context, File file) {
        open(context, file.getPath(), false, type);
    }

    /**
     * Opens the file once the tool was allowed (after the payment check).
     */
    public void openReaderComponentB(Context context, String path, boolean isSharedFile) {
        open(context, path, isSharedFile, null);
    }

    /**
     * Opens the file in the reader to convert it there to a long picture: the reader shows the
     * picture preview in place of its fill bar.
     */
    public void openReaderForConvert(Context context, File file, boolean isSharedFile) {
        open(context, file.getPath(), isSharedFile, "long_pic");
    }

    private void open(Context context, String path, boolean isSharedFile, String from) {
        ReaderLauncher.openReader(context, path, isSharedFile, from);
        RecentReadingHistory.addRecent(path.hashCode(), new File(path).getName(), path);
    }
}
