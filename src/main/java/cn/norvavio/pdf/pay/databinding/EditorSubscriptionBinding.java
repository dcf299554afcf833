/*
 * Abstract base binding for the editor subscription page, holding the title bar, close image,
 * three plan rows, pay method list and pay button that the generated subclass takes from
 * mapBindings. It also holds a PDFEditorSubscriptionViewModel that the subclass assigns in
 * setViewModel.
 */
package cn.norvavio.pdf.pay.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding of the editor subscription page: the three plans, the pay methods and the pay button.
 */
public abstract class EditorSubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final KSToolbar titleBar;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearLayout firstPlanItem;
    @NonNull
    public final LinearLayout secondPlanItem;
    @NonNull
    public final LinearLayout thirdPlanItem;
    @NonNull
    public final RecyclerView payMethodList;
    @NonNull
    public final TextView payButton;
    /**
     * Protected so the subclass's setViewModel can assign it; the Bindable annotation exposes it
     * to property-change notifications.
     */
    @Bindable
    protected PDFEditorSubscriptionViewModel viewModel;

    /**
     * The subclass passes the views already cast, in the slot order 1 to 7 of its bindings array.
     */
    protected EditorSubscriptionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            KSToolbar titleBar,
            ImageView closeButton,
            LinearLayout firstPlanItem,
            LinearLayout secondPlanItem,
            LinearLayout thirdPlanItem,
            RecyclerView payMethodList,
            TextView payButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.closeButton = closeButton;
        this.firstPlanItem = firstPlanItem;
        this.secondPlanItem = secondPlanItem;
        this.thirdPlanItem = thirdPlanItem;
        this.payMethodList = payMethodList;
        this.payButton = payButton;
    }

    /**
     * Implementations store the model, which may be null, and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable PDFEditorSubscriptionViewModel viewModel);
}
