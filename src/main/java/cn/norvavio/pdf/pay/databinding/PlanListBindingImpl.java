/*
 * Writes a PayPlan's name, description and item count into three texts. setPlan and invalidateAll
 * each set a bit in dirtyFlags and request a rebind. executeBindings takes the bits under the lock
 * and, if either bit is set, reads the current plan and refreshes all three texts together. The
 * plan is a plain object rather than an observable, so changes inside it appear only after setPlan
 * or invalidateAll is called again.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.pay.PayConstants;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.PayPlan;

import java.util.List;

public class PlanListBindingImpl extends PlanListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means a new plan was set and bit 2 a full refresh; the constructor resets it to 2
     * through invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.view_head, 4);
        viewsWithIds.put(R.id.tv_discount, 5);
        viewsWithIds.put(R.id.tv_price, 6);
        viewsWithIds.put(R.id.view_horizon, 7);
        viewsWithIds.put(R.id.view_vertical, 8);
        viewsWithIds.put(R.id.grid_layout, 9);
    }

    public PlanListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private PlanListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 1 to 3 are the tagged texts that executeBindings fills; their tags and the
        // root's tag are cleared after lookup.
        super(bindingComponent, root, 0, (RecyclerView) bindings[9], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[6], (View) bindings[4], (View) bindings[7], (View) bindings[8]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvPlanCount.setTag(null);
        this.tvPlanName.setTag(null);
        this.tvPlanDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPlan(@Nullable PayPlan plan) {
        this.plan = plan;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(PayConstants.PLAN);
        super.requestRebind();
    }

    /**
     * Always false: no observable fields are registered, matching the zero count passed to the
     * parent constructor.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int defaultSize = 0;
        PayPlan payPlan = this.plan;
        List<String> list = null;
        String countText = null;
        // Either bit rebinds everything, because the texts have no separate bits.
        long planDirty = dirtyFlags & 3;
        String nameText;
        String descText;
        if (planDirty != 0) {
            if (payPlan != null) {
                nameText = payPlan.getName();
                descText = payPlan.getDesc();
                list = payPlan.getItems();
            } else {
                nameText = null;
                descText = null;
            }
            // A plan with three items shows "3"; a null plan or a null item list shows "0", while
            // the name and description become null.
            countText = String.valueOf(list != null ? list.size() : defaultSize);
        } else {
            nameText = null;
            descText = null;
        }
        // Runs after the values are gathered; when neither bit was set, nothing is written and the
        // texts keep their current content.
        if (planDirty != 0) {
            TextViewBindingAdapter.setText(this.tvPlanCount, countText);
            TextViewBindingAdapter.setText(this.tvPlanName, nameText);
            TextViewBindingAdapter.setText(this.tvPlanDesc, descText);
        }
    }

    /**
     * True until executeBindings has consumed the flags set by construction, setPlan or
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
