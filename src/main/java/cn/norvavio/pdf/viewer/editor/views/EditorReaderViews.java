package cn.norvavio.pdf.viewer.editor.views;

import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.EditorMainLayoutBinding;
import cn.norvavio.pdf.viewer.holder.SimpleReaderViews;

/**
 * The reader's views in the editor flavor, taken from the editor's main layout.
 */
public class EditorReaderViews extends SimpleReaderViews {

    public EditorReaderViews(BasePDFReader reader) {
        super(reader);
    }

    /**
     * Sets the layout as the reader's content once; later calls keep the views.
     */
    @Override
    public void prepareViews() {
        if (renderView != null) {
            return;
        }
        EditorMainLayoutBinding binding = DataBindingUtil.setContentView(reader, R.layout.pdf_editor_main_layout);
        renderView = binding.pdfRenderView;
        annotationView = binding.pdfAnnotationView;
        contentView = binding.shellRootLayout;
        bottomLayout = binding.pdfRenderAttachedView;
        topLayout = binding.pdfShellContent;
    }
}
