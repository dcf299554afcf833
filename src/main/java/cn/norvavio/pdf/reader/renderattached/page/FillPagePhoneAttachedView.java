/*
 * Phone variant of the page overlay that adds no behaviour of its own: the constructor passes
 * straight through, so it scrolls, sizes and refreshes exactly like FillPageAttachedView.
 */
package cn.norvavio.pdf.reader.renderattached.page;

import android.content.Context;
import android.util.AttributeSet;

public class FillPagePhoneAttachedView extends FillPageAttachedView {

    /* ========================================================================================== */
    /* public */
    /* ========================================================================================== */
    public FillPagePhoneAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
