/*
 * Base type for a layout with an icon and a title. It calls ViewDataBinding with the component,
 * root and local field count and declares no fields.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class IconTitleBinding extends ViewDataBinding {

    protected IconTitleBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon,  TextView title) {
        super(bindingComponent, root, localFieldCount);
    }
}
