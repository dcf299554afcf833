/*
 * Abstract base that keeps the container LinearLayout from a mapped layout and forwards the
 * binding component, root and local field count to ViewDataBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LinearBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout container;

    protected LinearBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
