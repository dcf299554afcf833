/*
 * Holds typed references to the crop screen's views (cancel, done and rotate text buttons and an
 * ImageCropView). They are filled once in the constructor and exposed as final fields for callers
 * to use.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.pdf.picture.ui.ImageCropView;

public abstract class CropBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView doneButton;

    @NonNull
    public final TextView rotateButton;

    @NonNull
    public final ImageCropView cropView;

    /**
     * The first three arguments go to ViewDataBinding. The views arrive already cast by the
     * subclass, and their parameter position decides which field each one lands in.
     */
    protected CropBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView cancelButton, FrameLayout bottomBarContainer, TextView doneButton,
                                TextView rotateButton, ImageCropView cropView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.rotateButton = rotateButton;
        this.cropView = cropView;
    }
}
