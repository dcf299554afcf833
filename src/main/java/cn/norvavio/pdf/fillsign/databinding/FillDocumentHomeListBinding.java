/*
 * Abstract binding base for a document row: it exposes the row's layout, icon, label and file name
 * views, and keeps the row view model that the generated subclass reads when it rebinds. Callers
 * set the model through setViewModel and read views from the public fields.
 */
package cn.norvavio.pdf.fillsign.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.view.EllipsizeMiddleTextView;

public abstract class FillDocumentHomeListBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final EllipsizeMiddleTextView fileName;

    /**
     * Receives the views already cast by the subclass, which pulls them out of its mapped bindings
     * array.
     */
    protected FillDocumentHomeListBinding(Object bindingComponent, View root, int localFieldCount,
                                          RelativeLayout rootLayout, View bottomLine,
                                          AppCompatImageView icon, TextView label,
                                          EllipsizeMiddleTextView fileName) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.label = label;
        this.fileName = fileName;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(
            @Nullable cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeListVM viewModel);

    @Bindable
    protected cn.norvavio.pdf.fillsign.main.recentforms.mode.FillDocumentHomeListVM viewModel;

}
