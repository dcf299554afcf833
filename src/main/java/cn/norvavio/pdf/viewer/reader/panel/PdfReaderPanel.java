package cn.norvavio.pdf.viewer.reader.panel;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.holder.SimpleReaderViews;

/**
 * Adds nothing to SimpleReaderViews; it only passes the reader through to the superclass.
 */
public class PdfReaderPanel extends SimpleReaderViews {
    public PdfReaderPanel(BasePDFReader reader) {
        super(reader);
    }
}
