/*
 * Abstract data-binding base for a bottom content layout; a subclass constructor hands in the
 * views it mapped, and only the FrameLayout is kept as a public field for callers.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PdfBottomContentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout pdfBottomContent;

    /**
     * localFieldCount is passed straight to ViewDataBinding as the number of observable slots a
     * subclass may register.
     */
    protected PdfBottomContentBinding(Object bindingComponent, View root, int localFieldCount,
                                      FrameLayout pdfBottomContent, LinearLayout pdfBottomContentLayout,
                                      TextView profile, TextView sign) {
        super(bindingComponent, root, localFieldCount);
        this.pdfBottomContent = pdfBottomContent;
    }
}
