/*
 * Declares the typed binding of the note edit dialog layout. It exposes the text editor and the
 * index label as fields and holds the view model that a generated subclass binds into the views.
 * inflate and bind obtain that subclass through DataBindingUtil, and setViewModel must be called
 * on it before the views show any data.
 */
package cn.norvavio.pdf.viewer.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationInfoEditVM;

/**
 * Binding of pdf_annotation_info_edit_dialog: the note text editor with its title bar.
 */
public abstract class AnnotationEditBinding extends ViewDataBinding {

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final TextView indexView;

    /**
     * Assigned only through the subclass's setViewModel, which then schedules a rebind that reads
     * from it.
     */
    @Bindable
    protected AnnotationInfoEditVM viewModel;

    protected AnnotationEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    EditText contentEdit, TextView indexView) {
        // localFieldCount is the number of observables the subclass watches: title, text and input
        // flag.
        super(bindingComponent, root, localFieldCount);
        this.contentEdit = contentEdit;
        this.indexView = indexView;
    }

    /**
     * Implementations store the model and mark every value that depends on it as dirty, so passing
     * null blanks the views and drops the click handlers.
     */
    public abstract void setViewModel(@Nullable AnnotationInfoEditVM viewModel);

    @Nullable
    public AnnotationInfoEditVM getViewModel() {
        return viewModel;
    }

    @NonNull
    public static AnnotationEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot) {
        // The layout's generated binding class is what comes back, so the caller gets the
        // implementation already typed.
        return DataBindingUtil.inflate(inflater, R.layout.pdf_annotation_info_edit_dialog, root, attachToRoot);
    }

    public static AnnotationEditBinding bind(@NonNull View view) {
        // The cast holds only when the view is the root of this layout.
        return (AnnotationEditBinding) DataBindingUtil.bind(view);
    }
}
