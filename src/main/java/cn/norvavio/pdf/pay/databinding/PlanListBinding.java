/*
 * Declares the binding for one pay plan entry: a header view, name, description, count, discount
 * and price texts, and a RecyclerView, all held as fixed fields, plus a bindable PayPlan that a
 * subclass renders through setPlan.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.pay.model.PayPlan;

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
     * Lets ViewDataBinding record the component, root and observed-field count before the view
     * fields are fixed.
     */
    protected PlanListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView gridLayout, TextView tvDiscount, TextView tvPlanCount, TextView tvPlanName, TextView tvPlanDesc, TextView tvPrice, View viewHead, View view3, View view4) {
        super(bindingComponent, root, localFieldCount);
        this.gridLayout = gridLayout;
        this.tvDiscount = tvDiscount;
        this.tvPlanCount = tvPlanCount;
        this.tvPlanName = tvPlanName;
        this.tvPlanDesc = tvPlanDesc;
        this.tvPrice = tvPrice;
        this.viewHead = viewHead;
    }

    /**
     * A null plan is allowed; the implementation decides what the texts show then.
     */
    public abstract void setPlan(@Nullable PayPlan payPlan);
}
