/*
 * Typed holder for the refresh layout, keeping the container and hint views that its subclass
 * locates. It declares no view model, so no data is bound to this layout.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class RefreshLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout refreshContainer;
    @NonNull
    public final TextView refreshHint;

    protected RefreshLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout refreshContainer
        , TextView refreshHint
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshContainer = refreshContainer;
        this.refreshHint = refreshHint;
    }
}
