/*
 * Exposes the RelativeLayout container of a radar icon item as a final field set once by the
 * constructor. The constructor also forwards the binding component, root and observer count to the
 * data binding base.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class RadarIconItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;

    protected RadarIconItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, RelativeLayout container, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
