/*
 * Abstract binding base for a pay button that holds its outer layout, its price row and five
 * TextViews (title name, count, price, discounted price, default price) as final fields, which
 * ViewPayButtonLayoutBinding supplies from its mapped views.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base binding of a pay button: title, count, price, discounted and struck-through default price.
 */
public abstract class PayButtonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final LinearLayout llPrice;
    @NonNull
    public final TextView tvTitleName;
    @NonNull
    public final TextView tvTitleNum;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvDisPrice;
    @NonNull
    public final TextView tvDefaultPrice;

    /**
     * ViewPayButtonLayoutBinding passes mapped slots 1 through 7 in this parameter order; five of
     * them are TextViews, so a reordered call still compiles but binds the wrong text, for example
     * a price into tvTitleName.
     */
    protected PayButtonLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout itemLayout,
            LinearLayout llPrice,
            TextView tvTitleName,
            TextView tvTitleNum,
            TextView tvPrice,
            TextView tvDisPrice,
            TextView tvDefaultPrice) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.llPrice = llPrice;
        this.tvTitleName = tvTitleName;
        this.tvTitleNum = tvTitleNum;
        this.tvPrice = tvPrice;
        this.tvDisPrice = tvDisPrice;
        this.tvDefaultPrice = tvDefaultPrice;
    }
}
