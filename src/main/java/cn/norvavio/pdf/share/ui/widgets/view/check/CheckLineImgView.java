package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Stroke-width choice of the annotation menu: a CheckLineView used as a picker item.
 */
public class CheckLineImgView extends CheckLineView {

    public CheckLineImgView(Context context) {
        super(context);
    }

    public CheckLineImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckLineImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
