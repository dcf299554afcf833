package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress indicator of the loading layouts: spins while indeterminate, otherwise shows the
 * progress value.
 */
public class PDFLoadProgress extends ProgressBar {

    public PDFLoadProgress(Context context) {
        this(context, null);
    }

    public PDFLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleLarge);
    }

    public PDFLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
