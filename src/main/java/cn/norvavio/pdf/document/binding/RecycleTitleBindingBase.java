/*
 * Exposes the dialog's list and title as final fields, each set once by a subclass through the
 * protected constructor after the base ViewDataBinding is built.
 */
package cn.norvavio.pdf.document.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Views of the share dialog: its title and the list of targets.
 */
public abstract class RecycleTitleBindingBase extends ViewDataBinding {

    /**
     * The list of targets; its adapter is not set here.
     */
    @NonNull
    public final RecyclerView recycle;
    @NonNull
    public final AppCompatTextView title;

    protected RecycleTitleBindingBase(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recycle
            , AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.recycle = recycle;
        this.title = title;
    }
}
