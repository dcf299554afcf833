/*
 * Abstract base exposing a title TextView and a subtitle TextView as final public fields, both
 * assigned once in the constructor; subclasses pass their observable slot count through
 * localFieldCount.
 */
package cn.norvavio.pdf.reader.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class TwoTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    protected TwoTextBinding(Object bindingComponent, View root, int localFieldCount,
        TextView tvTitle, TextView tvSubtitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }
}
