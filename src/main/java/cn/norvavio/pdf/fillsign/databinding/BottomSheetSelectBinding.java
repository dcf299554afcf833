/*
 * Declares the binding type for a layout with four LinearLayout blocks and a BottomSheetSelectVM
 * variable. The constructor stores the four layouts as public final view fields. Subclasses must
 * implement setVm to accept the model.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.fillsign.main.sheet.BottomSheetSelectVM;

public abstract class BottomSheetSelectBinding extends ViewDataBinding {

    // data binding
    @Bindable
    protected BottomSheetSelectVM vm;

    @NonNull
    public final LinearLayout firstBlock;
    @NonNull
    public final LinearLayout secondBlock;
    @NonNull
    public final LinearLayout thirdBlock;
    @NonNull
    public final LinearLayout fourthBlock;

    /**
     * The four layouts are stored in the order given, so callers must pass them first to fourth.
     * localFieldCount goes to ViewDataBinding unchanged.
     */
    protected BottomSheetSelectBinding(Object bindingComponent, View root, int localFieldCount,
        LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout,
        LinearLayout fourthLayout) {
        super(bindingComponent, root, localFieldCount);
        this.firstBlock = firstLayout;
        this.secondBlock = secondLayout;
        this.thirdBlock = thirdLayout;
        this.fourthBlock = fourthLayout;
    }

    public abstract void setVm(@Nullable BottomSheetSelectVM vm);
}
