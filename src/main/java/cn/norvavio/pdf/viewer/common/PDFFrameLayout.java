package cn.norvavio.pdf.viewer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root frame of the reader's layout; it holds the render view and the views over it.
 */
public class PDFFrameLayout extends FrameLayout {

    public PDFFrameLayout(Context context) {
        super(context);
    }

    public PDFFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
