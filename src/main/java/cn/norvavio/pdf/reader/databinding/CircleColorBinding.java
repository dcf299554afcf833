/*
 * Abstract data binding for a layout with three CircleColorView children. The concrete subclass
 * finds the views in the inflated layout and passes them to the constructor, which exposes them as
 * final fields that callers can style or attach listeners to.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class CircleColorBinding extends ViewDataBinding {
    @NonNull
    public final CircleColorView firstColorView;
    @NonNull
    public final CircleColorView secondColorView;
    @NonNull
    public final CircleColorView thirdColorView;

    protected CircleColorBinding(Object bindingComponent, View root_, int localFieldCount,
                                 CircleColorView firstColorView, CircleColorView secondColorView,
                                 CircleColorView thirdColorView) {
        super(bindingComponent, root_, localFieldCount);

        this.firstColorView = firstColorView;
        this.secondColorView = secondColorView;
        this.thirdColorView = thirdColorView;
    }
}
