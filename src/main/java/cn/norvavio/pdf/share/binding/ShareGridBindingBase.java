/*
 * Abstract data binding base holding final references to the share grid layout's views: a
 * RecyclerView grid, a page indicator, a line, a cancel text and the root layout.
 */
package cn.norvavio.pdf.share.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.share.view.KSPageIndicatorView;

public abstract class ShareGridBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final RecyclerView gridView;
    @NonNull
    public final KSPageIndicatorView indicatorView;
    @NonNull
    public final View lineView;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Parameters are positional, with cancelView first and rootLayout second. The subclass passes
     * slots 4 and 0 for them.
     */
    protected ShareGridBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelView, LinearLayout rootLayout, RecyclerView gridView, KSPageIndicatorView indicatorView,
            View lineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelView = cancelView;
        this.gridView = gridView;
        this.indicatorView = indicatorView;
        this.lineView = lineView;
        this.rootLayout = rootLayout;
    }

}
