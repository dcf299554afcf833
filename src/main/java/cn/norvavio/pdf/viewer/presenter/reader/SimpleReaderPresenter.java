/*
 * Reader presenter that adds nothing to SimpleReaderViews and only passes the reader to its
 * constructor.
 */
package cn.norvavio.pdf.viewer.presenter.reader;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.holder.SimpleReaderViews;

public class SimpleReaderPresenter extends SimpleReaderViews {

    public SimpleReaderPresenter(BasePDFReader localView) {
        super(localView);
    }
}
