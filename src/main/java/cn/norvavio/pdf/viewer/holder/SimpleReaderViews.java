/*
 * Base for view sets that need no attach work: onAttach is a no-op and prepareViews is left to
 * subclasses.
 */
package cn.norvavio.pdf.viewer.holder;

import cn.norvavio.pdf.viewer.BasePDFReader;

public abstract class SimpleReaderViews extends AbstractReaderViews {

    public SimpleReaderViews(BasePDFReader reader) {
        super(reader);
    }

    @Override
    public void onAttach() {
        // nothing
    }
}
