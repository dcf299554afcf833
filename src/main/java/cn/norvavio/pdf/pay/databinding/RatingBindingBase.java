/*
 * Abstract binding base that exposes the layout's rating text, an AppCompatTextView, as the final
 * field tvRating, set once from the view a subclass passes to the constructor.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public abstract class RatingBindingBase extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView tvRating;

    protected RatingBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatTextView tvRating) {
        super(bindingComponent, root, localFieldCount);
        this.tvRating = tvRating;
    }

}
