/*
 * Declares the four public, non-null text views of the title, content, left and right layout and
 * stores them once ViewDataBinding is set up; it holds no model.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class FourTextBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvRight;


    protected FourTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView title
        , TextView tvContent
        , TextView tvLeft
        , TextView tvRight
    ) {
        // The super call must come first; the view fields are final and are set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.tvContent = tvContent;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    }


}
