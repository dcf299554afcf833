/*
 * Holds the views of the save-as screen: a title text, a content layout, a KSToolbar, path and
 * document texts and the path input. It also holds the SaveAsViewModel the layout binds to. A
 * subclass supplies the views through the constructor and implements setViewModel, which stores
 * the model and schedules a rebind that reads the model's observables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.viewer.save.SaveAsViewModel;

public abstract class SaveAsBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final KSToolbar toolbar;

    @NonNull
    public final TextView pathText;

    @NonNull
    public final TextView documentText;

    @NonNull
    public final EditText pathInput;

    /**
     * Set through setViewModel and may be null. The subclass then falls back to false, null or
     * hidden values in its null checks.
     */
    @Bindable
    protected SaveAsViewModel viewModel;

    protected SaveAsBinding(Object bindingComponent, View root, int localFieldCount,
                            TextView titleText, LinearLayout contentLayout,
                            KSToolbar toolbar, TextView pathText, TextView tvDiverTitle,
                            TextView documentText, EditText pathInput) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.pathText = pathText;
        this.documentText = documentText;
        this.pathInput = pathInput;
    }

    public abstract void setViewModel(@Nullable SaveAsViewModel saveAsViewModel);



}
