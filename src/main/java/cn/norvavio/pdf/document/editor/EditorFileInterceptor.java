package cn.norvavio.pdf.document.editor;

import android.content.Context;

import java.io.File;

/**
 * Decides, for the editor flavor, whether the file action sheet must leave out the rename and
 * delete actions: a file that cannot be written is not renamed or deleted.
 */
public class EditorFileInterceptor {

    public static boolean intercept(Context context, File file) {
        return file == null || !file.canWrite();
    }
}
