/*
 * Holds the preview screen's views: top cancel, done and page-count texts, bottom rotate, crop and
 * delete buttons, and a ZoomViewPager. They are assigned once in the constructor as public final
 * fields for callers to wire up.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.ui.ZoomViewPager;

public abstract class PreviewBinding extends ViewDataBinding {

    @NonNull
    public final TextView cropButton;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final TextView rotateButton;

    @NonNull
    public final TextView topCancelButton;

    @NonNull
    public final TextView topDoneButton;

    @NonNull
    public final TextView topNumText;

    @NonNull
    public final ZoomViewPager viewPager;

    /**
     * The subclass supplies the views already cast. Argument position, not layout order, decides
     * which field each view lands in.
     */
    protected PreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout bottomBarContainer, TextView cropButton,
                                TextView deleteButton, TextView rotateButton,
                                TextView topCancelButton, FrameLayout topBarContainer,
                                TextView topDoneButton, TextView topNumText, ZoomViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropButton = cropButton;
        this.deleteButton = deleteButton;
        this.rotateButton = rotateButton;
        this.topCancelButton = topCancelButton;
        this.topDoneButton = topDoneButton;
        this.topNumText = topNumText;
        this.viewPager = viewPager;
    }
}
