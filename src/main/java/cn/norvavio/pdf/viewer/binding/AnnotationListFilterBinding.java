/*
 * Declares the typed binding of the annotation list's filter layout. It has no view fields of its
 * own and only holds the AnnotationListVM that the generated subclass reads. inflate and bind
 * obtain that subclass through DataBindingUtil, and setViewModel must be called on it for the
 * check boxes to show the model's switches.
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

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.annotation.list.AnnotationListVM;

/**
 * Binding of pdf_annotation_list_filter: the annotation list's filter switches.
 */
public abstract class AnnotationListFilterBinding extends ViewDataBinding {

    /**
     * Written only by the subclass's setViewModel; its check-box listeners read it at click time.
     */
    @Bindable
    protected AnnotationListVM viewModel;

    protected AnnotationListFilterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        // localFieldCount is the number of switches the subclass watches, eight in the shown
        // implementation.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Implementations re-read every switch from the new model; null shows all boxes unchecked.
     */
    public abstract void setViewModel(@Nullable AnnotationListVM viewModel);

    @Nullable
    public AnnotationListVM getViewModel() {
        return viewModel;
    }

    @NonNull
    public static AnnotationListFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        // Returns the layout's generated binding class, already typed.
        return DataBindingUtil.inflate(inflater, R.layout.pdf_annotation_list_filter, root, attachToRoot);
    }

    public static AnnotationListFilterBinding bind(@NonNull View view) {
        return (AnnotationListFilterBinding) DataBindingUtil.bind(view);
    }
}
