/*
 * Inflates the reader's main layout as the activity content through data binding and keeps its
 * render, annotation, content, top and bottom views for the reader.
 */
package cn.norvavio.pdf.viewer.reader.panel;

import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.PdfShellBinding;
import cn.norvavio.pdf.viewer.holder.SimpleReaderViews;

/**
 * The reader's views, taken from the reader's main layout.
 */
public class PdfReaderPanel extends SimpleReaderViews {
    public PdfReaderPanel(BasePDFReader reader) {
        super(reader);
    }

    @Override
    public void prepareViews() {
        // A non-null render view means the layout is already set, so repeated calls keep the
        // existing content and bound views.
        if (renderView != null) {
            return;
        }
        PdfShellBinding binding = DataBindingUtil.setContentView(reader, R.layout.pdf_reader_main_layout);
        renderView = binding.pdfRenderView;
        annotationView = binding.pdfAnnotationView;
        contentView = binding.shellRootLayout;
        bottomLayout = binding.pdfRenderAttachedView;
        topLayout = binding.pdfShellContent;
    }
}
