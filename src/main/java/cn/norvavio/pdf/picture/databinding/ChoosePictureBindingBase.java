/*
 * Base binding for the choose-picture layout. Its constructor takes the three container views but
 * passes only the binding component, root and local field count to ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ChoosePictureBindingBase extends ViewDataBinding {

    protected ChoosePictureBindingBase(Object bindingComponent, View root, int localFieldCount,
                                       FrameLayout bottomContainer,
                                       FrameLayout contentContainer,
                                       FrameLayout topContainer) {
            super(bindingComponent, root, localFieldCount);
    }

}
