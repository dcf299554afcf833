/*
 * Supplies the reader's default view hierarchy. prepareViews sets the activity's content view from
 * a data-binding layout and stores its root and child containers in the base-class fields, so the
 * base-class getters return null until it runs.
 */
package cn.norvavio.pdf.reader.context;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.databinding.PdfRenderBinding;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

public class DefaultReaderLayout extends ReaderLayoutBase {

    public DefaultReaderLayout(BasePDFReader reader) {
        super(reader);
    }

    @SuppressLint("InflateParams")
    @Override
    public void prepareViews() {
        // The null check makes repeat calls no-ops, so the first inflated hierarchy is kept.
        if (null == frameLayout) {
            PdfRenderBinding binding = DataBindingUtil.setContentView(getReader(), R.layout.pdf_fill_reader_main_layout);
            frameLayout = (PDFFrameLayout) binding.getRoot();
            renderView =  binding.renderView;
            bottomLayout = binding.attachedContainer;
            attachedLayout = binding.shellContent;
        }
    }

    @Override
    public void onAttach() {
    }
}
