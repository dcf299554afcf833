/*
 * Exposes the container and title of a radar list item as final fields assigned by the
 * constructor. The constructor forwards the binding component, root and observer count to the data
 * binding base.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class RadarItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView title;

    protected RadarItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, RelativeLayout container, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.title = title;
    }
}
