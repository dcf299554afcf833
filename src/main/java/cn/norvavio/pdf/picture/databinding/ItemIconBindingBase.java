/*
 * Base binding for the icon item layout. The constructor takes the icon and title views but
 * forwards only the component, root and field count.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemIconBindingBase extends ViewDataBinding{

    protected ItemIconBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
    }

}
