package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base binding for the no-network placeholder that the template screens inflate from a ViewStub:
 * the container, the empty view and the retry button.
 */
public abstract class TemplateStubBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout errorContainer;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final TextView retryButton;

    protected TemplateStubBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  LinearLayout errorContainer, LinearLayout emptyView, TextView retryButton) {
        super(bindingComponent, root, localFieldCount);
        this.errorContainer = errorContainer;
        this.emptyView = emptyView;
        this.retryButton = retryButton;
    }
}
