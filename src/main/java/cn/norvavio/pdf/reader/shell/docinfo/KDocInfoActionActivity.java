/*
 * Shows, in a bottom sheet, details of the document currently open in ReaderContext: file name,
 * author, page count, path, size and last-modified time. start launches the sheet through ARouter
 * with a bottom enter animation, and contentLayout fills the views of the pdf_doc_info layout.
 */
package cn.norvavio.pdf.reader.shell.docinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import app.io.FileUtils;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.document.ReaderContext;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.util.DateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.Date;

@Route(path = "/reader/docinfo/KDocInfoActionActivity")
public class KDocInfoActionActivity extends BaseBottomSheetActivity {

    public static void start(Context context) {
        // This path must match the @Route annotation on the class for navigation to find the
        // activity.
        ARouter.getInstance().build("/reader/docinfo/KDocInfoActionActivity")
                .withTransition(R.anim.activity_bottom_enter, -1)
                .navigation(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_doc_info;
    }

    @Override
    protected void contentLayout(View parent) {
        String path = ReaderContext.getInstance().getFilePath();
        File file = new File(path);
        String filename = file.getName();
        TextView tv = (TextView) parent.findViewById(R.id.pdf_doc_info_heading);
        tv.setText(filename);

        PDFDocument doc = ReaderContext.getInstance().getDocument();
        String author = doc.getMetadata().getAuthor();
        // When the metadata has no author or an empty one, the author view keeps whatever text the
        // layout gives it.
        if(author != null && !author.isEmpty()){
            tv = (TextView) parent.findViewById(R.id.pdf_doc_info_author);
            tv.setText(author);
        }

        int pages = doc.getPageCount();
        // The localized pattern receives the page count as its only argument.
        String pagesString = String.format(getString(R.string.pdf_doc_info_pages), pages);
        tv = (TextView) parent.findViewById(R.id.pdf_doc_info_pages);
        tv.setText(pagesString);

        tv = (TextView) parent.findViewById(R.id.pdf_doc_info_path);
        // File.getPath returns the path exactly as ReaderContext supplied it, so a relative path
        // is shown as relative.
        String absPath = file.getPath();
        tv.setText(absPath);

        tv = (TextView) parent.findViewById(R.id.pdf_doc_info_size);
        String fileSize = FileUtils.formatFileSize(file);
        tv.setText(fileSize);

        tv = (TextView) parent.findViewById(R.id.pdf_doc_info_modify_time);
        // File.lastModified returns 0 when the file is missing or unreadable, which would display
        // the epoch date.
        long lastModifyTime = file.lastModified();
        Date date = new Date(lastModifyTime);
        String modifyTime =  DateUtils.format(date, "yyyy-MM-dd   HH:mm");
        tv.setText(modifyTime);

    }
}
