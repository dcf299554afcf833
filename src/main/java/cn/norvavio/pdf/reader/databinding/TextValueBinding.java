/*
 * Abstract binding holding a single TextView and one @Bindable String. A subclass implements
 * setText, and the view reference is fixed once in the constructor.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class TextValueBinding extends ViewDataBinding {

    protected TextValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
    @Bindable
    protected String text;
    @NonNull
    public final TextView textView;

    public abstract void setText(@Nullable String text);

}
