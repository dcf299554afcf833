/*
 * Exposes the toolbar of a layout that has no bound model, for callers to configure directly.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;

    protected ToolbarBinding(Object bindingComponent, View root, int _localFieldCount,
        KSToolbar toolbar) {
        super(bindingComponent, root, _localFieldCount);
        this.toolbar = toolbar;
    }

}
