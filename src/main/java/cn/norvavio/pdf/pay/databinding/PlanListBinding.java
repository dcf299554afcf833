package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.pay.model.PayPlan;

/**
 * Binding base for one pay plan card: header, discount, price, name, description, item count and a
 * grid of items.
 */
public abstract class PlanListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView gridLayout;
    @NonNull
    public final TextView tvDiscount;
    @NonNull
    public final TextView tvPlanCount;
    @NonNull
    public final TextView tvPlanDesc;
    @NonNull
    public final TextView tvPlanName;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final View viewHead;
    @Bindable
    protected PayPlan plan;

    /**
     * Fields come from argument position: tvPlanCount is the second TextView, tvPlanName the third
     * and tvPlanDesc the fourth. Reordering the parameters would swap the texts.
     */
    protected PlanListBinding(Object obj, View view, int i, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2, View view3, View view4) {
        super(obj, view, i);
        this.gridLayout = recyclerView;
        this.tvDiscount = textView;
        this.tvPlanCount = textView2;
        this.tvPlanName = textView3;
        this.tvPlanDesc = textView4;
        this.tvPrice = textView5;
        this.viewHead = view2;
    }

    public abstract void setPlan(@Nullable PayPlan payPlan);
}
