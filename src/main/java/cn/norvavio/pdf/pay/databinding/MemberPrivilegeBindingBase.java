/*
 * Abstract binding base that exposes the layout's privilege RecyclerView and price-explanation
 * TextView as final public fields, set once when a subclass constructs it.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class MemberPrivilegeBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvMemberPrivilege;
    @NonNull
    public final TextView tvPriceExplanation;

    protected MemberPrivilegeBindingBase(Object bindingComponent, View root, int localFieldCount, RecyclerView rvMemberPrivilege, TextView tvPriceExplanation) {
        super(bindingComponent, root, localFieldCount);
        this.rvMemberPrivilege = rvMemberPrivilege;
        this.tvPriceExplanation = tvPriceExplanation;
    }

}
