/*
 * Base binding for a mode-selection layout listing origin, BW and enhance option views. It
 * declares no fields of its own, and its constructor calls ViewDataBinding with the component,
 * root and field count.
 */
package cn.norvavio.pdf.picture.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class ModeSelectBinding extends ViewDataBinding {

    protected ModeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                RelativeLayout editBWMode, RelativeLayout editOriginMode, ImageView ivBWMode,
                                ImageView ivEnhanceMode, ImageView ivOriginMode, LinearLayout llParent,
                                RelativeLayout rlEnhanceMode) {
        super(_bindingComponent, _root, _localFieldCount);
    }


}
