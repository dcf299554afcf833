/*
 * Declares the binding for a free-trial prompt: the content text, the 'later' text and the pay
 * image are fixed references, and an OptimizeGPFreeTrailVM is held for a subclass to bind through
 * setVm.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.pay.view.editor.optimize.OptimizeGPFreeTrailVM;

public abstract class OptimizeFreeTrailBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView laterText;
    @NonNull
    public final ImageView payImage;
    @Bindable
    protected OptimizeGPFreeTrailVM vm;

    protected OptimizeFreeTrailBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView contentText, TextView textView2, TextView laterText, ImageView payImage) {
        super(bindingComponent, root, localFieldCount);
        this.contentText = contentText;
        this.laterText = laterText;
        this.payImage = payImage;
    }

    /**
     * Accepts null; how a missing model is rendered is left to the implementing class.
     */
    public abstract void setVm(@Nullable OptimizeGPFreeTrailVM optimizeGPFreeTrailVM);
}
